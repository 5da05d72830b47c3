package dorladex.dorladex.browser;

import dorladex.dorladex.Debug;

/**
 * The platform's own help browser, reached through the native library "jnihelp".
 */
public class JNIHelpBrowser {
	private JNIHelpBrowser() {
	}

	/** @return the browser, or null when its library cannot be loaded. */
	public static synchronized JNIHelpBrowser getInstance() {
		// Loading is tried once only; after a failure every call returns null, so show is never
		// reached without the library.
		if (!tried) {
			tried = true;
			try {
				System.loadLibrary("jnihelp");
				instance = new JNIHelpBrowser();
			} catch (UnsatisfiedLinkError e) {
				Debug.report("HELP", 1, "No native help browser: " + e);
			}
		}
		return instance;
	}

	/** @return true when the page is shown. */
	public boolean showDocument(String url) {
		return show(url);
	}

	private native boolean show(String url);

	private static boolean tried;
	private static JNIHelpBrowser instance;
}

package dorladex.dorladex;

import java.net.URL;

/**
 * Finds the help pages of the families, shipped as class-path resources.
 */
public class HelpDatabase {
	/** Shows the page dorladex/<family>/<page> through the launcher. */
	public static void setVisible(LauncherInterface launcher, String family, String page) {
		// The leading slash makes the path absolute on the class path, not relative to this
		// package.
		URL url = HelpDatabase.class.getResource("/dorladex/" + family + "/" + page);
		if (url == null)
			Debug.report("HELP", 0, "No help page " + family + "/" + page);
		else
			launcher.showDocument(url);
	}
}

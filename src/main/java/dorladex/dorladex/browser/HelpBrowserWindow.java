package dorladex.dorladex.browser;

import java.awt.TextArea;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;

import dorladex.dorladex.JMFrame;
import dorladex.dorladex.LauncherInterface;

/**
 * Shows the text of help pages, without their tags.
 */
public class HelpBrowserWindow extends JMFrame {
	// ===========================================================================
	// CONSTRUCTORS

	/**
	 * @param documentBase what relative page URLs are read against.
	 * @param baseURL      the scripts' base URL.
	 */
	public HelpBrowserWindow(LauncherInterface launcher, URL documentBase, String baseURL) {
		// No parent, so the window opens at the default position.
		super(null, launcher, "Help", 560, 420);
		this.documentBase = documentBase;
		text = new TextArea("", 0, 0, TextArea.SCROLLBARS_VERTICAL_ONLY);
		text.setEditable(false);
		add("Center", text);
	}

	// ===========================================================================
	// HELPER FUNCTIONS

	/** Reads the page and shows its text. */
	public void loadURL(String url) {
		StringBuffer page = new StringBuffer();
		try {
			// Relative URLs resolve against documentBase; pages are read as UTF-8.
			Reader in = new InputStreamReader(new URL(documentBase, url).openStream(), "UTF-8");
			for (int c; (c = in.read()) >= 0; )
				page.append((char) c);
			in.close();
		} catch (IOException e) {
			// A failure shows its message in the window in place of the page.
			page.append("Cannot read " + url + ": " + e);
		}
		text.setText(plainText(page.toString()));
	}

	/** @return the text of a page: tags left out, blocks on lines of their own. */
	static String plainText(String html) {
		StringBuffer out = new StringBuffer();
		StringBuffer tag = null;
		for (int i = 0; i < html.length(); i++) {
			char c = html.charAt(i);
			// A '<' always starts a new tag, even inside one; text after a '<' with no '>' is
			// dropped.
			if (c == '<')
				tag = new StringBuffer();
			else if (tag != null && c == '>') {
				String name = tag.toString().toLowerCase();
				// Matched by prefix: p, br, li and every tag starting with h or /h begin a new
				// line; closing p and li do not.
				if (name.startsWith("p") || name.startsWith("br") || name.startsWith("li")
				    || name.startsWith("h") || name.startsWith("/h"))
					out.append('\n');
				tag = null;
			} else if (tag != null)
				tag.append(c);
			else if (!Character.isWhitespace(c))
				out.append(c);
			else if (out.length() > 0 && !Character.isWhitespace(out.charAt(out.length() - 1)))
				out.append(' ');
		}
		// Trimming drops leading and trailing line breaks.
		return out.toString().trim();
	}

	// ===========================================================================
	// DATA MEMBERS

	private URL documentBase;
	private TextArea text;
}

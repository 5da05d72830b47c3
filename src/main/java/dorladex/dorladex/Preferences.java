package dorladex.dorladex;

import java.awt.BorderLayout;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextField;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

/**
 * The user's options and last used values, kept in a preferences file.
 */
public class Preferences {
	// ===========================================================================
	// CONSTRUCTORS

	public Preferences(Frame frame) {
		this.frame = frame;
	}

	/** Links to the preferences file, asking the user for it when ask is true. */
	public void startup(LauncherInterface launcher, boolean ask) {
		doLink(launcher, ask);
	}

	// ===========================================================================
	// VALUES

	public String getLastServerName(String family) {
		return values.getProperty("server." + family);
	}

	/** @return true when the value changed. */
	public boolean setLastServerName(String family, String name) {
		return set("server." + family, name);
	}

	/**
	 * @return the family's last help URL; else the default base URL followed by the
	 * "<$$helpsuffix$$>" placeholder; else null.
	 */
	public String getLastHelpURL(String family) {
		String url = values.getProperty("helpurl." + family);
		String base = values.getProperty(DEFAULT_HELP_URL);
		// A saved URL is returned as it is; the default is used only when none is saved.
		if (url != null || base == null)
			return url;
		// Example: a default of docs or docs/ gives docs/<$$helpsuffix$$>.
		return (base.endsWith("/") ? base : base + "/") + "<$$helpsuffix$$>";
	}

	/** @return true when the value changed. */
	public boolean setLastHelpURL(String family, String url) {
		return set("helpurl." + family, url);
	}

	/** Sets a value; @return true when it changed. */
	boolean set(String key, String value) {
		// value must not be null; an unchanged value is not stored, so callers can skip saving.
		if (value.equals(values.getProperty(key)))
			return false;
		values.put(key, value);
		return true;
	}

	// ===========================================================================
	// FILE

	public void saveToFile() {
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Writes every value, with the application name as the header comment.
			values.store(out, Script.getApplicationName());
			out.close();
		} catch (IOException e) {
			Debug.report("PREFS", 0, "Cannot save " + file + ": " + e);
		}
	}

	/**
	 * Uses the default preferences file, or the one the user chooses when ask is true, from now
	 * on, and loads its values.
	 */
	public void doLink(LauncherInterface launcher, boolean ask) {
		// By default dorladex.prefs in the user's home folder.
		File chosen = new File(System.getProperty("user.home"), FILE_NAME);
		if (ask) {
			FileDialog fd = new FileDialog(frame, "Preferences File", FileDialog.LOAD);
			fd.setVisible(true);
			// Cancelling keeps the file and values already in use.
			if (fd.getFile() == null)
				return;
			chosen = new File(fd.getDirectory(), fd.getFile());
		}
		file = chosen;
		// A file that does not exist yet is still kept, so the next save creates it; the current
		// values stay.
		if (!file.exists())
			return;
		// The values are replaced, not merged, with those in the file.
		values = new Properties();
		try {
			FileInputStream in = new FileInputStream(file);
			values.load(in);
			in.close();
		} catch (IOException e) {
			Debug.report("PREFS", 0, "Cannot read " + file + ": " + e);
		}
		// Each debug.<category> entry sets that category's level.
		for (Enumeration keys = values.keys(); keys.hasMoreElements(); ) {
			String key = (String) keys.nextElement();
			if (key.startsWith(DEBUG))
				Debug.setLevel(key.substring(DEBUG.length()), Integer.parseInt(values.getProperty(key)));
		}
	}

	/** Asks for the default base URL of the manuals and saves it. */
	public void doDialog(LauncherInterface launcher) {
		TextField url = new TextField(values.getProperty(DEFAULT_HELP_URL, ""), 50);
		Panel body = new Panel();
		body.setLayout(new BorderLayout());
		body.add("Center", ButtonDialog.lines(launcher.getDefaultHelpURLPrompt()));
		body.add("South", url);
		String[] buttons = {"OK", "Cancel"};
		// Saved only on OK, and only when the URL changed.
		if ("OK".equals(new ButtonDialog(frame, "Options", body, buttons).ask())
		    && set(DEFAULT_HELP_URL, url.getText()))
			saveToFile();
	}

	// ===========================================================================
	// DATA MEMBERS

	static final String DEBUG = "debug.";
	private static final String DEFAULT_HELP_URL = "helpurl.default";
	private static final String FILE_NAME = "dorladex.prefs";

	private Frame frame;
	private File file;
	private Properties values = new Properties();
}

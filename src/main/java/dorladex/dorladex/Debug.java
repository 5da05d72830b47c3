package dorladex.dorladex;

import java.applet.Applet;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Debug messages by category and level.
 */
public class Debug {
	// ===========================================================================
	// SETUP

	/**
	 * @param console true to number the messages and open the console window.
	 */
	public static void init(Applet applet, boolean console) {
		// Only console mode numbers the messages.
		Debug.console = console;
		if (console)
			ConsolePrintStream.showConsoleWindow();
	}

	public static void setLevel(String category, int level) {
		levels.put(category, new Integer(level));
	}

	// ===========================================================================
	// REPORTS

	/** Prints a message at level 0. */
	public static void report(String message) {
		print(message);
	}

	/** Prints the message when level is at most the category's level, 0 unless set. */
	public static void report(String category, int level, String message) {
		// An unseen category is stored at level 0, so it appears in the debug levels dialog.
		Integer max = (Integer) levels.get(category);
		if (max == null) {
			max = new Integer(0);
			levels.put(category, max);
		}
		// Example: a category at level 2 prints messages of level 0, 1 and 2.
		if (level <= max.intValue())
			print(category + ": " + message);
	}

	public static void printStackTrace(Throwable e) {
		e.printStackTrace(System.out);
	}

	private static synchronized void print(String message) {
		// Synchronized so no two messages share a number.
		System.out.println(console ? "[" + (++count) + "] " + message : message);
	}

	// ===========================================================================
	// DIALOG

	/**
	 * Asks for the level of each category reported so far, and keeps them in the preferences.
	 */
	public static void userSetDebugLevelsDialog(Frame frame, Preferences prefs) {
		Panel body = new Panel();
		body.setLayout(new GridLayout(0, 2));
		Hashtable fields = new Hashtable();
		for (Enumeration e = levels.keys(); e.hasMoreElements(); ) {
			String category = (String) e.nextElement();
			TextField field = new TextField(levels.get(category).toString(), 4);
			fields.put(category, field);
			body.add(new Label(category));
			body.add(field);
		}
		String[] buttons = {"OK", "Cancel"};
		// Any answer but OK, closing the window included, keeps the old levels.
		if (!"OK".equals(new ButtonDialog(frame, "Debug Levels", body, buttons).ask()))
			return;
		for (Enumeration e = fields.keys(); e.hasMoreElements(); ) {
			String category = (String) e.nextElement();
			// A field that is not a whole number leaves that category's level as it was.
			try {
				int level = Integer.parseInt(((TextField) fields.get(category)).getText().trim());
				setLevel(category, level);
				if (prefs != null)
					prefs.set(Preferences.DEBUG + category, String.valueOf(level));
			} catch (NumberFormatException x) {
			}
		}
		// Saved once, after all levels are set.
		if (prefs != null)
			prefs.saveToFile();
	}

	// ===========================================================================
	// DATA MEMBERS

	private static boolean console;
	private static int count;
	private static Hashtable levels = new Hashtable();
}

package dorladex.dorladex;

import java.awt.Color;
import java.io.OutputStream;

/**
 * Base of every family's script, and the values all scripts share.
 */
public abstract class Script {
	// ===========================================================================
	// SHARED VALUES

	/** The launcher's picture manager. */
	public static PictureManager pictureManager;

	/** Where scripts write their test output, when set. */
	public static OutputStream testFile;

	public static String getApplicationName() {
		return "DorlaDex Configlet";
	}

	public static Color getBackgroundColor() {
		return Color.lightGray;
	}

	/** @return the package that holds one package per script family. */
	public static String getRootPackageName() {
		return "dorladex.";
	}

	/** @return the launcher's code base plus "dorladex/". */
	public static String getBaseDorlaDexURL(LauncherInterface launcher) {
		String base = launcher.getCodeBase().toString();
		if (!base.endsWith("/"))
			base += "/";
		return base + "dorladex/";
	}

	/** @return the type of a DNS host name or a dotted IPv4 address. */
	public static TypeSpec getDNSHostOrIPAddrType() {
		return dnsHostOrIPAddr;
	}

	// ===========================================================================
	// SCRIPT

	/**
	 * Starts the script on a server.
	 * @param command 0 to run interactively, another value for a batch command.
	 */
	public abstract void init(String server, ScriptInfo info, LauncherInterface launcher,
	                          String baseHelpURL, Object parent, int command);

	// ===========================================================================
	// DATA MEMBERS

	private static final TypeSpec dnsHostOrIPAddr = new TypeSpec() {
		public boolean check(String value) {
			int labels = 0, numeric = 0, bytes = 0;
			// Uses <= so that a trailing dot yields a final empty label, which is rejected.
			for (int start = 0; start <= value.length(); labels++) {
				int end = value.indexOf('.', start);
				if (end < 0)
					end = value.length();
				String label = value.substring(start, end);
				int last = label.length() - 1;
				// Each label holds 1 to 63 characters and neither starts nor ends with a hyphen;
				// an empty value or two dots in a row fail here.
				if (last < 0 || last > 62 || label.charAt(0) == '-' || label.charAt(last) == '-')
					return false;
				boolean digits = true;
				for (int i = 0; i <= last; i++) {
					char c = label.charAt(i);
					// ASCII letters, digits and hyphens only.
					if (c > 127 || !(Character.isLetterOrDigit(c) || c == '-'))
						return false;
					digits &= Character.isDigit(c);
				}
				if (digits) {
					numeric++;
					// Counts labels of 1 to 3 digits whose value is at most 255.
					if (last < 3 && Integer.parseInt(label) <= 255)
						bytes++;
				}
				start = end + 1;
			}
			// a name of numbers alone must be a dotted IPv4 address
			return numeric < labels || (labels == 4 && bytes == 4);
		}
	};
}

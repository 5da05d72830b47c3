package dorladex.dorladex;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The known platforms, read from the installation's class-path resource dorladex/platforms:
 * a line each of platform name, id and family; '#' starts a comment.
 */
public class PlatformDatabase {
	/** @return the id of the platform, or null. */
	public static String getIDFromName(String name) {
		return find(0, name, 1);
	}

	/** @return the family of the platform id, or null. */
	public static String getFamilyFromID(String id) {
		return find(1, id, 2);
	}

	private static synchronized String find(int column, String value, int result) {
		// Read once, on the first lookup; after a failed read the list stays empty and every
		// lookup gives null.
		if (platforms == null) {
			platforms = new Vector();
			try {
				InputStream in = PlatformDatabase.class.getResourceAsStream("/dorladex/platforms");
				BufferedReader lines = new BufferedReader(new InputStreamReader(in));
				for (String line; (line = lines.readLine()) != null; ) {
					StringTokenizer t = new StringTokenizer(line);
					// Lines of fewer than three words are skipped; words past the third are
					// ignored.
					if (t.countTokens() >= 3 && !line.trim().startsWith("#"))
						platforms.addElement(new String[] {t.nextToken(), t.nextToken(), t.nextToken()});
				}
				in.close();
			} catch (Exception e) {
				Debug.report("PLATFORM", 0, "No platforms list: " + e);
			}
		}
		for (int i = 0; i < platforms.size(); i++) {
			String[] row = (String[]) platforms.elementAt(i);
			// The first matching line wins; matching is case-sensitive.
			if (row[column].equals(value))
				return row[result];
		}
		return null;
	}

	private static Vector platforms;
}

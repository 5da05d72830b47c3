package dorladex.dorladex;

/**
 * The patch level installed over the release.
 */
public class Patch {
	/** @return the patch level, empty when no patch is installed. */
	public static String getVersion() {
		return "";
	}
}

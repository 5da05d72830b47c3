package dorladex.dorladex;

/**
 * The values of the company that ships the product.
 */
public class OEMInfo {
	public static String getCompanyName() {
		return "DorlaDex";
	}

	/** @return where problem reports go, or null for no support. */
	public static String getTechSupportAddress() {
		// Goes at the top of each problem report.
		return "support@dorladex.example";
	}

	public static String getDefaultDefaultBaseHelpURL() {
		return "http://manuals.dorladex.example/";
	}
}

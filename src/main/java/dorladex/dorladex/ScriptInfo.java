package dorladex.dorladex;

/**
 * Describes an installed script family without creating its script.
 */
public abstract class ScriptInfo {
	public abstract String getIconName();
	public abstract String getIconLabel();
	public abstract String getIconBalloonString();
	/** Heavier families are shown first. */
	public abstract int getOrderWeight();
	/** The family's folder and package name under the root package. */
	public abstract String getDirectoryName();
	public abstract String getFamilyName();
	public abstract boolean supportsIPDiscovery();
	/** The manual's path below the base help URL, or null for no online help. */
	public abstract String getOnlineHelpURLSuffix();
}

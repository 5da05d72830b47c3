package dorladex.hub;

import dorladex.dorladex.ScriptInfo;

/**
 * Stand-in for an installed script family (a plug-in): hubs, with no script class installed.
 */
public class HUBScriptInfo extends ScriptInfo {
	public String getIconName() { return "hub.gif"; }
	public String getIconLabel() { return "Hubs"; }
	public String getIconBalloonString() { return "Manage a DorlaDex hub"; }
	public int getOrderWeight() { return 20; }
	public String getDirectoryName() { return "hub"; }
	public String getFamilyName() { return "Hub"; }
	public boolean supportsIPDiscovery() { return false; }
	public String getOnlineHelpURLSuffix() { return null; }
}

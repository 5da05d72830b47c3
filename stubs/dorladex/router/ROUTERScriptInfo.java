package dorladex.router;

import dorladex.dorladex.ScriptInfo;

/**
 * Stand-in for an installed script family (a plug-in): routers, with a script, IP discovery
 * and online help.
 */
public class ROUTERScriptInfo extends ScriptInfo {
	public String getIconName() { return "router.gif"; }
	public String getIconLabel() { return "Routers"; }
	public String getIconBalloonString() { return "Manage a DorlaDex router"; }
	public int getOrderWeight() { return 10; }
	public String getDirectoryName() { return "router"; }
	public String getFamilyName() { return "Router"; }
	public boolean supportsIPDiscovery() { return true; }
	public String getOnlineHelpURLSuffix() { return "router/"; }
}

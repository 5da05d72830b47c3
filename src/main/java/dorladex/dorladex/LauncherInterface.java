/*
 * Scripts reach their launcher only through these methods: showing documents, reading its base
 * URLs, passing authentication data, and reporting its name, version, build and Preferences.
 */
package dorladex.dorladex;

import java.net.URL;
import java.util.Vector;

/**
 * The services a launcher (shell) offers the scripts it starts.
 */
public interface LauncherInterface {
	void showDocument(URL url);
	void showDocument(URL url, String windowName);
	URL getDocumentBase();
	URL getCodeBase();
	void newAuthInfo(String serverAuth, Vector serverAuthInfo);
	Vector getAuthInfo();
	String getAuthServer();
	String getVersion();
	long getBuildNumber();
	String getShellName();
	boolean hasLogoIconButton();
	Preferences getPreferences();
	String getDefaultHelpURLPrompt();
}

/*
 * Shows a window that asks for a server name or IP address and, when the script has an online help
 * suffix, a base URL for the reference manual. Both fields start from remembered preferences; the
 * URL falls back to a local manual file and then to the OEM default. OK checks the name, saves
 * both values to preferences, hides the window and reports the result to the ServerSelectDone
 * creator on a new thread. Cancel, closing the window and Escape report a cancel on the calling
 * thread instead. A Browse button, added only when the script supports IP discovery, fills the
 * name from a network scan.
 */
package dorladex.configlet;

import java.awt.Button;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.StringTokenizer;

import dorladex.dorladex.Bitmap;
import dorladex.dorladex.ButtonDialog;
import dorladex.dorladex.ButtonPanel;
import dorladex.dorladex.Debug;
import dorladex.dorladex.GroupedLayout;
import dorladex.dorladex.HelpDatabase;
import dorladex.dorladex.IconButton;
import dorladex.dorladex.JMFrame;
import dorladex.dorladex.LauncherInterface;
import dorladex.dorladex.LogoIconButton;
import dorladex.dorladex.NoSuchImageException;
import dorladex.dorladex.OEMInfo;
import dorladex.dorladex.Preferences;
import dorladex.dorladex.Script;
import dorladex.dorladex.ScriptInfo;
import dorladex.dorladex.Support;
import dorladex.dorladex.TypeSpec;
import dorladex.dorladex.ipdiscovery.NetworkBrowseDialog;

public class ServerSelectDialog extends JMFrame implements Runnable, ActionListener {
    // ===========================================================================
    // CONSTRUCTORS

    public ServerSelectDialog(ServerSelectDone creator, LauncherInterface app, ScriptInfo scriptInfo) {
	super(null, app,
	      scriptInfo.getFamilyName() + " Management", WINDOW_WIDTH, WINDOW_HEIGHT);
	this.creator = creator;
	this.app = app;
	this.info = scriptInfo;
	setResizable(false);

	// If any image is missing, the constructor reports it and returns here: no panels are added,
	// the window is never shown, and fields not yet assigned stay null.
	try {
	    familyBitmap = new Bitmap(
		Script.pictureManager.getImage(scriptInfo.getDirectoryName(), scriptInfo.getIconName()));
            logoButton = new LogoIconButton(app, getClass().getName());
	    helpButton = new IconButton(32L,
                    "Help", helpPrompt);
	    okButton = new IconButton(32L,
                    "OK", okPrompt);
	    cancelButton = new IconButton(32L,
                    "Cancel", cancelPrompt);
	} catch (NoSuchImageException xNoSuchIcon) {
	    Debug.report("SHELL", 0,
                "ServerSelectDialog failed to get an image " + xNoSuchIcon);
	    return;
	}

	Panel topPanel = new Panel();
	topPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
	topPanel.add(familyBitmap);
	add("North", topPanel);

	Panel centerPanel = new Panel();
	centerPanel.setLayout(new GroupedLayout(1,
                1, new Insets(0,0,0,0), 0));

	centerPanel.add(new Label("Enter the name or IP address of the " + scriptInfo.getFamilyName() +
	    " you want to manage:"));
	nameTF = new TextField(40);

        if (scriptInfo.supportsIPDiscovery())
            browseBTN = new Button(browsePrompt);
        else
            browseBTN = null;
	// This call must come after nameTF is created, because setDefaultForName skips filling the
	// field while nameTF is null.
	setDefaultForName();
	nameTF.addActionListener(this);
        Panel nameP = new Panel();
        nameP.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
        nameP.add(nameTF);
        if (browseBTN != null)
            nameP.add(browseBTN);
	centerPanel.add(nameP);

        String onlineHelpURLSuffix = scriptInfo.getOnlineHelpURLSuffix();

	// The manual URL field exists only when the script gives a help suffix; otherwise
	// baseHelpLocTF stays null, and run and buttonClicked check for that.
	if (onlineHelpURLSuffix != null) {
	    centerPanel.add(new Label("Enter the base URL for the on-line " +
		scriptInfo.getFamilyName() + " Reference manual."));
	    baseHelpLocTF = new TextField(50);
	    centerPanel.add(baseHelpLocTF);
	    setDefaultForBaseHelpURL(onlineHelpURLSuffix);
        } else
            baseHelpLocTF = null;

	add("Center", centerPanel);

	Component[] leftButtons = {logoButton, helpButton};
	Component[] rightButtons = {cancelButton, okButton};

	ButtonPanel buttonPanel = new ButtonPanel(false, leftButtons, rightButtons);
	add("South", buttonPanel);

	setVisible(true);
	toFront();

	// The whole remembered name is selected, so typing replaces it.
	nameTF.requestFocus();
	nameTF.selectAll();
    }


    /**
     * Returns the entry at a zero-based index of java.class.path, split on the platform path
     * separator. The do-while reads one token and then one more for each remaining index; with
     * "a:b:c" and index 2 it reads a, b, c and returns "c". A negative index gives the first
     * entry, and an index past the end makes StringTokenizer throw NoSuchElementException.
     */
    public String getPathFromClassPath(int index) {

        String completeClassPath;
        completeClassPath = System.getProperty("java.class.path");
        StringTokenizer st = new StringTokenizer(completeClassPath, File.pathSeparator);
        String path;

        do {
            path = st.nextToken();
        } while (--index >= 0);

        return path;
    }

    /**
     * A numeric pathspec is taken as a class path index, so "1" means the second entry; anything
     * else is used as the path itself. In both cases separators are turned into '/'.
     */
    private String interpretPath(String pathspec) {
        String path;

        try {
            int index = Integer.parseInt(pathspec);
            path = getPathFromClassPath(index);
        } catch (NumberFormatException e) {
            path = pathspec;
        }

        return path.replace(File.separatorChar, '/');
    }

    /**
     * Works from this class's own resource URL and handles only URLs that begin
     * "systemresource:/"; for any other URL it returns null. The path text runs from after the
     * marker to the first "/+". For example, "systemresource:/ZIP0/+/..." with "lib/app.jar" first
     * on the class path gives "lib/app.jar", which is cut to "lib/".
     */
    public String determineBaseInstallDirectory() {
        String path = null;

        String url = getClass().getResource("ServerSelectDialog.class").toString();
        String  firstPart = "systemresource:/";

        if (!url.startsWith(firstPart)) {
            Debug.report("FLOW", 0, "Unable to determine base install.");
            return null;
        }

        int index = firstPart.length();

        if (url.indexOf("ZIP") == index) {
            /*
             * We found the ZIP string.  If the path names a jar file, strip
             * the file name off and keep its directory.
             */
            index += "ZIP".length();
            int endPathIndex = url.indexOf("/+", index);
            path = interpretPath(url.substring(index, endPathIndex));
            if (path.indexOf(".jar") != -1)
                path = path.substring(0, path.lastIndexOf("/") + 1);
        } else {
            /*
             * We didn't find expected string -- handle path normally.
             */
            index += 4;
            // Without the ZIP marker, four characters after the prefix are skipped instead.
            int endPathIndex = url.indexOf("/+", index);
            path = interpretPath(url.substring(index, endPathIndex));
        }

	// The result always ends in '/' and loses a leading "./", so "./classes" becomes "classes/".
	if (!path.endsWith("/"))
            path = path + "/";

        if (path.startsWith("./"))
            path = path.substring(2);

        Debug.report("PATH = " + path);
        return path;
    }

    /**
     * Looks for a file named after the install directory and the family name, with '/' turned into
     * '_', plus "_manual", and returns its first line. A line with no ':' is taken as relative to
     * the install directory: with "lib/" and "/doc/index.html" it gives
     * "file:/lib/doc/index.html". A line containing ':' is returned unchanged. A missing file, a
     * SecurityException, an IOException or an empty file gives null.
     */
    private String checkForLocalManual() {
	String installDir = determineBaseInstallDirectory();
        File manualFile = new File(installDir + info.getFamilyName().replace('/','_') + "_manual");
        Debug.report("checkForLocalManual: " + manualFile.getAbsolutePath());

        try {
            if (!manualFile.exists())
                return null;
        } catch (SecurityException e) {
            return null;
        }

        DataInputStream in;
        String name = null;

        try {
            in = new DataInputStream(new FileInputStream(manualFile));
            name = in.readLine();
            in.close();

            if (name != null && name.indexOf(":") == -1) {
                String base = "file:/" + installDir.replace(File.separatorChar, '/');

                if (name.startsWith("/"))
                    name = base + name.substring(1);
                else
                    name = base + name;
            }

        } catch (IOException e) {
            return null;
        }

        return name;
    }

    /**
     * Fills the URL field from, in order, the remembered URL for this family, the local manual,
     * and the OEM default base plus the help suffix. If preferences are unavailable, the field is
     * left untouched.
     */
    private void setDefaultForBaseHelpURL(String onlineHelpURLSuffix) {
	Preferences p = app.getPreferences();

	if (p != null) {
	    String lastURL = p.getLastHelpURL(info.getFamilyName());

            if (lastURL == null) {
                /*
                 *  No remembered last URL -- see if there
                 *  is an installed manual
                 */
                lastURL = checkForLocalManual();

                if (lastURL == null) {
                    /*
                     *  The last default: use the OEMInfo base online help URL with the suffix
                     */
                    lastURL = OEMInfo.getDefaultDefaultBaseHelpURL();
                    if (!lastURL.endsWith("/"))
                        lastURL += "/";

                    lastURL += info.getOnlineHelpURLSuffix();
                }

            } else {
                /*
                 *  We found a remembered URL.  Replace the suffix placeholder
                 *  with the online help suffix value.
                 */
                int index = lastURL.indexOf("<$$helpsuffix$$>");
                    if (index != -1)
                        lastURL = lastURL.substring(0, index) +
                            onlineHelpURLSuffix;
            }

            if (!lastURL.endsWith("/")) {
                lastURL = lastURL + "/";
            }

	    baseHelpLocTF.setText(lastURL);
	}
    }

    /**
     * The boolean from the preferences setter tells buttonClicked whether the preferences file
     * must be written.
     */
    private boolean saveLastHelpURL() {
	return app.getPreferences().setLastHelpURL
		(info.getFamilyName(), baseHelpLocTF.getText());
    }

    private void setDefaultForName() {
	Preferences p = app.getPreferences();
	String lastName;

	if (p != null && nameTF != null) {
	    lastName = p.getLastServerName(info.getFamilyName());

	    if (lastName != null)
		nameTF.setText(lastName);
	}
    }

    private boolean saveLastServerName() {
	return app.getPreferences().setLastServerName
		(info.getFamilyName(), nameTF.getText());
    }


    // ===========================================================================
    // EVENT HANDLERS

    public boolean close() {
	// Closing the window counts as Cancel.
	buttonClicked(cancelButton, cancelPrompt);
	return true;
    }

    public void actionPerformed(ActionEvent event) {
	// Pressing Enter in the name field counts as OK.
	if (event.getSource() == nameTF)
	    buttonClicked(okButton, okPrompt);
	else
	    super.actionPerformed(event);
    }

    protected void escapeKeyTyped() {
	buttonClicked(cancelButton, cancelPrompt);
    }

    protected void handleActionKey(int code) {
	// F6 files a support report only when the OEM gives a tech support address; every other key
	// goes to JMFrame.
	if (code == KeyEvent.VK_F6 &&
                OEMInfo.getTechSupportAddress() != null)
	    Support.doReport(null, app, getClass().getName());
	else
	    super.handleActionKey(code);
    }

    /**
     * Runs on the thread started by OK. It reports cancelled as false and passes an empty help URL
     * when there is no URL field.
     */
    public void run() {
	creator.serverSelected(this, false, nameTF.getText(),
	    baseHelpLocTF != null ? baseHelpLocTF.getText() : "");
    }

    public void buttonClicked(Object button, String buttonName) {
	if (button == okButton)
	{
	    // The literal "!!" skips the host and IP check. Any other text must pass it, or an error
	    // is shown and focus returns to the name field for correction.
	    if (!nameTF.getText().equals("!!") &&
		!Script.getDNSHostOrIPAddrType().check(nameTF.getText()))
	    {
		TypeSpec.DisplayErrorDialog(this, "Server Name/IP address");
		nameTF.requestFocus();
		nameTF.selectAll();
		return;
	    }

	    boolean mustWrite = false;

	    if (baseHelpLocTF != null)
		mustWrite = saveLastHelpURL();

	    // Both setters always run, and the file is written once if either of them returns true.
	    mustWrite |= saveLastServerName();

	    if (mustWrite)
		app.getPreferences().saveToFile();

	    // The window is hidden first, and the creator is then called on a new thread, so the
	    // callback does not run on the thread that handled the click.
	    setVisible(false);

	    Thread thread = new Thread(this);
	    thread.start();
	}
	else if (button == cancelButton)
	{
	    setVisible(false);
	    // Unlike OK, cancel calls the creator straight away on this thread, with empty name and
	    // URL.
	    creator.serverSelected(this, true, "", "");
	}
	else if (button == helpButton)
	{
	    HelpDatabase.setVisible(app, "configlet", "ServerSelectDialog.html");
	}
       else if (browseBTN != null && button == browseBTN) {
            NetworkBrowseDialog dlog = new NetworkBrowseDialog(info, this, app);
            // A chosen host replaces the name text, and error code 1 brings up a network error
            // report; any other outcome leaves the field as it was.
            if (dlog.wasOKPressed())
                nameTF.setText(dlog.getSelectedHost());
            else if (dlog.getErrorCode() == 1) {
                ButtonDialog.Report(this, "Error", "A network error occured while attempting to scan for\nservers: " + dlog.getErrorMessage() + ".");
            }
        }

    }

    // ===========================================================================
    // DATA MEMBERS

    private boolean done = false;
    private boolean cancel = false;

    static private final int WINDOW_WIDTH = 520;
    static private final int WINDOW_HEIGHT = 320;

    /**
     * These strings serve both as button labels and as the buttonName passed to buttonClicked.
     */
    static private String helpPrompt = "Help";
    static private String okPrompt = "OK";
    static private String cancelPrompt = "Cancel";
    static private String browsePrompt = "Browse...";

    private ScriptInfo info;
    private LauncherInterface app;
    private Bitmap familyBitmap;
    private Button browseBTN;
    private IconButton logoButton;
    private IconButton okButton;
    private IconButton cancelButton;
    private IconButton helpButton;
    /**
     * Gets the result through serverSelected, from a new thread after OK and from the calling
     * thread after cancel.
     */
    private ServerSelectDone creator;
    private TextField nameTF;
    private TextField baseHelpLocTF;

}

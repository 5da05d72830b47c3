package dorladex.configlet;

import java.applet.Applet;
import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import dorladex.dorladex.ButtonDialog;
import dorladex.dorladex.ButtonPanel;
import dorladex.dorladex.ConsolePrintStream;
import dorladex.dorladex.Debug;
import dorladex.dorladex.HelpDatabase;
import dorladex.dorladex.IconButton;
import dorladex.dorladex.LauncherInterface;
import dorladex.dorladex.LogoIconButton;
import dorladex.dorladex.NoSuchImageException;
import dorladex.dorladex.OEMInfo;
import dorladex.dorladex.PictureManager;
import dorladex.dorladex.PlatformDatabase;
import dorladex.dorladex.Preferences;
import dorladex.dorladex.Script;
import dorladex.dorladex.ScriptInfo;
import dorladex.dorladex.Support;
import dorladex.dorladex.browser.HelpBrowserWindow;
import dorladex.dorladex.browser.JNIHelpBrowser;
import dorladex.dorladex.ipdiscovery.DiscoveryInterface;
import dorladex.dorladex.ipdiscovery.IPDiscoveryThread;

/**
 * main launcher and Launcherinterface for the scripts.
 *
 * Runs either as an applet or, via <CODE>main()</CODE>, as an application.
 * <BR> <BR>
 */

public final class Configlet
	extends      Applet
	implements 	 LauncherInterface, ActionListener, KeyListener,
	             ServerSelectDone, DiscoveryInterface, Runnable {

	private String 	 serverAuth;
	private Vector 	 serverAuthInfo;

	/**
	 * Constructor called by standard applet viewer.
	 *
	 */
	public Configlet() {
		super();
	}

	/**
	 * Constructor to allow setting of the "console" mode (i.e.
	 * console window and message numbers turned on).
	 * @param		console		<code>true</code> for console opened.
	 */
	public Configlet(boolean console) {
		super();
		this.console = console;
	}


    /**
	 * Initialize the applet.  The installation must be scanned for
	 * accessible scripts : thus, requiring them to all be
	 * a top level directory of the script root package.
	 */

	public void init() {
        super.init();

        setCursor (Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));
        setBackground(Script.getBackgroundColor()) ;
        Frame frame = getFrame();

		// First check if we need to have a console window...
		int l ;
		// The "-extract" scan must run before Debug.init below, because it switches the console
		// flag off that Debug.init reads. Any argument starting with "-extract" sets scriptCommand
		// to a nonzero value, and that later starts server discovery at the end of init().
		for (l = 0 ; arg != null && l < arg.length; l++) {
			if (arg[l].startsWith("-extract")) {
				scriptCommand = 193;
				console = false;
			}
		}

        // initialize debugging... scripts or other routines may want it...

        Debug.init (this, console);

		// next, create an instance of the picture/icon manager, so that
		// scripts can use it...

		String base = Script.getBaseDorlaDexURL (this);

		pictureManager   = new PictureManager (base);
		Script.pictureManager = pictureManager;

		// create an instance of the preference (options) manager,
		// so that we can fill it in with launch-values shortly
		// and scripts can later use it :
		prefs = new Preferences (frame);
		prefs.startup(this,false);

		// Get the set of installed scripts, and store their names in
		// 'scripts[]'. This also allows using 'scripts.length' later on.

		scripts = findScripts (base);
		if (scripts == null) {
			Debug.report ("SHELL", 0, "No scripts installed!");
			setCursor (Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
			return;
		}

		// create as many buttons as scripts found. Since the shell has
		// no idea about each script, we need to access the ScriptInfo class
		// (without creating a script) at runtime...

		btn  = new IconButton[scripts.length];
		info = new ScriptInfo[scripts.length];

		int i = 0;
		try {
			for (; i < btn.length; i++) {
				try {
					Class cls = Class.forName(Script.getRootPackageName() +
								scripts[i].toLowerCase() +
								'.' +
								scripts[i].toUpperCase() +
								"ScriptInfo");

					info[i] = (ScriptInfo) cls.newInstance();
				}
				catch (Exception e) {
					setCursor (Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
					Debug.printStackTrace (e);
					e.printStackTrace();
					return;
				}

				btn[i] = new IconButton(2L, scripts[i].toLowerCase(),
				                        info[i].getIconName(),
				                        info[i].getIconLabel());

				btn[i].setBalloonString(info[i].getIconBalloonString());
				// Listeners are attached only when running as an applet. As an application the
				// buttons send no ActionEvents here.
				if (!runningAsApp)
					btn[i].addActionListener(this);
			}

			logoButton = new LogoIconButton (this, this.getClass().getName());
			helpButton = new IconButton (32L, "Help", helpPrompt);
			prefButton = new IconButton (32L, "Preferences", prefPrompt);

			// If running as an application only the close button is created,
            // otherwise the action listeners are added to the buttons.

			if (runningAsApp == true) {
				closeButton = new IconButton(32L, "Close", closePrompt);
			}
			else {		// Not running as an application so attach listeners to buttons...
				logoButton.addActionListener (this);
				helpButton.addActionListener (this);
				prefButton.addActionListener (this);
			}
        }

 	    catch (NoSuchImageException e) {
 	    	Debug.report ("SHELL", 0, "Failed to get an image " + e);
 	    	setCursor (Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
 	    	e.printStackTrace();
 	    	return;
 	    }


        // ok, all required images and such are loaded, let's create the layout.
        // we'll have the buttons for the scripts first.

        setLayout (new BorderLayout());
        Label 	prompt = new Label ("Click on the type of server you wish to manage:");

		add ("North", prompt);

		Panel   main   = new Panel();

		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();

		constraints.fill = GridBagConstraints.NONE;
		constraints.insets.left   = 20;
		constraints.insets.right  = 20;
		constraints.insets.top    = 20;
		constraints.insets.bottom = 20;
		constraints.gridwidth = 1;

		main.setLayout (gridbag);

		// internally, we need to adjust the order of the buttons so they appear
        // somewhat more logical. I.e, we might prefer System A to precede System B.
		// first, create an ordered vector and fill it with indices....

        int idx, pos ;
        Vector v = new Vector(info.length) ;
        // Insertion sort of the script indices by descending order weight. A new index goes in
        // front of the first entry with a smaller weight, so equal weights keep their original
        // order. Example: weights [5,9,5] give the order [1,0,2].
        v.addElement (new Integer(0)) ;

        for (int k=1; k < info.length; k++) {
         Enumeration enumeration = v.elements() ;
         pos=0 ;

         while (enumeration.hasMoreElements()) {
         	idx = ((Integer) enumeration.nextElement()).intValue() ;
            if (info[idx].getOrderWeight() < info[k].getOrderWeight())
                break ;
            pos++ ;
         }

         v.insertElementAt (new Integer (k), pos) ;
        }

        // now re-insert the elements into the gridbag, two buttons per row....
         Enumeration enumeration = v.elements() ;
         // The buttons are laid out two per row. The second button of a pair gets REMAINDER to
         // close the row, and then gridwidth goes back to 1. With an odd count, the last button
         // sits alone on its row.
         while (enumeration.hasMoreElements()) {
         	idx = ((Integer) enumeration.nextElement()).intValue() ;
            gridbag.setConstraints (btn[idx], constraints);
            main.add (btn[idx]);
            if (enumeration.hasMoreElements()) {
                idx = ((Integer) enumeration.nextElement()).intValue() ;
                constraints.gridwidth = GridBagConstraints.REMAINDER;
                gridbag.setConstraints (btn[idx], constraints);
                main.add (btn[idx]);
                constraints.gridwidth = 1;
            }
         }
        add ("Center", main);

        // finally, create a separate panel that contains the lower three buttons
        // they are already created....

		Component[] bElements = new Component[3];
		bElements[0] = logoButton;
		bElements[1] = helpButton;
		bElements[2] = prefButton;

		//If running as an app then add the close button too...
		Component[] bRightElements;
		if (closeButton != null) {
			bRightElements = new Component[1];
			bRightElements[0] = closeButton;
		} else {
			bRightElements = null;
		}

		ButtonPanel others = new ButtonPanel (true, bElements, bRightElements) ;

        add ("South", others);

		setCursor (Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));

		prompt.addKeyListener (this);
		prompt.setFocusable (true);

		enableEvents (AWTEvent.KEY_EVENT_MASK) ;

		if(scriptCommand != 0 ) {
				sendDiscoveryCommand() ;
		}
	}

	/**
	 * Called when the applet is started. Currently, this method does
	 * nothing.
	 */

	public void start() {
	}

	/**
	 * Called when the applet is stopped. Currently, this method does
	 * nothing.
	 */

	public void stop() {

	}

	public void run() {
		if(scriptCommand != 0) {
		// Queue head processing: for every script whose "-<name>" option was given, the head
		// server is started if its family equals the script name. An empty family, as added from a
		// host file, also matches. Head entries are removed in pairs, so ipservers and ipfamilies
		// must stay the same length.
		while (ipservers.size() > 0) {
			Debug.report("checking " + ipfamilies.firstElement() + "," + ipservers.firstElement());

			for(int i=0; i < scripts.length; i++) {
				for(int j=0; j < arg.length; j++) {
					if (arg[j].equals("-" + scripts[i])) {
						if(((String)ipfamilies.firstElement()).toLowerCase().equals(scripts[i])
						  || ((String)ipfamilies.firstElement()).length() == 0 ){

							started_info = info[i] ;
							serverSelected(null, false, parseHost((String)  ipservers.firstElement()),null);
						}
				  }
				}
		    }
		 	ipfamilies.removeElementAt(0);
		    ipservers.removeElementAt(0);
		}
		// Exits once the queue is drained; this path is only reached when a scriptCommand is set.
		System.exit(0) ;
		}
	}

	private boolean inJAR() {

	 	String res = getClass().getResource("Configlet.class").toString();
	 	if (res.startsWith("systemresource:/ZIP"))
	 		return true;
	 	if (res.startsWith("systemresource:/FILE"))
	 		return false;
	 	System.out.println("CAB??");
	 	return false;
	}

	private String[] findScriptsInJAR(String jarPath) {

 		String[] res  = null;
 		String   root = Script.getRootPackageName();

 		// The replaced root and root have equal length, since replace() changes no length. That
 		// makes it valid to cut root.length() characters off the separator form.
 		if (jarPath.endsWith(root.replace('.',File.separatorChar)))
 			jarPath = jarPath.substring(0,jarPath.length() - root.length());

		Debug.report ("SHELL", 0, "JAR base path = " + jarPath);

 		File   rootDir = new File (jarPath);
 		String[] list  = rootDir.list();
 		int    i;

		if (list == null || list.length == 0)
			return null;

	 	boolean[] inc    = new boolean[list.length];
	 	int       count  = 0;

	 	for(i = 0; i < list.length; i++) {
	 		inc[i] = false;
	 		if (list[i].endsWith(".jar")) {
	 			// Strip ".jar" (4 chars). list[i] is overwritten with the lowercase name, so the
	 			// returned names are lowercase, which matches the package naming used by init().
	 			String scriptName = list[i].substring(0,list[i].length() - 4);
	 			list[i] = scriptName.toLowerCase();
	 			String resName = root.replace('.','/') + scriptName.toLowerCase()
	 				+ '/' + scriptName.toUpperCase() + "ScriptInfo.class";
	 			URL url = ClassLoader.getSystemResource(resName);
	 			if (url != null) {
 					Debug.report("Found a script for family " + list[i] + '.');
					inc[i] = true;
					count++;
	 			}
	 		}
	 	}

   		if (count == 0)
			return null;

   		res = new String[count];
   		// Second pass compacts the flagged entries into an array of exactly count elements,
   		// keeping directory order.
   		for (i = 0, count = 0; i < inc.length; i++)
   			if (inc[i])
   				res[count++] = list[i];

   		return res;
 	}


	private String[] findScriptsOutOfJAR(String basePath) {

 		String[] res  = null;

 		File   rootDir = new File (basePath);
 		String[] list  = rootDir.list();
 		int    i;

		if (list == null || list.length == 0)
			return null;

	 	boolean[] inc    = new boolean[list.length];
	 	int       count  = 0;

	 	for(i = 0; i < list.length; i++) {
	 		// basePath + list[i] only forms a valid path if basePath ends with a separator.
	 		File subdir = new File (basePath + list[i]);
	 		inc[i] = false;
	 		if (subdir.isDirectory()) {

	 			// if we find a compiled class ".class" or the ".java" the
	 			// directory counts as a script.
	 			// if neither of these exist, we discard this directory,
	 			// as it cannot contain a valid script.

	 			File scriptInfo = new File (basePath + list[i] +
	 			                            File.separatorChar +
                                     		list[i].toUpperCase() +
                                     		"ScriptInfo.class");
				// A directory counts as a script if it holds either the compiled ScriptInfo class
				// or its source. The .java check is only tried when the .class is absent, so count
				// rises at most once per directory.
				if (scriptInfo.exists()) {
 					Debug.report ("Found a script for family " + list[i] + '.');
					inc[i] = true;
					count++;
				}

	            else {
                       scriptInfo = new File (basePath + list[i] +
                                     File.separatorChar +
                                     list[i].toUpperCase() +
                                     "ScriptInfo.java");
						if (scriptInfo.exists()) {
                               Debug.report ("Found a script for family " + list[i] +
                                             '.');
                               inc[i] = true;
                               count++;
						}

				}



	 		}
	 	}

   		if (count == 0)
			return null;

   		res = new String[count];
   		for (i = 0, count = 0; i < inc.length; i++) {
   			if (inc[i]) {
   				res[count++] = list[i];
   			}
   		}

   		return res;
 	}

	private String[] findScriptsWithManifest() {
		BufferedReader br = null;
    String[] res = null;
		try {
			// getResourceAsStream returns null when MANIFEST is absent, and the InputStreamReader
			// constructor then throws NullPointerException. That is the "no manifest" case handled
			// below.
			br = new BufferedReader (new InputStreamReader(getClass().getResourceAsStream("MANIFEST")));
		}
		//findScripts treats this an unrecoverable error.
    //Therefore, there is no need to handle this exception.
		catch (NullPointerException e) {
			return null;
		}
		catch (Exception e) {
                          // shouldn't get here, but just in case...

               Debug.printStackTrace (e);
               return null;
		}

		try {
   		Vector data = new Vector();
		String line;
			while ((line = br.readLine()) != null) {
			Debug.report("FLOW", 4, "Line=[" + line + "]");
			// Blank lines are skipped; each other line, trimmed, is one script name.
			if (line.trim().length() > 0) {
				data.addElement(line.trim());
	   		}
    	}
    	Debug.report("FLOW", 4, "Found " + data.size() + " scripts.");
        res = new String[data.size()];
        for (int i=0; i < res.length; i++) {
        	res[i] = ((String)data.elementAt(i));
        }
        return res;

		} catch (Exception e) {
      // shouldn't get here, but just in case...
      Debug.printStackTrace (e);
      return null;
		} finally {
			try { br.close(); } catch (IOException e) {}
		}
	}
	private String[] findScripts (String baseURL) {
		// substring(5) drops the leading "file:" of the base URL. The result is a filesystem path,
		// and the findScripts* methods append entry names to it directly, so it is expected to end
		// with a separator.
		String basePath = baseURL.substring(5).replace('/', File.separatorChar );

		Debug.report ("Base path = " + basePath);

		String[] res = null;

		// Scripts in a JAR are found through ClassLoader resources. Otherwise the directory is
		// scanned first and MANIFEST is only a fallback when the scan finds nothing.
		if (inJAR()) {
			res = findScriptsInJAR(basePath);
		}
		else {
			res =  findScriptsOutOfJAR(basePath);
			if (res == null) {
				res = findScriptsWithManifest();
			}
		}
		return res;
	}

    public void showDocument (URL url, String windowName) {

        if (runningAsApp == true) {
            // here, we cannot execute showDocument() as we can in an Applet.
            // So we need to mimic this behavior by creating a HelpbrowserWindow
            // instance. First Try and see if we have JNIHelp installed.

            JNIHelpBrowser jniWin = JNIHelpBrowser.getInstance();

            if(jniWin != null) {
				String location = url.toString() ;
				String osName = System.getProperty("os.name") ;

                if(osName != null) {
					osName = osName.toUpperCase() ;
					if((osName.indexOf("WINDOWS") >= 0)
						&& location.startsWith("file:") )
						location = location.substring(6).replace('/','\\') ;
				}

                if (!jniWin.showDocument(location))
					jniWin = null ; // fall back to the HelpBrowserWindow below.
            }

            if (jniWin == null) { // check if we were successfull or not...
                HelpBrowserWindow win;

                // One HelpBrowserWindow is kept per window name and reused on later calls.
                if (browserWindows == null) {
                    browserWindows = new Hashtable (3);
                    win = null;
                } else {
                    win = (HelpBrowserWindow) browserWindows.get(windowName);
                }
                if (win == null) {
					win = new HelpBrowserWindow(this,getDocumentBase(),Script.getBaseDorlaDexURL(this)) ;
					browserWindows.put(windowName, win);
                }
                win.setVisible(true);
                win.toFront ();
                win.loadURL (url.toString());
            }
        } else {
            getAppletContext().showDocument (url,windowName) ;
        }
	}

	/**
	 * @return URL associated with this applet.
	 */
	public URL getDocumentBase( ) {
		try {
			// The applet superclass throws NullPointerException when there is no applet stub,
			// which is the application case. The fallback builds a file URL from codebase or the
			// working directory.
			return (super.getDocumentBase()) ;
		} catch (NullPointerException e) {
            // can happen if we're running as an app.
            try {
                    if (codebase == null) {
                    			String p = System.getProperty("user.dir") ;
                    			if (!p.endsWith("/")) 
                    				p = p + "/";

	                    return (new URL("file:" + p));
                    } else 	{
						return (new URL("file:" + codebase));
			        }
            } catch (MalformedURLException mue) {
                Debug.printStackTrace (mue);
                return null ;
            }


		}
	}


	/**
	 * @return URL associated with this applet.
	 */
	public URL getCodeBase( ) {
		try {
			return (super.getCodeBase()) ;
		} catch (NullPointerException e) {
            // can happen if we're running as an app.
            try {
                    if (codebase == null) {
                    			String p = System.getProperty("user.dir") ;
								String file_sep = System.getProperty("file.separator");
                    			if (!p.endsWith(file_sep))
                    				p=p + file_sep ;
                    			String class_path = System.getProperty("java.class.path");
                    			String path_sep = System.getProperty("path.separator");
								StringTokenizer tokenizer=new StringTokenizer(class_path,path_sep);
								String path,className=this.getClass().getName().
										replace('.',file_sep.charAt(0))+".class";
								File f;
								// Each class path entry is tried relative to user.dir. The first
								// entry under which this class file exists is appended to p. If
								// none matches, p stays the working directory.
								while(tokenizer.hasMoreTokens()){
									path = tokenizer.nextToken();
									if(!path.endsWith(file_sep)){
										path =  path + file_sep;
									}
								
	                	            f = new File(p+path+className); 
                	    	        if(f.exists()){
                	        	        p=p+path ;
                	            	    break;
                	            	}
								}
	                    return (new URL("file:" + p));
                    } else 	{
						return (new URL("file:" + codebase));
			        }
            } catch (MalformedURLException mue) {
                Debug.printStackTrace (mue);
                return null ;
            }


		}
	}




  	/**
   	 * send the URL to the default help window; no support for frames
     * in this type.
   	 */
	public void showDocument (URL url) {
		showDocument (url, DORLADEX_HELP_WINDOW);
	}

     /**
      * Hook for the script to provide server related authentication info
      * back to the shell.
      * @param serverAuth   Target of authentication
      * @param serverAuthInfo Authentication information
      */
     public void newAuthInfo (String serverAuth, Vector serverAuthInfo) {
      this.serverAuth = serverAuth;
      this.serverAuthInfo = serverAuthInfo;
     }

    /**
     * 	@return anything set via 'newAuthInfo()' or null, if nothing
     * has been set yet.
     */

 	public Vector getAuthInfo() {
 		return (serverAuthInfo) ;
 	}


	/**
	 * returns the previously set name of the server about which
	 * authentication information was passed in.
	 */
  	public String getAuthServer() {
  		return (serverAuth) ;
  	}

     /**
      * Returns the version string of the shell.
      */

  	public String getVersion() {
	  return Version.value;
  	}

	/**
	 * May be called to query the package build number.
	 * @return	Build number of the implementation.
	 */
	public long getBuildNumber() {
		return Version.build ;
	}

     /**
      * Hook for the script to know the name of this shell.
      */
    public String getShellName() {
	    return ("Configlet") ;
     }


     /**
      * This shell always has a LogoIconButton.
      */
      public boolean hasLogoIconButton() {
		return true;
      }


     /**
      * Hook for the script to globally access the shell's preferences.
      */
      public Preferences 	getPreferences() {
      	    return (prefs) ;
      }

     /**
      * Returns the prompt used when asking for the default help URL.
      */

     public String getDefaultHelpURLPrompt() {
         return ("Please enter the default base URL where the manual(s) can be found. This\n"+
                 "value will be the default value in the server selection dialog that appears\n"+
                 "after clicking on a server type in the main window.") ;
     }

	/**
	 * Process all the button events. Since each button generates a different
	 * class of event (ok, except the logo button), the most practical way
	 * is a simple if-else block comparing the 'target'.
	 */
	public void buttonClicked (Object target, String name) {
		setCursor (Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));

		if (target == helpButton) {  // bring up the help page for the installer....
			HelpDatabase.setVisible(this, "configlet", "Configlet.html") ;
		}

		else if (target == prefButton) { // bring up the options dialog.
			prefs.doDialog(this);
		}

		else {	// else must be a script button...
			for (int i=0; i < btn.length; i++)
				if (target == btn[i]) {
					startScript (info[i]);
					break;
				}
		}

		setCursor(Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
	}

    /**
      * helper method to get the Frame (between applet and window
         dependency )
      */

      private Frame getFrame() {
 	  Frame theFrame=null;
 		  // Walks the parent chain to the enclosing Frame; the result is null when the applet has
 		  // no Frame ancestor.
 		  for (Component parent=this;parent != null;parent=parent.getParent()) {
 		  	if (parent instanceof Frame) {
                theFrame = (Frame)parent;
 			   break;
 	    	}
 		  }
 	  return theFrame;


      }


	/**
	 * If the ActionEvent is from one of the IconButtons, then pass
	 * on to the generic "buttonClicked" method. Note that ActionEvents
	 * are only received if the app is not running as an application.
	 */

	public void actionPerformed (ActionEvent evt) {
		if (evt.getSource() instanceof IconButton)
			buttonClicked (evt.getSource(), evt.getActionCommand());
	}

	public void keyPressed (KeyEvent evt) {

	}

	public void keyTyped (KeyEvent evt) {

	}

	/**
	 * This is a sweet trick that maps function-key events directly
	 * to existing function in the shell like showing and hiding the
	 * console window.
	 */

	public void keyReleased (KeyEvent evt) {

		// Function keys released over the prompt label: F5 opens the debug levels dialog and F6
		// reports only when a support address is set. F7 runs prefs.doLink and F8 shows the
		// console.
		if (evt.isActionKey()) {
			switch (evt.getKeyCode()) {
			    case KeyEvent.VK_F5 :
			    	    Debug.userSetDebugLevelsDialog (getFrame(), prefs) ;
			    	    break ;
				case KeyEvent.VK_F6 :
					 if (OEMInfo.getTechSupportAddress() != null)
                	     Support.doReport(null, this, getClass().getName());
                	 break ;
			    case KeyEvent.VK_F7 :
				        prefs.doLink(this,true) ;
				        break ;
				case KeyEvent.VK_F8 :
					ConsolePrintStream.showConsoleWindow() ;
					break ;
			}
		}
	}

	/**
	 * Opens up a dialog to select the server or server family.
	 * After the ServerSelectDone interface's serverSelected method is called,
	 * we can then actually do stuff...
	 */
	private void startScript (ScriptInfo info) {


		started_info = info ;

		new ServerSelectDialog (this, this, info) ;
	}

	/**
	 * Synchronized because it is called both from the dialog and from the discovery thread in
	 * run(). selectDialog is null on the run() path.
	 */
	public synchronized void serverSelected (ServerSelectDialog selectDialog, boolean cancelled,
	                                         String name, String baseHelpLoc) {
		if (cancelled) {
			selectDialog.dispose() ;
			selectDialog = null ;
		return ;
		}


		Frame frame = getFrame() ;
		setCursor (Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));

        // instantiate the script.... and check if we were successfull
        // (all required classes exist...)

    try {
	    String dirName = started_info.getDirectoryName();

			Class c = Class.forName (Script.getRootPackageName() + dirName + '.' +
                                dirName.toUpperCase() + "Script");

    			selectedScript = (Script) c.newInstance() ;

    			selectedScript.init (name, started_info, this, baseHelpLoc, null, scriptCommand) ;

		   } catch (Exception e) {
				// A missing script class is reported to the user. Any other failure leaves
				// selectedScript null.
				if (e instanceof ClassNotFoundException) {
              ButtonDialog.Report (frame, "Unsupported Product", "The selected product family is not currently supported.");
          }else {
              Debug.report("SHELL", 0,
                           "Failed to create script: " + e) ;
       			  e.printStackTrace();
       			  selectedScript = null ;
        }
		  }

		// selectDialog is 'null' when called from run() for
		// discovered or listed servers.

       	if (selectDialog != null) {
       			selectDialog.dispose() ;
       			selectDialog = null ;
        }

        setCursor (Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));

	}



 	/**
 	 * This static method allows running the Configlet shell as an
 	 * application instead of using an applet. Of course, some of the
 	 * shell's functions will not be available.
 	 */
  	public static void main (String[] args) {

  		boolean console = true;
  		String file_sep;
  		runningAsApp = true;


  		codebase = null;
  		arg = args;
  		if (args.length > 0)
  			for (int i = 0; i < args.length; i++) {
  				// Arguments not starting with "-" are joined with spaces into codebase, so an
  				// unquoted path containing spaces is rebuilt.
  				if (!args[i].startsWith("-"))  {
	  				if (codebase != null)
	  					codebase += " " + args[i];
	  				else
		  				codebase = args[i];
	  			}
	  			// The "-x".startsWith(arg) tests accept any prefix of an option, so "-no" selects
	  			// -noconsole.
	  			if ("-noconsole".startsWith(args[i]))
	  				console = false;
	  			// Options taking a value consume the next argument through i++, and only when one
	  			// exists.
	  			if ("-testfile".startsWith(args[i]) && i + 1 < args.length) {
					try {
						Script.testFile = new FileOutputStream (args[i+1]);
					}
					catch (IOException e) {
						Script.testFile = null;
					}
	  				i++;
	  			}
	  			if ("-hostfile".startsWith(args[i]) && i + 1 < args.length) {
	  				hostFile = args[i+1] ;
	  				i++ ;
	  			}

  			}

  		file_sep = System.getProperty ("file.separator") ;
  		// A trailing separator is enforced because codebase is concatenated directly with file
  		// names, as in codebase+hostFile.
  		if (codebase != null && !codebase.endsWith(file_sep))
  			codebase += file_sep ;


  		new ConfigletFrame(console);

	}

	/* Simple accessor method... */

    public IconButton getCloseButton() {
		return closeButton;
	}

	/* Simple accessor method... */
	public ScriptInfo[] getScriptInfoList(){
		return info;
	}

	private String[] searchAddress = {"255.255.255.255"};
	private IPDiscoveryThread[] discoveryThreads;
	private Vector ipservers;
	private Vector ipfamilies;

	public int scriptCommand = 0;
	private Script selectedScript;
	private Thread processingThread;

	private boolean console = false;

	private static String codebase;

	private static boolean runningAsApp;

	private static String DORLADEX_HELP_WINDOW = "Help";
	private static String helpPrompt    = "Help";

	private static String prefPrompt    = "Options";
	private static String[] arg;
	private static String hostFile = null;

	private Hashtable     browserWindows;
	private Preferences 	 prefs;

	private String[] scripts;
	private ScriptInfo[] info;
	private IconButton[] btn;

	private static String closePrompt = "Close" ;
	private IconButton logoButton, helpButton, prefButton, closeButton;
	private PictureManager pictureManager;
    private ScriptInfo started_info ;

	/**
	 * Returns the second whitespace token, or "UNKNOWN" with fewer than two.
	 */
	public static String parseTypeFromTag(String in) {
		StringTokenizer tokens = new StringTokenizer(in);

		if (tokens.countTokens() >= 2) {
			tokens.nextToken();

			return tokens.nextToken();
		}
		else return "UNKNOWN";
	}

	/**
	 * Returns the fourth whitespace token cut at '('. Example: "a b c 2.1(3)" gives "2.1".
	 */
	public static String parseVersionFromTag(String in) {
		StringTokenizer tokens = new StringTokenizer(in);

		if (tokens.countTokens() >= 4) {
			tokens.nextToken();
			tokens.nextToken();
			tokens.nextToken();

			String version = tokens.nextToken();

			if (version.indexOf('(') >= 0) {
				return version.substring(0,version.indexOf('('));
			}
			else return version;
		}
		else return "UNKNOWN";
	}

	public static String parseHost(String inet) {
		int marker = inet.indexOf('/');

		if (marker < 0)
			return inet;
		else
			return inet.substring(0,marker);
	}

  public void searchComplete(int code, String reason){

	terminateDiscovery() ;
	// Code 0 means discovery finished: start the processing thread at most once. Any other code
	// ends the program after printing the reason.
	if(code == 0) {
		if(processingThread == null ) {

      	  processingThread = new Thread(this);
		  processingThread.start() ;
		 }


	}else {

		 System.err.println("\nA network error occured while attempting to scan for\n"+
				"servers: "+reason+"." ) ;

      	System.exit(0) ;

	}
}

  private void terminateDiscovery() {
		int numSearches = searchAddress.length;


		// discoveryThreads was sized by searchAddress.length in sendDiscoveryCommand, so the same
		// bound is used here.
		if (discoveryThreads != null) {

			for (int i = 0; i < numSearches; i++) {

				discoveryThreads[i].terminate();

			}
			discoveryThreads = null;
    }

	IPDiscoveryThread.shutdown();
 }
	private boolean readHostFile(String name) {
		int i,len;
		try {
			FileInputStream in = new FileInputStream(new File(name));

			// available() is taken as the whole file length; a short read returns false.
			len = in.available();

			byte[] thefile = new byte[len];

			if (in.read(thefile) != len) {
				in.close() ;

					return false ;
			}

			in.close();

			String hosts = new String(thefile);
			// Line ends are normalised to '\r' so that a single delimiter handles \n, \r and \r\n
			// files; empty lines are skipped.
			hosts        = hosts.replace('\n','\r');

			for (i=0 ; i < hosts.length();) {
				if (hosts.charAt(i) == '\r') {
					i++ ;
					continue ;
				}

				int end = hosts.indexOf('\r',i);
				// A last line without a line end runs to the end of the text.
				if (end < 0)
					end = hosts.length();

				int commentStart = hosts.indexOf('#',i) ;

				String str       ;
				if (commentStart >= 0 && commentStart < end) {
					str  = hosts.substring (i, commentStart) ;
				}
				else {
					str  = hosts.substring(i, end) ;
				}

				i = end;
				StringTokenizer   st = new StringTokenizer(str);

				// only the last token of a line is used as server
				while (st.countTokens() > 1) {
					str = st.nextToken();
				}
				if (st.hasMoreTokens()) {
					str = st.nextToken() ;
				    Debug.report("FLOW", 5,
					"Adding " + str
					+ " to server list");

					ipservers.addElement(str);
					// Host file entries get an empty family, which run() lets match every selected
					// script.
					ipfamilies.addElement("");
				}

			}
		}
		catch (Exception e) {

			return false;
		}

		Debug.report("FLOW", 5, "End of server list");

		  // The processing thread is started only after the whole file is queued.
		  processingThread = new Thread(this);
		  processingThread.start() ;
		return true;
  }
	private void sendDiscoveryCommand() {


		if(hostFile == null ) {

	       int numSearches = searchAddress.length;

		   terminateDiscovery() ;

		   ipservers = new Vector(20);
		   ipfamilies = new Vector(20);

	       IPDiscoveryThread.initialize() ;

		   discoveryThreads = new IPDiscoveryThread[numSearches];


       for (int i = 0; i < numSearches; i++) {

           // One discovery thread per search address; results arrive through reportServer and
           // searchComplete.
           discoveryThreads[i] = IPDiscoveryThread.registerRequest(this, searchAddress[i]);

       }
	   } else {


		Debug.report("FLOW", 5, "Opening "+ hostFile);

           ipservers = new Vector(20);
           ipfamilies = new Vector(20);
		   // Reading the host file is tried as given, then relative to codebase. If both fail,
		   // scriptCommand is set to 128 and nothing is queued.
		   if(!readHostFile(hostFile)) {
			Debug.report("FLOW", 5, "Couldn't open "+ hostFile);

			 if (codebase != null) {

			   if(!readHostFile(codebase+hostFile)) {

				scriptCommand = 128;
		  	   }

		 	 } else {
			 	scriptCommand = 128;
	   	      }
		  }

      }


	}
	//check and add servers
	public synchronized void reportServer(String server, String value){

		String refID;

	Debug.report("FLOW", 5, "IPDISC ["+server+"]  ["+value+"]");

      StringTokenizer tokens = new StringTokenizer(value);
      String next = tokens.nextToken();

      // A reply is used only if its first token equals the OEM company name. The second token is
      // taken as the platform name and mapped to an ID and then to a family. Servers of unknown
      // platforms are dropped.
      if (next.equalsIgnoreCase(OEMInfo.getCompanyName())) {
      	next = tokens.nextToken();

        refID = PlatformDatabase.getIDFromName(next.toUpperCase());

	if (refID != null) {
		String refFamily = PlatformDatabase.getFamilyFromID(refID);

	if (refFamily != null) {

		ipservers.addElement(server);
		ipfamilies.addElement(refFamily);
	  }
      }
   }
 }
}

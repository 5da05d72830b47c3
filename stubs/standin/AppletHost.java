/*
 * Unlike a browser's applet context, showDocument only prints the URL and target window,
 * getParameter gives null for every name, and getAudioClip gives null.
 */
package standin;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import dorladex.configlet.Configlet;

/**
 * Stand-in applet host (an applet viewer): runs Configlet as an applet in a Frame, with the
 * install folder as code and document base. Its context prints the documents it is asked to show.
 */
public class AppletHost implements AppletStub, AppletContext {
	public AppletHost(String installFolder) throws MalformedURLException {
		base = new File(installFolder).getAbsoluteFile().toURI().toURL();
		applet.setStub(this);
		frame.add("Center", applet);
		frame.setSize(470, 340);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				applet.stop();
				applet.destroy();
				frame.dispose();
			}
		});
		applet.init();
		applet.start();
		frame.setVisible(true);
	}

	/** Usage: AppletHost INSTALL_FOLDER */
	public static void main(String[] args) throws MalformedURLException {
		new AppletHost(args[0]);
	}

	// ===========================================================================
	// APPLET STUB

	public boolean isActive() { return true; }
	public URL getDocumentBase() { return base; }
	public URL getCodeBase() { return base; }
	public String getParameter(String name) { return null; }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int width, int height) { }

	// ===========================================================================
	// APPLET CONTEXT

	public AudioClip getAudioClip(URL url) { return null; }
	public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
	public Applet getApplet(String name) { return null; }
	public Enumeration getApplets() { return new Vector().elements(); }
	public void showDocument(URL url) { showDocument(url, "_self"); }
	public void showDocument(URL url, String window) { System.out.println("showDocument " + url + " in " + window); }
	public void showStatus(String status) { }
	public void setStream(String key, InputStream stream) { }
	public InputStream getStream(String key) { return null; }
	public Iterator getStreamKeys() { return new Vector().iterator(); }

	public final Configlet applet = new Configlet();
	public final Frame frame = new Frame("Applet Host");
	private URL base;
}

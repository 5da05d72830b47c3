package dorladex.dorladex;

import java.awt.Frame;
import java.awt.TextArea;

/**
 * Problem reports to technical support.
 */
public class Support {
	/**
	 * Opens a window holding a problem report, for the user to copy and send.
	 * @param className the class the report is made from.
	 */
	public static void doReport(Frame frame, LauncherInterface launcher, String className) {
		// A JMFrame, so F5 and F8 work here too and the close box disposes it.
		JMFrame window = new JMFrame(frame, launcher, "Problem Report", 520, 320);
		window.add("Center", new TextArea(
			"To: " + OEMInfo.getTechSupportAddress() + "\n"
			+ "Subject: " + Script.getApplicationName() + " problem report\n\n"
			+ "Shell: " + launcher.getShellName() + " " + launcher.getVersion()
			+ ", build " + launcher.getBuildNumber() + "\n"
			+ "Class: " + className + "\n"
			+ "Java: " + System.getProperty("java.version") + " (" + System.getProperty("java.vendor") + ")\n"
			+ "OS: " + System.getProperty("os.name") + " " + System.getProperty("os.version")
			+ " (" + System.getProperty("os.arch") + ")\n\n"
			+ "Describe the problem here:\n"));
		// Not modal: the call returns at once.
		window.setVisible(true);
	}
}

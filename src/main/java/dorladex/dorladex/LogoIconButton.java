package dorladex.dorladex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The company's button; a click shows the About box.
 */
public class LogoIconButton extends IconButton implements ActionListener {
	/**
	 * @param className the class the button is made for, named in the About box.
	 */
	public LogoIconButton(LauncherInterface launcher, String className) {
		// Style 32L: the company name as a label and no icon loaded, so no NoSuchImageException
		// can arise.
		super(32L, "Logo", OEMInfo.getCompanyName());
		this.launcher = launcher;
		this.className = className;
		addActionListener(this);
	}

	public void actionPerformed(ActionEvent e) {
		// The About box lines: the application, the shell's name, version and build, then the
		// class.
		ButtonDialog.Report(frameOf(this), "About " + Script.getApplicationName(),
			Script.getApplicationName() + "\n" + launcher.getShellName() + " " + launcher.getVersion()
			+ ", build " + launcher.getBuildNumber() + "\nfor " + className);
	}

	private LauncherInterface launcher;
	private String className;
}

package dorladex.dorladex;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The framework's window. Once shown it hears every Button and IconButton inside it and hands
 * their clicks to buttonClicked(), Escape to escapeKeyTyped() and action keys to
 * handleActionKey(); its close box calls close().
 */
public class JMFrame extends Frame implements ActionListener, KeyListener {
	// ===========================================================================
	// CONSTRUCTORS

	public JMFrame(Frame parent, LauncherInterface launcher, String title, int width, int height) {
		super(title);
		this.launcher = launcher;
		setSize(width, height);
		setBackground(Script.getBackgroundColor());
		// Opens at the parent's position, keeping its own size.
		if (parent != null)
			setLocation(parent.getLocation());
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				close();
			}
		});
	}

	// ===========================================================================
	// HELPER FUNCTIONS

	/** Starts hearing the components when the window is first shown. */
	public void addNotify() {
		// addNotify runs again when the window is shown after dispose; the flag keeps listeners
		// from being added twice, which would deliver each click twice.
		super.addNotify();
		if (!listening)
			listenTo(this);
		listening = true;
	}

	/**
	 * Walks the components present now; those added after the first showing are not heard.
	 */
	private void listenTo(Component c) {
		// Every component gets the key listener, so keys work whichever child has the focus.
		c.addKeyListener(this);
		if (c instanceof Button)
			((Button) c).addActionListener(this);
		else if (c instanceof IconButton)
			((IconButton) c).addActionListener(this);
		else if (c instanceof Container) {
			Component[] children = ((Container) c).getComponents();
			for (int i = 0; i < children.length; i++)
				listenTo(children[i]);
		}
	}

	/** Closes the window; @return true when it closed. */
	public boolean close() {
		// The close box lands here too.
		setVisible(false);
		dispose();
		return true;
	}

	/** Called for each click of a button in the window. */
	public void buttonClicked(Object button, String buttonName) {
	}

	/** F5 sets the debug levels, F8 shows the console. */
	protected void handleActionKey(int code) {
		if (code == KeyEvent.VK_F5)
			Debug.userSetDebugLevelsDialog(this, launcher != null ? launcher.getPreferences() : null);
		else if (code == KeyEvent.VK_F8)
			ConsolePrintStream.showConsoleWindow();
	}

	protected void escapeKeyTyped() {
	}

	// ===========================================================================
	// EVENT HANDLERS

	public void actionPerformed(ActionEvent e) {
		buttonClicked(e.getSource(), e.getActionCommand());
	}

	public void keyPressed(KeyEvent e) {
		// Escape acts on press, action keys on release.
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
			escapeKeyTyped();
	}

	public void keyReleased(KeyEvent e) {
		if (e.isActionKey())
			handleActionKey(e.getKeyCode());
	}

	public void keyTyped(KeyEvent e) {
	}

	// ===========================================================================
	// DATA MEMBERS

	private LauncherInterface launcher;
	private boolean listening;
}

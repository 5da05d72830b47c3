package dorladex.dorladex;

import java.awt.Button;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;

/**
 * A modal dialog with a body over a row of buttons.
 */
public class ButtonDialog extends Dialog implements ActionListener {
	// ===========================================================================
	// CONSTRUCTORS

	public ButtonDialog(Frame frame, String title, Component body, String[] buttons) {
		// Modal, so ask() blocks inside setVisible until the dialog is disposed.
		super(frame, title, true);
		setBackground(Script.getBackgroundColor());
		add("Center", body);
		Panel row = new Panel();
		row.setLayout(new FlowLayout(FlowLayout.RIGHT));
		// Each button's label is also its action command, which actionPerformed keeps as the
		// answer.
		for (int i = 0; i < buttons.length; i++) {
			Button b = new Button(buttons[i]);
			b.addActionListener(this);
			row.add(b);
		}
		add("South", row);
		// Closing through the window frame leaves pressed null, which ask() then returns.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});
		pack();
		setLocationRelativeTo(frame);
	}

	// ===========================================================================
	// HELPER FUNCTIONS

	/**
	 * Shows the dialog until it is closed.
	 * @return the label of the button pressed, or null when closed otherwise.
	 */
	public String ask() {
		setVisible(true);
		return pressed;
	}

	public void actionPerformed(ActionEvent e) {
		// Disposing ends the modal wait in ask(), which then returns this label.
		pressed = e.getActionCommand();
		dispose();
	}

	/** @return a panel with a label for each line of the text. */
	public static Panel lines(String text) {
		Panel p = new Panel();
		// Zero rows means one column with as many rows as there are lines.
		p.setLayout(new GridLayout(0, 1));
		// Empty lines give no token, so blank lines in the text are dropped.
		StringTokenizer t = new StringTokenizer(text, "\n");
		while (t.hasMoreTokens())
			p.add(new Label(t.nextToken()));
		return p;
	}

	/** Shows a message, its lines split at '\n', until OK is pressed. */
	public static void Report(Frame frame, String title, String message) {
		new ButtonDialog(frame, title, lines(message), new String[] {"OK"}).ask();
	}

	// ===========================================================================
	// DATA MEMBERS

	private String pressed;
}

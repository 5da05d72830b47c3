package dorladex.dorladex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Panel;

/**
 * A row of buttons, some on the left and some on the right.
 */
public class ButtonPanel extends Panel {
	/**
	 * @param separator true for a line above the buttons.
	 * @param right     the components on the right, or null.
	 */
	public ButtonPanel(boolean separator, Component[] left, Component[] right) {
		this.separator = separator;
		setLayout(new BorderLayout());
		// left is not checked for null, so it must be an array, empty for none.
		add("West", row(left));
		if (right != null)
			add("East", row(right));
	}

	private static Panel row(Component[] components) {
		Panel p = new Panel();
		p.setLayout(new FlowLayout(FlowLayout.LEFT));
		for (int i = 0; i < components.length; i++)
			p.add(components[i]);
		return p;
	}

	public void paint(Graphics g) {
		if (separator) {
			g.setColor(Color.gray);
			// The line runs along the top edge, across the full width.
			g.drawLine(0, 0, getSize().width, 0);
		}
	}

	private boolean separator;
}

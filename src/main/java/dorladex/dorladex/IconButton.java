package dorladex.dorladex;

import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * A button drawing an optional icon over its label. It fires an ActionEvent whose command is its
 * name, shows its balloon text while the mouse is over it and never takes the keyboard focus.
 */
public class IconButton extends Canvas implements MouseListener {
	// ===========================================================================
	// CONSTRUCTORS

	/**
	 * @param style    2L for the icon over the label, 32L for the label alone.
	 * @param iconName the icon, in the folder of the button's name.
	 */
	public IconButton(long style, String name, String iconName, String label)
		throws NoSuchImageException {
		this(style, name, label);
		// Style 32L loads nothing, so no icon is drawn and the label stands alone.
		if (style != 32L)
			icon = Script.pictureManager.getImage(name, iconName);
	}

	public IconButton(long style, String name, String label) {
		this.label = label;
		setName(name);
		setFont(new Font("Dialog", Font.PLAIN, 12));
		// Never focusable, so key presses go to the other components in the window.
		setFocusable(false);
		addMouseListener(this);
	}

	// ===========================================================================
	// HELPER FUNCTIONS

	public void setBalloonString(String balloon) {
		this.balloon = balloon;
	}

	public void addActionListener(ActionListener l) {
		// Listeners chain through the multicaster; adding null leaves the chain as it is.
		listener = AWTEventMulticaster.add(listener, l);
	}

	/** @return the Frame that holds the component, or null. */
	static Frame frameOf(Component c) {
		while (c != null && !(c instanceof Frame))
			c = c.getParent();
		return (Frame) c;
	}

	public Dimension getPreferredSize() {
		FontMetrics fm = getFontMetrics(getFont());
		// Example: a 40-pixel label in a 15-pixel-high font gives 48 by 23; an icon adds its own
		// height plus 4.
		Dimension d = new Dimension(fm.stringWidth(label) + 2 * PAD, fm.getHeight() + 2 * PAD);
		if (icon != null) {
			d.width = Math.max(d.width, icon.getWidth(this) + 2 * PAD);
			d.height += icon.getHeight(this) + PAD;
		}
		return d;
	}

	public void paint(Graphics g) {
		Dimension d = getSize();
		FontMetrics fm = g.getFontMetrics();
		int y = PAD;
		if (icon != null) {
			// The icon is centred across, the label centred under it.
			g.drawImage(icon, (d.width - icon.getWidth(this)) / 2, y, this);
			y += icon.getHeight(this) + PAD;
		}
		g.setColor(getForeground());
		g.drawString(label, (d.width - fm.stringWidth(label)) / 2, y + fm.getAscent());
		g.setColor(getBackground());
		// Raised when up, sunken while pressed.
		g.draw3DRect(0, 0, d.width - 1, d.height - 1, !pressed);
	}

	// ===========================================================================
	// EVENT HANDLERS

	public void mousePressed(MouseEvent e) {
		pressed = true;
		repaint();
	}

	public void mouseReleased(MouseEvent e) {
		// Fires only when the press began on this button and the release is still inside it.
		boolean fire = pressed && contains(e.getX(), e.getY());
		pressed = false;
		repaint();
		// Removes the balloon before the listeners run.
		mouseExited(e);
		if (fire && listener != null)
			listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getName()));
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
		Frame frame = frameOf(this);
		// At most one balloon at a time; no balloon text, or no enclosing Frame, shows none.
		if (balloon == null || frame == null || balloonWindow != null)
			return;
		balloonWindow = new Window(frame);
		balloonWindow.setBackground(new Color(255, 255, 225));
		balloonWindow.add(new Label(balloon));
		balloonWindow.pack();
		Point p = getLocationOnScreen();
		// Placed just below the button, starting at its horizontal middle.
		balloonWindow.setLocation(p.x + getSize().width / 2, p.y + getSize().height);
		balloonWindow.setVisible(true);
	}

	public void mouseExited(MouseEvent e) {
		if (balloonWindow != null)
			balloonWindow.dispose();
		balloonWindow = null;
	}

	// ===========================================================================
	// DATA MEMBERS

	private static final int PAD = 4;

	private String label, balloon;
	private Image icon;
	private boolean pressed;
	private Window balloonWindow;
	private ActionListener listener;
}

/*
 * Size queries and the real layout share one pass through place(), so the reported size matches
 * where components land; the add and remove hooks do nothing because components are read from the
 * container each time.
 */
package dorladex.dorladex;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays components in rows of a number of columns, top to bottom, each at its preferred size.
 */
public class GroupedLayout implements LayoutManager {
	public GroupedLayout(int columns, int hgap, Insets insets, int vgap) {
		this.columns = columns;
		this.hgap = hgap;
		this.insets = insets;
		this.vgap = vgap;
	}

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	public Dimension preferredLayoutSize(Container parent) {
		return place(parent, false);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return place(parent, false);
	}

	public void layoutContainer(Container parent) {
		place(parent, true);
	}

	/** Works out, and when move is true sets, each component's place. */
	private Dimension place(Container parent, boolean move) {
		Insets in = parent.getInsets();
		int left = in.left + insets.left, x = left, y = in.top + insets.top, width = 0, height = 0;
		Component[] c = parent.getComponents();
		for (int i = 0; i < c.length; i++) {
			Dimension d = c[i].getPreferredSize();
			if (move)
				c[i].setBounds(x, y, d.width, d.height);
			x += d.width + hgap;
			// Width is the right edge of the widest row, without its trailing gap.
			width = Math.max(width, x - hgap);
			height = Math.max(height, d.height);
			// A row ends after each columns-th component or at the last one; columns 3 with five
			// components gives rows of 3 and 2.
			if ((i + 1) % columns == 0 || i == c.length - 1) {
				y += height + vgap;
				x = left;
				height = 0;
			}
		}
		// The height includes one trailing vgap after the last row; an empty container yields just
		// the insets.
		return new Dimension(width + in.right + insets.right, y + in.bottom + insets.bottom);
	}

	private int columns, hgap, vgap;
	private Insets insets;
}

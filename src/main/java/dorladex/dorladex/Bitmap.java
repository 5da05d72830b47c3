/*
 * A Canvas whose preferred size and painting both come from the one image it is given; sizes read
 * -1 until the image has loaded.
 */
package dorladex.dorladex;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Shows an image at its own size.
 */
public class Bitmap extends Canvas {
	public Bitmap(Image image) {
		this.image = image;
	}

	public Dimension getPreferredSize() {
		return new Dimension(image.getWidth(this), image.getHeight(this));
	}

	public void paint(Graphics g) {
		g.drawImage(image, 0, 0, this);
	}

	private Image image;
}

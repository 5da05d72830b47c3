package dorladex.dorladex;

import java.awt.Canvas;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;

/**
 * Loads and caches the images found below a base URL.
 */
public class PictureManager {
	public PictureManager(String base) {
		this.base = base;
	}

	/**
	 * @return the image <base><dir>/<name>.
	 */
	public Image getImage(String dir, String name) throws NoSuchImageException {
		String url = base + dir + "/" + name;
		// Cached by full URL, so each image is read once; failed loads are not cached and are
		// tried again.
		Image img = (Image) images.get(url);
		if (img != null)
			return img;
		try {
			InputStream in = new URL(url).openStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Read fully into memory first, so createImage has every byte.
			for (int n; (n = in.read(buf)) > 0; )
				data.write(buf, 0, n);
			in.close();
			img = Toolkit.getDefaultToolkit().createImage(data.toByteArray());
			// waits for the whole image, so that its size is known
			MediaTracker tracker = new MediaTracker(new Canvas());
			tracker.addImage(img, 0);
			// Blocks the calling thread until the image is loaded or has failed.
			tracker.waitForID(0);
			if (tracker.isErrorID(0))
				throw new IOException(url);
		} catch (Exception e) {
			// Any failure, a bad URL or an interruption included, is reported with the URL.
			throw new NoSuchImageException(url);
		}
		images.put(url, img);
		return img;
	}

	private String base;
	private Hashtable images = new Hashtable();
}

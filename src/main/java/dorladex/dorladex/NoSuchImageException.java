package dorladex.dorladex;

/**
 * Thrown when an image cannot be loaded.
 */
public class NoSuchImageException extends Exception {
	public NoSuchImageException(String name) {
		// The message is the name or URL of the image that failed.
		super(name);
	}
}

package dorladex.dorladex;

import java.awt.Frame;
import java.awt.TextArea;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.PrintStream;

/**
 * Copies what is printed to System.out and System.err into the console window.
 */
public class ConsolePrintStream extends PrintStream {
	private ConsolePrintStream(PrintStream out) {
		// Autoflush, so each println reaches the underlying stream at once.
		super(out, true);
	}

	public void write(byte[] buf, int off, int len) {
		super.write(buf, off, len);
		// Every write also lands in the console window's text area.
		text.append(new String(buf, off, len));
	}

	public void write(int b) {
		super.write(b);
		text.append(String.valueOf((char) b));
	}

	/** Shows the console window, creating it, and copying the output there, the first time. */
	public static synchronized void showConsoleWindow() {
		if (window == null) {
			text = new TextArea();
			text.setEditable(false);
			window = new Frame("Console");
			window.add("Center", text);
			window.setSize(560, 300);
			window.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					// Closing only hides the window; it keeps collecting output.
					window.setVisible(false);
				}
			});
			// Done only on the first call, so the streams are wrapped once; later calls just show
			// the window again.
			System.setOut(new ConsolePrintStream(System.out));
			System.setErr(new ConsolePrintStream(System.err));
		}
		window.setVisible(true);
		window.toFront();
	}

	private static Frame window;
	private static TextArea text;
}

/*
 * Finds windows and components and drives them by posting events onto the system event queue.
 * Handlers therefore run later, on the event thread, so each action is followed by window() or
 * waitFor, which poll until the effect shows, before the result is checked.
 */
package dorladex.configlet;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import dorladex.dorladex.IconButton;

/** Drives the AWT windows of a test as a user would, through the event queue. */
final class Ui {
	static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
		// Polls up to 200 times, 50 ms apart, about 10 s in all, then checks once more so that a
		// last change still counts.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++)
			Thread.sleep(50);
		if (!done.getAsBoolean())
			throw new AssertionError("timed out waiting for " + what);
	}

	/** @return the showing window of that title. */
	static Window window(String title) throws InterruptedException {
		Window[] found = new Window[1];
		waitFor(title, () -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && title.equals(w instanceof Frame ? ((Frame) w).getTitle() : ((Dialog) w).getTitle()))
					found[0] = w;
			return found[0] != null;
		});
		return found[0];
	}

	/**
	 * Depth first: each child comes before its own descendants, and nested containers are searched
	 * too.
	 */
	static <T extends Component> List<T> all(Container c, Class<T> type) {
		List<T> out = new ArrayList<>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				out.add(type.cast(child));
			if (child instanceof Container)
				out.addAll(all((Container) child, type));
		}
		return out;
	}

	static IconButton iconButton(Container c, String name) {
		// get() throws NoSuchElementException when no button has that name.
		return all(c, IconButton.class).stream().filter(b -> name.equals(b.getName())).findFirst().get();
	}

	static void post(AWTEvent e) {
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(e);
	}

	/** Clicks an IconButton with the mouse, or a Button of that label in the window. */
	static void click(Component c) {
		// Posts a press and a release at (2,2) with a click count of 1, so the component must act
		// on mouse events; no ActionEvent is sent.
		post(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 2, 2, 1, false));
		post(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, 2, 2, 1, false));
	}

	static void press(Container c, String label) {
		Button b = all(c, Button.class).stream().filter(x -> label.equals(x.getLabel())).findFirst().get();
		// The ActionEvent goes straight to the Button, with its label as the command, and no mouse
		// events are posted.
		post(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label));
	}

	static void releaseKey(Component c, int code) {
		// Only the release is posted, with no press before it.
		post(new KeyEvent(c, KeyEvent.KEY_RELEASED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
	}
}

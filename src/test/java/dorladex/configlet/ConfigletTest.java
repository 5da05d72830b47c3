/*
 * Starts the application once for the whole class, using the stubs install folder, no console, and
 * a test file that receives the router script's lines. All tests share that main window, the
 * output file and the preferences saved under the temporary home, so a change one test makes is
 * seen by the tests after it. The two @Order tests run first, the function key one before the
 * options one, and the unordered tests follow.
 */
package dorladex.configlet;

import static dorladex.configlet.Ui.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import dorladex.dorladex.IconButton;
import standin.DeviceResponder;

/** The application, started as its README says, on the stand-in installation. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ConfigletTest {
	@TempDir
	static Path home;
	static Path out;
	static Frame main;

	@BeforeAll
	static void start() throws Exception {
		// user.home must be set before main runs, so that dorladex.prefs is written into the
		// temporary folder.
		System.setProperty("user.home", home.toString());
		out = home.resolve("out.txt");
		Configlet.main(new String[] {"stubs", "-noconsole", "-testfile", out.toString()});
		main = (Frame) window("DorlaDex Configlet (V1.1/8)");
	}

	static String written() throws Exception {
		return new String(Files.readAllBytes(out));
	}

	static Frame openFamily(String name, String family) throws Exception {
		click(iconButton(main, name));
		return (Frame) window(family + " Management");
	}

	static TextField field(Container c, int i) {
		return all(c, TextField.class).get(i);
	}

	@Test
	void familyButtonsInWeightOrder() {
		// Relies on the layout: the frame's first component holds the family buttons in its second
		// child.
		Container center = (Container) ((Container) main.getComponent(0)).getComponent(1);
		// With the weights shown, hub 20 and router 10, the test expects hub first, that is, the
		// higher weight first.
		assertEquals("hub,router", all(center, IconButton.class).stream()
			.map(Component::getName).collect(Collectors.joining(",")));
	}

	@Test
	void okStartsTheScriptAndSavesTheServer() throws Exception {
		Frame dlg = openFamily("router", "Router");
		field(dlg, 0).setText("r1.example");
		click(iconButton(dlg, "OK"));
		waitFor("script line", () -> {
			// The file may not exist yet; a read failure counts as not written.
			try { return written().contains("Router script: command 0, server r1.example,"); }
			catch (Exception e) { return false; }
		});
		// The server is saved under the key "server.<Family>".
		assertTrue(new String(Files.readAllBytes(home.resolve("dorladex.prefs"))).contains("server.Router=r1.example"));
		dlg = openFamily("router", "Router");
		// Reopening the dialog fills the field with the last saved server.
		assertEquals("r1.example", field(dlg, 0).getText());
		click(iconButton(dlg, "Cancel"));
	}

	@Test
	void emptyOrMalformedNameIsRefused() throws Exception {
		String before = written();
		Frame dlg = openFamily("router", "Router");
		// Each name is refused: an empty name, characters a host name cannot hold, and an octet
		// over 255.
		for (String name : new String[] {"", "bad_name!", "10.1.300.4"}) {
			field(dlg, 0).setText(name);
			click(iconButton(dlg, "OK"));
			Window error = window("Invalid Value");
			assertTrue(all(error, Label.class).get(0).getText().contains("Server Name/IP address"));
			press(error, "OK");
			// Waiting for the error window to close keeps window() from finding the old one on the
			// next pass.
			waitFor("error closed", () -> !error.isShowing());
		}
		assertTrue(dlg.isShowing());
		click(iconButton(dlg, "Cancel"));
		// No script line was added, so none of the names ran the script.
		assertEquals(before, written());
	}

	@Test
	void familyWithoutScriptIsUnsupported() throws Exception {
		// The hub family has no script class, so OK gives Unsupported Product and the family
		// dialog is disposed.
		Frame dlg = openFamily("hub", "Hub");
		field(dlg, 0).setText("h1.example");
		click(iconButton(dlg, "OK"));
		press(window("Unsupported Product"), "OK");
		waitFor("dialog disposed", () -> !dlg.isDisplayable());
	}

	@Test
	void helpPageReachesTheHelpBrowser() throws Exception {
		click(iconButton(main, "Help"));
		TextArea text = all(window("Help"), TextArea.class).get(0);
		waitFor("page text", () -> text.getText().contains("The Configlet window"));
		// The help text is shown with its tags removed.
		assertFalse(text.getText().contains("<"));
	}

	/**
	 * Runs second; the base URL it sets in Options stays in effect for the tests after it.
	 */
	@Test
	@Order(1)
	void optionsDefaultReachesTheHelpFieldThroughThePlaceholder() throws Exception {
		// An empty local manual file gives no location: with no install folder found on this
		// class path, the dialog looks for "null<Family>_manual" in the working directory.
		Path manual = Files.write(Paths.get("nullRouter_manual"), new byte[0]);
		try {
			Frame dlg = openFamily("router", "Router");
			// The default base joined with the router suffix "router/".
			assertEquals("http://manuals.dorladex.example/router/", field(dlg, 1).getText());
			click(iconButton(dlg, "Cancel"));
		} finally {
			// Deleted in finally so the empty file is not left in the working directory.
			Files.delete(manual);
		}
		click(iconButton(main, "Preferences"));
		Window options = window("Options");
		// A base without a trailing slash still gives ".../manuals/router/", because a slash is
		// added before the suffix.
		field(options, 0).setText("http://docs.test/manuals");
		press(options, "OK");
		Frame dlg = openFamily("router", "Router");
		assertEquals("http://docs.test/manuals/router/", field(dlg, 1).getText());
		click(iconButton(dlg, "Cancel"));
	}

	@Test
	@Order(0)
	void functionKeyOnThePromptReachesItsHandler() throws Exception {
		Label prompt = all(main, Label.class).get(0);
		waitFor("prompt focused", prompt::isFocusOwner);
		// Only a key release is posted, and F8 opens the Console window.
		releaseKey(prompt, KeyEvent.VK_F8);
		window("Console");
	}

	@Test
	void browseListsTheDevicesOfTheFamily() throws Exception {
		DeviceResponder devices = new DeviceResponder(new String[] {"R100", "H10", "R200"});
		devices.start();
		try {
			Frame dlg = openFamily("router", "Router");
			press(dlg, "Browse...");
			Window browse = window("Browse");
			waitFor("search over", () -> all(browse, Label.class).get(0).getText().contains("found"));
			List hosts = all(browse, List.class).get(0);
			// Names are resolved the same way the dialog resolves them, so the expected names
			// match this machine's resolver.
			String second = InetAddress.getByName("127.0.0.4").getHostName();
			assertArrayEquals(new String[] {InetAddress.getByName("127.0.0.2").getHostName(), second}, hosts.getItems());
			hosts.select(1);
			press(browse, "OK");
			// Pressing OK copies the chosen host into the server field.
			waitFor("host chosen", () -> field(dlg, 0).getText().equals(second));
			click(iconButton(dlg, "Cancel"));
		} finally {
			devices.close();
		}
	}
}

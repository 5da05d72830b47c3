/*
 * Runs Configlet as an applet inside AppletHost. The test redirects the home folder to a temporary
 * one, captures standard output, and points Script.testFile at a buffer that receives the router
 * script's line. It checks that the router button leads through its dialog to the script, and that
 * Help reaches the applet context's showDocument, which the host prints.
 */
package dorladex.configlet;

import static dorladex.configlet.Ui.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.awt.TextField;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dorladex.dorladex.Script;
import standin.AppletHost;

/** Configlet as an applet, in the stand-in applet host. */
class AppletTest {
	@Test
	void familyButtonReachesTheDialogAndHelpTheAppletContext(@TempDir Path home) throws Exception {
		System.setProperty("user.home", home.toString());
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		ByteArrayOutputStream script = new ByteArrayOutputStream();
		Script.testFile = script;
		AppletHost host = new AppletHost("stubs");
		// Run as an applet, Configlet has no close button.
		assertNull(host.applet.getCloseButton());

		click(iconButton(host.frame, "router"));
		Frame dlg = (Frame) window("Router Management");
		all(dlg, TextField.class).get(0).setText("r9.example");
		click(iconButton(dlg, "OK"));
		waitFor("script line", () -> script.toString().contains("command 0, server r9.example,"));

		click(iconButton(host.frame, "Help"));
		// (?s) lets .* span the other lines printed before and after the showDocument line.
		waitFor("help shown", () -> printed.toString().matches("(?s).*showDocument file:\\S*/dorladex/configlet/Configlet.html in Help.*"));
	}
}

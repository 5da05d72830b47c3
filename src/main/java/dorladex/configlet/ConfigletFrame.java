/*
 * Builds the top-level configlet window, placing a Configlet in its centre and running its init
 * and start before deciding what to do with the window. The frame's close() is the only shutdown
 * path: it stops and destroys the configlet, then exits the process. The configlet's close button
 * leads to close(), and every other button click is forwarded to the configlet.
 */
package dorladex.configlet;

import java.awt.BorderLayout;

import dorladex.dorladex.IconButton;
import dorladex.dorladex.JMFrame;
import dorladex.dorladex.Patch;
import dorladex.dorladex.Script;

class ConfigletFrame extends JMFrame {
    // ===========================================================================
    // CONSTRUCTORS

    public ConfigletFrame(boolean console) {
	super(null, null, Script.getApplicationName() + " (" + Version.value + Patch.getVersion() + ")", 470, 340);
	configlet = new Configlet(console);

	setLayout(new BorderLayout());
	add("Center", configlet);

	configlet.init();
	configlet.start();

	// A scriptCommand of 0 shows the frame and brings it forward, and 128 shuts down at once
	// through close(). Any other value does neither here.
	if (configlet.scriptCommand == 0)
	    { setVisible(true); toFront(); }
	else if (configlet.scriptCommand == 128)
	    close();
    }


    // ===========================================================================
    // HELPER FUNCTIONS

    public boolean close() {
	// Stop comes before destroy, the reverse of the init and start order in the constructor;
	// System.exit ends the process, so callers never see the return value.
	configlet.stop();
	configlet.destroy();

	setVisible(false);
	dispose();
	System.exit(0);
	return true;
    }

    public void buttonClicked(Object button, String buttonName) {
	if (button instanceof IconButton && button == configlet.getCloseButton())
	    close();
	else
	    configlet.buttonClicked(button, buttonName);
    }

    protected void handleActionKey(int code) {
        // Intentionally empty: super.handleActionKey() is not invoked.
    }

    // ===========================================================================
    // DATA MEMBERS

    private Configlet configlet;
}

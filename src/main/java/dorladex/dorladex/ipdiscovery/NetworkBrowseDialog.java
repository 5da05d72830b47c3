/*
 * Builds a status label and a host list inside a ButtonDialog, starts a discovery search once the
 * window has opened, and blocks in ask() until the user closes the dialog. Replies reach
 * reportServer, which lists a sender only when its reply names the company and a platform of this
 * dialog's family. searchComplete either reports the count in the status label or records a
 * network error and closes the dialog. When ask() returns, the search is ended and the selection
 * is kept, so the getters hold their final values once the constructor has returned.
 */
package dorladex.dorladex.ipdiscovery;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;

import dorladex.dorladex.ButtonDialog;
import dorladex.dorladex.LauncherInterface;
import dorladex.dorladex.OEMInfo;
import dorladex.dorladex.PlatformDatabase;
import dorladex.dorladex.ScriptInfo;

/**
 * A modal dialog that searches the network and lists the servers of a family that answer.
 */
public class NetworkBrowseDialog implements DiscoveryInterface {
	// ===========================================================================
	// CONSTRUCTORS

	/** Shows the dialog until the user closes it. */
	public NetworkBrowseDialog(ScriptInfo info, Frame frame, LauncherInterface launcher) {
		this.info = info;
		status = new Label("Searching for " + info.getFamilyName() + " servers...");
		Panel body = new Panel();
		body.setLayout(new BorderLayout());
		body.add("North", status);
		body.add("Center", hosts);
		String[] buttons = {"OK", "Cancel"};
		dialog = new ButtonDialog(frame, "Browse", body, buttons);
		dialog.addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent e) {
				// The search starts only when the window opens, sent to the limited broadcast
				// address; IPDiscoveryThread sends it to dorladex.discovery.address instead when
				// that property is set.
				search = IPDiscoveryThread.registerRequest(NetworkBrowseDialog.this, "255.255.255.255");
			}
		});
		String pressed = dialog.ask();
		// search stays null if the window never opened; terminate() sets done before closing the
		// socket, so the discovery thread makes no further searchComplete call.
		if (search != null)
			search.terminate();
		selectedHost = hosts.getSelectedItem();
		// OK with nothing selected counts as not pressed.
		okPressed = "OK".equals(pressed) && selectedHost != null;
	}

	// ===========================================================================
	// RESULTS

	public boolean wasOKPressed() {
		return okPressed;
	}

	public String getSelectedHost() {
		return selectedHost;
	}

	/** @return 1 after a network error, else 0. */
	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	// ===========================================================================
	// DISCOVERY

	/** Lists the server when the reply names the company and a platform of the family. */
	public void reportServer(String server, String value) {
		StringTokenizer tokens = new StringTokenizer(value);
		// A reply needs at least two words, the first equal to the company name ignoring case;
		// shorter or foreign replies are dropped.
		if (tokens.countTokens() < 2 || !tokens.nextToken().equalsIgnoreCase(OEMInfo.getCompanyName()))
			return;
		// The second word is upper-cased before lookup, so "r100" and "R100" find the same
		// platform; a null id means an unknown platform.
		String id = PlatformDatabase.getIDFromName(tokens.nextToken().toUpperCase());
		int slash = server.indexOf('/');
		if (id != null && info.getDirectoryName().equalsIgnoreCase(PlatformDatabase.getFamilyFromID(id)))
			hosts.add(slash < 0 ? server : server.substring(0, slash));
	}

	public void searchComplete(int code, String reason) {
		// The status reads, for example, "2 Router server(s) found." when two servers were listed.
		if (code == 0)
			status.setText(hosts.getItemCount() + " " + info.getFamilyName() + " server(s) found.");
		else {
			// Any nonzero code is recorded as 1, and dispose() makes the blocked ask() in the
			// constructor return.
			errorCode = 1;
			errorMessage = reason;
			dialog.dispose();
		}
	}

	// ===========================================================================
	// DATA MEMBERS

	private ScriptInfo info;
	private ButtonDialog dialog;
	private Label status;
	private List hosts = new List(8);
	private IPDiscoveryThread search;
	private boolean okPressed;
	private String selectedHost, errorMessage;
	private int errorCode;
}

package dorladex.dorladex.ipdiscovery;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Vector;

/**
 * Sends a discovery datagram and hands each reply to its listener until the search is over.
 * The system property dorladex.discovery.address, when set, is where every request goes.
 */
public class IPDiscoveryThread extends Thread {
	// ===========================================================================
	// CONSTRUCTORS

	private IPDiscoveryThread(DiscoveryInterface listener, String address) {
		this.listener = listener;
		this.address = address;
	}

	// ===========================================================================
	// REQUESTS

	public static synchronized void initialize() {
		if (searches == null)
			searches = new Vector();
	}

	/** Ends every search; safe before initialize(). */
	public static synchronized void shutdown() {
		if (searches != null)
			for (int i = 0; i < searches.size(); i++)
				((IPDiscoveryThread) searches.elementAt(i)).terminate();
		searches = null;
	}

	/** Starts a search on the address. */
	public static synchronized IPDiscoveryThread registerRequest(DiscoveryInterface listener, String address) {
		initialize();
		IPDiscoveryThread search = new IPDiscoveryThread(listener,
			System.getProperty("dorladex.discovery.address", address));
		searches.addElement(search);
		search.start();
		return search;
	}

	/** Ends the search without telling the listener. */
	public synchronized void terminate() {
		done = true;
		// A receive blocked in run then fails with an IOException, and run, seeing done, tells the
		// listener nothing.
		if (socket != null)
			socket.close();
	}

	// ===========================================================================
	// SEARCH

	public void run() {
		try {
			// Checked under terminate's lock: a terminate before this point ends the run with no
			// socket, and one after it finds the socket to close.
			synchronized (this) {
				if (done)
					return;
				socket = new DatagramSocket();
			}
			byte[] request = REQUEST.getBytes();
			socket.send(new DatagramPacket(request, request.length, InetAddress.getByName(address), PORT));
			// One deadline covers the whole search: each wait is the time left, so a reply at 1200
			// ms leaves 1800 ms.
			long end = System.currentTimeMillis() + WAIT;
			byte[] buf = new byte[1024];
			for (long left; (left = end - System.currentTimeMillis()) > 0; ) {
				// left is above 0 here, so the timeout is never 0, which would mean waiting
				// forever.
				socket.setSoTimeout((int) left);
				DatagramPacket reply = new DatagramPacket(buf, buf.length);
				try {
					socket.receive(reply);
				} catch (InterruptedIOException timeout) {
					break;
				}
				InetAddress sender = reply.getAddress();
				// The result is dropped; the lookup makes toString give name/address rather than
				// /address.
				sender.getHostName();
				listener.reportServer(sender.toString(), new String(buf, 0, reply.getLength()).trim());
			}
			socket.close();
			if (!done)
				listener.searchComplete(0, null);
		} catch (IOException e) {
			if (!done)
				listener.searchComplete(1, e.getMessage());
		}
	}

	// ===========================================================================
	// DATA MEMBERS

	/** The port that devices hear discovery requests on. */
	public static final int PORT = 5995;
	/** The request devices answer. */
	public static final String REQUEST = "DORLADEX DISCOVER";
	/** How long, in ms, replies are waited for. */
	private static final int WAIT = 3000;

	private static Vector searches;

	private DiscoveryInterface listener;
	private String address;
	private DatagramSocket socket;
	private boolean done;
}

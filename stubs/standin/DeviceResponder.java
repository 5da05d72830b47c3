package standin;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import dorladex.dorladex.OEMInfo;
import dorladex.dorladex.ipdiscovery.IPDiscoveryThread;

/**
 * Stand-in for the devices on a network segment: hears discovery requests on 127.0.0.1 and
 * answers each once for every device it is given (a platform name each), each from its own
 * loopback address (127.0.0.2, 127.0.0.3, ...), with the tag "<company> <platform> Version 1.<n>(1)".
 */
public class DeviceResponder extends Thread {
	public DeviceResponder(String[] platforms) throws IOException {
		socket = new DatagramSocket(IPDiscoveryThread.PORT, InetAddress.getByName("127.0.0.1"));
		devices = new DatagramSocket[platforms.length];
		tags = new String[platforms.length];
		for (int i = 0; i < platforms.length; i++) {
			devices[i] = new DatagramSocket(0, InetAddress.getByName("127.0.0." + (i + 2)));
			tags[i] = OEMInfo.getCompanyName() + " " + platforms[i] + " Version 1." + i + "(1)";
		}
	}

	public void run() {
		byte[] buf = new byte[512];
		try {
			while (true) {
				DatagramPacket request = new DatagramPacket(buf, buf.length);
				socket.receive(request);
				for (int i = 0; i < devices.length; i++) {
					byte[] tag = tags[i].getBytes();
					devices[i].send(new DatagramPacket(tag, tag.length, request.getSocketAddress()));
				}
			}
		} catch (IOException closed) {
		}
	}

	public void close() {
		socket.close();
		for (int i = 0; i < devices.length; i++)
			devices[i].close();
	}

	/** Usage: DeviceResponder PLATFORM... */
	public static void main(String[] args) throws IOException {
		new DeviceResponder(args).run();
	}

	private DatagramSocket socket;
	private DatagramSocket[] devices;
	private String[] tags;
}

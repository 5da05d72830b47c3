package dorladex.dorladex.ipdiscovery;

/**
 * Hears the servers that answer a discovery request.
 */
public interface DiscoveryInterface {
	/** @param server the sender, as InetAddress.toString(); @param value its reply. */
	void reportServer(String server, String value);

	/** @param code 0 when the search is over, else a network error told by reason. */
	void searchComplete(int code, String reason);
}

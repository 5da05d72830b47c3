/*
 * Receives a server dialog's outcome: cancelled flag, server name, help URL.
 */
package dorladex.configlet;

public interface ServerSelectDone
{
    void serverSelected(ServerSelectDialog dlg, boolean cancelled, String server, String baseHelpURL);
}

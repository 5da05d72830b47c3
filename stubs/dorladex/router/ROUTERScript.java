package dorladex.router;

import java.io.IOException;

import dorladex.dorladex.LauncherInterface;
import dorladex.dorladex.Script;
import dorladex.dorladex.ScriptInfo;

/**
 * Stand-in for an installed family's script: writes one line naming its command, server and help
 * URL to Script.testFile when set, else to standard output.
 */
public class ROUTERScript extends Script {
	public void init(String server, ScriptInfo info, LauncherInterface launcher,
	                 String baseHelpURL, Object parent, int command) {
		String line = info.getFamilyName() + " script: command " + command + ", server " + server
			+ ", help " + baseHelpURL + "\n";
		try {
			if (testFile != null) {
				testFile.write(line.getBytes());
				testFile.flush();
			} else
				System.out.print(line);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

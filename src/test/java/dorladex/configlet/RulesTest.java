/*
 * Runs single rules in-process: the version taken from a reply tag, Debug's per-category levels,
 * the check on server names, and how Preferences saves and reloads the last server.
 */
package dorladex.configlet;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dorladex.dorladex.Debug;
import dorladex.dorladex.Preferences;
import dorladex.dorladex.Script;
import dorladex.dorladex.TypeSpec;

/** The rules the jobs rest on. */
class RulesTest {
	@Test
	void versionTagNeedsFourWords() {
		// The fourth word "1.2(3)" gives "1.2"; a tag of three words gives UNKNOWN.
		assertEquals("1.2", Configlet.parseVersionFromTag("DorlaDex R100 Version 1.2(3)"));
		assertEquals("UNKNOWN", Configlet.parseVersionFromTag("DorlaDex R100 Version"));
	}

	@Test
	void debugPrintsUpToTheCategoryLevel() {
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream out = System.out;
		System.setOut(new PrintStream(printed, true));
		try {
			// A category with no level set prints level 0 only; after setLevel to 1, level 1
			// prints and level 2 does not.
			Debug.report("RULE", 0, "zero");
			Debug.report("RULE", 1, "one");
			Debug.setLevel("RULE", 1);
			Debug.report("RULE", 1, "again");
			Debug.report("RULE", 2, "two");
		} finally {
			System.setOut(out);
		}
		// Line separators are normalised so the check holds on every platform.
		assertEquals("RULE: zero\nRULE: again\n", printed.toString().replace(System.lineSeparator(), "\n"));
	}

	@Test
	void serverNamesAreDnsHostsOrDottedIPv4() {
		TypeSpec type = Script.getDNSHostOrIPAddrType();
		// A label may start with a digit, and 255 is the largest allowed octet.
		for (String good : new String[] {"r1", "r1.lab.example", "a-b.example", "1lab.example", "10.1.2.3", "255.255.255.255"})
			assertTrue(type.check(good), good);
		// 64 characters, one more than DNS allows in a label.
		String long64 = "a123456789012345678901234567890123456789012345678901234567890123";
		for (String bad : new String[] {"", "a..b", "r1.", "-a.example", "a-.example", "a_b", long64,
		                                "1.2.3", "1.2.3.256", "1.2.3.4.5", "0001.2.3.4"})
			assertFalse(type.check(bad), bad);
	}

	@Test
	void preferencesChangeOnlyWithANewValue(@TempDir Path home) {
		// A temporary home keeps the test's prefs file apart.
		System.setProperty("user.home", home.toString());
		Preferences prefs = new Preferences(null);
		prefs.startup(null, false);
		// The setter returns true only when the value changes; setting the same name again returns
		// false.
		assertTrue(prefs.setLastServerName("Router", "r1.example"));
		assertFalse(prefs.setLastServerName("Router", "r1.example"));
		// No help URL was stored for the family, so it is null.
		assertNull(prefs.getLastHelpURL("Router"));
		prefs.saveToFile();
		// A new instance reads back the file saved above.
		Preferences again = new Preferences(null);
		again.startup(null, false);
		assertEquals("r1.example", again.getLastServerName("Router"));
	}
}

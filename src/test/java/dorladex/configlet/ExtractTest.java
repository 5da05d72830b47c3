/*
 * Each test runs Configlet with -extract -router in a separate JVM. The home folder is a temporary
 * one and discovery is pointed at 127.0.0.1. The test then compares the lines the router script
 * wrote to out.txt. With -hostfile the servers come from that file; without it, they come from
 * discovery replies.
 */
package dorladex.configlet;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.DeviceResponder;

/** The -extract batch run, as a process of its own. */
class ExtractTest {
	@TempDir
	Path dir;

	/** @return what the router script wrote in a run with these options. */
	String extract(String... options) throws Exception {
		Path out = dir.resolve("out.txt");
		// The child runs on the same Java installation as the tests.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		String[] command = {java, "-Ddorladex.discovery.address=127.0.0.1", "-Duser.home=" + dir,
			"-Dfile.encoding=UTF-8",
			"-cp", "target/classes" + File.pathSeparator + "target/test-classes",
			"dorladex.configlet.Configlet", "stubs", "-extract", "-router", "-testfile", out.toString()};
		// The test's options are appended after the fixed arguments.
		String[] all = new String[command.length + options.length];
		System.arraycopy(command, 0, all, 0, command.length);
		System.arraycopy(options, 0, all, command.length, options.length);
		// inheritIO shows the child's output in the test log.
		Process p = new ProcessBuilder(all).inheritIO().start();
		// Fails if the run has not exited on its own within 60 seconds.
		assertTrue(p.waitFor(60, TimeUnit.SECONDS), "the run ends by itself");
		return new String(Files.readAllBytes(out));
	}

	@Test
	void hostFileRunsTheScriptOnEachServer() throws Exception {
		// A comment with a letter of two bytes, and a last line without a line end.
		Path hosts = Files.write(dir.resolve("hosts"), "# lab b\u00fcro\nr1.example\nlab  r2.example  # spare\n\nr3.example"
			.getBytes(StandardCharsets.UTF_8));
		// The comment line and the blank line are skipped, only the server name is taken from the
		// "lab" line with its trailing comment, the last line is read without a line end, and an
		// extract run passes command 193.
		assertEquals("Router script: command 193, server r1.example, help null\n"
			+ "Router script: command 193, server r2.example, help null\n"
			+ "Router script: command 193, server r3.example, help null\n", extract("-hostfile", hosts.toString()));
	}

	@Test
	void missingHostFileRunsNothing() throws Exception {
		// A missing host file still leaves an empty out.txt, with no script lines.
		assertEquals("", extract("-hostfile", dir.resolve("none").toString()));
	}

	@Test
	void discoveryRunsTheScriptOnEachDeviceOfTheFamily() throws Exception {
		DeviceResponder devices = new DeviceResponder(new String[] {"R100", "H10", "R200"});
		devices.start();
		try {
			String line = "Router script: command 193, server %s, help null\n";
			assertEquals(String.format(line, InetAddress.getByName("127.0.0.2").getHostName())
				+ String.format(line, InetAddress.getByName("127.0.0.4").getHostName()), extract());
		} finally {
			devices.close();
		}
	}
}

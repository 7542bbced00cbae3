/*
 * Starts MainConsole as a separate JVM with the test's own class path, in a temporary working
 * folder so the relative config path resolves there. The first process binds the configured UDP
 * exit port. The test polls until it can no longer bind that port, then starts a second process
 * and expects it to quit with the message. UdpClient sends the exit message, and the first process
 * should end with status 0. destroyForcibly in the finally block ends the first process if an
 * assertion fails.
 */
package cn.com.telmeza.solar.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.com.telmeza.solar.constants.Constants;
import cn.com.telmeza.solar.socket.UdpClient;

import java.io.File;
import java.net.BindException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The program started as a user starts it, in a folder of its own: a second start reports that
 * monitoring is already open, and the exit message ends the first.
 */
public class MainConsoleTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Process start(File home) throws Exception {
		// redirectErrorStream merges stderr into stdout, so the second start's message is found on
		// whichever stream it is printed.
		return new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), MainConsole.class.getName()).directory(home)
				.redirectErrorStream(true).start();
	}

	@Test
	public void singleInstanceAndExitMessage() throws Exception {
		int exitPort;
		// A socket created without a port gets a free one from the system; it is closed at once so
		// the child process can bind it.
		try (DatagramSocket free = new DatagramSocket()) {
			exitPort = free.getLocalPort();
		}
		File home = folder.getRoot();
		new File(home, "config").mkdir();
		Files.write(new File(home, Constants.CONFIG_PATH).toPath(),
				("[GLOBAL_CONFIG]\nExitPort=" + exitPort + "\n[COMMUNICATION]\nUseTcp=false\n").getBytes("UTF-8"));
		Process first = start(home);
		try {
			// wait until the first start holds the exit port
			long end = System.currentTimeMillis() + 30000;
			while (System.currentTimeMillis() < end) {
				try {
					// If the bind succeeds, the port is still free, so the loop sleeps and tries
					// again; a BindException means the first process holds it. After 30 s the loop
					// stops and the test goes on.
					new DatagramSocket(exitPort, InetAddress.getByName("127.0.0.1")).close();
				} catch (BindException taken) {
					break;
				}
				Thread.sleep(200);
			}
			Process second = start(home);
			assertTrue(second.waitFor(30, TimeUnit.SECONDS));
			assertTrue(new String(second.getInputStream().readAllBytes(), "UTF-8").contains("已经打开监控！"));
			assertTrue(first.isAlive());

			new UdpClient("localhost", String.valueOf(exitPort)).send("(exit:myself");
			assertTrue(first.waitFor(30, TimeUnit.SECONDS));
			assertEquals(0, first.exitValue());
		} finally {
			first.destroyForcibly();
		}
	}
}

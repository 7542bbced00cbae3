package cn.com.telmeza.solar.socket;

import cn.com.telmeza.solar.support.DeviceStandIn;
import cn.com.telmeza.solar.support.Ui;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * The stand-alone TCP client as README runs it, on port 8888: when the stand-in closes the
 * connection before a whole reply, the client ends.
 */
public class ClientTest {

	@Test
	public void endsWhenTheConnectionClosesBeforeAWholeReply() throws Exception {
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Thread program = new Thread(() -> Client.main(new String[0]));
		// no inverter at address 01, so the query the client sends gets no reply
		try (DeviceStandIn device = new DeviceStandIn("--tcp", "8888", "--grid", "02")) {
			System.setProperty("device.host", "127.0.0.1");
			System.setOut(new PrintStream(out, true));
			program.setDaemon(true);
			program.start();
			Ui.waitFor("the query", () -> out.toString().contains("line:55AA"));
			// the stand-in has taken the query, so it closes the connection cleanly
			Ui.sleep(500);
			device.close();
			Ui.waitFor("the client to end", () -> !program.isAlive());
		} finally {
			program.interrupt();
			System.setOut(console);
		}
	}
}

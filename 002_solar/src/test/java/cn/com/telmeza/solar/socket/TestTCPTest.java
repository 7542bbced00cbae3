package cn.com.telmeza.solar.socket;

import cn.com.telmeza.solar.support.DeviceStandIn;
import cn.com.telmeza.solar.support.Ui;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * The stand-alone TCP test program as README runs it, against an inverter of the stand-in at
 * address 01 on port 8888: it prints each whole reply and sends the next query.
 */
public class TestTCPTest {

	@Test
	public void printsEachReplyAndAsksAgain() throws Exception {
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Thread program = new Thread(() -> TestTCP.main(new String[0]));
		try (DeviceStandIn device = new DeviceStandIn("--tcp", "8888", "--grid", "01")) {
			System.setProperty("device.host", "127.0.0.1");
			System.setOut(new PrintStream(out, true));
			program.setDaemon(true);
			program.start();
			Ui.waitFor("two replies", () -> {
				Matcher reply = Pattern.compile("Server:55AA[0-9A-F]{114}\\R").matcher(out.toString());
				return reply.find() && reply.find();
			});
		} finally {
			program.interrupt();
			System.setOut(console);
		}
	}
}

package cn.com.telmeza.solar.support;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the device simulator of stubs/ in its own process on free loopback ports, for the tests
 * that talk to devices; commands such as "fault grid 02 3" go to its standard input.
 */
public final class DeviceStandIn implements AutoCloseable {

	private final Process process;

	private final Writer commands;

	public final int tcpPort;

	public final int udpPort;

	public DeviceStandIn(String... devices) throws Exception {
		List<String> command = new ArrayList<String>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"../stubs/DeviceSimulator.java", "--tcp", "0", "--udp", "0"));
		command.addAll(Arrays.asList(devices));
		process = new ProcessBuilder(command).redirectErrorStream(true).start();
		commands = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
		BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
		Matcher ready = null;
		String line;
		while ((line = out.readLine()) != null) {
			ready = Pattern.compile("ready tcp=(\\d+) udp=(\\d+)").matcher(line);
			if (ready.find()) {
				break;
			}
		}
		if (line == null) {
			throw new IllegalStateException("the device simulator did not start");
		}
		tcpPort = Integer.parseInt(ready.group(1));
		udpPort = Integer.parseInt(ready.group(2));
		Thread drain = new Thread(() -> {
			try {
				while (out.readLine() != null) {
				}
			} catch (Exception e) {
			}
		});
		drain.setDaemon(true);
		drain.start();
	}

	public void command(String line) throws Exception {
		commands.write(line + "\n");
		commands.flush();
	}

	@Override
	public void close() {
		process.destroy();
	}
}

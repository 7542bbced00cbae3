package cn.com.telmeza.solar.support;

import cn.com.telmeza.solar.communicate.CommConnector;
import cn.com.telmeza.solar.configure.GlobalVariables;
import cn.com.telmeza.solar.monitor.MonitorAdpater;
import cn.com.telmeza.solar.monitor.MonitorProcessorManager;
import cn.com.telmeza.solar.protocol.IProtocol;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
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

	/**
	 * Connects the stand-in through the program's own search: the [COMMUNICATION] section is added
	 * to the INI file, which is then read (with ini null, the settings in force stay); the pairs
	 * (ChargeProtocol.class, ChargeProcessor.class, ...) are registered as MainConsole.initMonitorProcess
	 * does; then one pass of the device search.
	 */
	public void search(File ini, String communication, Class<?>... protocolsAndProcessors) throws Exception {
		if (ini != null) {
			Files.write(ini.toPath(), ("[COMMUNICATION]\n" + communication).getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE,
					StandardOpenOption.APPEND);
			GlobalVariables.initConfig(ini.getPath());
		}
		MonitorAdpater monitorAdapter = new MonitorAdpater();
		for (int i = 0; i < protocolsAndProcessors.length; i += 2) {
			monitorAdapter.registerMonitor((IProtocol) protocolsAndProcessors[i].getConstructor().newInstance(), protocolsAndProcessors[i + 1]);
		}
		MonitorProcessorManager.setMonitorAdpater(monitorAdapter);
		CommConnector.getInstance().autoSearchLocalcomms();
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

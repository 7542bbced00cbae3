/*
 * Drives the real-time control dialog against a DeviceStandIn process, with an INI file that
 * starts in Fahrenheit. After the search connects the charge controller, a PageThread is started
 * so the main window's overview gets drawn. The test waits until WorkInfo and the overview show
 * the device's starting values, then opens the dialog from the toolbar. Each row is changed and
 * applied through apply(). The result is checked by polling WorkInfo, by reading the clock
 * registers with a direct command, or by reading the INI file and the overview's unit labels.
 */
package cn.com.telmeza.solar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.com.telmeza.solar.configure.IniProperties;
import cn.com.telmeza.solar.console.MainConsole;
import cn.com.telmeza.solar.data.bean.WorkInfo;
import cn.com.telmeza.solar.processor.AbstractProcessor;
import cn.com.telmeza.solar.processor.ChargeProcessor;
import cn.com.telmeza.solar.processor.GlobalProcessors;
import cn.com.telmeza.solar.protocol.ChargeProtocol;
import cn.com.telmeza.solar.support.DeviceStandIn;
import cn.com.telmeza.solar.support.Ui;
import cn.com.telmeza.solar.thread.PageThread;
import cn.com.telmeza.solar.util.MyUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JSpinner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The 001 real-time control, opened from the toolbar with a charge controller of the stand-in
 * connected: every row's apply, read back from the device or the INI file.
 */
public class RealControlDialogTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Queues the click, then waits for the success message and closes it, so the next step starts
	 * only after the apply was confirmed.
	 */
	private static void apply(RealControlDialog dialog, String button) {
		Ui.click(Ui.field(dialog, button));
		Ui.closeMessage("message.setTrue");
	}

	/**
	 * Scans every label of the main window for the exact text, to tell which temperature unit the
	 * overview is showing.
	 */
	private static boolean overviewShows(String unit) {
		return Ui.findAll(MainFrame.getNewInstance().getContentPane(), JLabel.class).stream().anyMatch(l -> unit.equals(l.getText()));
	}

	@Test
	public void everyRowIsAppliedToTheDeviceOrTheIniFile() throws Exception {
		try (DeviceStandIn device = new DeviceStandIn("--charge1", "01")) {
			File ini = folder.newFile("solar.ini");
			// This section is written first; search appends [COMMUNICATION] after it, so the file
			// holds both.
			Files.write(ini.toPath(), "[GLOBAL_CONFIG]\nTemperFormat=Fahrenheit\n".getBytes("UTF-8"));
			device.search(ini, "UseCom=false\nUseTcp=true\nIp=127.0.0.1\nPort=" + device.tcpPort + "\nDeviceSum2=1\n", ChargeProtocol.class,
					ChargeProcessor.class);
			new PageThread().start();
			AbstractProcessor processor = GlobalProcessors.getCurrentProcessor();
			WorkInfo work = processor.getWorkInfo();
			// Waiting for all three means the first values are in and the overview is drawn in
			// Fahrenheit; an energy of at least 150000 makes the later reset show as a drop below
			// 1000.
			Ui.waitFor("the device's values", () -> work.getBackLightTime() == 30 && work.getEnergyYear() >= 150000 && overviewShows("℉"));
			MainConsole.isLogin = true;

			Ui.clickTip(MainFrame.getNewInstance().getContentPane(), "message.realTimeCtrl");
			RealControlDialog dialog = Ui.window(RealControlDialog.class);
			JSpinner backLight = Ui.field(dialog, "backLightTimeText");
			assertEquals(30, backLight.getValue());
			assertTrue(((AbstractButton) Ui.field(dialog, "switchOn")).isSelected());
			assertTrue(((AbstractButton) Ui.field(dialog, "tempF")).isSelected());

			Ui.onEdt(() -> backLight.setValue(45));
			apply(dialog, "backLightTimeButton");
			Ui.waitFor("45 s backlight", () -> work.getBackLightTime() == 45);

			Ui.click(Ui.field(dialog, "switchOff"));
			apply(dialog, "switchButton");
			Ui.waitFor("the load switch off", () -> !work.isSwitchEnable());

			apply(dialog, "enrgResetButton");
			Ui.waitFor("the energy cleared", () -> work.getEnergyYear() < 1000 && work.getEnergyMonth() < 1000);
			apply(dialog, "enrgLoadResetButton");
			Ui.waitFor("the load energy cleared", () -> work.getLoadEnergyYear() < 1000 && work.getLoadEnergyMonth() < 1000);

			apply(dialog, "timeSynButton");
			// the clock registers of group 06: a 55AA0400 mark, then year .. second, little-endian words
			String clock = processor.excuteCommand("AA01" + processor.getAddress() + "010603000010", 50, true).substring(16);
			assertEquals("55AA0400", clock.substring(0, 8));
			Calendar synced = Calendar.getInstance();
			synced.set(value(clock, 0), value(clock, 1) - 1, value(clock, 2), value(clock, 3), value(clock, 4), value(clock, 5));
			// The month word counts from 1 while Calendar counts from 0, hence the -1; set leaves
			// the current milliseconds, and a minute of slack covers the time between the sync and
			// this read.
			assertTrue(Math.abs(synced.getTimeInMillis() - System.currentTimeMillis()) < 60000);

			Ui.click(Ui.field(dialog, "tempC"));
			apply(dialog, "tempButton");
			// The temperature unit is kept in the INI file and not on the device, so it is read
			// back from the file once the message has closed.
			assertEquals("Centigrade", new IniProperties(ini.getPath()).getProperty("GLOBAL_CONFIG", "TemperFormat"));
			Ui.waitFor("the overview in Celsius", () -> overviewShows("℃") && !overviewShows("℉"));
		}
	}

	/** The i-th word after the mark. */
	private static int value(String clock, int i) {
		// Word i is four hex characters starting after the 8-character mark, so i = 2 takes
		// characters 16 to 19; toStringHex reads them as one number.
		return MyUtil.parseInt(MyUtil.toStringHex(clock.substring(8 + 4 * i, 12 + 4 * i)));
	}
}

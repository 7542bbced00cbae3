/*
 * Drives the parameter dialog end to end against a DeviceStandIn process. The program's own search
 * connects over loopback TCP, and the test waits until the processor's ConfigData holds the
 * device's settings before opening the dialog through its toolbar tooltip. Dialog fields are read
 * by their private names through Ui.field, edited on the event thread, and applied by clicking
 * their buttons. Each apply is confirmed by closing the success message and polling ConfigData for
 * the new value. The try-with-resources block destroys the simulator process when the test ends,
 * whether it passes or fails.
 */
package cn.com.telmeza.solar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.com.telmeza.solar.console.MainConsole;
import cn.com.telmeza.solar.data.bean.ConfigData;
import cn.com.telmeza.solar.processor.AbstractProcessor;
import cn.com.telmeza.solar.processor.ChargeProcessor;
import cn.com.telmeza.solar.processor.GlobalProcessors;
import cn.com.telmeza.solar.protocol.ChargeProtocol;
import cn.com.telmeza.solar.support.DeviceStandIn;
import cn.com.telmeza.solar.support.Ui;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JSpinner;

import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * The 001 parameter settings, opened from the toolbar with a charge controller of the stand-in
 * connected: filled from the device's settings, and a battery and a load-mode apply read back
 * from the device.
 */
public class ParameterSetDialogTest {

	/**
	 * Gives the test a fresh solar.ini, so the [COMMUNICATION] section that search appends is the
	 * file's only content, and the file is deleted afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Only hours and minutes are parsed, so the Date falls on the first day of 1970 in the default
	 * time zone; the assertions compare through hhmm, so that date part never matters.
	 */
	private static Date time(String hhmm) throws Exception {
		return new SimpleDateFormat("HH:mm").parse(hhmm);
	}

	/**
	 * Uses the same pattern and time zone as time(), so time("19:30") formats back to "19:30".
	 */
	private static String hhmm(Date date) {
		return new SimpleDateFormat("HH:mm").format(date);
	}

	@Test
	public void filledFromTheDeviceAndABatteryAndALoadModeApplyAreReadBack() throws Exception {
		try (DeviceStandIn device = new DeviceStandIn("--charge1", "01")) {
			device.search(folder.newFile("solar.ini"), "UseCom=false\nUseTcp=true\nIp=127.0.0.1\nPort=" + device.tcpPort + "\nDeviceSum2=1\n",
					ChargeProtocol.class, ChargeProcessor.class);
			AbstractProcessor processor = GlobalProcessors.getCurrentProcessor();
			ConfigData config = processor.getConfigData();
			// A bulk voltage above 0 is taken as the sign that the settings have been read;
			// opening the dialog earlier could fill it from empty data.
			Ui.waitFor("the device's settings", () -> config.getBuckChargeV() > 0);
			// Marks the console as logged in directly, without the login dialog, before the
			// toolbar click.
			MainConsole.isLogin = true;

			Ui.clickTip(MainFrame.getNewInstance().getContentPane(), "message.parametersSetting");
			ParameterSetDialog dialog = Ui.window(ParameterSetDialog.class);
			// the stand-in's defaults: Sealed, 14.4 V bulk (locked for a preset type), 20 A, 60 min,
			// 15.5 V over-voltage, light control at 5.0 V with 10 min delays
			assertEquals(2, ((JComboBox<?>) Ui.field(dialog, "battTypeComboBox")).getSelectedIndex());
			JSpinner bulk = Ui.field(dialog, "bulkVoltageSpinner");
			assertEquals(14.4, (Double) bulk.getValue(), 0.001);
			assertFalse(bulk.isEnabled());
			assertEquals(20.0, (Double) ((JSpinner) Ui.field(dialog, "maxCurrentSpinner")).getValue(), 0.001);
			assertEquals(60, ((JSpinner) Ui.field(dialog, "equalizeChgTimeSpinner")).getValue());
			assertEquals(15.5, (Double) ((JSpinner) Ui.field(dialog, "batVolHighSafeSpinner")).getValue(), 0.001);
			assertTrue(((AbstractButton) Ui.field(dialog, "pvCtrlRdi")).isSelected());
			assertEquals(5.0, (Double) ((JSpinner) Ui.field(dialog, "loadOnVolText")).getValue(), 0.001);
			assertEquals(10, ((JSpinner) Ui.field(dialog, "loadOffDelayTimeText")).getValue());

			// battery over-voltage protection
			JSpinner highSafe = Ui.field(dialog, "batVolHighSafeSpinner");
			// invokeAndWait puts the value in place before the click, which is queued with
			// invokeLater because the apply opens a modal message.
			Ui.onEdt(() -> highSafe.setValue(15.8));
			Ui.click(Ui.field(dialog, "batVolHighSafeButton"));
			Ui.closeMessage("message.setTrue");
			Ui.waitFor("15.8 V from the device", () -> Math.abs(config.getBatVolHighSafe() - 15.8) < 0.001);

			// time control, with the second on/off pair
			Date on1 = time("19:30");
			Date off1 = time("23:15");
			Date on2 = time("04:45");
			Date off2 = time("06:10");
			// Both clicks are queued on the event thread ahead of the onEdt block below, so the
			// radio button and check box change before the four spinners are set.
			Ui.click(Ui.field(dialog, "timeCtrlRdi"));
			Ui.click(Ui.field(dialog, "timeCheckBox"));
			JSpinner on1Spinner = Ui.field(dialog, "turnOnTime1Text");
			JSpinner off1Spinner = Ui.field(dialog, "turnOffTime1Text");
			JSpinner on2Spinner = Ui.field(dialog, "turnOnTime2Text");
			JSpinner off2Spinner = Ui.field(dialog, "turnOffTime2Text");
			Ui.onEdt(() -> {
				on1Spinner.setValue(on1);
				off1Spinner.setValue(off1);
				on2Spinner.setValue(on2);
				off2Spinner.setValue(off2);
			});
			Ui.click(Ui.field(dialog, "loadSetButton"));
			Ui.closeMessage("message.setTrue");
			// The wait ends only when the second off time has come back together with the load
			// type and the time flag; the other three times are then checked once.
			Ui.waitFor("time control from the device", () -> "5116".equals(config.getLoadType()) && config.isTimeOnOff()
					&& "06:10".equals(hhmm(config.getTurnOffTime2())));
			assertEquals("19:30", hhmm(config.getTurnOnTime1()));
			assertEquals("23:15", hhmm(config.getTurnOffTime1()));
			assertEquals("04:45", hhmm(config.getTurnOnTime2()));
		}
	}
}

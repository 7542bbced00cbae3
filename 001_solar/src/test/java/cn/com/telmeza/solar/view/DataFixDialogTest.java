package cn.com.telmeza.solar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.com.telmeza.solar.communicate.CommConnector;
import cn.com.telmeza.solar.configure.GlobalVariables;
import cn.com.telmeza.solar.console.MainConsole;
import cn.com.telmeza.solar.data.bean.WorkInfo;
import cn.com.telmeza.solar.monitor.MonitorAdpater;
import cn.com.telmeza.solar.monitor.MonitorProcessorManager;
import cn.com.telmeza.solar.processor.AbstractProcessor;
import cn.com.telmeza.solar.processor.ChargeProcessor;
import cn.com.telmeza.solar.processor.GlobalProcessors;
import cn.com.telmeza.solar.protocol.ChargeProtocol;
import cn.com.telmeza.solar.support.DeviceStandIn;
import cn.com.telmeza.solar.support.Ui;
import cn.com.telmeza.solar.util.MyUtil;
import cn.com.telmeza.solar.view.component.AAPasswordField;
import cn.com.telmeza.solar.view.component.I18NListener;
import cn.com.telmeza.solar.view.component.MessageDialog;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The factory data fix, opened from the settings menu through the factory login with a charge
 * controller of the stand-in connected: calibration, production number and factory reset read
 * back from the device, and the page refresh running again in a second opening.
 */
public class DataFixDialogTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@SuppressWarnings("unchecked")
	private static <T> T field(Object owner, String name) throws Exception {
		java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(owner);
	}

	/** The settings menu's factory item, then the manager password. */
	private static DataFixDialog open() throws Exception {
		Ui.click(field(MainFrame.getNewInstance(), "dataFixItem"));
		DevLoginJDialog login = Ui.window(DevLoginJDialog.class);
		AAPasswordField password = Ui.findAll(login, AAPasswordField.class).get(0);
		Ui.onEdt(() -> password.setText("administrator"));
		Ui.click(Ui.button(login, I18NListener.bd.getString("message.ok")));
		return Ui.window(DataFixDialog.class);
	}

	private static void apply(DataFixDialog dialog, String button) throws Exception {
		Ui.click(field(dialog, button));
		String text = I18NListener.bd.getString("message.setTrue");
		Ui.close(Ui.window(MessageDialog.class, d -> Ui.findAll(d.getContentPane(), JLabel.class).stream().anyMatch(l -> text.equals(l.getText()))));
	}

	private static void waitForLabel(DataFixDialog dialog, String label, String text) throws Exception {
		JLabel shown = field(dialog, label);
		Ui.waitFor(label + " " + text, () -> text.equals(shown.getText()));
	}

	@Test
	public void calibrationNumberAndResetReachTheDeviceAndASecondOpeningRefreshesAgain() throws Exception {
		try (DeviceStandIn device = new DeviceStandIn("--charge1", "01")) {
			File ini = folder.newFile("solar.ini");
			Files.write(ini.toPath(), ("[COMMUNICATION]\nUseCom=false\nUseTcp=true\nIp=127.0.0.1\nPort=" + device.tcpPort + "\nDeviceSum2=1\n")
					.getBytes("UTF-8"));
			GlobalVariables.initConfig(ini.getPath());
			MonitorAdpater adpater = new MonitorAdpater();
			adpater.registerMonitor(new ChargeProtocol(), ChargeProcessor.class);
			MonitorProcessorManager.setMonitorAdpater(adpater);
			CommConnector.getInstance().autoSearchLocalcomms();
			AbstractProcessor processor = GlobalProcessors.getCurrentProcessor();
			WorkInfo work = processor.getWorkInfo();
			Ui.waitFor("the battery voltage", () -> work.getBatVol() > 10);

			DataFixDialog dialog = open();
			waitForLabel(dialog, "batVoltRatioVV", "1000");

			// the battery voltage ratio: the reading asked for, 10 % above the live one
			double target = MyUtil.round(work.getBatVol() * 1.1, 1);
			JSpinner ratio = field(dialog, "batVoltRatioSpinner");
			Ui.onEdt(() -> ratio.setValue(target));
			apply(dialog, "batVoltRatioButton");
			JLabel ratioShown = field(dialog, "batVoltRatioVV");
			// about 1100 (the live reading may move between the two looks)
			Ui.waitFor("the new ratio", () -> Math.abs(MyUtil.parseInt(ratioShown.getText()) - 1100) < 90);

			JSpinner offset = field(dialog, "loadVoltOffsetSpinner");
			Ui.onEdt(() -> offset.setValue(3));
			apply(dialog, "loadVoltOffsetButton");
			waitForLabel(dialog, "loadVoltOffsetVV", "3");

			JTextField number = field(dialog, "numberText");
			Ui.onEdt(() -> number.setText("AB12"));
			apply(dialog, "numberButton");
			processor.queryMachineInfo();
			assertEquals("SIM1AB12" + new SimpleDateFormat("yyyyMMdd").format(new Date()), processor.getMachineInfo().getSerialno());

			apply(dialog, "factoryResetButton");
			waitForLabel(dialog, "batVoltRatioVV", "1000");
			waitForLabel(dialog, "loadVoltOffsetVV", "0");

			Ui.close(dialog);
			Ui.waitFor("the admin logout", () -> !MainConsole.isAdminLogin);

			// a second opening: the labels follow the device's calibration again
			DataFixDialog again = open();
			assertTrue(MainConsole.isAdminLogin);
			assertTrue(processor.setControlCmd("AA01" + processor.getAddress() + "0203040200", 14, "0700"));
			processor.queryDataFix();
			waitForLabel(again, "pvVoltOffsetVV", "7");
			Ui.close(again);
		}
	}
}

package cn.com.telmeza.solar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.com.telmeza.solar.console.MainConsole;
import cn.com.telmeza.solar.data.bean.WorkInfo;
import cn.com.telmeza.solar.processor.AbstractProcessor;
import cn.com.telmeza.solar.processor.ChargeProcessor;
import cn.com.telmeza.solar.processor.GlobalProcessors;
import cn.com.telmeza.solar.protocol.ChargeProtocol;
import cn.com.telmeza.solar.support.DeviceStandIn;
import cn.com.telmeza.solar.support.Ui;
import cn.com.telmeza.solar.util.MyUtil;
import cn.com.telmeza.solar.view.component.AAPasswordField;
import cn.com.telmeza.solar.view.component.I18NListener;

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

	/** The settings menu's factory item, then the manager password. */
	private static DataFixDialog open() {
		Ui.click(Ui.field(MainFrame.getNewInstance(), "dataFixItem"));
		DevLoginJDialog login = Ui.window(DevLoginJDialog.class);
		AAPasswordField password = Ui.findAll(login, AAPasswordField.class).get(0);
		Ui.onEdt(() -> password.setText("administrator"));
		Ui.click(Ui.button(login, I18NListener.bd.getString("message.ok")));
		return Ui.window(DataFixDialog.class);
	}

	private static void apply(DataFixDialog dialog, String button) {
		Ui.click(Ui.field(dialog, button));
		Ui.closeMessage("message.setTrue");
	}

	private static void waitForLabel(DataFixDialog dialog, String label, String text) {
		JLabel shown = Ui.field(dialog, label);
		Ui.waitFor(label + " " + text, () -> text.equals(shown.getText()));
	}

	@Test
	public void calibrationNumberAndResetReachTheDeviceAndASecondOpeningRefreshesAgain() throws Exception {
		try (DeviceStandIn device = new DeviceStandIn("--charge1", "01")) {
			device.search(folder.newFile("solar.ini"), "UseCom=false\nUseTcp=true\nIp=127.0.0.1\nPort=" + device.tcpPort + "\nDeviceSum2=1\n",
					ChargeProtocol.class, ChargeProcessor.class);
			AbstractProcessor processor = GlobalProcessors.getCurrentProcessor();
			WorkInfo work = processor.getWorkInfo();
			Ui.waitFor("the battery voltage", () -> work.getBatVol() > 10);

			DataFixDialog dialog = open();
			waitForLabel(dialog, "batVoltRatioVV", "1000");

			// the battery voltage ratio: the reading asked for, 10 % above the live one
			double target = MyUtil.round(work.getBatVol() * 1.1, 1);
			JSpinner ratio = Ui.field(dialog, "batVoltRatioSpinner");
			Ui.onEdt(() -> ratio.setValue(target));
			apply(dialog, "batVoltRatioButton");
			JLabel ratioShown = Ui.field(dialog, "batVoltRatioVV");
			// about 1100 (the live reading may move between the two looks)
			Ui.waitFor("the new ratio", () -> Math.abs(MyUtil.parseInt(ratioShown.getText()) - 1100) < 90);

			JSpinner offset = Ui.field(dialog, "loadVoltOffsetSpinner");
			Ui.onEdt(() -> offset.setValue(3));
			apply(dialog, "loadVoltOffsetButton");
			waitForLabel(dialog, "loadVoltOffsetVV", "3");

			JTextField number = Ui.field(dialog, "numberText");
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
			// with the load switched off (ParameterSetDialog's off mode) its current reads 0,
			// which gives no ratio
			assertTrue(processor.setControlCmd("AA01" + processor.getAddress() + "0204040100", 14, "FE13"));
			Ui.waitFor("no load current", () -> work.getLoadCur() == 0);
			Ui.click(Ui.field(again, "loadCurrRatioButton"));
			Ui.closeMessage("message.setFalse");
			waitForLabel(again, "loadCurrRatioVV", "1000");
			Ui.close(again);
		}
	}
}

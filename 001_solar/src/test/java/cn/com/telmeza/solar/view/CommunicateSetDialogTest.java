/*
 * Drives CommunicateSetDialog from the main frame's toolbar while one charge controller is
 * connected over TCP. DeviceStandIn.search writes the given COMMUNICATION keys to an INI file and
 * runs a device search with ChargeProtocol and ChargeProcessor. Each test gets its own INI file
 * under a class-wide folder. The After hook closes every processor in GlobalProcessors, so each
 * test starts with none connected. The static MainConsole.isLogin decides whether Apply saves or
 * first opens the login dialog.
 */
package cn.com.telmeza.solar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.com.telmeza.solar.configure.IniProperties;
import cn.com.telmeza.solar.console.MainConsole;
import cn.com.telmeza.solar.processor.AbstractProcessor;
import cn.com.telmeza.solar.processor.ChargeProcessor;
import cn.com.telmeza.solar.processor.GlobalProcessors;
import cn.com.telmeza.solar.protocol.ChargeProtocol;
import cn.com.telmeza.solar.support.DeviceStandIn;
import cn.com.telmeza.solar.support.Ui;
import cn.com.telmeza.solar.view.component.I18NListener;
import cn.com.telmeza.solar.work.SearchDevice;

import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The 001 communication settings, opened from the toolbar while a LAN device of the stand-in is
 * connected: filled from the INI file; Apply saves it and drops the device, and the next scan
 * connects with the new settings.
 */
public class CommunicateSetDialogTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The path of the current test's INI file, set by config and read back by saved.
	 */
	private File ini;

	@After
	public void disconnect() {
		// Processors are registered globally, so one left open would raise the next test's
		// connection count.
		for (AbstractProcessor processor : GlobalProcessors.getProcessers()) {
			processor.close();
		}
	}

	private void config(DeviceStandIn device) throws Exception {
		// a folder per test; the database stays in the first one
		ini = new File(folder.newFolder(), "solar.ini");
		// The widget checks below compare against these keys; DefaultOpen=1 shows up as an
		// unticked box.
		device.search(ini, "UseCom=false\nUseTcp=true\nComName=/dev/ttyUSB9\nIp=127.0.0.1\nPort=" + device.tcpPort + "\nDeviceSum=7\nDeviceSum2=1\n"
				+ "BaudRate=4800\nDataBits=7\nStopBits=2\nParity=2\nDefaultOpen=1\n", ChargeProtocol.class, ChargeProcessor.class);
		// The device must be connected before the dialog opens, because Apply is expected to drop
		// it.
		assertEquals(1, GlobalProcessors.getConnectionNum());
	}

	private String saved(String key) throws Exception {
		// A fresh IniProperties reads the file again, so the value is what Apply wrote to disk.
		return new IniProperties(ini.getPath()).getProperty("COMMUNICATION", key);
	}

	private static CommunicateSetDialog open() {
		// clickTip finds the toolbar button by its tooltip key.
		Ui.clickTip(MainFrame.getNewInstance().getContentPane(), "message.communicationset");
		return Ui.window(CommunicateSetDialog.class);
	}

	@Test
	public void applySavesTheFileAndTheNextScanConnectsThroughIt() throws Exception {
		// The second DeviceStandIn, at address 02, is not in the file at first; Apply points the
		// port at it.
		try (DeviceStandIn device = new DeviceStandIn("--charge1", "01"); DeviceStandIn next = new DeviceStandIn("--charge1", "02")) {
			config(device);
			MainConsole.isLogin = true;
			CommunicateSetDialog dialog = open();
			JTextField ip = Ui.field(dialog, "ipTextField");
			JTextField port = Ui.field(dialog, "portTextField");
			AbstractButton openBox = Ui.field(dialog, "openCheckBox");
			assertTrue(((AbstractButton) Ui.field(dialog, "tcpRadioButton")).isSelected());
			assertEquals("127.0.0.1", ip.getText());
			assertEquals(String.valueOf(device.tcpPort), port.getText());
			// DeviceSum2 fills the address spinner and DeviceSum the other; the parity combo is
			// checked by index against Parity=2.
			assertEquals(1, ((JSpinner) Ui.field(dialog, "deviceSumJSpinner2")).getValue());
			assertEquals(7, ((JSpinner) Ui.field(dialog, "deviceSumJSpinner")).getValue());
			assertEquals("4800", ((JComboBox<?>) Ui.field(dialog, "baudrateComboBox")).getSelectedItem());
			assertEquals("7", ((JComboBox<?>) Ui.field(dialog, "dataBitComboBox")).getSelectedItem());
			assertEquals("2", ((JComboBox<?>) Ui.field(dialog, "stopBitComboBox")).getSelectedItem());
			assertEquals(2, ((JComboBox<?>) Ui.field(dialog, "parityComboBox")).getSelectedIndex());
			assertFalse(openBox.isSelected());

			JSpinner address = Ui.field(dialog, "deviceSumJSpinner2");
			// The edits run on the event thread, where Swing expects component changes.
			Ui.onEdt(() -> {
				port.setText(String.valueOf(next.tcpPort));
				address.setValue(2);
				openBox.setSelected(true);
			});
			Ui.click(Ui.button(dialog, I18NListener.bd.getString("message.apply")));
			Ui.waitFor("the dialog to close", () -> !dialog.isShowing());
			// Apply drops the connected device, leaving no processor until the next scan.
			assertEquals(0, GlobalProcessors.getConnectionNum());
			assertEquals(String.valueOf(next.tcpPort), saved("Port"));
			assertEquals("2", saved("DeviceSum2"));
			assertEquals("4800", saved("BaudRate"));
			// a port the scan does not list is kept
			assertEquals("/dev/ttyUSB9", saved("ComName"));
			// the box ticked is stored as 0, the value MainConsole does not open the dialog on
			assertEquals("0", saved("DefaultOpen"));

			// The scan reads the saved settings, so it reaches the second device's port and
			// address 02.
			new SearchDevice().searchLocalComs();
			assertEquals(1, GlobalProcessors.getConnectionNum());
			assertEquals("02", GlobalProcessors.getCurrentProcessor().getAddress());
		}
	}

	@Test
	public void applyAsksForTheLoginThenRefusesTheExitPortAndCloseSavesOnlyTheFlag() throws Exception {
		try (DeviceStandIn device = new DeviceStandIn("--charge1", "01")) {
			config(device);
			MainConsole.isLogin = false;
			CommunicateSetDialog dialog = open();
			JTextField port = Ui.field(dialog, "portTextField");
			// 38696 is the global config's default exit port, which the dialog refuses as a device
			// port.
			Ui.onEdt(() -> port.setText("38696"));
			AbstractButton apply = Ui.button(dialog, I18NListener.bd.getString("message.apply"));
			Ui.click(apply);
			// Without login, Apply opens LoginJDialog instead of saving; closing it leaves the
			// file's port in place.
			Ui.close(Ui.window(LoginJDialog.class));
			assertEquals(String.valueOf(device.tcpPort), saved("Port"));

			MainConsole.isLogin = true;
			Ui.click(apply);
			// With login, the exit port is refused with message.portisUsed; the dialog stays open
			// and the device stays connected.
			Ui.closeMessage("message.portisUsed");
			assertTrue(dialog.isShowing());
			assertEquals(1, GlobalProcessors.getConnectionNum());

			AbstractButton openBox = Ui.field(dialog, "openCheckBox");
			Ui.onEdt(() -> openBox.setSelected(true));
			// Close stores only the open flag: DefaultOpen becomes 0, and the edited port is not
			// saved.
			Ui.click(Ui.button(dialog, I18NListener.bd.getString("message.close")));
			Ui.waitFor("the dialog to close", () -> !dialog.isShowing());
			assertEquals("0", saved("DefaultOpen"));
			assertEquals(String.valueOf(device.tcpPort), saved("Port"));
			assertEquals(1, GlobalProcessors.getConnectionNum());
		}
	}
}

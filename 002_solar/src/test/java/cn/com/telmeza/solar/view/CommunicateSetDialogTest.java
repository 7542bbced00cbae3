/*
 * Each test writes its own INI file, which selects UDP toward a fresh DeviceStandIn, loads it into
 * GlobalVariables and opens the dialog on the event thread. It then drives the dialog through its
 * text fields and the Apply button. close() shuts every processor a search created and disposes
 * the dialog if it is still open, so no connection carries over into the next test. The apply test
 * checks the saved file and the connection count before and after a search. The refusal test
 * checks that the dialog stays open and the file is unchanged.
 */
package cn.com.telmeza.solar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.com.telmeza.solar.communicate.CommConnector;
import cn.com.telmeza.solar.configure.GlobalVariables;
import cn.com.telmeza.solar.processor.AbstractProcessor;
import cn.com.telmeza.solar.processor.ChargeProcessor;
import cn.com.telmeza.solar.processor.GlobalProcessors;
import cn.com.telmeza.solar.processor.GridProcessor;
import cn.com.telmeza.solar.protocol.ChargeProtocol;
import cn.com.telmeza.solar.protocol.GridProtocol;
import cn.com.telmeza.solar.support.DeviceStandIn;
import cn.com.telmeza.solar.support.Ui;
import cn.com.telmeza.solar.view.component.I18NListener;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JFormattedTextField;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The communication settings dialog over a UDP link: the TCP fields come from the INI file, Apply
 * refuses a bad address or port, and otherwise saves the file, with the serial port name kept, and
 * drops the devices, which the next search finds again through TCP and the new settings.
 */
public class CommunicateSetDialogTest {

	/**
	 * A new folder for each test, so every test starts from its own INI file.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private DeviceStandIn device;

	private File ini;

	private CommunicateSetDialog dialog;

	@Before
	public void config() throws Exception {
		device = new DeviceStandIn();
		ini = folder.newFile("solar.ini");
		// UseUdp=true with Port set to the device's UDP port makes UDP the active link. The serial
		// port name is one the apply test later expects to survive a save.
		Files.write(ini.toPath(), ("[COMMUNICATION]\nUseCom=false\nUseUdp=true\nUseTcp=true\nComName=/dev/ttyUSB9\n"
				+ "DeviceSum=1\nDeviceSum2=1\nBaudRate=9600\nDataBits=8\nStopBits=1\nParity=0\nIp=127.0.0.1\nPort="
				+ device.udpPort + "\nDefaultOpen=0\n").getBytes(StandardCharsets.UTF_8));
		GlobalVariables.initConfig(ini.getPath());
		// Ui.window then picks up the dialog that this call opens.
		Ui.onEdt(() -> new CommunicateSetDialog(null, true));
		dialog = Ui.window(CommunicateSetDialog.class);
	}

	@After
	public void close() {
		// A processor left open would keep its connection and change the counts the next test
		// asserts.
		for (AbstractProcessor processor : GlobalProcessors.getProcessers()) {
			processor.close();
		}
		// The apply test has already closed the dialog.
		if (dialog.isShowing()) {
			Ui.close(dialog);
		}
		device.close();
	}

	/** The dialog's own text field (not a spinner's) that shows the text. */
	private JTextField field(String text) {
		// A spinner's editor is a JFormattedTextField, which is also a JTextField. Those editors
		// are skipped so that a spinner showing the same number is never matched.
		for (JTextField field : Ui.findAll(dialog.getContentPane(), JTextField.class)) {
			if (!(field instanceof JFormattedTextField) && text.equals(field.getText())) {
				return field;
			}
		}
		throw new AssertionError("no field showing " + text);
	}

	private void apply() {
		Ui.click(Ui.button(dialog, I18NListener.bd.getString("message.apply")));
	}

	@Test
	public void applySavesTheFileAndReconnectsThroughTheNewPort() throws Exception {
		// with the file config() read
		device.search(null, null, ChargeProtocol.class, ChargeProcessor.class, GridProtocol.class, GridProcessor.class);
		// Exactly one device is found over UDP before the settings change.
		assertEquals(1, GlobalProcessors.getConnectionNum());

		// A second DeviceStandIn supplies a TCP port that differs from the first device's UDP
		// port.
		try (DeviceStandIn next = new DeviceStandIn()) {
			JTextField port = field(String.valueOf(device.udpPort));
			Ui.onEdt(() -> port.setText(String.valueOf(next.tcpPort)));
			apply();
			Ui.waitFor("the dialog to close", () -> !dialog.isShowing());
			// Applying drops every connected device.
			assertEquals(0, GlobalProcessors.getConnectionNum());
			String saved = new String(Files.readAllBytes(ini.toPath()), StandardCharsets.UTF_8);
			// The new port is saved, UDP is switched off, and the serial port name is written back
			// unchanged.
			assertTrue(saved, saved.contains("Port=" + next.tcpPort) && saved.contains("UseUdp=false") && saved.contains("ComName=/dev/ttyUSB9"));
			// With the first device gone, the search can succeed only through the TCP port just
			// saved.
			device.close();
			CommConnector.getInstance().autoSearchLocalcomms();
			assertEquals(1, GlobalProcessors.getConnectionNum());
		}
	}

	@Test
	public void refusesABadAddressAReservedPortAndAPortThatIsNoNumber() throws Exception {
		byte[] saved = Files.readAllBytes(ini.toPath());
		JTextField ip = field("127.0.0.1");
		JTextField port = field(String.valueOf(device.udpPort));
		// The cases are an octet above 255, a port the dialog treats as already in use, and a port
		// containing a letter, each paired with the message key it must show.
		String[][] cases = { { "127.0.0.256", "8888", "message.unlocalAddr" }, { "127.0.0.1", "38698", "message.portisUsed" },
				{ "127.0.0.1", "88a8", "message.invalidinput" } };
		for (String[] c : cases) {
			Ui.onEdt(() -> {
				ip.setText(c[0]);
				port.setText(c[1]);
			});
			apply();
			// Each refusal shows its message, which must be closed before the next case runs.
			Ui.closeMessage(c[2]);
		}
		assertTrue(dialog.isShowing());
		// The INI file is byte for byte as it was before.
		assertEquals(new String(saved, StandardCharsets.UTF_8), new String(Files.readAllBytes(ini.toPath()), StandardCharsets.UTF_8));
	}
}

/*
 * start() builds an INI file from the shipped one, aimed at a DeviceStandIn with a charge
 * controller at 01 and an inverter at 02. It then switches to English, creates the frame, starts a
 * PageThread and runs one device search. All tests share that frame and its StatusPanel.
 * closeDialogs() logs out, disposes every other window, shows the frame again and reselects 01, so
 * each test begins on the charge controller. stop() interrupts the page thread and waits until
 * closing the devices has dropped every connection.
 */
package cn.com.telmeza.solar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.com.telmeza.solar.configure.GlobalVariables;
import cn.com.telmeza.solar.console.MainConsole;
import cn.com.telmeza.solar.constants.Constants;
import cn.com.telmeza.solar.constants.SystemEnv;
import cn.com.telmeza.solar.processor.AbstractProcessor;
import cn.com.telmeza.solar.processor.ChargeProcessor;
import cn.com.telmeza.solar.processor.GlobalProcessors;
import cn.com.telmeza.solar.processor.GridProcessor;
import cn.com.telmeza.solar.protocol.ChargeProtocol;
import cn.com.telmeza.solar.protocol.GridProtocol;
import cn.com.telmeza.solar.support.DeviceStandIn;
import cn.com.telmeza.solar.support.Ui;
import cn.com.telmeza.solar.thread.PageThread;
import cn.com.telmeza.solar.view.component.AAPasswordField;
import cn.com.telmeza.solar.view.component.AATextField;
import cn.com.telmeza.solar.view.component.ConfirmDialog;
import cn.com.telmeza.solar.view.component.I18NListener;
import cn.com.telmeza.solar.view.component.MessageDialog;
import cn.com.telmeza.solar.view.component.VPTree;
import cn.com.telmeza.solar.view.panel.StatusPanel;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The 002 main window started as MainConsole starts it, on the device stand-in's charge
 * controller (01) and inverter (02): tree, tabs, login, exit, menus, languages and what the tabs do.
 */
public class MainFrameTest {

	/**
	 * Holds the INI file for the whole class.
	 */
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static DeviceStandIn devices;

	private static File ini;

	/**
	 * One frame for all tests, created in start().
	 */
	private static MainFrame frame;

	/**
	 * The frame's tab pane, looked up once.
	 */
	private static StatusPanel tabs;

	/**
	 * Refreshes the frame's pages while the class runs, and is interrupted in stop().
	 */
	private static final PageThread pages = new PageThread();

	@BeforeClass
	public static void start() throws Exception {
		// A charge controller at address 01 and an inverter at 02.
		devices = new DeviceStandIn("--charge2", "01", "--grid", "02");
		ini = folder.newFile("solar.ini");
		// Starts from the shipped configuration, so customer name, version and menus are the
		// configured ones.
		String text = new String(Files.readAllBytes(new File(Constants.CONFIG_PATH).toPath()), StandardCharsets.UTF_8);
		// ExitPort is rewritten first, to a free port. The device port 8888 then becomes the
		// DeviceStandIn's TCP port.
		text = text.replaceAll("ExitPort=\\d+", "ExitPort=" + freePort()).replaceAll("Port=8888", "Port=" + devices.tcpPort);
		Files.write(ini.toPath(), text.getBytes(StandardCharsets.UTF_8));
		GlobalVariables.initConfig(ini.getPath());
		// English texts, which every menu lookup below matches.
		MainConsole.changeLanguage("en_US");
		frame = MainFrame.getNewInstance();
		pages.start();
		// the protocols as MainConsole.inint registers them, then one pass of the device search thread
		devices.search(null, null, ChargeProtocol.class, ChargeProcessor.class, GridProtocol.class, GridProcessor.class);
		tabs = Ui.findAll(frame.getContentPane(), StatusPanel.class).get(0);
		// Both devices must be monitored before any test runs.
		assertNotNull(processor("01"));
		assertNotNull(processor("02"));
	}

	@AfterClass
	public static void stop() {
		pages.interrupt();
		devices.close();
		// Closing the devices ends their connections, and the wait lets the processors notice it
		// before the next class starts.
		Ui.waitFor("the devices to be lost", () -> GlobalProcessors.getConnectionNum() == 0);
	}

	@After
	public void closeDialogs() {
		// Some tests log in, so the next test starts logged out.
		MainConsole.isLogin = false;
		Ui.onEdt(() -> {
			for (Window w : Window.getWindows()) {
				// Every window but the frame is disposed, including dialogs a failed test left
				// open.
				if (w != frame) {
					w.dispose();
				}
			}
			// The frame is shown again because the closing test sends it WINDOW_CLOSING.
			frame.setVisible(true);
		});
		select("01");
	}

	private static int freePort() throws Exception {
		// The system picks a free UDP port. It is released at once so the closing test can bind it
		// as the exit port.
		DatagramSocket socket = new DatagramSocket();
		int port = socket.getLocalPort();
		socket.close();
		return port;
	}

	/** The monitored device at the address, or null. */
	private static AbstractProcessor processor(String address) {
		for (AbstractProcessor p : GlobalProcessors.getProcessers()) {
			if (address.equals(p.getAddress())) {
				return p;
			}
		}
		return null;
	}

	/** Double-clicks the device's leaf in the tree and waits until the window shows that device. */
	private static void select(String address) {
		VPTree tree = Ui.findAll(frame.getContentPane(), VPTree.class).get(0);
		AbstractProcessor p = processor(address);
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		// The search fills the tree, so the code waits until both device leaves are there.
		Ui.waitFor("the leaf of " + address, () -> root.getChildCount() == 2);
		Ui.onEdt(() -> {
			for (int i = 0; i < root.getChildCount(); i++) {
				DefaultMutableTreeNode leaf = (DefaultMutableTreeNode) root.getChildAt(i);
				// A leaf's label contains its address in brackets.
				if (leaf.getUserObject().toString().contains("[" + address + "]")) {
					tree.setSelectionPath(new TreePath(leaf.getPath()));
					// A double click, with a click count of 2, is what makes the window switch to
					// the device.
					tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false));
				}
			}
		});
		// Done only when the device is current, the overview shows its protocol, and the parameter
		// query has finished.
		Ui.waitFor("the window on " + address, () -> GlobalProcessors.getCurrentProcessor() == p
				&& p.getProtocol().getProtocolID().equals(tabs.overViewPanel.currentPid) && !SystemEnv.queryParameter);
	}

	/** The menu item of the key as the menus show it now, e.g. ("message.about", "A"), or null. */
	private static JMenuItem item(String key, String mnemonic) {
		// A menu text is the translated label followed by the mnemonic in parentheses.
		String text = I18NListener.bd.getString(key) + "(" + mnemonic + ")";
		JMenuBar bar = Ui.findAll(frame.getContentPane(), JMenuBar.class).get(0);
		for (int m = 0; m < bar.getMenuCount(); m++) {
			for (int i = 0; i < bar.getMenu(m).getItemCount(); i++) {
				if (text.equals(bar.getMenu(m).getItem(i).getText())) {
					return bar.getMenu(m).getItem(i);
				}
			}
		}
		return null;
	}

	/**
	 * Clicks the button, waits for a window of the given type that passes the test, and closes it.
	 */
	private static <T extends Window> void opens(AbstractButton button, Class<T> type, Predicate<T> test) {
		Ui.click(button);
		Ui.close(Ui.window(type, test));
	}

	@Test
	public void theWindowShowsTheDevicesTheirOverviewAndEvents() {
		// The title comes from the customer configuration.
		assertEquals(GlobalVariables.customerConfig.getCustomerName(), frame.getTitle());
		assertTrue(Ui.findAll(frame.getContentPane(), JLabel.class).stream()
				.anyMatch(l -> GlobalVariables.customerConfig.getVersion().equals(l.getText())));
		select("02");
		// The overview panel shows the very same MachineInfo object as the inverter's processor.
		assertSame(processor("02").getMachineInfo(), tabs.overViewPanel.machineInfo);
		JTable events = Ui.findAll(tabs.overViewPanel, JTable.class).get(0);
		// The events table fills over time, so the code waits until event 3001 appears in its
		// first column.
		Ui.waitFor("a connect event", () -> {
			for (int row = 0; row < events.getRowCount(); row++) {
				if ("3001".equals(events.getValueAt(row, 0))) {
					return true;
				}
			}
			return false;
		});
	}

	@Test
	public void withNoCurrentDeviceThePageRefreshKeepsTheDefaults() {
		// as GlobalProcessors does when the current device is lost
		GlobalProcessors.setCurrentProcesserIfExist("no such device");
		assertNull(GlobalProcessors.getCurrentProcessor());
		Ui.onEdt(frame::setDefaultValues);
		// Gives the page thread time to refresh while no device is current.
		Ui.sleep(1500);
		// Every overview field still shows the default 0.0.
		assertTrue(Ui.findAll(tabs.overViewPanel, AATextField.class).stream().allMatch(f -> "0.0".equals(f.getText())));
	}

	@Test
	public void theUserLabelLogsInAndOut() {
		JLabel label = MainFrame.userLabelB;
		// Posted without waiting, so the test thread can go on to find the login dialog the click
		// opens.
		SwingUtilities.invokeLater(() -> label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)));
		LoginJDialog login = Ui.window(LoginJDialog.class);
		Ui.onEdt(() -> Ui.findAll(login, AAPasswordField.class).get(0).setText("administrator"));
		Ui.click(Ui.button(login, I18NListener.bd.getString("message.ok")));
		Ui.waitFor("the login", () -> MainConsole.isLogin);
		// Once logged in, the label offers logout and the user label shows the administrator role.
		assertEquals(I18NListener.bd.getString("message.logout"), label.getText());
		assertEquals(I18NListener.bd.getString("message.administrator"), MainFrame.userLabelV.getText());
		// A second click asks for confirmation before logging out.
		SwingUtilities.invokeLater(() -> label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)));
		Ui.click(Ui.window(ConfirmDialog.class).getOKButton());
		Ui.waitFor("the logout", () -> !MainConsole.isLogin);
		assertEquals(I18NListener.bd.getString("message.login"), label.getText());
	}

	@Test
	public void closingTheWindowSendsTheExitMessage() throws Exception {
		// Bound on loopback before the window closes, so the exit message has a receiver when it
		// arrives.
		DatagramSocket exitPort = new DatagramSocket(Integer.parseInt(GlobalVariables.globalConfig.getExitPort()), InetAddress.getByName("127.0.0.1"));
		try {
			// Five seconds without a message makes the receive fail instead of hanging.
			exitPort.setSoTimeout(5000);
			Ui.onEdt(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
			DatagramPacket packet = new DatagramPacket(new byte[64], 64);
			exitPort.receive(packet);
			// Only the start of the payload is checked.
			assertTrue(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8).startsWith("(exit:myself"));
		} finally {
			exitPort.close();
		}
	}

	@Test
	public void theMenusFollowTheDeviceAndReachTheirTabsAndDialogs() {
		// With the charge controller current, the IP setting item is present and the energy query
		// item is not.
		assertNotNull(item("message.ipSetting", "I"));
		assertNull(item("message.queryPower", "P"));
		opens(item("message.passwordSet", "P"), PasswordJDialog.class, w -> true);
		opens(item("message.communicationset", "C"), CommunicateSetDialog.class, w -> true);
		opens(item("message.queryData", "D"), HistoryDataJDialog.class, w -> true);
		opens(item("message.queryEvent", "E"), HistoryEventDialog.class, w -> true);
		opens(item("message.ipSetting", "I"), IPSetDialog.class, w -> true);
		opens(item("message.about", "A"), MessageDialog.class, w -> Ui.findAll(w, JLabel.class).stream()
				.anyMatch(l -> l.getText() != null && l.getText().contains(GlobalVariables.customerConfig.getVersion())));
		// The real-time control item switches to tab 2.
		Ui.click(item("message.realTimeCtrl", "R"));
		Ui.waitFor("the real-time tab", () -> tabs.getSelectedIndex() == 2);
		select("02");
		// The menus change once the inverter is selected, so the code waits for its energy query
		// item.
		Ui.waitFor("the inverter's menus", () -> item("message.queryPower", "P") != null);
		// The IP setting item disappears once the inverter is current.
		assertNull(item("message.ipSetting", "I"));
		opens(item("message.queryPower", "P"), HistoryEnergyDialog.class, w -> true);
		opens(item("message.queryFaultData", "F"), HistoryFaultDialog.class, w -> true);
		Ui.click(item("message.overview", "O"));
		// Overview is tab 0.
		Ui.waitFor("the overview tab", () -> tabs.getSelectedIndex() == 0);
	}

	@Test
	public void aLanguageSwitchesEveryTextAndIsSaved() throws Exception {
		try {
			Ui.click(item("message.Chinese", "C"));
			// The code waits until the configuration holds the new language, then checks that it
			// was written to the INI file.
			Ui.waitFor("the saved language", () -> "zh_CN".equals(GlobalVariables.globalConfig.getLanguage()));
			assertTrue(new String(Files.readAllBytes(ini.toPath()), StandardCharsets.UTF_8).contains("Language=zh_CN"));
			assertTrue(item("message.Chinese", "C").isSelected());
			// Texts already on screen are translated again from the reloaded bundle.
			assertEquals(I18NListener.bd.getString("message.overview"), tabs.getTitleAt(0));
			assertEquals(I18NListener.bd.getString("message.login"), MainFrame.userLabelB.getText());
		} finally {
			// Switches back to English even on failure, because every other test looks up menus by
			// their English text.
			Ui.click(item("message.English", "E"));
			Ui.waitFor("English again", () -> "en_US".equals(GlobalVariables.globalConfig.getLanguage()));
		}
	}

	@Test
	public void anAppliedBuckVoltageComesBackFromTheDevice() throws Exception {
		MainConsole.isLogin = true;
		JComboBox<?> batteryType = Ui.field(tabs.parametersPanel, "battTypeComboBox");
		JSpinner buckVoltage = Ui.field(tabs.parametersPanel, "buckVoltageSpinner");
		AbstractButton apply = Ui.field(tabs.parametersPanel, "buckVoltageButton");
		Ui.onEdt(() -> {
			// With battery type 4 selected, the buck voltage button must be enabled.
			batteryType.setSelectedIndex(4);
			buckVoltage.setValue(13.8);
		});
		assertTrue(apply.isEnabled());
		Ui.click(apply);
		Ui.close(Ui.window(MessageDialog.class));
		// The value read back from the device equals 13.8, so it made the round trip.
		Ui.waitFor("the device's buck voltage", () -> processor("01").getConfigData().getBuckChargeV() == 13.8);
	}

	@Test
	public void aPvVoltageSteppedWithTheArrowsIsSentAsShown() throws Exception {
		MainConsole.isLogin = true;
		JComboBox<?> loadType = Ui.field(tabs.parametersPanel, "loadControlCombox");
		JSpinner loadOnVoltage = Ui.field(tabs.parametersPanel, "loadOnVolText");
		Ui.onEdt(() -> {
			loadType.setSelectedIndex(1);
			loadOnVoltage.setValue(0.7);
			// one step up gives 0.7999999999999999, shown as 0.8
			loadOnVoltage.setValue(loadOnVoltage.getNextValue());
		});
		Ui.click(Ui.field(tabs.parametersPanel, "loadOnVolButton"));
		Ui.closeMessage("message.setTrue");
		// The device reports exactly 0.8, so the value sent was the one shown rather than the raw
		// sum.
		Ui.waitFor("0.8 V from the device", () -> processor("01").getConfigData().getLoadOnVol() == 0.8);
	}

	@Test
	public void aSettingTheDeviceRefusesShowsTheError() throws Exception {
		MainConsole.isLogin = true;
		// the address it already has, refused only while the stand-in refuses
		String sameAddress = "55AA01010B0001";
		// Tells the DeviceStandIn to refuse settings for the charge controller at 01.
		devices.command("refuse charge2 01 on");
		try {
			// The refusal may take a moment to apply, so the unchanged address command is retried
			// until it fails.
			Ui.waitFor("the refusal", () -> !processor("01").setControlCmd(sameAddress, 20, "01"));
			// Each parameter button must report the failure.
			for (String button : new String[] {"battTypeButton", "maxCurrentButton", "loadControlButton"}) {
				Ui.click(Ui.field(tabs.parametersPanel, button));
				Ui.closeMessage("message.setFalse");
			}
			// Emergency on is selected before its button is pressed.
			Ui.onEdt(() -> ((AbstractButton) Ui.field(tabs.realControlPanel, "emergencyOn")).setSelected(true));
			for (String button : new String[] {"emergencyButton", "resetButton"}) {
				Ui.click(Ui.field(tabs.realControlPanel, button));
				Ui.closeMessage("message.setFalse");
			}
			// The IP settings dialog, opened while the charge controller is current, must report
			// failures too.
			Ui.click(item("message.ipSetting", "I"));
			IPSetDialog ipSettings = Ui.window(IPSetDialog.class);
			for (String button : new String[] {"ipButton", "portButton", "gateButton", "addressButton"}) {
				Ui.click(Ui.field(ipSettings, button));
				Ui.closeMessage("message.setFalse");
			}
		} finally {
			devices.command("refuse charge2 01 off");
			// Waits until settings are accepted again, so later tests see a device that works.
			Ui.waitFor("the settings again", () -> processor("01").setControlCmd(sameAddress, 20, "01"));
		}
	}

	@Test
	public void pvAndTimeControlLeavesTheLoadOffPvVoltageOff() throws Exception {
		JComboBox<?> loadType = Ui.field(tabs.parametersPanel, "loadControlCombox");
		Ui.onEdt(() -> loadType.setSelectedIndex(1));
		// With load type 1 selected, the load-off voltage field and its button are disabled.
		assertFalse(((JComponent) Ui.field(tabs.parametersPanel, "loadOffVolText")).isEnabled());
		assertFalse(((JComponent) Ui.field(tabs.parametersPanel, "loadOffVolButton")).isEnabled());
	}

	@Test
	public void theLoadSettingsComeBackAfterTheInverter() throws Exception {
		select("02");
		JComponent loadType = Ui.field(tabs.parametersPanel, "loadControlCombox");
		// For the inverter, the load type box is taken out of the panel.
		assertNull(loadType.getParent());
		select("01");
		// The box is put back once the charge controller is selected again.
		Ui.waitFor("the load settings", () -> loadType.getParent() != null);
	}

	@Test
	public void realTimeControlResetsTheEnergyAndTheInverter() throws Exception {
		MainConsole.isLogin = true;
		// The total energy before the reset.
		double total = processor("01").getWorkInfo().getTtlpower();
		Ui.click(Ui.field(tabs.realControlPanel, "resetButton"));
		Ui.close(Ui.window(MessageDialog.class));
		// The reset lowers the total the device reports.
		Ui.waitFor("the energy reset", () -> processor("01").getWorkInfo().getTtlpower() < total);
		select("02");
		AbstractButton restore = Ui.field(tabs.realControlPanel, "restoreButton");
		// For the inverter, the restore button is visible.
		assertTrue(restore.isVisible());
		Ui.click(restore);
		RestoreJDialog dialog = Ui.window(RestoreJDialog.class);
		Ui.click(Ui.button(dialog, I18NListener.bd.getString("message.ok")));
		// Confirming the restore shows the success message.
		Ui.closeMessage("message.setTrue");
	}
}

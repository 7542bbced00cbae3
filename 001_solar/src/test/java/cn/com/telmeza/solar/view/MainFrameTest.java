/*
 * Opens the one MainFrame for the whole class from an INI file holding customer info and
 * Fahrenheit temperatures. The tests drive it with synthetic mouse events: on the background, the
 * resize handle, the device tree, the skin and language choices and the login label. They share
 * the frame, the INI file and static state such as MainConsole.isLogin and the current processor,
 * so one test's changes are visible to the next. Ui.onEdt runs a step on the event thread. click
 * queues the event and pauses instead, so a modal dialog it opens cannot block the test thread.
 */
package cn.com.telmeza.solar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import cn.com.telmeza.solar.configure.GlobalVariables;
import cn.com.telmeza.solar.configure.IniProperties;
import cn.com.telmeza.solar.console.MainConsole;
import cn.com.telmeza.solar.processor.ChargeProcessor;
import cn.com.telmeza.solar.processor.GlobalProcessors;
import cn.com.telmeza.solar.protocol.ChargeProtocol;
import cn.com.telmeza.solar.support.DeviceStandIn;
import cn.com.telmeza.solar.support.Ui;
import cn.com.telmeza.solar.thread.PageThread;
import cn.com.telmeza.solar.view.component.AAJMenuItem;
import cn.com.telmeza.solar.view.component.AATextField;
import cn.com.telmeza.solar.view.component.ConfirmDialog;
import cn.com.telmeza.solar.view.component.I18NListener;
import cn.com.telmeza.solar.view.component.MessageDialog;
import cn.com.telmeza.solar.view.component.SkinDialog;
import cn.com.telmeza.solar.view.component.UIConstants;
import cn.com.telmeza.solar.view.component.VPTree;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The 001 main window and what it does itself, as MainConsole opens it.
 */
public class MainFrameTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The INI file the frame loaded; the skin and language tests read it back to see what the
	 * frame saved.
	 */
	private static File ini;

	/**
	 * Created once in open() and shared by every test.
	 */
	private static MainFrame frame;

	@BeforeClass
	public static void open() throws Exception {
		ini = folder.newFile("solar.ini");
		Files.write(ini.toPath(), ("[CUSTOMER_INFO]\nCustomerName=Roof Solar\nVersion=Roof Solar V3\n"
				+ "[GLOBAL_CONFIG]\nTemperFormat=Fahrenheit\n").getBytes("UTF-8"));
		GlobalVariables.initConfig(ini.getPath());
		frame = MainFrame.getNewInstance();
		// The frame appears after getNewInstance returns, so events wait until it shows.
		Ui.waitFor("the main window", frame::isShowing);
	}

	private static void mouse(Component target, int id, int x, int y, int clicks) {
		// The event goes straight to the component with no modifiers and no popup trigger.
		Ui.onEdt(() -> target.dispatchEvent(new MouseEvent(target, id, System.currentTimeMillis(), 0, x, y, clicks, false)));
	}

	/**
	 * A click that may open a modal dialog: queued, then the queue is let run up to it.
	 */
	private static void click(Component target, int clicks) {
		// invokeLater returns at once; if the click opens a modal dialog, only the event thread
		// waits inside it, while the test thread resumes after the pause.
		javax.swing.SwingUtilities.invokeLater(() -> target.dispatchEvent(new MouseEvent(target, MouseEvent.MOUSE_CLICKED,
				System.currentTimeMillis(), 0, 5, 5, clicks, false)));
		Ui.sleep(300);
	}

	private static JLabel background() {
		// The background is the only component the test expects in the lowest layer; the drag and
		// the double click go to it.
		return (JLabel) frame.getLayeredPane().getComponentsInLayer(Integer.MIN_VALUE)[0];
	}

	@Test
	public void windowShowsItsCustomerAndMovesMaximisesAndResizes() throws Exception {
		assertEquals("Roof Solar", frame.getTitle());
		assertTrue(Ui.findAll(frame.getContentPane(), JLabel.class).stream().anyMatch(l -> "Roof Solar V3".equals(l.getText())));

		Point before = frame.getLocation();
		mouse(background(), MouseEvent.MOUSE_PRESSED, 10, 10, 1);
		mouse(background(), MouseEvent.MOUSE_DRAGGED, 40, 30, 0);
		mouse(background(), MouseEvent.MOUSE_RELEASED, 40, 30, 1);
		// Pressed at (10,10) and dragged to (40,30), the frame moves by the difference: 30 right
		// and 20 down.
		assertEquals(new Point(before.x + 30, before.y + 20), frame.getLocation());

		// a double click asks for the whole screen (Xvfb has no window manager to grant it)
		click(background(), 2);
		// The flag is read through the field, since the window's size is not granted here.
		assertTrue(Ui.<Boolean>field(frame, "isFullScreen"));

		// the resize handle keeps at least 400 x 400
		JLabel arrow = Ui.field(frame, "arrowLabel");
		Point corner = frame.getLocationOnScreen();
		// The drag's on-screen point is 100 px past the frame's corner, under the minimum, so both
		// sides clamp to 400.
		Ui.onEdt(() -> arrow.dispatchEvent(new MouseEvent(arrow, MouseEvent.MOUSE_DRAGGED, 0, 0, 0, 0, corner.x + 100, corner.y + 100, 0, false, 0)));
		assertEquals(400, frame.getWidth());
		assertEquals(400, frame.getHeight());

	}

	@Test
	public void deviceTreeSelectsTheDeviceTheOverviewShows() throws Exception {
		try (DeviceStandIn device = new DeviceStandIn("--charge1", "01")) {
			// The settings go into the static communication bean directly, since search is given
			// no file.
			GlobalVariables.communication.setUseTcp(true);
			GlobalVariables.communication.setPort(String.valueOf(device.tcpPort));
			GlobalVariables.communication.setDeviceSum2(1);
			// with the settings set above, not a file: the window's INI file stays in force
			device.search(null, null, ChargeProtocol.class, ChargeProcessor.class);
			// PageThread refreshes the window from the current processor.
			new PageThread().start();

			VPTree tree = Ui.findAll(frame.getContentPane(), VPTree.class).get(0);
			// Row 0 is the root and row 1 the single device.
			Ui.waitFor("the device in the tree", () -> tree.getRowCount() == 2);
			String key = ((DefaultMutableTreeNode) tree.getPathForRow(1).getLastPathComponent()).getUserObject().toString();
			GlobalProcessors.setCurrentProcesserIfExist("nothing");
			Ui.onEdt(() -> tree.setSelectionRow(1));
			click(tree, 2);
			assertTrue(GlobalProcessors.getCurrentProcessor() == GlobalProcessors.getCommProcesser(key));

			// the overview follows the device, the temperatures in Fahrenheit
			JLabel monitored = Ui.field(frame, "monitoredLabelV");
			// Both the monitored label and a field showing the current PV voltage must have caught
			// up.
			Ui.waitFor("the device's values", () -> key.equals(monitored.getText()) && Ui.findAll(frame.getContentPane(), AATextField.class)
					.stream().anyMatch(f -> f.getText().equals(String.valueOf(GlobalProcessors.getCurrentProcessor().getWorkInfo().getPvVol()))));
			assertTrue(GlobalProcessors.getCurrentProcessor().getWorkInfo().getPvVol() > 0);
			// TemperFormat=Fahrenheit from the INI file shows the ℉ unit label.
			assertTrue(Ui.findAll(frame.getContentPane(), JLabel.class).stream().anyMatch(l -> "℉".equals(l.getText())));
		}
		// the device is lost: back to the defaults, which the page refresh keeps
		JLabel monitored = Ui.field(frame, "monitoredLabelV");
		// Once the device is closed, the overview returns to "---"; the pause lets the page
		// refresh run again, and every field must still read 0.0.
		Ui.waitFor("the defaults", () -> "---".equals(monitored.getText()));
		Ui.sleep(1500);
		assertTrue(Ui.findAll(frame.getContentPane(), AATextField.class).stream().allMatch(f -> "0.0".equals(f.getText())));
	}

	@Test
	public void skinChangeSavesAndRecolours() throws Exception {
		Color before = UIConstants.getMainColor(false);
		// The style icon opens SkinDialog, whose labels are named after their image files.
		click(frame.getStyleIcon(), 1);
		SkinDialog skins = Ui.window(SkinDialog.class);
		JLabel fourth = Ui.findAll(skins.getContentPane(), JLabel.class).stream().filter(l -> "background3.jpg".equals(l.getName())).findFirst().get();
		click(fourth, 1);
		Ui.waitFor("the skin dialog to close", () -> !skins.isShowing());
		// The chosen skin is saved as SkinName under CUSTOMER_INFO.
		assertEquals("background3.jpg", new IniProperties(ini.getPath()).getProperty("CUSTOMER_INFO", "SkinName"));
		// the placeholder is of one colour: the new main colour is that colour, within the
		// quantisation's step, and no longer the previous skin's
		Color skin = new Color(ImageIO.read(UIConstants.class.getResource("background3.jpg")).getRGB(0, 0));
		Color main = UIConstants.getMainColor(false);
		assertNotEquals(before, main);
		assertTrue(skin + " " + main, Math.abs(skin.getRed() - main.getRed()) <= 8 && Math.abs(skin.getGreen() - main.getGreen()) <= 8
				&& Math.abs(skin.getBlue() - main.getBlue()) <= 8);
		// The frame's background is the image that UIConstants now holds.
		assertEquals(frame.getBackgroundImg(), UIConstants.BACKGROUND);
	}

	@Test
	public void languageItemsSwitchEveryTextAndSaveIt() throws Exception {
		click(frame.getSetIcon(), 1);
		JPopupMenu popup = Ui.field(frame, "popupMenu");
		Ui.waitFor("the settings menu", popup::isShowing);
		// Menu item 1 switches to zh_CN and item 0 to en_US; each saves Language.
		Ui.click((AAJMenuItem) popup.getComponent(1));
		// The expected Chinese text is taken from the bundle itself, not written out in the test.
		String observer = ResourceBundle.getBundle("i18n.message", new Locale("zh", "CN")).getString("message.observer");
		Ui.waitFor("the Chinese texts", () -> observer.equals(MainFrame.userLabelV.getText()));
		Ui.waitFor("zh_CN saved", () -> "zh_CN".equals(savedLanguage()));
		Ui.click((AAJMenuItem) popup.getComponent(0));
		// The English text is only checked as no longer being the Chinese one.
		Ui.waitFor("the English texts", () -> !observer.equals(MainFrame.userLabelV.getText()));
		Ui.waitFor("en_US saved", () -> "en_US".equals(savedLanguage()));
	}

	private static String savedLanguage() {
		// The file is polled while the frame may still be writing it; a failed read gives null, so
		// waitFor tries again.
		try {
			return new IniProperties(ini.getPath()).getProperty("GLOBAL_CONFIG", "Language");
		} catch (Exception e) {
			return null;
		}
	}

	@Test
	public void loginAndLogoutOnTheUserLabel() {
		click(MainFrame.userLabelB, 1);
		LoginJDialog login = Ui.window(LoginJDialog.class);
		JPasswordField password = Ui.findAll(login.getContentPane(), JPasswordField.class).get(0);
		Ui.onEdt(() -> password.setText("wrong"));
		// The first button in the login pane is the one that submits the password.
		Ui.click(Ui.findAll(login.getContentPane(), javax.swing.AbstractButton.class).get(0));
		Ui.close(Ui.window(MessageDialog.class));
		// A wrong password shows a MessageDialog and leaves isLogin false.
		assertFalse(MainConsole.isLogin);

		Ui.onEdt(() -> password.setText("administrator"));
		Ui.click(Ui.findAll(login.getContentPane(), javax.swing.AbstractButton.class).get(0));
		Ui.waitFor("the login", () -> MainConsole.isLogin && !login.isShowing());
		// After login, the user label offers logout.
		assertEquals(I18NListener.bd.getString("message.logout"), MainFrame.userLabelB.getText());

		click(MainFrame.userLabelB, 1);
		ConfirmDialog confirm = Ui.window(ConfirmDialog.class);
		Ui.click(confirm.getCancelButton());
		Ui.waitFor("the cancel", () -> !confirm.isShowing());
		assertTrue(MainConsole.isLogin);
		click(MainFrame.userLabelB, 1);
		// The filter skips the cancelled confirmation in case it is still listed among the
		// windows.
		ConfirmDialog again = Ui.window(ConfirmDialog.class, d -> d != confirm);
		Ui.click(again.getOKButton());
		Ui.waitFor("the logout", () -> !MainConsole.isLogin);
		// After logout, the label offers login again.
		assertEquals(I18NListener.bd.getString("message.login"), MainFrame.userLabelB.getText());
	}
}

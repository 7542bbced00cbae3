/*
 * Runs HistoryDataJDialog, opened from the toolbar, over rows that WorkDataDao inserts with
 * today's date into the database that initConfig sets up. Each test uses its own serial number, so
 * one test's rows never appear under another's device, and the After hook closes every window.
 * Each test sets the static MainConsole.isLogin first. Delete without login opens the login dialog
 * and leaves the rows. With login it asks for confirmation and deletes only on OK.
 */
package cn.com.telmeza.solar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.com.telmeza.solar.configure.GlobalVariables;
import cn.com.telmeza.solar.console.MainConsole;
import cn.com.telmeza.solar.dao.WorkDataDao;
import cn.com.telmeza.solar.data.bean.WorkInfo;
import cn.com.telmeza.solar.support.Ui;
import cn.com.telmeza.solar.view.component.ConfirmDialog;
import cn.com.telmeza.solar.view.component.I18NListener;

import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The history-data dialog over the recorded CHAR_DATA rows; its frame (device, days, login gate,
 * confirmation) is the one the event and fault dialogs share.
 */
public class HistoryDataJDialogTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	/**
	 * One DAO and one timestamp per test instance; a range with today at both ends covers the
	 * whole day, as WorkDataDaoTest shows.
	 */
	private final WorkDataDao dao = new WorkDataDao();

	private final Date today = new Date();

	@BeforeClass
	public static void config() throws Exception {
		GlobalVariables.initConfig(folder.newFile("solar.ini").getPath());
	}

	@After
	public void closeWindows() {
		Ui.closeAll();
	}

	/** Opens the dialog with the main window's toolbar button and selects the device. */
	private HistoryDataJDialog open(String serial) {
		Ui.clickTip(MainFrame.getNewInstance().getContentPane(), "message.queryData");
		HistoryDataJDialog dialog = Ui.window(HistoryDataJDialog.class);
		// The first combo box is the device list; the serial selected here decides which rows View
		// loads.
		JComboBox<?> devices = Ui.findAll(dialog, JComboBox.class).get(0);
		Ui.onEdt(() -> devices.setSelectedItem(serial));
		return dialog;
	}

	private void record(String serial, double pvVol) {
		WorkInfo info = new WorkInfo();
		info.setPid("01");
		info.setSerialno(serial);
		info.setWorkMode("Floating charging");
		info.setPvVol(pvVol);
		info.setTrandate(today);
		// The insert must succeed, or View and Delete would have no row to act on.
		assertTrue(dao.insertWorkInfo(info));
	}

	private static String text(String key) {
		return I18NListener.bd.getString(key);
	}

	@Test
	public void listsTodaysRowsAndDeletesThemOnceConfirmed() {
		record("HD-1", 18.5);
		MainConsole.isLogin = true;
		HistoryDataJDialog dialog = open("HD-1");
		JTable table = Ui.findAll(dialog, JTable.class).get(0);
		Ui.click(Ui.button(dialog, text("message.view")));
		// The table fills after the click returns, so the row count is polled.
		Ui.waitFor("the recorded row", () -> table.getRowCount() == 1);
		// columns of ChargeProtocol: work mode, time, PV voltage, ...
		assertEquals(text("Floating charging"), table.getValueAt(0, 0));
		assertTrue(table.getValueAt(0, 1).toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals("18.5", table.getValueAt(0, 2));

		Ui.click(Ui.button(dialog, text("message.delete")));
		Ui.click(Ui.window(ConfirmDialog.class).getOKButton());
		Ui.waitFor("the emptied list", () -> table.getRowCount() == 0);
		// Delete removed the row from the database, not just from the table.
		assertTrue(dao.queryWorkInfo("01", "HD-1", today, today).isEmpty());
	}

	@Test
	public void fahrenheitListsTheStoredCelsiusConverted() {
		WorkInfo info = new WorkInfo();
		info.setPid("01");
		info.setSerialno("HD-4");
		info.setEnvTemp(25.0);
		info.setTrandate(today);
		assertTrue(dao.insertWorkInfo(info));
		// TemperFormat lives in the static config bean, so it stays Fahrenheit for later tests in
		// this JVM.
		GlobalVariables.globalConfig.setTemperFormat("Fahrenheit");
		HistoryDataJDialog dialog = open("HD-4");
		JTable table = Ui.findAll(dialog, JTable.class).get(0);
		Ui.click(Ui.button(dialog, text("message.view")));
		Ui.waitFor("the recorded row", () -> table.getRowCount() == 1);
		assertEquals(text("message.envTempF"), table.getColumnName(5));
		// 25 °C is stored; column 5 shows 25 × 9/5 + 32 = 77.0, under the Fahrenheit header.
		assertEquals("77.0", table.getValueAt(0, 5));
	}

	@Test
	public void deleteWithoutLoginOpensTheLoginAndKeepsTheRows() {
		record("HD-2", 12);
		MainConsole.isLogin = false;
		HistoryDataJDialog dialog = open("HD-2");
		Ui.click(Ui.button(dialog, text("message.delete")));
		// The login dialog is closed without logging in, so the row must still be there.
		Ui.close(Ui.window(LoginJDialog.class));
		assertEquals(1, dao.queryWorkInfo("01", "HD-2", today, today).size());
	}

	@Test
	public void cancelledConfirmationKeepsTheRows() {
		record("HD-3", 12);
		MainConsole.isLogin = true;
		HistoryDataJDialog dialog = open("HD-3");
		Ui.click(Ui.button(dialog, text("message.delete")));
		ConfirmDialog confirm = Ui.window(ConfirmDialog.class);
		Ui.click(confirm.getCancelButton());
		Ui.waitFor("the confirmation to close", () -> !confirm.isShowing());
		// The empty event-thread task lets events queued by the cancel finish before the database
		// is checked.
		Ui.onEdt(() -> {
		});
		assertEquals(1, dao.queryWorkInfo("01", "HD-3", today, today).size());
	}
}

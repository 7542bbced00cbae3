/*
 * Stores two events through EventsHandler.handleEvent, one for an inverter (pid 00) and one for a
 * charge controller (pid 01). It then lists and deletes the inverter's event through
 * HistoryEventDialog, opened from the toolbar. The check with EventRecordDao afterwards shows the
 * delete covers only the selected device, because the charge controller's event is still there.
 */
package cn.com.telmeza.solar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.com.telmeza.solar.configure.GlobalVariables;
import cn.com.telmeza.solar.console.MainConsole;
import cn.com.telmeza.solar.dao.EventRecordDao;
import cn.com.telmeza.solar.exception.EventsHandler;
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
 * The event dialog over the events EventsHandler stores, for an inverter (pid 00) beside a charge
 * controller (pid 01).
 */
public class HistoryEventDialogTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void config() throws Exception {
		GlobalVariables.initConfig(folder.newFile("solar.ini").getPath());
	}

	@After
	public void closeWindows() {
		Ui.closeAll();
	}

	private static String text(String key) {
		return I18NListener.bd.getString(key);
	}

	@Test
	public void listsAnInvertersEventsAndDeletesThemOnceConfirmed() {
		Date now = new Date();
		// Both events share one time, so a range from now to now finds each.
		EventsHandler.handleEvent("00", "EV-INV", now, "1003");
		EventsHandler.handleEvent("01", "EV-CHG", now, "3001");
		// Login is set first, so Delete goes straight to the confirmation.
		MainConsole.isLogin = true;
		Ui.clickTip(MainFrame.getNewInstance().getContentPane(), "message.queryEvent");
		HistoryEventDialog dialog = Ui.window(HistoryEventDialog.class);
		JComboBox<?> devices = Ui.findAll(dialog, JComboBox.class).get(0);
		JTable table = Ui.findAll(dialog, JTable.class).get(0);
		Ui.onEdt(() -> devices.setSelectedItem("EV-INV"));
		Ui.click(Ui.button(dialog, text("message.view")));
		Ui.waitFor("the inverter's event", () -> table.getRowCount() == 1);
		// Column 1 holds the event id, column 2 its kind, and column 3 the name from
		// getEventnameById, translated.
		assertEquals("1003", table.getValueAt(0, 1));
		assertEquals(text("message.fault"), table.getValueAt(0, 2));
		assertEquals(text(EventsHandler.getEventnameById("1003")), table.getValueAt(0, 3));

		Ui.click(Ui.button(dialog, text("message.delete")));
		Ui.click(Ui.window(ConfirmDialog.class).getOKButton());
		Ui.waitFor("the emptied list", () -> table.getRowCount() == 0);
		EventRecordDao dao = new EventRecordDao();
		assertTrue(dao.queryEvent("00", "EV-INV", now, now).isEmpty());
		// The other device's event survives the delete.
		assertEquals(1, dao.queryEvent("01", "EV-CHG", now, now).size());
	}
}

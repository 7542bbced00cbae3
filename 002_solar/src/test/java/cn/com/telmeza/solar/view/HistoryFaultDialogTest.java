/*
 * Stores one fault through FaultHandler.recordEvent, with its event code and a grid voltage
 * reading, then opens the dialog logged in and shows that device's rows. It then deletes them
 * after confirmation and checks both the table and FaultDataDao. closeWindows() disposes whatever
 * the test left open.
 */
package cn.com.telmeza.solar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.com.telmeza.solar.configure.GlobalVariables;
import cn.com.telmeza.solar.console.MainConsole;
import cn.com.telmeza.solar.dao.FaultDataDao;
import cn.com.telmeza.solar.data.bean.FaultInfo;
import cn.com.telmeza.solar.exception.FaultHandler;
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
 * The fault-data dialog (menu 304) over the readings FaultHandler stores with an inverter fault.
 */
public class HistoryFaultDialogTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void config() throws Exception {
		// Points GlobalVariables at an empty INI file in a temporary folder before anything reads
		// the configuration.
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
	public void listsTheFaultReadingsAndDeletesThemOnceConfirmed() {
		Date now = new Date();
		FaultInfo fault = new FaultInfo();
		fault.setPid("00");
		fault.setSerialno("FD-1");
		fault.setFaultGridVoltage(231.5);
		fault.setTrandate(now);
		// The event code 1003 is passed separately from the bean, which carries the readings.
		FaultHandler.recordEvent("00", "FD-1", "1003", fault);
		MainConsole.isLogin = true;
		new HistoryFaultDialog(null, true);
		HistoryFaultDialog dialog = Ui.window(HistoryFaultDialog.class);
		JComboBox<?> devices = Ui.findAll(dialog, JComboBox.class).get(0);
		JTable table = Ui.findAll(dialog, JTable.class).get(0);
		Ui.onEdt(() -> devices.setSelectedItem("FD-1"));
		Ui.click(Ui.button(dialog, text("message.view")));
		// Waits for the query to fill exactly one row.
		Ui.waitFor("the fault row", () -> table.getRowCount() == 1);
		// columns of GridProtocol: time, fault, temperature, PV voltage, GFCI current, grid voltage, ...
		assertEquals(text("message.event1003"), table.getValueAt(0, 1));
		// Readings come back as text.
		assertEquals("231.5", table.getValueAt(0, 5));

		Ui.click(Ui.button(dialog, text("message.delete")));
		Ui.click(Ui.window(ConfirmDialog.class).getOKButton());
		Ui.waitFor("the emptied list", () -> table.getRowCount() == 0);
		// The confirmed delete also removes the row from the database.
		assertTrue(new FaultDataDao().queryData("00", "FD-1", now, now).isEmpty());
	}
}

/*
 * Each test stores one energy row for its own serial through EnergyDao, opens the dialog and
 * selects that serial. It then drives the buttons, the calendar and the file chooser, and checks
 * the table, the written PDF and the database. MainConsole.isLogin is set before the class runs,
 * so reset does not ask for a login, and it is cleared after the class. Only the login test clears
 * it earlier, to reach the login dialog. Separate serials keep each count limited to the row that
 * test stored.
 */
package cn.com.telmeza.solar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.com.telmeza.solar.configure.GlobalVariables;
import cn.com.telmeza.solar.console.MainConsole;
import cn.com.telmeza.solar.dao.EnergyDao;
import cn.com.telmeza.solar.data.bean.EnergyData;
import cn.com.telmeza.solar.support.Ui;
import cn.com.telmeza.solar.view.component.AAPasswordField;
import cn.com.telmeza.solar.view.component.ConfirmDialog;
import cn.com.telmeza.solar.view.component.I18NListener;
import cn.com.telmeza.solar.view.component.MyCalendarPanel;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.awt.event.MouseEvent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The energy history dialog on the real database: the device list, a start date picked in the
 * calendar, view, save as PDF over an existing file, and reset after confirmation.
 */
public class HistoryEnergyDialogTest {

	/**
	 * Class-wide, so one INI file serves all three tests.
	 */
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private final EnergyDao dao = new EnergyDao();

	/**
	 * One instant serves as the stored time, the expected table text and both query bounds.
	 */
	private final Date now = new Date();

	private HistoryEnergyDialog dialog;

	@BeforeClass
	public static void config() throws Exception {
		GlobalVariables.initConfig(folder.newFile("solar.ini").getPath());
		MainConsole.isLogin = true;
	}

	@AfterClass
	public static void logout() {
		// The flag is static, so it is cleared for the test classes that run afterwards.
		MainConsole.isLogin = false;
	}

	@After
	public void close() {
		Ui.close(dialog);
	}

	private void open(String serial) {
		EnergyData data = new EnergyData();
		data.setPid("00");
		data.setSerialNo(serial);
		data.setEnergyDay(4.5);
		data.setEnergyTotal(1234.5);
		data.setTrandate(now);
		assertTrue(dao.insertEnergy(data));
		Ui.onEdt(() -> new HistoryEnergyDialog(null, true));
		dialog = Ui.window(HistoryEnergyDialog.class);
		// The first combo box is the device list.
		JComboBox<?> devices = Ui.findAll(dialog.getContentPane(), JComboBox.class).get(0);
		Ui.onEdt(() -> devices.setSelectedItem(serial));
		// The selection holding the serial shows that the dialog listed the device just stored.
		assertEquals(serial, devices.getSelectedItem());
	}

	private static String text(String key) {
		return I18NListener.bd.getString(key);
	}

	private void reset(boolean ok) {
		Ui.click(Ui.button(dialog, text("message.reset")));
		ConfirmDialog confirm = Ui.window(ConfirmDialog.class);
		// OK goes ahead with the reset, and Cancel keeps the rows.
		Ui.click(ok ? confirm.getOKButton() : confirm.getCancelButton());
		Ui.waitFor("the confirmation to close", () -> !confirm.isShowing());
	}

	@Test
	public void viewSaveAsPdfAndReset() throws Exception {
		open("HE-1");
		// The first text field is the start date, and clicking it opens the calendar.
		JTextField from = Ui.findAll(dialog.getContentPane(), JTextField.class).get(0);
		Ui.onEdt(() -> from.dispatchEvent(new MouseEvent(from, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false)));
		// The day button 1 picks the first day of the month shown.
		Ui.click(Ui.button(Ui.window(MyCalendarPanel.class), "1"));
		Calendar first = Calendar.getInstance();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// The expected text uses the date format from the configuration, as the dialog does.
		String firstDay = new SimpleDateFormat(GlobalVariables.globalConfig.getDateFormat()).format(first.getTime());
		Ui.waitFor("the picked date", () -> firstDay.equals(from.getText()));

		Ui.click(Ui.button(dialog, text("message.view")));
		JTable table = Ui.findAll(dialog.getContentPane(), JTable.class).get(0);
		// Column 1 holds the daily energy as text, so 4.5 is compared as a string. The wait covers
		// the query finishing after the click.
		Ui.waitFor("the record", () -> "4.5".equals(table.getValueAt(0, 1)));
		String time = new SimpleDateFormat(GlobalVariables.globalConfig.getDateFormat() + " HH:mm:ss").format(now);
		// Column 0 shows the record time in the configured date format followed by HH:mm:ss.
		assertEquals(time, table.getValueAt(0, 0));

		// Creating the file first makes the save ask whether to overwrite it.
		File pdf = folder.newFile("History_output.pdf");
		Ui.click(Ui.button(dialog, text("message.saveas")));
		// The save dialog is the JDialog that holds a JFileChooser.
		JDialog save = Ui.window(JDialog.class, d -> !Ui.findAll(d.getContentPane(), JFileChooser.class).isEmpty());
		JFileChooser chooser = Ui.findAll(save.getContentPane(), JFileChooser.class).get(0);
		Ui.onEdt(() -> {
			chooser.setSelectedFile(pdf);
			chooser.approveSelection();
		});
		// the file exists: OK overwrites it
		Ui.click(Ui.window(ConfirmDialog.class).getOKButton());
		// A one-element array lets the lambda hand the extracted text out.
		String[] pdfText = new String[1];
		// Retried until the file opens and its first page parses, since it may still be being
		// written when the confirmation closes.
		Ui.waitFor("the PDF", () -> {
			try {
				PdfReader reader = new PdfReader(pdf.getPath());
				pdfText[0] = PdfTextExtractor.getTextFromPage(reader, 1);
				reader.close();
				return true;
			} catch (Exception e) {
				return false;
			}
		});
		// The page must carry the record time, the total energy and the list heading.
		assertTrue(pdfText[0], pdfText[0].contains(time) && pdfText[0].contains("1234.5")
				&& pdfText[0].contains(text("message.quantitieList")));

		reset(true);
		// After the confirmed reset, the row's value is gone from the table.
		Ui.waitFor("the emptied table", () -> table.getValueAt(0, 1) == null);
		// The row is gone from the database as well.
		assertEquals(0, dao.queryEnergy("00", "HE-1", now, now).size());
	}

	@Test
	public void theLoginAskedForWithoutAMainWindowLogsIn() {
		// Collects any exception the event thread leaves uncaught while the login runs.
		Throwable[] thrown = new Throwable[1];
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown[0] = e);
		try {
			// While logged out, the reset button asks for a login first. This dialog has no main
			// window as its parent.
			MainConsole.isLogin = false;
			open("HE-3");
			Ui.click(Ui.button(dialog, text("message.reset")));
			LoginJDialog login = Ui.window(LoginJDialog.class);
			Ui.onEdt(() -> Ui.findAll(login, AAPasswordField.class).get(0).setText("administrator"));
			Ui.click(Ui.button(login, text("message.ok")));
			Ui.waitFor("the login", () -> MainConsole.isLogin && !login.isShowing());
			// an event queued after the OK button's, so what that one threw is caught by now
			Ui.onEdt(() -> {
			});
		} finally {
			// The earlier handler is restored even if a step fails.
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
		assertNull(thrown[0]);
		// Logging in does not by itself reset the records.
		assertEquals(1, dao.queryEnergy("00", "HE-3", now, now).size());
	}

	@Test
	public void cancelledResetKeepsTheRecords() {
		open("HE-2");
		reset(false);
		// Cancel leaves the stored row in place.
		assertEquals(1, dao.queryEnergy("00", "HE-2", now, now).size());
	}
}

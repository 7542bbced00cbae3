/*
 * Exercises the password dialog against a fresh INI file for each test. config() loads the file
 * and seeds the manager password with the MD5 digest of "administrator". submit() opens the dialog
 * from the toolbar, fills the old, new and confirm fields, and presses OK. closeAll() disposes any
 * dialogs left over so the next test starts clean. The success case checks the digest both in
 * memory and in the file; the refusals check that the dialog stays open and the digest is
 * unchanged.
 */
package cn.com.telmeza.solar.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.com.telmeza.solar.configure.GlobalVariables;
import cn.com.telmeza.solar.configure.IniProperties;
import cn.com.telmeza.solar.support.Ui;
import cn.com.telmeza.solar.util.MD5Util;
import cn.com.telmeza.solar.view.component.AAPasswordField;
import cn.com.telmeza.solar.view.component.I18NListener;
import cn.com.telmeza.solar.view.component.MessageDialog;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Changing the manager password: the old one is checked, the new one typed twice, and the digest
 * saved in the INI file the next start reads.
 */
public class PasswordJDialogTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String ini;

	@Before
	public void config() throws Exception {
		ini = folder.newFile("solar.ini").getPath();
		GlobalVariables.initConfig(ini);
		// The password is stored in memory only, as a digest, because the assertions compare
		// against MD5Util.encodeByMD5.
		GlobalVariables.passwordConfig.setManagerPassword(MD5Util.encodeByMD5("administrator"));
	}

	@After
	public void closeWindows() {
		Ui.closeAll();
	}

	/** Opens the dialog with the main window's toolbar button, types the three fields and presses OK. */
	private PasswordJDialog submit(String oldPassword, String newPassword, String confirmPassword) {
		Ui.clickTip(MainFrame.getNewInstance().getContentPane(), "message.passwordSet");
		PasswordJDialog dialog = Ui.window(PasswordJDialog.class);
		// Relies on findAll's depth-first order following the dialog's layout: the first field is
		// taken as the old password, the second as the new one and the third as the confirmation.
		List<AAPasswordField> fields = Ui.findAll(dialog, AAPasswordField.class);
		Ui.onEdt(() -> {
			fields.get(0).setText(oldPassword);
			fields.get(1).setText(newPassword);
			fields.get(2).setText(confirmPassword);
		});
		Ui.click(Ui.button(dialog, I18NListener.bd.getString("message.ok")));
		return dialog;
	}

	@Test
	public void theNewPasswordIsSavedForTheNextLogin() throws Exception {
		PasswordJDialog dialog = submit("administrator", "s3cret", "s3cret");
		// The message must be closed first; after that, isShowing is false only if the dialog
		// disposed itself on success.
		Ui.close(Ui.window(MessageDialog.class));
		assertFalse(dialog.isShowing());
		assertEquals(MD5Util.encodeByMD5("s3cret"), GlobalVariables.passwordConfig.getManagerPassword());
		// A new IniProperties reads the file again, so this passes only if the digest was written
		// to disk and not just kept in passwordConfig.
		assertEquals(MD5Util.encodeByMD5("s3cret"), new IniProperties(ini).getProperty("PASSWORD", "ManagerPassword"));
	}

	@Test
	public void aWrongOldPasswordOrAMismatchIsRefused() {
		String stored = GlobalVariables.passwordConfig.getManagerPassword();
		PasswordJDialog dialog = submit("guess", "s3cret", "s3cret");
		Ui.close(Ui.window(MessageDialog.class));
		// The refused dialog stays open, so it is closed before the next submit, letting Ui.window
		// find only the new dialog.
		Ui.close(dialog);
		dialog = submit("administrator", "s3cret", "s3cert");
		Ui.close(Ui.window(MessageDialog.class));
		// A mismatched confirmation leaves the dialog showing after its message is closed.
		assertTrue(dialog.isShowing());
		assertEquals(stored, GlobalVariables.passwordConfig.getManagerPassword());
	}
}

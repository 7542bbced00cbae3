package cn.com.telmeza.solar.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.com.telmeza.solar.configure.GlobalVariables;
import cn.com.telmeza.solar.console.MainConsole;
import cn.com.telmeza.solar.constants.SystemEnv;
import cn.com.telmeza.solar.support.Ui;
import cn.com.telmeza.solar.util.MD5Util;
import cn.com.telmeza.solar.view.component.AAPasswordField;
import cn.com.telmeza.solar.view.component.I18NListener;
import cn.com.telmeza.solar.view.component.MessageDialog;


import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The factory login in front of the sampled-data correction.
 */
public class DevLoginJDialogTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void config() throws Exception {
		GlobalVariables.initConfig(folder.newFile("solar.ini").getPath());
		GlobalVariables.passwordConfig.setManagerPassword(MD5Util.encodeByMD5("factory"));
		MainConsole.isAdminLogin = false;
	}

	@After
	public void closeWindows() {
		Ui.closeAll();
	}

	/** Opens the dialog as the settings item does, types the password and presses OK. */
	private DevLoginJDialog login(String password) {
		new DevLoginJDialog(null, true);
		DevLoginJDialog dialog = Ui.window(DevLoginJDialog.class);
		AAPasswordField field = Ui.findAll(dialog, AAPasswordField.class).get(0);
		Ui.onEdt(() -> field.setText(password));
		Ui.click(Ui.button(dialog, I18NListener.bd.getString("message.ok")));
		return dialog;
	}

	@Test
	public void theManagerPasswordOpensDataFixAgain() {
		// as left by a DataFixDialog closed earlier
		SystemEnv.pageStopping = true;
		DevLoginJDialog dialog = login("factory");
		Ui.window(DataFixDialog.class);
		assertTrue(MainConsole.isAdminLogin);
		assertFalse(SystemEnv.pageStopping);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void aWrongPasswordIsRefused() {
		DevLoginJDialog dialog = login("administrator");
		Ui.close(Ui.window(MessageDialog.class));
		assertTrue(dialog.isShowing());
		assertFalse(MainConsole.isAdminLogin);
	}
}

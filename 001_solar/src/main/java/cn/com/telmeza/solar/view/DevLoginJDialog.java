package cn.com.telmeza.solar.view;

import cn.com.telmeza.solar.console.MainConsole;
import cn.com.telmeza.solar.constants.SystemEnv;
import cn.com.telmeza.solar.processor.AbstractProcessor;
import cn.com.telmeza.solar.processor.GlobalProcessors;
import cn.com.telmeza.solar.view.component.AAFrame;

/**
 * 工厂登录: the manager password again, before the sampled-data correction. A correct one opens
 * DataFixDialog as the admin; closing that dialog ends the admin login.
 */
public class DevLoginJDialog extends LoginJDialog {

	private static final long serialVersionUID = 6613204896317513902L;

	private AAFrame mainFrame = null;

	public DevLoginJDialog(AAFrame parent, boolean modal) {
		super(parent, modal, "message.factApp");
		this.mainFrame = parent;
	}

	@Override
	protected void loggedIn() {
		MainConsole.isAdminLogin = true;
		// An earlier DataFixDialog set this on closing; its refresh thread must run again.
		SystemEnv.pageStopping = false;
		// The ratio rows scale by the stored calibration, which nothing else reads.
		AbstractProcessor processor = GlobalProcessors.getCurrentProcessor();
		if (processor != null) {
			processor.queryDataFix();
		}
		new DataFixDialog(mainFrame, true);
	}
}

package cn.com.telmeza.solar.thread;

import cn.com.telmeza.solar.constants.SystemEnv;
import cn.com.telmeza.solar.view.MainFrame;

/**
 * 页面刷新线程: shows the current device's latest data in the main window every second.
 */
public class PageThread extends Thread {

	public PageThread() {
		setDaemon(true);
	}

	@Override
	public void run() {
		while (!SystemEnv.stopping) {
			try {
				MainFrame.getNewInstance().refreshWorkInfo();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}

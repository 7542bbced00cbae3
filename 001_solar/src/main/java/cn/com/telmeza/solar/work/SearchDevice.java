/*
 * Background loop that asks the CommConnector singleton to search for local communication ports
 * once every configured scan interval, until SystemEnv.stopping is set.
 */
package cn.com.telmeza.solar.work;

import cn.com.telmeza.solar.communicate.CommConnector;
import cn.com.telmeza.solar.configure.GlobalVariables;
import cn.com.telmeza.solar.constants.SystemEnv;

import org.apache.log4j.Logger;

public class SearchDevice extends Thread {
	protected static final Logger logger = Logger.getLogger(SearchDevice.class);

	@Override
	public void run() {
		int seconds = 0;

		while (!SystemEnv.stopping) {
			// With a scan interval of 30, the loop sleeps 30 times for one second, scans, and
			// resets the counter. The scan runs on this thread, so its duration adds to each
			// period.
			if (seconds < GlobalVariables.globalConfig.getDeviceSacanInterval()) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				seconds++;
				continue;
			} else {
				searchLocalComs();
				seconds = 0;
			}
		}
	}

	public void searchLocalComs() {
		CommConnector.getInstance().autoSearchLocalcomms();

	}
}

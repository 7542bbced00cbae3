/*
 * Polls until shutdown, scanning for local communication ports through the shared connector once
 * the configured interval has elapsed.
 */
package cn.com.telmeza.solar.work;

import cn.com.telmeza.solar.communicate.CommConnector;
import cn.com.telmeza.solar.constants.SystemEnv;
import cn.com.telmeza.solar.configure.GlobalVariables;

import org.apache.log4j.Logger;

public class SearchDevice extends Thread {
	protected final static Logger logger = Logger.getLogger(SearchDevice.class);

	@Override
	public void run() {
		int seconds = 0;

		while (!SystemEnv.stopping) {
			// Seconds are counted by one-second sleeps; with an interval of zero every loop scans
			// immediately, with no sleep between scans.
			if (seconds >= GlobalVariables.globalConfig.getDeviceSacanInterval()) {
				searchLocalComs();
				seconds = 0;
			} else {
				try {
					sleep(1000);
				} catch (InterruptedException e) {

					e.printStackTrace();
				}
				seconds++;
			}
		}
	}

	public void searchLocalComs() {

		CommConnector comm = CommConnector.getInstance();

		comm.autoSearchLocalcomms();
	}

}

package cn.com.telmeza.solar.work;

import cn.com.telmeza.solar.constants.SystemEnv;
import cn.com.telmeza.solar.configure.GlobalVariables;

public class RecordWorkinfo extends Thread {

	@Override
	public void run() {
		int seconds = 0;

		while (!SystemEnv.stopping) {

			// Each idle loop sleeps about a second, so an interval of 60 starts a handler roughly
			// every minute.
			if (seconds < GlobalVariables.globalConfig.getDataRecordInterval()) {
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
					// ignored, the counter still advances
				}
				seconds++;
				continue;

			}

			try {
				// save work information and energy data in a separate thread
				RecordHandler recordHandler = new RecordHandler();
				recordHandler.start();
				seconds = 0;

			} catch (Exception ex) {
				ex.printStackTrace();
				break;
			}

		}
	}

}

package cn.com.telmeza.solar.work;

import cn.com.telmeza.solar.constants.SystemEnv;
import cn.com.telmeza.solar.configure.GlobalVariables;

public class RecordWorkinfo extends Thread {

	@Override
	public void run() {
		int time_i = 0;

		while (!SystemEnv.stopping) {

			// Each idle loop sleeps about a second, so an interval of 60 starts a handler roughly
			// every minute.
			if (time_i < GlobalVariables.globalConfig.getDataRecordInterval()) {
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
					// ignored, the counter still advances
				}
				time_i++;
				continue;

			}

			try {
				// save work information and energy data in a separate thread
				RecordHandler recordHandler = new RecordHandler();
				recordHandler.start();
				time_i = 0;

			} catch (Exception ex) {
				ex.printStackTrace();
				break;
			}

		}
	}

}

/*
 * Timer loop that waits one second per tick until the configured data record interval is reached.
 * It then starts a RecordHandler on its own thread and repeats until SystemEnv.stopping is set.
 */
package cn.com.telmeza.solar.work;

import cn.com.telmeza.solar.configure.GlobalVariables;
import cn.com.telmeza.solar.constants.SystemEnv;

public class RecordWorkinfo extends Thread {

	@Override
	public void run() {
		int count = 0;
		while (!SystemEnv.stopping) {
			// The interval is read again on each tick, so a configuration change applies to the
			// current wait. With an interval of 60, a handler starts after 60 sleeps of one
			// second.
			if (count < GlobalVariables.globalConfig.getDataRecordInterval()) {
				try {
					sleep(1000);
				} catch (Exception e) {

				}
				count++;
				continue;
			} else {
				try {
					RecordHandler handler = new RecordHandler();
					handler.start();
					count = 0;
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
			}
		}

	}

}

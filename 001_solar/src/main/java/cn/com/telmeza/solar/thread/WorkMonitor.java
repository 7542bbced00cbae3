package cn.com.telmeza.solar.thread;

import cn.com.telmeza.solar.constants.SystemEnv;
import cn.com.telmeza.solar.processor.AbstractProcessor;

/**
 * 设备轮询线程: reads the device's settings once, then polls its working data every second
 * until the processor is closed or the program stops.
 */
public class WorkMonitor extends Thread {

	private final AbstractProcessor processor;

	public WorkMonitor(AbstractProcessor processor) {
		this.processor = processor;
		setDaemon(true);
	}

	@Override
	public void run() {
		processor.queryConfigData();
		while (!processor.closed() && !SystemEnv.stopping) {
			processor.queryWorkInfo();
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}

/*
 * One recording pass that writes each registered processor's current WorkInfo to the database
 * through WorkDataDao and skips readings that look unset. A reading is stored only when its serial
 * number is non-empty and is neither "None" (any case) nor "---", the processor's device name is
 * non-empty, and its work mode is non-empty and not "---".
 */
package cn.com.telmeza.solar.work;

import cn.com.telmeza.solar.dao.WorkDataDao;
import cn.com.telmeza.solar.data.bean.WorkInfo;
import cn.com.telmeza.solar.processor.AbstractProcessor;
import cn.com.telmeza.solar.processor.GlobalProcessors;

import java.util.Collection;

public class RecordHandler extends Thread {

	@Override
	public void run() {
		try {
			Collection<AbstractProcessor> processers = GlobalProcessors.getProcessers();

			// 逐个处理器记录，无效数据直接丢弃
			for (AbstractProcessor processer : processers) {
				WorkDataDao workDataDao = new WorkDataDao();
				WorkInfo workInfo = processer.getWorkInfo();
				String serialNo = workInfo.getSerialno();
				String workMode = workInfo.getWorkMode();
				String deviceName = processer.getDeviceName();

				// serialno
				if (serialNo == null || "".equals(serialNo)
						|| serialNo.equalsIgnoreCase("None")
						|| "---".equals(serialNo)) {
					continue;
				}
				// commport
				if (deviceName == null || "".equals(deviceName)) {
					continue;
				}
				// workmode
				if (workMode == null || "".equals(workMode)
						|| "---".equals(workMode)) {
					continue;
				}
				// 有效数据，写入数据库
				workDataDao.insertWorkInfo(workInfo);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

}

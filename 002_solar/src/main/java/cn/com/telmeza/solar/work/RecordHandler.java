/*
 * Runs one pass over every registered processor, saving each device's work info and, if present,
 * its energy data. Devices whose serial number, device name or work mode is empty or a placeholder
 * are skipped before anything is stored.
 */
package cn.com.telmeza.solar.work;

import cn.com.telmeza.solar.dao.EnergyDao;
import cn.com.telmeza.solar.dao.WorkDataDao;
import cn.com.telmeza.solar.data.bean.EnergyData;
import cn.com.telmeza.solar.data.bean.WorkInfo;
import cn.com.telmeza.solar.processor.AbstractProcessor;
import cn.com.telmeza.solar.processor.GlobalProcessors;

import java.util.Collection;

public class RecordHandler extends Thread {



	@Override
		public void run() {
			try {
				Collection<AbstractProcessor> processers = GlobalProcessors.getProcessers();
			for (AbstractProcessor processer : processers) {
				 WorkDataDao workDataDao = new WorkDataDao();
				 EnergyDao energyDao = new EnergyDao();
				
				WorkInfo workInfo = processer.getWorkInfo();
				EnergyData energyData = processer.getEnergy();
				String serialNo =  workInfo.getSerialno();
				String workMode = workInfo.getWorkMode();
				 String devicename = processer.getDeviceName();
				
				// skip devices without a usable serial number, name or work mode
				if((serialNo == null||"".equals(serialNo)||serialNo.equalsIgnoreCase("None")||"---".equals(serialNo))||
						(devicename == null||"".equals(devicename))||
						(workMode == null ||"".equals(workMode)||"---".equals(workMode))
						)
					{
						continue;
					}
				
				workDataDao.insertWorkInfo(workInfo);
				// Energy data can be null, in which case only the work info row is written.
				if(energyData!= null){
					energyDao.insertEnergy(energyData);
				}
			}
	 		}catch (Exception ex) {
				// One failing device aborts the rest of this pass; the next pass starts again from
				// the first processor.
				ex.printStackTrace();
			}
		}
}

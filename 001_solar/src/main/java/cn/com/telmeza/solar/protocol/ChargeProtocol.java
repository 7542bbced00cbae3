/*
 * Builds the display descriptors for a charge controller's panels: photovoltaic input, battery,
 * load, energy, product details, the live monitor chart and the history table. Each item pairs a
 * message key, a value expression in braces and a unit. Every getter creates fresh lists on each
 * call and keeps no state. The only outside input is the temperature format from the global
 * configuration, which picks Celsius or Fahrenheit for the temperature entries. getProtocolID
 * returns the fixed ID "01".
 */
package cn.com.telmeza.solar.protocol;

import cn.com.telmeza.solar.configure.GlobalVariables;
import cn.com.telmeza.solar.data.bean.AutoLabelItem;
import cn.com.telmeza.solar.data.bean.BatInfo;
import cn.com.telmeza.solar.data.bean.EnergyInfo;
import cn.com.telmeza.solar.data.bean.HistoryData;
import cn.com.telmeza.solar.data.bean.HistoryDataColumns;
import cn.com.telmeza.solar.data.bean.HistoryMonitorColumns;
import cn.com.telmeza.solar.data.bean.HistoryMonitorItem;
import cn.com.telmeza.solar.data.bean.LoadInfo;
import cn.com.telmeza.solar.data.bean.PVInfo;
import cn.com.telmeza.solar.data.bean.ProductInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 充电控制器协议
 * 
 */
public class ChargeProtocol implements IProtocol {

	/**
	 * 获取PV参数
	 */
	@Override
	public PVInfo getPVInfo() {
		// The four items are added in this order, and setPvInfoList receives that order unchanged.
		PVInfo inputInfo = new PVInfo();
		List<AutoLabelItem> item = new ArrayList<AutoLabelItem>();
		item.add(new AutoLabelItem("message.pvVol[:]","{workInfo.getPvVol}","V"));
		item.add(new AutoLabelItem("message.pvCur[:]","{workInfo.getPvCur}","A"));
		item.add(new AutoLabelItem("message.pvPower[:]","{workInfo.getPvPower}","W"));
		item.add(new AutoLabelItem("message.co2Red[:]","{workInfo.getCo2Cap}","g"));
		inputInfo.setPvInfoList(item);
		return inputInfo;
	}

	/**
	 *  获取电池参数
	 */
	@Override
	public BatInfo getBatInfo() {
		
		// Both the battery temperature line and the environment temperature line in getProductInfo
		// read the global configuration at call time, so a changed format shows on the next call.
		BatInfo batInfo = new BatInfo();
		List<AutoLabelItem> item = new ArrayList<AutoLabelItem>();
		item.add(new AutoLabelItem("message.chargeVol[:]","{workInfo.getBatVol}","V"));
		item.add(new AutoLabelItem("message.chargeCurrent[:]","{workInfo.getChgCur}","A"));
		item.add(new AutoLabelItem("message.chargePower[:]","{workInfo.getChgPower}","W"));
		item.add(new AutoLabelItem("message.batCap[:]","{workInfo.getBatCap}","%"));
		
		// 电池温度
		String tempFormat = GlobalVariables.globalConfig.getTemperFormat();
		if(tempFormat != null && "Centigrade".equalsIgnoreCase(tempFormat)){
			item.add(new AutoLabelItem("message.batTemp[:]","{workInfo.getBatTemp}","\u2103"));
		}else{
			item.add(new AutoLabelItem("message.batTemp[:]","{workInfo.getBatTemp}","\u2109"));
		}
		
		
		batInfo.setBatInfoList(item);
		return batInfo;
	}

	/**
	 * 获取负载参数
	 */
	@Override
	public LoadInfo getLoadInfo() {
		LoadInfo loadInfo = new LoadInfo();
		List<AutoLabelItem> item = new ArrayList<AutoLabelItem>();
		item.add(new AutoLabelItem("message.acOutputVoltage[:]","{workInfo.getLoadVol}","V"));
		item.add(new AutoLabelItem("message.acOutputCurrent[:]","{workInfo.getLoadCur}","A"));
		item.add(new AutoLabelItem("message.acOutputPower[:]","{workInfo.getLoadPower}","W"));
		loadInfo.setLoadInfoList(item);
		return loadInfo;
	}

	/**
	 * 获取电量参数
	 */
	@Override
	public EnergyInfo getEnergyInfo() {
		// Six items in all: three for generated energy (day, month, total) and then three for load
		// energy in the same order, each measured in wh.
		EnergyInfo energyInfo = new EnergyInfo();
		List<AutoLabelItem> item = new ArrayList<AutoLabelItem>();
		item.add(new AutoLabelItem("message.dayEnergy[:]","{workInfo.getEnergyDay}","wh"));
		item.add(new AutoLabelItem("message.monEnergy[:]","{workInfo.getEnergyMonth}","wh"));
		item.add(new AutoLabelItem("message.totalEnergy[:]","{workInfo.getEnergyYear}","wh"));
		
		item.add(new AutoLabelItem("message.dayLoadEnergy[:]","{workInfo.getLoadEnergyDay}","wh"));
		item.add(new AutoLabelItem("message.monLoadEnergy[:]","{workInfo.getLoadEnergyMonth}","wh"));
		item.add(new AutoLabelItem("message.totalLoadEnergy[:]","{workInfo.getLoadEnergyYear}","wh"));
		
		energyInfo.setEnergyInfoList(item);
		return energyInfo;
	}

	/**
	 * 获取机器状态参数
	 */
	@Override
	public ProductInfo getProductInfo() {
		// The battery type, firmware, load type and model entries pass an empty unit string, so
		// only the temperature entry carries a unit.
		ProductInfo productInfo = new ProductInfo();
		List<AutoLabelItem> infos = new ArrayList<AutoLabelItem>();
		
		infos.add(new AutoLabelItem("message.batType[:]","{machineInfo.getBatteryType}",""));
    	infos.add(new AutoLabelItem("message.mainfirewareversion[:]","{machineInfo.getFirmwarVer}",""));
    	
    	// 环境温度
		String tempFormat = GlobalVariables.globalConfig.getTemperFormat();
		// This follows the same rule as getBatInfo: any format other than Centigrade is shown in
		// Fahrenheit.
		if(tempFormat != null && "Centigrade".equalsIgnoreCase(tempFormat)){
			infos.add(new AutoLabelItem("message.envTemp[:]","{machineInfo.getEnvTemp}","\u2103"));
		}else{
			infos.add(new AutoLabelItem("message.envTemp[:]","{machineInfo.getEnvTemp}","\u2109"));
		}
		
		infos.add(new AutoLabelItem("message.loadType[:]","{machineInfo.getLoadControlType}",""));
		infos.add(new AutoLabelItem("message.modelName[:]","{machineInfo.getModelName}",""));
		productInfo.setProductInfo(infos);
		return productInfo;
	}

	/**
	 * 实时检测数据
	 */
	@Override
	public HistoryMonitorColumns getRealMonitorColumns() {
		HistoryMonitorColumns columns = new HistoryMonitorColumns();
		// The items go straight into the list that getColumns returns, and no setter is called
		// afterwards. They reach columns only if that list is the one the object keeps.
		List<HistoryMonitorItem> items = columns.getColumns();
		// All four chart items pass the same 300D and true arguments. Only the key, value
		// expression and unit differ.
		items.add(new HistoryMonitorItem("message.pvVol",
										"{workInfo.getPvVol}", 
										300D, "V", true));
		items.add(new HistoryMonitorItem("message.chargeVol",
										"{workInfo.getBatVol}",
										300D, "V", true));
		items.add(new HistoryMonitorItem("message.chargePower",
										"{workInfo.getChgPower}", 
										300D, "W", true));
		items.add(new HistoryMonitorItem("message.acOutputVoltage",
				"{workInfo.getLoadVol}", 300D,
				"V", true));
		
		return columns;
	}

	/**
	 * 获取历史数据栏
	 */
	@Override
	public HistoryDataColumns getHistoryColumns() {
		// The first five entries pass (true, false), and every entry from the environment
		// temperature onward passes (true, true).
		HistoryDataColumns columns = new HistoryDataColumns();
		// 历史数据列表
		List<HistoryData> list = new ArrayList<HistoryData>();
		list.add(new HistoryData("message.workMode",
				"{workInfo.getWorkMode}", true, false));
		list.add(new HistoryData("message.time",
										"{workInfo.getTrandate}",
										true, false));
		list.add(new HistoryData("message.pvVol",
										"{workInfo.getPvVol}",
										true, false));
		list.add(new HistoryData("message.chargeVol",
										"{workInfo.getBatVol}",
										true, false));
		list.add(new HistoryData("message.chargeCurrent",
										"{workInfo.getChgCur}", 
										true, false));
		
		// 环境温度
		String tempFormat = GlobalVariables.globalConfig.getTemperFormat();
		// tempFormat is read once and tested twice, so the environment and battery temperature
		// columns always use the same scale. The scale is encoded in the message key suffix (C or
		// F), because HistoryData takes no unit argument.
		if(tempFormat != null && "Centigrade".equalsIgnoreCase(tempFormat)){
			list.add(new HistoryData("message.envTempC",
					"{workInfo.getEnvTemp}", 
					true, true));
		}else{
			list.add(new HistoryData("message.envTempF",
					"{workInfo.getEnvTemp}", 
					true, true));
		}
		
		//电池温度
		if(tempFormat != null && "Centigrade".equalsIgnoreCase(tempFormat)){
			list.add(new HistoryData("message.batTempC",
					"{workInfo.getBatTemp}",
					true, true));
		}else{
			list.add(new HistoryData("message.batTempF",
					"{workInfo.getBatTemp}", 
					true, true));
		}
		
		list.add(new HistoryData("message.chargePower",
				"{workInfo.getChgPower}",
				true, true));
		list.add(new HistoryData("message.acOutputVoltage",
				"{workInfo.getLoadVol}",
				true, true));
		list.add(new HistoryData("message.acOutputCurrent",
				"{workInfo.getLoadCur}",
				true, true));
		list.add(new HistoryData("message.acOutputPower",
				"{workInfo.getLoadPower}", 
				true, true));
		list.add(new HistoryData("message.batCap",
				"{workInfo.getBatCap}", 
				true, true));
		
		// The finished list is set in one step, unlike getRealMonitorColumns, which fills the list
		// in place.
		columns.setColumns(list);
		return columns;
	}

	/**
	 * 协议ID
	 */
	@Override
	public String getProtocolID() {
		// GlobalProcessors sends this ID with the serial number in the connect ("3001") and
		// disconnect ("3002") events for any processor using this protocol.
		return "01";
	}
	
}

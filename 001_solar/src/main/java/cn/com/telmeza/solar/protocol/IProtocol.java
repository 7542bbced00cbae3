package cn.com.telmeza.solar.protocol;

import cn.com.telmeza.solar.data.bean.BatInfo;
import cn.com.telmeza.solar.data.bean.EnergyInfo;
import cn.com.telmeza.solar.data.bean.HistoryDataColumns;
import cn.com.telmeza.solar.data.bean.HistoryMonitorColumns;
import cn.com.telmeza.solar.data.bean.LoadInfo;
import cn.com.telmeza.solar.data.bean.PVInfo;
import cn.com.telmeza.solar.data.bean.ProductInfo;

/**
 * Describes the display and history fields of one device protocol. getProtocolID tags the connect
 * and disconnect events. ChargeProtocol builds each result anew per call, so temperature units
 * follow the current configuration.
 */
public interface IProtocol {
	/**
	 * 
	 * 获取协议ID
	 * 
	 * @return String
	 */
	public String getProtocolID();

	/**
	 * 
	 * 获取产品信息
	 * 
	 * @return ProductInfo
	 */
	public ProductInfo getProductInfo();

	/**
	 * 
	 * 获取PV信息
	 * 
	 * @return PVInfo
	 */
	public PVInfo getPVInfo();

	/**
	 * 
	 * 获取电池信息
	 * 
	 * @return BatInfo
	 */
	public BatInfo getBatInfo();

	/**
	 * 
	 * 获取负载信息
	 * 
	 * @return LoadInfo
	 */
	public LoadInfo getLoadInfo();

	/**
	 * 
	 * 获取电量信息
	 * 
	 * @return EnergyInfo
	 */
	public EnergyInfo getEnergyInfo();

	
	/**
	 * 
	* MethodName : getRealMonitorColumns
	* @Description : 实时监测数据
	* @return
	 */
	public HistoryMonitorColumns getRealMonitorColumns();
	
	
	
	/**
	 * 
	* MethodName : getHistoryColumns
	* @Description : 获取历史数据栏
	* @return
	 */
	public HistoryDataColumns getHistoryColumns();
	
}

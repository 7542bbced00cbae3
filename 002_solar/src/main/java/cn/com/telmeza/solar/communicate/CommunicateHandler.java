package cn.com.telmeza.solar.communicate;

import cn.com.telmeza.solar.data.bean.DeviceAddress;
import cn.com.telmeza.solar.exception.CommunicateException;
import cn.com.telmeza.solar.util.MyUtil;

/**
 * 通信处理类
 */
  

public abstract class CommunicateHandler {
	
	/*****************************************************************************
	 *@describe:获取设备名称
	 *@return String 设备名称
	*******************************************************************************/
	public abstract String getDeviceName();
	
	/*****************************************************************************
	 * @describe:检查设备是否联接
	 * @return DeviceAddress 设备地址信息
	*******************************************************************************/
	public abstract DeviceAddress register(String address);
	
	/*****************************************************************************
	 * @describe:检查逆变器是否联接: the inverter's machine query, whose reply holds the serial
	 * number at hex characters 124 to 144
	 * @return DeviceAddress 设备地址信息，没有应答时为null
	*******************************************************************************/
	public DeviceAddress registerGrid(String address) {
		try {
			String re = excuteCommand("55AA000000" + address + "010300", 150, true);
			if (re != null && re.startsWith("55AA")) {
				return new DeviceAddress(MyUtil.toStringHexs(re.substring(124, 144)), address, true);
			}
		} catch (Exception e) {
		}
		return null;
	}
	
	/*****************************************************************************
	 *@describe:删除资源 
	*******************************************************************************/
	public abstract void removing();
	
	/*****************************************************************************
	 *@describe:写命令，并获取通信响应值
	 *@param command 命令，sum命令响应字节数，isResponse 是否需要响应
	 *@return String 设备返回值
	 * @throws CommunicateException
	*******************************************************************************/
	public abstract String excuteCommand(String command,int sum,boolean isResponse)  throws CommunicateException ;
	/**
	 * @describe 关闭端口
	 */
	public abstract void close();
}

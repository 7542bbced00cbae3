/*
 * Base class for per-device processors that share one communication handler. Subclasses implement
 * query methods that collect a device's data and getters that return it. Commands go through the
 * handler under this object's lock. close marks the processor closed and removes its key and
 * address from GlobalProcessors. It closes the shared handler only once the connection count
 * reaches zero, and repeated communication failures lead to close.
 */
package cn.com.telmeza.solar.processor;

import cn.com.telmeza.solar.communicate.CommunicateHandler;
import cn.com.telmeza.solar.data.bean.ConfigData;
import cn.com.telmeza.solar.data.bean.DataFix;
import cn.com.telmeza.solar.data.bean.MachineInfo;
import cn.com.telmeza.solar.data.bean.WorkInfo;
import cn.com.telmeza.solar.exception.CommunicateException;
import cn.com.telmeza.solar.protocol.IProtocol;

public abstract class AbstractProcessor {
	// 设备名称
	protected String _deviceName;
	/**
	 * Incremented by logingCommunicateException and not reset anywhere in this class.
	 */
	protected int reconnectTimes = 0;
	// 当前设备的序列号
	protected String serialNo = "";
	// 当前设备的地址
	protected String address = "";

	/**
	 * The handler must be set here because getDeviceName, close and excuteCommand all dereference
	 * it.
	 */
	public AbstractProcessor(CommunicateHandler handler) {
		this.setHandler(handler);
	}

	public abstract IProtocol getProtocol();

	public abstract String getSerialNo();

	public abstract String getAddress();

	public abstract void setSerialNo(String serialNo);

	public abstract void setAddress(String address);

	/*
	 * 采集设备的运行信息
	 */
	public abstract void queryMachineInfo();

	/*
	 * 读取采集到设备的运行信息
	 */
	public abstract MachineInfo getMachineInfo();

	/*
	 * 采集设备的故障编码
	 */
	public abstract void queryDataFix();

	/*
	 * 读取采集到设备的故障编码
	 */
	public abstract DataFix getDataFix();

	/*
	 * 采集设备的工作信息
	 */
	public abstract void queryWorkInfo();

	/*
	 * 读取采集到设备的工作信息
	 */
	public abstract WorkInfo getWorkInfo();

	/*
	 * 采集设备的配置信息
	 */
	public abstract void queryConfigData();

	/*
	 * 读取采集到的设备的配置信息
	 */
	public abstract ConfigData getConfigData();

	// 当前逆变器是否被关闭
	protected boolean isClosed = false;
	// 保存通信对象
	protected CommunicateHandler _handler = null;

	/*
	 * 处理通信
	 */
	protected void setHandler(CommunicateHandler handler) {
		this._handler = handler;
	}

	public String getDeviceName() {
		return _handler.getDeviceName();
	}

	/*
	 * 关闭当前逆变器或者协调器
	 */
	public void close() {
		// 设置为关闭逆变器
		isClosed = true;
		// 解绑该处理器
		// 根据设备名称+地址 拆分掉绑定关系
		// 将该处理器移除 全局处理器集合中
		String portName = this.getDeviceName();
		String address = this.getAddress();
		String serialNo = this.getSerialNo();
		// Key is device name, address in brackets, underscore, serial; for example "COM1", "5",
		// "A1" gives "COM1[5]_A1".
		GlobalProcessors.removeCommProcesser(portName + "[" + address + "]" + "_" + serialNo);
		GlobalProcessors.removeAddress(address);
		// 判断是否还有其他的逆变器存在
		// 如果没有其他的逆变器存在则关闭通信通道
		// 0 -表示已经没有逆变器存在
		if (GlobalProcessors.getConnectionNum() == 0) {
			this._handler.close();
		}
	}

	public boolean closed() {
		return isClosed;
	}

	/* 加入限制 线程的同步锁 监视器 */
	public synchronized String excuteCommand(String command, int sum, boolean isResponse) throws CommunicateException {
	
		return this._handler.excuteCommand(command, sum, isResponse);
	}

	public abstract boolean setControlCmd(String command, int sum, String parameter);

	protected void logingCommunicateException() {
		reconnectTimes++;
		// 当重连次数超出了3次
		if (reconnectTimes >= 3) {
			close();
		}
	}

}

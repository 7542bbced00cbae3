/*
 * Discovers monitored devices over one configured link (serial port, UDP or TCP, checked in that
 * order) and starts a monitor for each device that answers. autoSearchLocalcomms is the entry
 * point. It opens a handler, or reuses the one kept in a field, then walks device addresses upward
 * from the current connection count. Each address is formatted as two uppercase hex digits. For
 * each address, MonitorProcessorManager builds a processor over that handler, and startMonitor
 * registers it in GlobalProcessors and starts its WorkMonitor thread. The serial path shares
 * SystemEnv.portIsOpen with SerialPortHandler.close. Repeated calls resume from the registered
 * count, so they only add devices.
 */
package cn.com.telmeza.solar.communicate;

import cn.com.telmeza.solar.constants.SystemEnv;
import cn.com.telmeza.solar.monitor.MonitorProcessorManager;
import cn.com.telmeza.solar.processor.AbstractProcessor;
import cn.com.telmeza.solar.processor.GlobalProcessors;
import cn.com.telmeza.solar.configure.GlobalVariables;
import cn.com.telmeza.solar.thread.WorkMonitor;

import gnu.io.CommPortIdentifier;
import gnu.io.SerialPort;

import java.util.Enumeration;

/**
 * 通信连接类
 */
public class CommConnector {
	/**
	 * Lazily created single instance, guarded by lock.
	 */
	private static CommConnector connector = null;
	private static Integer lock = new Integer(1);
	private gnu.io.SerialPort serialPort = null;
	private SerialPortHandler serialPortHandler = null;
	private TcpHandler tcpHandler = null;
	private UdpHandler udpHandler=null;


	private CommConnector() {

	}

	/*****************************************************************************
	 * @describe:单例模式
	 * @return 通信管理对象
	 *******************************************************************************/
	public static CommConnector getInstance() {
		// Creation and the null check run under the lock, so concurrent first callers all get the
		// same connector.
		synchronized (lock) {
			if (connector == null) {
				connector = new CommConnector();
			}
			return connector;

		}
	}

	/*****************************************************************************
	 * @describe:搜索本地端口
	 *******************************************************************************/
	@SuppressWarnings("unchecked")
	public void autoSearchLocalcomms() {
		// Only one transport is searched per call: UDP is tried only when the serial port is off,
		// and TCP only when both serial and UDP are off.
		if(GlobalVariables.communication.isUseCom()){
			Enumeration portEn = CommPortIdentifier.getPortIdentifiers();
	
			while (portEn.hasMoreElements()) {
				CommPortIdentifier portId = (CommPortIdentifier) portEn.nextElement();
				
				// Only the port whose name equals the configured comName is used; every other
				// enumerated port is ignored.
				if(portId.getName().equals(GlobalVariables.communication.getComName())){
					// 使用com口
					if (!GlobalProcessors.isExist(portId.getName())) {
						// A non-serial port with the configured name is skipped without opening
						// anything.
						if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL) {// 如果是串口，进行扫描
							System.out.println("name:" + portId.getName());
							searchSerialPort(portId);
						}
					} else {
						// When GlobalProcessors already reports this port name, the port is not
						// reopened; the existing serialPortHandler is used to scan the remaining
						// addresses.
						searchDevice();
					}
				}
			}
		}else if(GlobalVariables.communication.isUseUdp()){
			// 网络id:端口id
			String ip = GlobalVariables.communication.getIp(); // UDP
			String port = GlobalVariables.communication.getPort();
			
			// The IP is the registry key. A new handler, closing the last one, is built while the IP
			// has no processor; later searches reuse udpHandler.
			if(!GlobalProcessors.isExist(ip)){
				searchUdpServer(ip, port);
			}else {
				searchUdpDevice();
			}
			
		}else if(GlobalVariables.communication.isUseTcp()){
			// 网络id:端口id
			String ip = GlobalVariables.communication.getIp(); // TCP
			String port = GlobalVariables.communication.getPort();
			
			// The IP is the registry key. A new handler, closing the last one, is built while the IP
			// has no processor; later searches reuse tcpHandler.
			if(!GlobalProcessors.isExist(ip)){
				searchTcpServer(ip, port);
			}else {
				searchTcpDevice();
			}
			
		}
	}

	/*****************************************************************************
	 * @describe:搜索链接上的服务器
	 * @param ip 服务器的IP地址
	 * @param port 服务器的端口
	 ******************************************************************************/
	private void searchTcpServer(String ip, String port) {
		if (tcpHandler != null) {
			tcpHandler.close();
		}
		tcpHandler = new TcpHandler(ip, port);
		searchTcpDevice();
	}

	/*****************************************************************************
	 * @describe:搜索TCP链接
	 ******************************************************************************/
	private void searchTcpDevice() {
		// 设备起始地址
		int start = GlobalProcessors.getConnectionNum() + 1;
		// Addresses run from connection count + 1 up to getDeviceSum2 inclusive. For example, with
		// 2 connections and a sum of 11, it tries 3 to 11, and i = 10 gives "a", then "0a", then
		// "0A". The loop ends early if tcpHandler is null.
		for (int i = start; i < GlobalVariables.communication.getDeviceSum2() + 1 && tcpHandler != null; i++) {
			// 补齐2位
			String address = Integer.toHexString(i);
			while (address.length() < 2) {
				address = "0" + address;
			}
			address = address.toUpperCase();// 转成大写字母
			// Addresses already registered are skipped, so a rescan does not start a second
			// monitor for the same device.
			if (!GlobalProcessors.getAddressList().contains(address)) {
				AbstractProcessor processer = MonitorProcessorManager.getMonitorProcesser(tcpHandler, address);// 获取到处理线程
				// A null processor means no monitor is started for this address; the scan moves
				// on.
				if (processer != null) {
					startMonitor(processer);// 将处理线程放入到线程池中，并启动监测线程
				}
			}
		}
	}
	
	/*****************************************************************************
	 * @describe:搜索链接上的UDP服务器
	 * @param ip 服务器的IP地址
	 * @param port 服务器的端口
	 ******************************************************************************/
	private void searchUdpServer(String ip, String port) {
		if (udpHandler != null) {
			udpHandler.close();
		}
		udpHandler = new UdpHandler(ip, port);
		searchUdpDevice();
	}
	/*****************************************************************************
	 * @describe:搜索UDP链接
	 ******************************************************************************/
	private void searchUdpDevice() {
		int start = GlobalProcessors.getConnectionNum() + 1;// 设备起始地址
		// The UDP scan follows the same numbering as the TCP scan, bounded by getDeviceSum2.
		// startMonitor still refuses registrations once the count reaches getDeviceSum.
		for (int i = start; i < GlobalVariables.communication.getDeviceSum2() + 1 && udpHandler != null; i++) {
			String address = Integer.toHexString(i);
			while (address.length() < 2) {// 补齐2位
				address = "0" + address;
			}
			address = address.toUpperCase();// 转成大写字母
			if (!GlobalProcessors.getAddressList().contains(address)) {
				AbstractProcessor processer = MonitorProcessorManager.getMonitorProcesser(udpHandler, address);// 获取到处理线程
				if (processer != null) {
					startMonitor(processer);// 将处理线程放入到线程池中，并启动监测线程
				}
			}
		}
	}
	

	/*****************************************************************************
	 * @describe:搜索可用的监控设备 搜索串口
	 * @param portId 串口通信端口号
	 ******************************************************************************/
	private void searchSerialPort(CommPortIdentifier portId) {
		int baudRate = GlobalVariables.communication.getBaudRate();
		try {
			// The port is opened and configured only when the shared flag says it is closed;
			// otherwise the handler left by an earlier call is reused.
			if (!SystemEnv.portIsOpen) {// 串口是否被占用
				serialPort = (SerialPort) portId.open("Arista", baudRate);
				// Baud rate, data bits, stop bits and parity all come from configuration.
				serialPort.setSerialPortParams(baudRate, GlobalVariables.communication.getDataBits(),
						GlobalVariables.communication.getStopBits(), GlobalVariables.communication.getParity());
				serialPortHandler = new SerialPortHandler(portId, serialPort);
				// The flag is set only after the handler is built, so a failure in open or
				// setSerialPortParams leaves it false.
				SystemEnv.portIsOpen = true;
			} 
			searchDevice();
		} catch (Exception e) {
			// Any failure, including one thrown during the device scan, releases the port and
			// handler and clears the flag, so the next search reopens from scratch.
			if(serialPort!=null){
				serialPort.close();
				serialPort=null;
			}
			if(serialPortHandler!=null){
				serialPortHandler.close();
				serialPortHandler=null;
			}
			SystemEnv.portIsOpen=false;
		}
	}

	/*****************************************************************************
	 * @describe:搜索可用的监控设备
	 *******************************************************************************/
	private void searchDevice() {
		int start = GlobalProcessors.getConnectionNum() + 1;// 设备起始地址
		// The serial scan is bounded by getDeviceSum, the same limit startMonitor enforces, and it
		// stops if the handler is null.
		for (int i = start; i < GlobalVariables.communication.getDeviceSum() + 1 && serialPortHandler != null; i++) {
			String address = Integer.toHexString(i);
			while (address.length() < 2) {// 补齐2位
				address = "0" + address;
			}
			address = address.toUpperCase();// 转成大写字母
			if (!GlobalProcessors.getAddressList().contains(address)) {
				AbstractProcessor processer = MonitorProcessorManager.getMonitorProcesser(serialPortHandler, address);// 获取到处理线程
				if (processer != null) {
					startMonitor(processer);// 将处理线程放入到线程池中，并启动监测线程
				}
			}
		}
	}

	/*****************************************************************************
	 * @describe:将处理线程放入到线程池中，并启动监测线程
	 * @param processer 线程参数
	 *******************************************************************************/
	public void startMonitor(AbstractProcessor processer) {
		String portName = processer.getDeviceName();// 设备名称，即端口名称
		String address = processer.getAddress();// 地址
		String serialNo = processer.getSerialNo();// 编号
		// A processor is registered only when its device name, address and serial number are all
		// non-empty and the connection count is still below getDeviceSum.
		if (portName != null && !"".equals(portName) && address != null && !"".equals(address) && serialNo != null
				&& !"".equals(serialNo) && GlobalProcessors.getConnectionNum() < GlobalVariables.communication.getDeviceSum()) {
			// The registry key combines port, address and serial number, for example
			// "COM3[0A]_X1".
			boolean re = GlobalProcessors
					.addProcessor(portName + "[" + address + "]" + "_" + serialNo, processer);
			// Whether the monitor starts is decided by the result of addAddress.
			re = GlobalProcessors.addAddress(address);
			if (re) {
				// The monitor thread is started before the three initial queries are sent through
				// the processor.
				WorkMonitor monitor = new WorkMonitor(processer);// 设备工作监控线程
				monitor.start();// 启动监控线程
				
				//查询原始固定参数
				processer.queryMachineInfo();
				//查询原始设置数据命令
				processer.queryConfigData();
				//查询默认设置数据命令
				processer.queryDefaultData();
			}
		}
	}

}

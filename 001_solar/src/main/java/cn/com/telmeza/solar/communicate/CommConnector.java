/*
 * Finds the configured link to a monitored device and starts monitoring it. autoSearchLocalcomms
 * reads GlobalVariables.communication: with the serial option set, it opens the named serial port
 * and wraps it in a SerialPortHandler; otherwise, with TCP set, it builds a TcpHandler for the
 * configured ip and port. Either handler goes with a two-digit hex device address to
 * MonitorProcessorManager. A processor it returns is passed to startMonitor, which records it in
 * GlobalProcessors and starts a WorkMonitor thread. One shared instance keeps the open port and
 * handlers between calls.
 */
package cn.com.telmeza.solar.communicate;

import cn.com.telmeza.solar.configure.GlobalVariables;
import cn.com.telmeza.solar.constants.SystemEnv;
import cn.com.telmeza.solar.monitor.MonitorProcessorManager;
import cn.com.telmeza.solar.processor.AbstractProcessor;
import cn.com.telmeza.solar.processor.GlobalProcessors;
import cn.com.telmeza.solar.thread.WorkMonitor;

import gnu.io.CommPortIdentifier;
import gnu.io.SerialPort;

import java.util.Enumeration;

public class CommConnector {

	private static CommConnector connector = null;	
	/**
	 * Guards the lazy creation in getInstance so that concurrent first calls still build only one
	 * connector.
	 */
	private static Integer lock = new Integer(1);
	
	private SerialPort serialPort = null;
	//串行通讯处理器
	private SerialPortHandler serialPortHandler = null;
	private TcpHandler tcpHandler = null;	
	private CommConnector(){
		
	}
	public static CommConnector getInstance(){
		synchronized (lock) {
			if(connector == null){
				connector = new CommConnector();
			}
			return connector;
		}
	}
	
	
	/**
	 * 自动查找本机串行通讯端口
	 */
	public void autoSearchLocalcomms(){
		// Serial wins: the TCP branch is tried only when the serial option is off.
		if(GlobalVariables.communication.isUseCom()){
			Enumeration portEn = CommPortIdentifier.getPortIdentifiers();
			while(portEn.hasMoreElements()){
				CommPortIdentifier portId = (CommPortIdentifier) portEn.nextElement();
				if(portId.getName().equals(GlobalVariables.communication.getComName())){
					// A port name already known to GlobalProcessors is skipped, so a port that is
					// already being monitored is not opened again.
					if(!GlobalProcessors.isExist(portId.getName())){
						if(portId.getPortType() == CommPortIdentifier.PORT_SERIAL){
							System.out.println("name:" + portId.getName());
							searchSerialPort(portId);
						}
					}
					//当前只支持串行通讯端口
				}
			}
		}else if(GlobalVariables.communication.isUseTcp()){
			String ip = GlobalVariables.communication.getIp();
			String port = GlobalVariables.communication.getPort();
			if(!GlobalProcessors.isExist(ip)){
				searchTcpServer(ip, port);
			}
		}
		
	}
	
	/**
	 * 检测tcp/ip通讯目标
	 * 创建socket
	 */
	private void searchTcpServer(String ip,String port){
		// The previous handler's socket is closed before the handler is replaced, so repeated
		// searches do not pile up connections.
		if(tcpHandler != null){
			tcpHandler.close();
		}
		tcpHandler = new TcpHandler(ip,port);
		searchTcpDevice();
	}
	
	private void searchTcpDevice(){
		
		if(tcpHandler != null){
			// The device address is the LAN panel's deviceSum2 as at least two uppercase hex
			// digits. For example, 10 becomes "0A", and 300 becomes "12C".
			String address = Integer.toHexString(GlobalVariables.communication.getDeviceSum2());
			while(address.length() < 2){
				address = "0" + address;
			}
			address = address.toUpperCase();
			AbstractProcessor processer = MonitorProcessorManager.getMonitorProcesser(tcpHandler, address);
			
			if(processer != null){
				startMonitor(processer);
			}
			
		}	
	}
	
	/**
	 * 检测串行通讯端口
	 * 打开串口
	 * @param portId
	 */
	private void searchSerialPort(CommPortIdentifier portId){
		
		int baudRate = GlobalVariables.communication.getBaudRate();	
		try{
			// When SystemEnv.portIsOpen is already set, the port is not reopened; the existing
			// serialPortHandler is reused and only the device search runs.
			if(!SystemEnv.portIsOpen){
					serialPort = (SerialPort) portId.open("Arista", baudRate);
					serialPort.setSerialPortParams(baudRate, GlobalVariables.communication.getDataBits(),
							GlobalVariables.communication.getStopBits(), GlobalVariables.communication.getParity());
				serialPortHandler = new SerialPortHandler(portId,serialPort);//新建串口处理器
				SystemEnv.portIsOpen = true;
			}
			searchDevice();
			
		}catch(Exception e){
			// Any failure while opening, setting parameters or searching releases the port and
			// handler and clears the flag, so a later call can try again.
			if(serialPort != null){
				serialPort.close();
				serialPort = null;
			}	
			if(serialPortHandler != null){
				serialPortHandler.close();
				serialPortHandler = null;
			}
			SystemEnv.portIsOpen = false;
		}		
		
	}
	
	//检测设备
	private void searchDevice(){
		if(serialPortHandler != null){
			// Same formatting as the TCP path, but taken from deviceSum; for example, 5 becomes
			// "05".
			String address = Integer.toHexString(GlobalVariables.communication.getDeviceSum());
			while(address.length() < 2){
				address = "0" + address;
			}
			address = address.toUpperCase();
			AbstractProcessor processer = MonitorProcessorManager.getMonitorProcesser(serialPortHandler, address);

			if(processer != null){
				startMonitor(processer);
			}
			
		}	
	}
	
	public void startMonitor(AbstractProcessor processer){
		String portName = processer.getDeviceName();
		String address = processer.getAddress();
		String serialNo = processer.getSerialNo();
		// A processor is kept only when its device name, address and serial number are all
		// non-empty.
		if(portName != null && !"".equals(portName) && address != null && !"".equals(address) && serialNo != null && !"".equals(serialNo)){
			// Key format example: name "ttyS0", address "0A" and serial "X1" give "ttyS0[0A]_X1".
			boolean re = GlobalProcessors.addProcessor(portName + "[" + address + "]" + "_" + serialNo, processer);
			// The result of addProcessor is overwritten here, so starting the monitor and querying
			// machine info depend only on addAddress.
			re =GlobalProcessors.addAddress(address);
			if(re){
				WorkMonitor monitor = new WorkMonitor(processer);
				monitor.start();
				processer.queryMachineInfo();
			}
		}
	}


}

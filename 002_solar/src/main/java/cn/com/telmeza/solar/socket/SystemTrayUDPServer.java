package cn.com.telmeza.solar.socket;

import cn.com.telmeza.solar.configure.GlobalVariables;
import cn.com.telmeza.solar.util.MyUtil;

public class SystemTrayUDPServer {
	static private DatagramServer _udpServerSocket=null;
	/**
	 * The port is read on every call but used only the first time; later calls return the same
	 * server even if the configured port has changed.
	 */
	public static DatagramServer getServer() throws Exception
	{
		String port ="38698";	
		 try {
			port = GlobalVariables.globalConfig.getUdpPort();
		} catch (Exception e) {		 
			e.printStackTrace();
		}
		
		if(_udpServerSocket==null){
			_udpServerSocket = new DatagramServer("0.0.0.0",MyUtil.parseInt(port));
		}
		return _udpServerSocket;
	}
	
	
}

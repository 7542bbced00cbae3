/*
 * Adapts UdpClient to the protocol handler: each command is one datagram out and, when a reply is
 * wanted, one datagram in. A FairLock serialises callers so replies pair with their requests.
 * Unlike the stream handlers, it drains nothing before sending. A reply whose checksum fails is
 * turned into an empty string, which registerCharge treats the same as no answer. getDeviceName
 * returns the IP, matching the key CommConnector uses.
 */
package cn.com.telmeza.solar.communicate;

import cn.com.telmeza.solar.data.bean.DeviceAddress;
import cn.com.telmeza.solar.exception.CommunicateException;
import cn.com.telmeza.solar.util.MyUtil;

import java.io.IOException;

public class UdpHandler extends CommunicateHandler {
	private UdpClient client=null;
	private String ip;
	private String port;
	private FairLock lock = new FairLock();


	private void lock() {
		try {
			lock.lock();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private void unlock() {
		lock.unlock();
	}

	public UdpHandler(String ip, String port) {
		this.ip=ip;
		this.port=port;
		try {
			// If creation fails, client stays null, close() does nothing and commands fail.
			client=new UdpClient(ip,port);
		} catch (Exception e) {
			e.printStackTrace();
			close();
		}  
	}
	
	@Override
	public void close() {
		if (client!= null) {
			client.disconnect();
		}

	}
	

	@Override
	public String excuteCommand(String command, int sum, boolean isResponse) throws CommunicateException {
		try {
			lock();
			command = command + MyUtil.getCheckSum(command);
			System.out.println("command:"+command);
			byte[] bytes = MyUtil.HexString2Bytes(command);
			if (client == null) {
				// 未连接
				throw new CommunicateException("\u95ab\u6c33\ue186\u5bee\u509a\u7236");
			}
			client.send(bytes);
			if (!isResponse) {
				return null;
			}
			// A missing reply times out after one second inside receive and surfaces as
			// CommunicateException.
			byte[] re=client.receive();
		    String returnValue=MyUtil.encodeHexStr(re);
		    System.out.println("returnValue:"+returnValue);
		    // The reply is cut to its first sum hex characters, so with sum 130 only the leading
		    // 65 bytes are kept and checksummed.
		    returnValue=returnValue.substring(0, sum);
			if (returnValue == null || "".equals(returnValue)) {
				throw new CommunicateException("\u95ab\u6c33\ue186\u5bee\u509a\u7236");
			}
			// A checksum mismatch returns an empty string rather than throwing.
			if(!MyUtil.checkSum(returnValue)){
				returnValue="";
			}
			return returnValue;
		} catch (IOException e) {
			throw new CommunicateException("\u95ab\u6c33\ue186\u5bee\u509a\u7236");
		} finally {
			unlock();
		}

	}
	@Override
	public String getDeviceName() {
		
		return ip;
	}
	public String getPort(){
		return port;
	}

	/**
	 * @describe 尝试与适配器联系，即检查DSP是否连接到适配器上
	 * @return DeviceAddress 收到数据时返回设备地址信息，如果没有收到，返回null
	 */
	public DeviceAddress registerCharge(String address) {
		if (address != null && !"".equals(address)) {
			String command = "55AA" + address + "00030000";
			String re = "";// 检查地址
			// Up to three tries are made, stopping at the first reply that starts with 55AA.
			// Timeouts and send failures are swallowed and the command is re-sent.
			for (int k = 0; k < 3; k++) {// 循环3次
				try {
					re = excuteCommand(command, 130, true);// 向地址发送开始设置命令
				} catch (CommunicateException e) {
				}
				if (re != null && !"".equals(re) && re.startsWith("55AA")) {// 如果值不为空，则退出循环
					break;
				}
			}
			if (re != null && !"".equals(re) && re.startsWith("55AA")) {
				// The serial number is decoded from hex characters 16 to 47, the same span the
				// other handlers use.
				String serialno = MyUtil.toStringHexs(re.substring(16, 48));
				return new DeviceAddress(serialno, address, true);
			} else {
				return null;
			}
		} else {
			return null;
		}
	}



	@Override
	public DeviceAddress register(String address) {
		return registerCharge(address);
	}


	@Override
	public void removing() {
		
	}
}

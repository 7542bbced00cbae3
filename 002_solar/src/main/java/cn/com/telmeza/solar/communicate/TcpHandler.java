/*
 * Runs the device protocol over a TCP socket to the configured host and port. The constructor
 * connects at once. If connecting fails, the socket is left null and no streams are created, so
 * every excuteCommand call throws. Each command appends a checksum, drains stale input, writes the
 * bytes and reads until sum hex characters arrive. A FairLock serialises callers. getDeviceName
 * returns the IP, which is the key CommConnector checks before building a new handler.
 */
package cn.com.telmeza.solar.communicate;

import cn.com.telmeza.solar.data.bean.DeviceAddress;
import cn.com.telmeza.solar.exception.CommunicateException;
import cn.com.telmeza.solar.util.MyUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class TcpHandler extends CommunicateHandler{
	private Socket socket = null;
	private String ip;
	private String port;
	private DataInputStream dis = null;
	private DataOutputStream dos = null;
	private FairLock lock=new FairLock();
	
	
	private void lock(){
		try {
			lock.lock();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	private void unlock(){
		lock.unlock();
	}
	public TcpHandler(){
		
	}
	public TcpHandler(String ip,String port){
		this.ip=ip;
		this.port=port;
		connectTCP();
	}
	
	public void connectTCP() {
		try {
			// A non-numeric port or an unreachable host lands in the catch and leaves socket null.
			socket = new Socket(ip, Integer.parseInt(port)); 
			// Each read waits at most 2000 ms. A timeout raises SocketTimeoutException, an
			// IOException that excuteCommand turns into CommunicateException.
			socket.setSoTimeout(2000);
		} catch (Exception e) {
			close();
			socket=null;
		}
		if(socket!=null){
			try{
				dis = new DataInputStream(socket.getInputStream());
				dos = new DataOutputStream(socket.getOutputStream());
			}catch(Exception e){
				// If the streams cannot be obtained, the socket is closed and dis or dos may stay
				// null.
				close();
			}
		}
	}
	
	public DataInputStream getDataInputStream(){
		return dis;
	}
	
	public DataOutputStream getDataOutputStream(){
		return dos;
	}
	
	
	@Override
	public void close(){
		 if (dos != null) {  
	            try {  
	                dos.close();  
	            } catch (IOException e1) {  
	                e1.printStackTrace();  
	            }  
	        }  
	        if (dis != null) {  
	            try {  
	                dis.close();  
	            } catch (IOException e) {  
	                e.printStackTrace();  
	            }  
	        }  
	        if (socket != null) {  
	            try {  
	                socket.close();  
	            } catch (IOException e1) {  
	                e1.printStackTrace();  
	            }  
	        } 
	}
	private void clearbuffer(){
		try {
			if (dis != null) {
				int buflen = dis.available();
				while (buflen > 0) {
					dis.read();
					buflen--;
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public String excuteCommand(String command,int sum,boolean isResponse) throws CommunicateException{
		try {
			lock();//加锁
			// Leftover bytes from an earlier exchange are discarded before the new command is
			// sent.
			clearbuffer();//清除缓存
			command=command+MyUtil.getCheckSum(command);
			byte[] bytes = MyUtil.HexString2Bytes(command);
			// A null stream means the constructor never connected.
			if (dos == null) {
				// 未连接
				throw new CommunicateException("\u95ab\u6c33\ue186\u5bee\u509a\u7236");
			}
			dos.write(bytes);
			dos.flush();
			if (!isResponse) {
				return null;
			}
			StringBuilder sb = new StringBuilder();
			// A reply is awaited until at least sum hex characters are held. There is no overall
			// deadline; only each read is bounded.
			while (sb.length() <= sum-1) {
				int ch = -1;
				// -1 means the peer closed the connection.
				if ((ch = dis.read()) == -1) {
					// 连接已关闭
					throw new CommunicateException("\u95ab\u6c33\ue186\u5bee\u509a\u7236");
				}
				if (sb.length() > sum) {// 数据长度大于sum
					break;
				}
				String str = "";
				try {
					str = Integer.toHexString(ch);
				} catch (Exception ex) {
					str = "";
				}
				while (str.length() < 2) {
					str = "0" + str;
				}
				// Leading 0xFF bytes are skipped. Each byte adds two characters, so an even sum
				// such as 130 yields exactly 130 characters (65 bytes).
				if (str.equalsIgnoreCase("ff") && sb.length() == 0) {
					continue;
				}
				sb.append(str.toUpperCase());
				
			}
			String returnValue=sb.toString();
			if(returnValue==null || "".equals(returnValue)){
						throw new CommunicateException("\u95ab\u6c33\ue186\u5bee\u509a\u7236");
			}
			return returnValue;
		} catch (IOException e) {
			throw new CommunicateException("\u95ab\u6c33\ue186\u5bee\u509a\u7236");
		}finally{
			unlock();
		}
	}
	@Override
	public String getDeviceName() {
		
		// The IP alone names the device, matching the key used in CommConnector.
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
			// Up to three tries are made; failures are swallowed and re-sent, and the loop stops
			// at the first reply starting with 55AA.
			for (int k = 0; k < 3; k++) {// 循环3次
				try {
					re = excuteCommand(command, 130, true);// 向地址发送开始设置命令
				} catch (CommunicateException e) {
				}
				if (re != null && !"".equals(re) && re.startsWith("55AA")) {// 如果值不为空，则退出循环
					break;
				}
			}
			// The serial number is hex characters 16 to 47, as in the serial handler. A reply
			// shorter than 48 characters gives null.
			if (re != null && re.length() >= 48 && re.startsWith("55AA")) {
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

/*
 * Sends the same hex command frames as the serial handler, but over a TCP socket to the configured
 * ip and port. The two-argument constructor connects at once; if that fails, the streams stay null
 * and excuteCommand throws CommunicateException. excuteCommand serialises callers with a FairLock,
 * drains stale input and appends the checksum. When a reply is wanted, it reads until sum hex
 * characters are collected. register queries a device address up to three times and extracts its
 * serial number.
 */
package cn.com.telmeza.solar.communicate;

import cn.com.telmeza.solar.data.bean.DeviceAddress;
import cn.com.telmeza.solar.exception.CommunicateException;
import cn.com.telmeza.solar.util.MyUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class TcpHandler extends CommunicateHandler {

	private String ip;
	private String port;
	private Socket socket = null;
	private DataInputStream dis = null;  
	private DataOutputStream dos = null; 

	private FairLock lock = new FairLock();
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
	
	public TcpHandler(String ip, String port) {
		this.ip = ip;
		this.port = port;
		connectTCP();
	}
	
	/**
	 * 连接到Server端
	 */
	public void connectTCP() {
		try {
			socket = new Socket(ip,Integer.parseInt(port));
			// The 2000 ms read timeout makes dis.read throw SocketTimeoutException, which is an
			// IOException, and excuteCommand turns that into a CommunicateException.
			socket.setSoTimeout(2000);
		}catch (Exception e) {
			// The streams are still null at this point, and clearing socket skips the stream setup
			// below.
			close();
			socket = null;
		}
		if (socket != null) {
			try {
				dis = new DataInputStream(socket.getInputStream());  
				dos = new DataOutputStream(socket.getOutputStream());
			} catch (Exception e) {
				close();
			}
		}
	}
	
	public DataInputStream getDataInputStream(){
		return dis;
	}
	public DataOutputStream getDataOutputStream() {
		return dos;
	}
	
	/**
	 * 关闭流和socket*/
	@Override
	public void close() {
		try {
			if(dos != null){
				dos.close();  
			}
		} 
		catch (IOException e) {
			e.printStackTrace();
		}
		try {
			if(dis != null){
				dis.close();  
			}
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		try {
			if(socket != null){
				socket.close();  
			}
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}
	private void clearbuffer(){
		try{
			if(dis != null){
				int buflen = dis.available();
				for(;buflen>0;buflen--){
					dis.read();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	@Override
	public String excuteCommand(String command, int sum, boolean isResponse)
			throws CommunicateException {
		
		try {
			// Because the lock is taken inside the try, the finally block releases it on every
			// exit, including the not-connected throw.
			lock();
			clearbuffer();
			command  = command + MyUtil.getCheckSum(command);
	    	byte[] bytes = MyUtil.hexString2Bytes(command);
			if(dos == null){
				//未连接
				throw new CommunicateException("通讯异常");
			}
			dos.write(bytes);
			dos.flush();
			if(!isResponse){
				return null;
			}
		    StringBuilder sb = new StringBuilder();
			// Reads exactly sum hex characters, two per byte; with sum 94 the loop ends after 47
			// bytes. There is no deadline, so only the socket timeout or end of stream stops a
			// stalled read.
			while(sb.length() <= sum - 1){
	    	    int ch;
	    	    if((ch = dis.read()) == -1){
	    	    	//连接已关闭
	    	    	throw new CommunicateException("通讯异常");
				}
	    	    if(sb.length() > sum){
	    	    	break;
	    	    }
    			String str = "";
			    try {
			    	str=Integer.toHexString(ch);
				} catch (Exception e) {
					str="";
				}			    				
				while(str.length()<2){
					str="0" + str;
				}  
				// Leading FF bytes are dropped and do not count toward sum.
				if(str.equalsIgnoreCase("ff") && sb.length() == 0)continue;
				sb.append(str.toUpperCase());			    
			}		
			String returnValue =sb.toString();
			if(returnValue == null || "".equals(returnValue)){
				throw new CommunicateException("通讯异常");
			}
			return returnValue;
		} catch (IOException e) {
			throw new CommunicateException("通讯异常");
		} finally {
			unlock();
		}
	}
	
	@Override
	public void removing() {

	}
	@Override
	public String getDeviceName() {
		// The ip serves as the device name, matching the key CommConnector checks in
		// GlobalProcessors before it searches.
		return ip;
	}
	
	public String getPort(){
		return port;
	}

	@Override
	public DeviceAddress register(String address) {
		if(address == null || "".equals(address))return null;
		String command = "AA01" + address + "010803000026";
		String re = "";
		for(int k=0;k<3;k++){
			try {
				// Failures are swallowed; the loop retries up to three times and stops at the
				// first reply that begins with AA.
				re = excuteCommand(command,94,true);
			} catch (CommunicateException e) {
			}	    			
			if(re != null && !"".equals(re) &&  re.startsWith("AA")){
				break;
			}
		}
		
		// Same reply layout as the serial handler: at least 52 characters, skip 16, then decode
		// characters 4 to 35 as the ASCII serial number.
		if(re != null && re.length() >= 52 && re.startsWith("AA")){
			re = re.substring(16);
			String serialno = MyUtil.hexToAsciiStr(re.substring(4, 36));
			return new DeviceAddress(serialno,address,true);
		}
		return null;
	}
}

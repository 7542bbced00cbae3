/*
 * Sends hex-encoded commands over an opened serial port and returns the reply as an uppercase hex
 * string. excuteCommand holds both a FairLock and the object monitor, drains stale input, appends
 * MyUtil's checksum and writes the bytes. When a response is expected, it then collects bytes for
 * up to one second. register sends a fixed query to a device address, retries up to three times,
 * and pulls an ASCII serial number out of the reply. close releases the streams and the port and
 * clears SystemEnv.portIsOpen, so CommConnector can open the port again.
 */
package cn.com.telmeza.solar.communicate;

import cn.com.telmeza.solar.constants.SystemEnv;
import cn.com.telmeza.solar.data.bean.DeviceAddress;
import cn.com.telmeza.solar.exception.CommunicateException;
import cn.com.telmeza.solar.util.MyUtil;

import gnu.io.CommPortIdentifier;
import gnu.io.SerialPort;
import gnu.io.UnsupportedCommOperationException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.lang.SystemUtils;

public class SerialPortHandler extends CommunicateHandler
{

    private InputStream input = null;
    private OutputStream output = null;
    private SerialPort serialPort;
    private CommPortIdentifier portId;
    
    private FairLock lock = new FairLock();
	/**
	 * Wraps FairLock so callers need not handle InterruptedException; an interrupt is only
	 * printed, not rethrown.
	 */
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
	
	/**
	 * Reads and discards anything already buffered, so a late reply to an earlier command is not
	 * taken as the answer to the next one.
	 */
	private void clearbuffer(){
		try{
			if(input != null){
				int buflen = input.available();
				for(;buflen>0;buflen--){
					input.read();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public SerialPortHandler(CommPortIdentifier portId,SerialPort serialPort) throws IOException{
		if(SystemUtils.IS_OS_WINDOWS ||	SystemUtils.IS_OS_MAC || SystemUtils.IS_OS_LINUX){
			 try {
				// The 1200 ms receive timeout lets input.read give up instead of blocking forever,
				// so the one-second loop in excuteCommand can reach its deadline.
				serialPort.enableReceiveTimeout(1200);
			} catch (UnsupportedCommOperationException e) {
				e.printStackTrace();
			}
        }	
		this.portId = portId;
        this.serialPort = serialPort;
        input = serialPort.getInputStream();
        output = serialPort.getOutputStream();
	}
    
    @Override
    public synchronized String excuteCommand(String command,int sum,boolean isResponse)throws CommunicateException{
    	
    	lock();
    	clearbuffer();
    	// The checksum is appended to the hex text before it is converted to bytes, so it is sent
    	// after the command.
    	command  = command + MyUtil.getCheckSum(command);
    	byte[] bytes = MyUtil.hexString2Bytes(command);
    	 System.out.println("command:" + command);
    	try{
    		for(int i=0;i<bytes.length;i++){
	    		output.write(bytes[i]);
	    	}
    		output.flush();  
    		if(isResponse){
    			long end = System.currentTimeMillis() + 1000;
            	StringBuilder sb = new StringBuilder();
            	// The loop keeps reading until the deadline even after bytes arrive, and stops
            	// early only once the text is longer than sum; sum counts hex characters, two per
            	// byte.
            	while(System.currentTimeMillis() < end){
            		int ch;
            		if((ch = input.read()) >= 0){
            			if(sb.length() > sum)break;
	            		String str = "";
	    			    try {
	    			    	str=Integer.toHexString(ch);
	    				} catch (Exception e) {
	    					str="";
	    				}			    				
	    				while(str.length()<2){
	    					str="0" +str;
	    				}  
	    				// Leading FF bytes are skipped, so the reply starts at its first non-FF
	    				// byte; an FF later in the reply is kept.
	    				if(str.equalsIgnoreCase("FF") && sb.length() == 0)continue;
	    				sb.append(str.toUpperCase());	    				           		            			
            		}
            	}
            	String returnValue =sb.toString();
            	// If no byte arrives before the deadline, a CommunicateException is thrown instead
            	// of returning an empty string.
            	if(returnValue == null || "".equals(returnValue))throw new CommunicateException("通讯异常");
            	System.out.println("returnValue:" + returnValue);
            	return returnValue;
    		}            	
    	}catch(IOException e){
    		throw new CommunicateException("通讯异常");
    	}finally{
    		unlock();
    	}
    	
    	// Reached only when isResponse is false: the command is sent and no reply is read.
    	return null;
    }
    
    @Override
    public void close(){
    	if(input != null){
			try{
				input.close();
			}catch(IOException e){				
			}
		}
		if(output != null){
			try{
				output.close();
			}catch(IOException e){				
			}
		}
		if(serialPort != null){
			try{
				serialPort.close();
				serialPort = null;
			}catch(Exception e){				
			}
		}
		SystemEnv.portIsOpen = false;
    }
    
	@Override
	public String getDeviceName() {	
		String portName = portId.getName(); 
		// Drops any path prefix, so "/dev/ttyUSB0" becomes "ttyUSB0"; a name with no slash, or
		// with only a leading one, is returned whole.
		int index = portName.lastIndexOf("/");
		if(index > 0){
			portName = portName.substring(index+1, portName.length());
		}
		return portName;
	}
    
    //注册设备
	@Override
	public DeviceAddress register(String address){
		if(address == null || "".equals(address))return null;
		System.out.println("address0:" + address);
		String command = "AA01" + address + "010803000026";
		String re = "";
		// Up to three attempts are made. A failed attempt leaves re unchanged, and the loop stops
		// at the first reply that starts with AA.
		for(int k=0;k<3;k++){
			try {
				re = excuteCommand(command,94,true);
			} catch (CommunicateException e) {
				e.printStackTrace();
			}
			if(re != null && !"".equals(re) &&  re.startsWith("AA")){
				break;
			}
		}
		
		if(re != null && re.length() >= 52 && re.startsWith("AA")){
			// The 52-character minimum leaves at least 36 characters after skipping 16, so
			// characters 4 to 35 (16 bytes) can be decoded as the serial number.
			re = re.substring(16);
			String serialno = MyUtil.hexToAsciiStr(re.substring(4, 36));
			System.out.println("serialno:" + serialno);
			return new DeviceAddress(serialno,address,true);
		}
		return null;
	}
	@Override
	public void removing() {}
}

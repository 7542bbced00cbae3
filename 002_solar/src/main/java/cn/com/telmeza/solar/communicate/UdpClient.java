/*
 * Sends datagrams to one fixed host and port and receives replies on the same local socket, with a
 * one-second receive timeout. The host is resolved once in the constructor. The port is kept as
 * text and parsed on every send, so a port that is invalid or not positive makes send do nothing.
 * receive returns the whole 1024-byte buffer whatever the datagram's length. main is a standalone
 * loop that sends a greeting every 500 ms to a host and port read from system properties.
 */
package cn.com.telmeza.solar.communicate;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class UdpClient {
	private String ip="";
	private String port="";
	 private InetAddress inetAddress;  
	    private DatagramSocket ds = null;
	public void setIp(String ip) {
		this.ip = ip;
	}
	public void setPort(String port) {
		this.port = port;
	}
	public String getIp() {
		return ip;
	}
	/**
	 * A port that cannot be parsed is reported as 0, which send treats as invalid.
	 */
	public int getPort() {
		try{
			return Integer.parseInt(port);
		}catch(Exception e){
			e.printStackTrace();
		}
		return 0;
	}
	
	
	 public UdpClient(String ip,String port) throws SocketException,  
     UnknownHostException  {
		 this.ip=ip;
		this.port=port;
		  //使用默认的IP和端口，也就是服务器的IP和端口  
		  inetAddress = InetAddress.getByName(getIp());  
		  ds = new DatagramSocket();  
		 // receive throws SocketTimeoutException if no datagram arrives within 1000 ms.
		 ds.setSoTimeout(1000);
	}
	 public byte[] receive() throws IOException{
		 byte[] buffer = new byte[1024];
		 DatagramPacket dp = new DatagramPacket(buffer,buffer.length);
		 ds.receive(dp);
		 // The buffer is returned untrimmed; bytes past the datagram's length stay zero.
		 return buffer;
	 }
	 public void disconnect(){
		 ds.disconnect();
		 ds.close();
		 
	 }
	 
	public void send(byte[] cmd) throws IOException {  
		 // 如果端口无效，则不发送
		int port=getPort();
		if(port>0){
	        // 首先创建一个DatagramPacket对象用来发送数据  
	        // 参数address是目标主机的IP地址，参数port是目标主机的端口号  
	        DatagramPacket dp = new DatagramPacket(cmd, cmd.length, inetAddress,getPort());  
	        ds.send(dp);  
		}
    }
	
	 public static void main(String[] args) {  
	        while (true) {  
	            UdpClient client = null;  
	            try {  
	                // A fresh client is built and closed on each pass, falling back to built-in
	                // defaults when the properties are unset.
	                client = new UdpClient(System.getProperty("device.host", "192.168.0.7"),System.getProperty("device.port", "20108"));  
	                System.out.println("How do you do!");  
	                client.send("How do you do!".getBytes());  
	            } catch (IOException e) {  
	                e.printStackTrace();  
	            } finally {  
	                if (client != null)  
	                    client.disconnect();  
	            }  
	            try {  
	                Thread.sleep(500);  
	            } catch (InterruptedException e) {  
	                e.printStackTrace();  
	            }  
	        }  
	    }  
	 
	
}

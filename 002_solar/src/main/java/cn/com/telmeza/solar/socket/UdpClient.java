/*
 * Wraps a DatagramSocket on an ephemeral local port for talking to one host and port given as
 * strings. The constructor resolves the host once and sets a one-second receive timeout, so a
 * receive throws SocketTimeoutException when no datagram arrives in time. The send methods parse
 * the port on every call and send nothing when it is not positive. disconnect closes the socket,
 * so the instance cannot be used again. main builds a fresh client each round, sends a text line,
 * prints up to 118 bytes of reply, closes the client and waits half a second.
 */
package cn.com.telmeza.solar.socket;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Arrays;

public class UdpClient {    
    private String ip = "";    
    /**
     * Kept as text and parsed by getPort on each use.
     */
    private String port = "";    
    private DatagramSocket ds = null;    
    private InetAddress inetAddress;    
  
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
     * Returns 0 after printing the stack trace when port is not a valid integer, and both send
     * methods treat 0 as no target.
     */
    public int getPort() {    
        int iport = 0;    
        try {    
            iport = Integer.parseInt(port);    
        } catch (Exception e) {    
            e.printStackTrace();    
        }    
        return iport;    
    }    
    
    public UdpClient(String ip, String port) throws SocketException,    
            UnknownHostException {    
        this.ip = ip;    
        this.port = port;    
        // Resolved only here, so a later setIp changes the ip field but not the address packets
        // are sent to.
        inetAddress = InetAddress.getByName(getIp());    
        ds = new DatagramSocket();    
        // Each receive waits at most 1000 ms before throwing SocketTimeoutException.
        ds.setSoTimeout(1000);    
    }    
    
    public byte[] receive() throws IOException {    

        int LEN = 64;    
        byte[] buf = new byte[LEN];    
        DatagramPacket dp = new DatagramPacket(buf, buf.length);    
        ds.receive(dp);    
        // Returns the whole 64-byte buffer whatever the datagram's length: shorter datagrams leave
        // trailing zeros, and a longer datagram is cut to 64 bytes.
        return buf;  
    }
    public byte[] receive(int length) throws IOException {    

        byte[] buf = new byte[length];    
        DatagramPacket dp = new DatagramPacket(buf, buf.length);    
        ds.receive(dp);    
        // Trims to the bytes actually received, so a 20-byte datagram read into a 118-byte buffer
        // comes back as 20 bytes.
        return Arrays.copyOf(buf, dp.getLength());  
    } 
    public void disconnect() {           
        ds.disconnect();            
        ds.close();             
    }    
    
    public void send(String cmd) throws IOException {    
        // A carriage return is appended, so send("abc") puts 4 UTF-8 bytes on the wire; main's
        // text already ends in a newline, so it ends with a newline then a carriage return.
        cmd = cmd + '\r' ;   
        byte[] cmdb = cmd.getBytes("UTF-8");    
        int targetPort = getPort();    
        // With port 0 or an unparsable port, the call returns without sending and raises no error.
        if (targetPort > 0) {             
            DatagramPacket dp = new DatagramPacket(cmdb, cmdb.length,    
                    inetAddress, getPort());    
            ds.send(dp);            
        }    
    }    
    /**
     * Sends the bytes exactly as given, with no terminator added.
     */
    public void send(byte[] bytes) throws IOException {    
        int targetPort = getPort();    
        if (targetPort > 0) {             
            DatagramPacket dp = new DatagramPacket(bytes, bytes.length,    
                    inetAddress, getPort());    
            ds.send(dp);            
        }    
    }    
    
    public static void main(String[] args) {    
        UdpClient client = null;    
        do {    
            try {   
                // Each round opens a new socket, and the finally block closes it even when receive
                // times out.
                client = new UdpClient(System.getProperty("device.host", "192.168.1.88"), System.getProperty("device.port", "8888"));    
                client.send("how do you do\n");    
                // Takes at most 118 bytes; a timeout is thrown, printed by the catch, and the loop
                // keeps going.
                byte[] read = client.receive(118);
                String re = new String(read,"utf-8");
                System.out.println("re:"+re);
            } catch (Exception ex) {    
                ex.printStackTrace();
            }finally{
            	if(client!=null){
            		client.disconnect();
            	}
            }
            try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
        } while (true);
    }
}

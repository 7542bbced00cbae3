/*
 * Runs a console TCP client that connects to the host in the device.host system property on a
 * fixed port. It then repeatedly sends one fixed hex-encoded command and reads the reply byte by
 * byte into an uppercase hex string until the string reaches 118 characters. No pause separates
 * rounds. An exception, such as end of stream, leaves the loop for the outer handler, which prints
 * its message before the streams and socket are closed.
 */
package cn.com.telmeza.solar.socket;

import cn.com.telmeza.solar.util.MyUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;

public class Client {
    public static void main(String[] args){
        // 运用Socket建立客户端套接字对象ss
        Socket ss = null;

        DataInputStream brServer = null;

        DataOutputStream ps = null;
        try {
            // The host can be overridden by the device.host system property; the port is fixed.
            ss = new Socket(System.getProperty("device.host", "192.168.1.10"),8888);
            brServer = new DataInputStream(ss.getInputStream());
            ps = new DataOutputStream(ss.getOutputStream());

            while(true){
                String str = "55AA000000010102000103";
                // This is a length in hex characters, not bytes; each kept byte adds two, so 118
                // characters means 59 bytes, not counting skipped leading ff bytes.
                int len = 118;
                // The command text becomes raw bytes sent in one write, and flush pushes them out
                // before the blocking reads start.
                byte[] bs=MyUtil.HexString2Bytes(str);
                ps.write(bs);
                ps.flush();

                System.out.println("line:"+str);

                int byteRead;
                StringBuilder sstr = new StringBuilder();
                while(sstr.length()<len){
                    System.out.println("----1---"+sstr.length());
                    // read blocks until a byte arrives, and returns -1 once the server closes the
                    // stream.
                    byteRead= brServer.read();//读取一个字节
                    System.out.println("----2---");
                    if(byteRead!=-1){
                        System.out.println("ch:"+byteRead);
                        if(sstr.length()>len){//防止溢出
                            break;
                        }
                        String s = "";
                        try{
                            s = Integer.toHexString(byteRead);
                        }catch(Exception ex){
                            s = "";
                        }
                        // toHexString gives one digit for values below 16, so 10 becomes a, padded
                        // here to 0a, and every byte takes exactly two characters.
                        while(s.length()<2){
                            s="0"+s;
                        }
                        //忽略开头的ff
                        if(!(s.equalsIgnoreCase("ff")&&sstr.length()==0)){
                            // An ff is dropped only while the buffer is still empty, so every
                            // leading ff is skipped but an ff later in the reply is kept.
                            sstr.append(s.toUpperCase());
                        }
                    }else{
                        //连接已关闭
                        throw new EOFException("connection closed");
                    }
                    System.out.println(sstr.toString());
                }
                str = sstr.toString();
                if(str.equals("bye")){
                    break;
                }
                System.out.println("Server:"+str);
            }
        }catch(Exception ex){
            System.out.println(ex.getMessage());
        }finally{
            // Each resource is closed only if it was opened before the loop ended.
            try {
                if(ps!=null)
                    ps.close();
                if(brServer!=null)
                    brServer.close();
                if(ss!=null)
                    ss.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}

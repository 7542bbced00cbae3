/*
 * Sends the same fixed hex command as a console TCP client to the host in the device.host system
 * property and waits half a second. It then gathers the reply as an uppercase hex string, stopping
 * at 118 characters or once a one-second deadline has passed. Each round ends with a one-second
 * pause. Any exception ends the session, prints its message and closes the streams and socket.
 */
package cn.com.telmeza.solar.socket;

import cn.com.telmeza.solar.util.MyUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class TestTCP {
    public static void main(String[] args){
        // 运用Socket建立客户端套接字对象ss
        Socket ss = null;

        DataInputStream brServer = null;

        DataOutputStream ps = null;
        try {
            ss = new Socket(System.getProperty("device.host", "192.168.1.10"),8888);
            brServer = new DataInputStream(ss.getInputStream());
            ps = new DataOutputStream(ss.getOutputStream());

            while(true){
                String str = "55AA000000010102000103";
                int len = 118;
                byte[] bs=MyUtil.HexString2Bytes(str);

                ps.write(bs);
                // The half-second pause gives the device time to answer, and the read deadline
                // below starts only after it.
                Thread.sleep(500);

                System.out.println("line:"+str);


                int byteRead;
                StringBuilder sstr = new StringBuilder();

                // Reading stops once the reply's length is read. The one-second deadline is
                // checked only between reads, so a read that blocks holds the loop until a byte
                // arrives.
                long timeout = System.currentTimeMillis()+1000;
                while(sstr.length()<len && System.currentTimeMillis()<timeout){
                    System.out.println("----read---");
                    byteRead= brServer.read();//读取一个字节
                    // At end of stream read returns -1 at once. Skipping it keeps the loop running
                    // until the deadline passes rather than throwing.
                    if(byteRead<0){
                        continue;
                    }
                    if(sstr.length()>len){//防止溢出
                        break;
                    }
                    String s = "";
                    try{
                        s = Integer.toHexString(byteRead);
                    }catch(Exception ex){
                        s = "";
                    }
                    // Pads single-digit hex such as a to 0a so every kept byte adds exactly two
                    // characters toward the 118 limit.
                    while(s.length()<2){
                        s="0"+s;
                    }
                    //忽略开头的ff
                    if(s.equalsIgnoreCase("ff")&&sstr.length()==0){
                        // continue drops every ff seen before the first kept byte, while an ff
                        // that comes after it is appended.
                        continue;
                    }
                    sstr.append(s.toUpperCase());
                }
                // A reply cut short by the deadline is still printed, even if it is shorter than
                // 118 characters or empty.
                str = sstr.toString();
                if(str.equals("bye")){
                    break;
                }
                System.out.println("Server:"+str);
                // Rounds repeat about every one and a half seconds plus the time spent reading.
                Thread.sleep(1000);
            }
        }catch(Exception ex){
            System.out.println(ex.getMessage());
        }finally{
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

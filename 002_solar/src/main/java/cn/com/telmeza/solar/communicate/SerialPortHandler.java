/*
 * Runs the device protocol over one already-opened serial port. excuteCommand appends a checksum
 * to a hex-string command, writes it byte by byte, and gathers the reply as an uppercase hex
 * string. Commands are serialised by both the synchronized method and a FairLock, so one thread's
 * request and reply never interleave with another's. Stale input is drained before each write.
 * close releases the streams and the port and clears SystemEnv.portIsOpen, which CommConnector
 * reads to decide whether to reopen. register probes an address up to three times and decodes the
 * serial number from the reply.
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

/**
 * 串口通信类
 */
public class SerialPortHandler extends CommunicateHandler {
	private SerialPort serialPort;// 串口通信
	private InputStream input = null;
	private OutputStream output = null;
	private CommPortIdentifier portId;
	private FairLock lock = new FairLock();

	/**
	 * An interrupt while waiting is printed and not rethrown.
	 */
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

	/**
	 * Only the bytes available at this moment are discarded, for example a late reply to an
	 * earlier command, so they cannot be mistaken for the next reply.
	 */
	private void clearbuffer() {
		try {
			if (input!= null) {
				int buflen = input.available();
				while (buflen > 0) {
					input.read();
					buflen--;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param portId
	 *            端口id
	 * @throws IOException
	 */
	public SerialPortHandler(CommPortIdentifier portId, gnu.io.SerialPort serialPort) throws IOException {
		if (SystemUtils.IS_OS_WINDOWS || SystemUtils.IS_OS_MAC || SystemUtils.IS_OS_LINUX) {
			try {
				// The 1200 ms receive timeout is set only on Windows, macOS and Linux. It lets
				// read() return after a wait instead of hanging, which the deadline loop below
				// depends on.
				serialPort.enableReceiveTimeout(1200);// 为了让read阻塞

			} catch (UnsupportedCommOperationException e) {
				e.printStackTrace();
			}
		}
		this.portId = portId;
		this.serialPort = serialPort;
		input = serialPort.getInputStream();
		output = serialPort.getOutputStream();
	}

	/*****************************************************************************
	 * @describe:获取串口收到的数据缓存
	 * @return String 设备返回值
	 *******************************************************************************/
	@Override
	public synchronized String excuteCommand(String command, int sum, boolean isResponse) throws CommunicateException {
		String returnValue;// 响应值
		lock();
		clearbuffer();
		command = command + MyUtil.getCheckSum(command);
		byte[] bytes = MyUtil.HexString2Bytes(command);
		try {
			for (int i = 0; i < bytes.length; i++) {
				output.write(bytes[i]);
			}
			output.flush();
			if (isResponse) {
				// The whole reply must arrive within one second of the flush.
				long end = System.currentTimeMillis() + 1000;
				StringBuilder sb = new StringBuilder();
				while (System.currentTimeMillis() < end) {
					int ch = -1;
					// A negative read is a receive timeout; the loop keeps polling until the
					// deadline.
					if ((ch = input.read()) < 0) {
						continue;
					}
					// The length check runs before appending, so up to sum + 2 hex characters are
					// kept. With sum 130, the reply stops growing at 132 characters, and the next
					// byte read ends the loop.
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
					// Leading 0xFF bytes are dropped, so FF FF 55 AA … is returned as "55AA…".
					if (str.equalsIgnoreCase("ff") && sb.length() == 0) {
						continue;
					}
					sb.append(str.toUpperCase());
				}

				returnValue = sb.toString();
				// An empty collection, meaning nothing arrived within the second, is reported as
				// an exception rather than as an empty string.
				if (returnValue == null || "".equals(returnValue)) {
					throw new CommunicateException("\u95ab\u6c33\ue186\u5bee\u509a\u7236");
				}
			} else {
				return null;
			}
		} catch (IOException e) {
			throw new CommunicateException("\u95ab\u6c33\ue186\u5bee\u509a\u7236");
		} finally {
			unlock();
		}
		return returnValue;
	}

	@Override
	public void close() {
		if (input != null) {
			try {
				input.close();
			} catch (IOException e) {
			}
		}
		if (output != null) {
			try {
				output.close();
			} catch (IOException e) {
			}
		}
		if (serialPort != null) {
			try {
				serialPort.close();
				serialPort = null;
			} catch (Exception e) {
			}
		}
		// The shared open flag is cleared even if the port was already released.
		SystemEnv.portIsOpen = false;
	}

	@Override
	public String getDeviceName() {
		// A path-style name is reduced to its last segment, so "/dev/ttyS0" becomes "ttyS0" while
		// "COM3" is unchanged.
		String portName = portId.getName();
		int index = portName.lastIndexOf("/");
		if (index > 0) {
			portName = portName.substring(index + 1, portName.length());
		}
		return portName;
	}

	/**
	 * @describe 尝试与适配器联系，即检查DSP是否连接到适配器上
	 * @return DeviceAddress 收到数据时返回设备地址信息，如果没有收到，返回null，该串口无法连接到DSP
	 */
	
	public DeviceAddress registerCharge(String address) {
		if (address != null && !"".equals(address)) {
			System.out.println("address0:" + address);
			String command = "55AA" + address + "00030000";
			String re = "";// 检查地址
			// Up to three tries are made, stopping at the first reply that starts with 55AA.
			// Failed tries are printed and retried.
			for (int k = 0; k < 3; k++) {// 循环3次
				try {
					re = excuteCommand(command, 130, true);// 向地址发送开始设置命令
				} catch (CommunicateException e) {
					e.printStackTrace();
				}
				if (re != null && !"".equals(re) && re.startsWith("55AA")) {// 如果值不为空，则退出循环
					break;
				}
			}
			if (re != null && re.length() >= 48 && re.startsWith("55AA")) {
				// Hex characters 16 to 47 (bytes 8 to 23 of the reply) are decoded as the serial
				// number. A shorter reply counts as no answer.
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

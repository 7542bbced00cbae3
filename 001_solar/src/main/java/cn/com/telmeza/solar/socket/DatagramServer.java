package cn.com.telmeza.solar.socket;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

/**
 * A UDP receiver bound to one host and port. The constructor throws when the port is taken, which
 * MainConsole uses to find a copy of the program already running.
 */
public class DatagramServer {

	private final DatagramSocket socket;

	public DatagramServer(String host, int port) throws IOException {
		socket = new DatagramSocket(port, InetAddress.getByName(host));
	}

	/**
	 * Blocks until one datagram arrives and returns it as text.
	 */
	public String receive() throws IOException {
		byte[] buffer = new byte[1024];
		DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
		socket.receive(packet);
		return new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
	}

	public void close() {
		socket.close();
	}
}

/*
 * DeviceSimulator - a STAND-IN for the real devices, not a real device and not the maker's firmware.
 * Own code, written only from how this repository's processors, handlers and dialogs call the
 * devices (001 ChargeProcessor / ParameterSetDialog / RealControlDialog / DataFixDialog /
 * IPSetDialog / register probe; 002 ChargeProcessor / GridProcessor / ParametersPanel /
 * CopyOfParametersPanel / RealControlPanel / PageUtils / RestoreJDialog / register probe).
 * Layouts are the ones those readers parse; values are made up and change with a simulated day.
 *
 * It plays, at the addresses given, three kinds of device:
 *   charge1  charge controller of the 001 edition: "AA01"+addr frames, 1-byte checksum (sum mod 256),
 *            16-bit words little-endian (32-bit values: the 4 bytes reversed);
 *   charge2  charge controller of the 002 edition: "55AA"+addr frames, 2-byte checksum (sum mod
 *            65536, big-endian), values big-endian;
 *   grid     grid inverter of the 002 edition: "55AA000000"+addr frames, same checksum and byte order.
 * on loopback TCP (many connections, frames back to back) and UDP (one datagram in, one out).
 * A frame for an address not played, or a garbled/unknown frame, gets no reply.
 *
 * Run:   java stubs/DeviceSimulator.java [--tcp 8888] [--udp 8889] [--charge1 01[,02..]]
 *            [--charge2 01] [--grid 02] [--day 600] [--verbose]
 *        (no device option: charge1 01, charge2 01, grid 02; port 0 = any free port;
 *        --day = seconds per simulated day, 86400 follows the wall clock)
 * Stdin: fault <charge1|charge2|grid> <addr> <bitIndex>   raise fault bit (event 1001+bitIndex)
 *        clear <kind> <addr>                              clear all fault bits
 *        refuse <kind> <addr> on|off                      refuse the "55AA"+addr set frames (answer 15)
 *        list                                             print the devices
 *        quit
 * Serial: socat PTY,link=/dev/ttyUSB0,raw,echo=0 TCP:127.0.0.1:8888 &
 */
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

public class DeviceSimulator {

	static final int CHARGE1 = 0;
	static final int CHARGE2 = 1;
	static final int GRID = 2;
	static final String[] KINDS = {"charge1", "charge2", "grid"};

	static final List<Device> devices = new ArrayList<Device>();
	static double daySeconds = 600;
	static boolean verbose = false;

	public static void main(String[] args) throws Exception {
		int tcpPort = 8888;
		int udpPort = 8889;
		for(int i = 0; i < args.length; i++){
			String a = args[i];
			if("--verbose".equals(a) || "-v".equals(a)){
				verbose = true;
				continue;
			}
			if(i + 1 >= args.length){
				usage("missing value after " + a);
			}
			String v = args[++i];
			if("--tcp".equals(a)){
				tcpPort = Integer.parseInt(v);
			}else if("--udp".equals(a)){
				udpPort = Integer.parseInt(v);
			}else if("--day".equals(a)){
				daySeconds = Math.max(10, Double.parseDouble(v));
			}else if(a.startsWith("--") && kindOf(a.substring(2)) >= 0){
				for(String s : v.split(",")){
					if(!addDevice(kindOf(a.substring(2)), s)){
						usage("bad or duplicate address " + s);
					}
				}
			}else{
				usage("unknown option " + a);
			}
		}
		if(devices.isEmpty()){
			addDevice(CHARGE1, "01");
			addDevice(CHARGE2, "01");
			addDevice(GRID, "02");
		}
		InetAddress lo = InetAddress.getLoopbackAddress();
		final ServerSocket server = new ServerSocket(tcpPort, 50, lo);
		final DatagramSocket udp = new DatagramSocket(udpPort, lo);
		daemon(new Runnable(){ public void run(){ acceptLoop(server); } });
		daemon(new Runnable(){ public void run(){ udpLoop(udp); } });
		System.out.println("DeviceSimulator ready tcp=" + server.getLocalPort() + " udp=" + udp.getLocalPort());
		System.out.flush();

		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while((line = in.readLine()) != null){
			command(line.trim());
		}
		// stdin closed (e.g. started in the background): keep serving until killed
		while(true){
			Thread.sleep(60000);
		}
	}

	static void usage(String msg){
		System.err.println("DeviceSimulator: " + msg);
		System.err.println("usage: java stubs/DeviceSimulator.java [--tcp port] [--udp port] [--charge1 hex[,hex..]]"
				+ " [--charge2 hex..] [--grid hex..] [--day seconds] [--verbose]");
		System.exit(2);
	}

	static int kindOf(String s){
		for(int k = 0; k < KINDS.length; k++){
			if(KINDS[k].equalsIgnoreCase(s)) return k;
		}
		return -1;
	}

	static boolean addDevice(int kind, String hex){
		int a;
		try{
			a = Integer.parseInt(hex.trim(), 16);
		}catch(NumberFormatException e){
			return false;
		}
		if(a < 0 || a > 255 || find(kind, a) != null) return false;
		synchronized(devices){
			devices.add(new Device(kind, a));
		}
		return true;
	}

	static Device find(int kind, int addr){
		synchronized(devices){
			for(Device d : devices){
				if(d.kind == kind && d.addr == addr) return d;
			}
		}
		return null;
	}

	static void daemon(Runnable r){
		Thread t = new Thread(r);
		t.setDaemon(true);
		t.start();
	}

	/* ---------------------------------------------------------------- stdin commands */

	static void command(String line){
		String[] p = line.split("\\s+");
		if(line.isEmpty()) return;
		if("quit".equals(p[0]) || "exit".equals(p[0])){
			System.out.println("bye");
			System.out.flush();
			System.exit(0);
		}
		if("list".equals(p[0])){
			synchronized(devices){
				for(Device d : devices){
					System.out.println(KINDS[d.kind] + " " + hex2(d.addr) + " serial=" + d.serial()
							+ " faults=" + Integer.toBinaryString(d.faults));
				}
			}
			System.out.flush();
			return;
		}
		int kind = p.length > 2 ? kindOf(p[1]) : -1;
		Device d = null;
		try{
			d = kind < 0 ? null : find(kind, Integer.parseInt(p[2], 16));
		}catch(NumberFormatException e){
		}
		if(d == null || !("fault".equals(p[0]) && p.length == 4 || "clear".equals(p[0]) && p.length == 3 || "refuse".equals(p[0]) && p.length == 4)){
			System.out.println("error: use fault <charge1|charge2|grid> <addr> <bit> | clear <kind> <addr> | refuse <kind> <addr> on|off | list | quit");
			System.out.flush();
			return;
		}
		synchronized(d){
			if("clear".equals(p[0])){
				d.faults = 0;
				System.out.println("ok clear " + KINDS[d.kind] + " " + hex2(d.addr));
			}else if("refuse".equals(p[0])){
				d.refuse = "on".equals(p[3]);
				System.out.println("ok refuse " + KINDS[d.kind] + " " + hex2(d.addr) + " " + d.refuse);
			}else{
				int bit = -1;
				try{
					bit = Integer.parseInt(p[3]);
				}catch(NumberFormatException e){
				}
				int max = d.kind == CHARGE1 ? 7 : 31;
				if(bit < 0 || bit > max){
					System.out.println("error: bit index 0.." + max + " for " + KINDS[d.kind]);
				}else{
					if(d.faults == 0) d.faultSince = System.currentTimeMillis();
					d.faults |= 1 << bit;
					System.out.println("ok fault " + KINDS[d.kind] + " " + hex2(d.addr) + " bit " + bit
							+ " (event " + (1001 + bit) + ")");
				}
			}
		}
		System.out.flush();
	}

	/* ---------------------------------------------------------------- transports */

	static void acceptLoop(ServerSocket server){
		while(true){
			try{
				final Socket s = server.accept();
				daemon(new Runnable(){ public void run(){ serveTcp(s); } });
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	/** Frames are cut by the length their header declares; a buffer that stays idle 100 ms is tried whole. */
	static void serveTcp(Socket sock){
		try{
			sock.setSoTimeout(100);
			sock.setTcpNoDelay(true);
			InputStream in = sock.getInputStream();
			OutputStream out = sock.getOutputStream();
			byte[] buf = new byte[8192];
			byte[] chunk = new byte[2048];
			int len = 0;
			while(true){
				int n;
				try{
					n = in.read(chunk);
				}catch(SocketTimeoutException e){
					if(len > 0){
						send(out, handle(Arrays.copyOf(buf, len)));
						len = 0;
					}
					continue;
				}
				if(n < 0) break;
				if(len + n > buf.length) len = 0;
				System.arraycopy(chunk, 0, buf, len, n);
				len += n;
				int f;
				while(len > 0 && (f = declaredLength(buf, len)) > 0 && f <= len && valid(buf, f)){
					send(out, handle(Arrays.copyOf(buf, f)));
					System.arraycopy(buf, f, buf, 0, len - f);
					len -= f;
				}
			}
		}catch(Exception e){
			// connection dropped
		}finally{
			try{
				sock.close();
			}catch(Exception e){
			}
		}
	}

	static void send(OutputStream out, byte[] reply) throws java.io.IOException {
		if(reply != null){
			out.write(reply);
			out.flush();
		}
	}

	static void udpLoop(DatagramSocket udp){
		byte[] b = new byte[4096];
		while(true){
			try{
				DatagramPacket p = new DatagramPacket(b, b.length);
				udp.receive(p);
				byte[] r = handle(Arrays.copyOf(p.getData(), p.getLength()));
				if(r != null){
					udp.send(new DatagramPacket(r, r.length, p.getSocketAddress()));
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	/* ---------------------------------------------------------------- framing */

	static int unsigned(byte b){
		return b & 0xFF;
	}

	static boolean isGrid(byte[] b, int n){
		return n >= 7 && unsigned(b[0]) == 0x55 && unsigned(b[1]) == 0xAA && b[2] == 0 && b[3] == 0 && b[4] == 0
				&& unsigned(b[6]) >= 1 && unsigned(b[6]) <= 3;
	}

	/** Frame length as the header declares it (checksum included), 0 if not known yet. */
	static int declaredLength(byte[] b, int n){
		if(n >= 6 && unsigned(b[0]) == 0xAA && unsigned(b[1]) == 0x01) return 6 + unsigned(b[5]) + 1;
		if(n >= 9 && isGrid(b, n)) return 9 + unsigned(b[8]) + 2;
		if(n >= 7 && unsigned(b[0]) == 0x55 && unsigned(b[1]) == 0xAA && !isGrid(b, n)) return 7 + (unsigned(b[5]) << 8 | unsigned(b[6])) + 2;
		return 0;
	}

	static int sum(byte[] b, int n){
		int s = 0;
		for(int i = 0; i < n; i++) s += unsigned(b[i]);
		return s;
	}

	static boolean sum1Ok(byte[] b, int n){
		return n >= 2 && (sum(b, n - 1) & 0xFF) == unsigned(b[n - 1]);
	}

	static boolean sum2Ok(byte[] b, int n){
		return n >= 3 && (sum(b, n - 2) & 0xFFFF) == (unsigned(b[n - 2]) << 8 | unsigned(b[n - 1]));
	}

	/** AA01 frames carry the 1-byte sum; 55AA frames the 2-byte sum (or 1 byte when the 001 program sends them). */
	static boolean valid(byte[] b, int n){
		if(n >= 9 && unsigned(b[0]) == 0xAA && unsigned(b[1]) == 0x01) return sum1Ok(b, n);
		if(n >= 8 && unsigned(b[0]) == 0x55 && unsigned(b[1]) == 0xAA) return sum2Ok(b, n) || sum1Ok(b, n);
		return false;
	}

	/** One frame (checksum included) in, the reply out, or null for silence. */
	static byte[] handle(byte[] f){
		int n = f.length;
		int d = declaredLength(f, n);
		if(d > 0 && d < n && valid(f, d)){
			n = d;
		}else if(!valid(f, n)){
			if(verbose) System.err.println("?? " + hex(f, f.length));
			return null;
		}
		byte[] r = null;
		if(unsigned(f[0]) == 0xAA){
			r = charge1Frame(f, n - 1);
		}else{
			int body = sum2Ok(f, n) ? n - 2 : n - 1;
			r = isGrid(f, body) && body >= 9 ? gridFrame(f, body) : charge2Frame(f, body);
		}
		if(verbose) System.err.println("<- " + hex(f, n) + "\n-> " + (r == null ? "(silent)" : hex(r, r.length)));
		return r;
	}

	/** head + data + checksum of csLen bytes. */
	static byte[] pack(byte[] head, byte[] data, int csLen){
		byte[] r = new byte[head.length + data.length + csLen];
		System.arraycopy(head, 0, r, 0, head.length);
		System.arraycopy(data, 0, r, head.length, data.length);
		int s = sum(r, r.length - csLen);
		if(csLen == 1){
			r[r.length - 1] = (byte)s;
		}else{
			r[r.length - 2] = (byte)(s >> 8);
			r[r.length - 1] = (byte)s;
		}
		return r;
	}

	static byte[] bytes(int... v){
		byte[] r = new byte[v.length];
		for(int i = 0; i < v.length; i++) r[i] = (byte)v[i];
		return r;
	}

	/*
	 * 001: read  AA 01 a 01 grp 03 regLo regHi nbytes cs -> AA 01 a 00 01 grp regLo nbytes <nbytes> cs
	 *      write AA 01 a 02 grp cnt regLo regHi <cnt-2 bytes> cs -> AA 01 a status 02 grp cs (status 00 = ok)
	 */
	static byte[] charge1Frame(byte[] f, int body){
		int addr = unsigned(f[2]);
		int cmd = unsigned(f[3]);
		int grp = unsigned(f[4]);
		int cnt = unsigned(f[5]);
		Device d = find(CHARGE1, addr);
		if(d == null || grp > 8 || body < 8) return null;
		synchronized(d){
			d.update();
			int reg = unsigned(f[6]) | unsigned(f[7]) << 8;
			if(cmd == 1 && cnt == 3 && body >= 9){
				int nb = unsigned(f[8]);
				byte[] data = new byte[nb];
				for(int i = 0; i < nb && reg * 2 + i < d.regs[grp].length; i++) data[i] = d.regs[grp][reg * 2 + i];
				return pack(bytes(0xAA, 0x01, addr, 0x00, 0x01, grp, reg, nb), data, 1);
			}
			if(cmd == 2 && cnt >= 2){
				byte[] data = Arrays.copyOfRange(f, 8, Math.max(8, Math.min(6 + cnt, body)));
				boolean ok = d.writeRegisters(grp, reg, data);
				return pack(bytes(0xAA, 0x01, addr, ok ? 0x00 : 0x01, 0x02, grp), new byte[0], 1);
			}
		}
		return null;
	}

	/*
	 * 002 charge: 55 AA a F1 F2 LENhi LENlo <LEN bytes> cs2 -> 55 AA a F1 F2 LENhi LENlo <data> cs2
	 * queries 0000 work / 0001 config / 0003 machine / 000A load; sets answer 1 data byte 50 (ok) or 15.
	 */
	static byte[] charge2Frame(byte[] f, int body){
		int addr = unsigned(f[2]);
		int code = unsigned(f[3]) << 8 | unsigned(f[4]);
		int ln = unsigned(f[5]) << 8 | unsigned(f[6]);
		byte[] data = Arrays.copyOfRange(f, 7, Math.max(7, Math.min(7 + ln, body)));
		Device d = find(CHARGE2, addr);
		if(d == null && (code == 0x010B || code >= 0x011E && code <= 0x0120)){
			d = find(CHARGE1, addr);   // the 001 edition's IP-module frames (IPSetDialog)
		}
		if(d == null) return null;
		synchronized(d){
			d.update();
			byte[] out;
			if(code == 0x0000 && d.kind == CHARGE2){
				out = d.work;
			}else if(code == 0x0001 && d.kind == CHARGE2){
				out = d.config;
			}else if(code == 0x0003 && d.kind == CHARGE2){
				out = d.machine;
			}else if(code == 0x000A && d.kind == CHARGE2){
				out = d.load;
			}else{
				Boolean ok = d.refuse ? Boolean.FALSE : d.applySetFrame(code, data);
				if(ok == null) return null;
				out = bytes(ok ? 0x50 : 0x15);
			}
			return pack(bytes(0x55, 0xAA, addr, code >> 8, code, out.length >> 8, out.length), out, 2);
		}
	}

	/*
	 * 002 grid: 55 AA 00 00 00 a C1 C2 LEN <LEN bytes> cs2 -> same header with the reply LEN, data, cs2
	 * queries 0102 work / 0103 machine / 0104 config / 0105 defaults; sets answer 1 data byte 06 (ok) or 15.
	 */
	static byte[] gridFrame(byte[] f, int body){
		int addr = unsigned(f[5]);
		int code = unsigned(f[6]) << 8 | unsigned(f[7]);
		byte[] data = Arrays.copyOfRange(f, 9, Math.max(9, Math.min(9 + unsigned(f[8]), body)));
		Device d = find(GRID, addr);
		if(d == null) return null;
		synchronized(d){
			d.update();
			byte[] out;
			if(code == 0x0102){
				out = d.work;
			}else if(code == 0x0103){
				out = d.machine;
			}else if(code == 0x0104){
				out = d.gconf;
			}else if(code == 0x0105){
				out = d.gdefault;
			}else if(code >= 0x0200 && code <= 0x0205){
				boolean ok = data.length >= 2;
				if(ok) System.arraycopy(data, 0, d.gconf, (code - 0x0200) * 2, 2);
				out = bytes(ok ? 0x06 : 0x15);
			}else if(code == 0x0308){
				d.gconf = d.gdefault.clone();
				out = bytes(0x06);
			}else{
				return null;
			}
			return pack(bytes(0x55, 0xAA, 0, 0, 0, addr, code >> 8, code, out.length), out, 2);
		}
	}

	/* ---------------------------------------------------------------- byte helpers */

	static void put16le(byte[] a, int o, long v){
		a[o] = (byte)v;
		a[o + 1] = (byte)(v >> 8);
	}

	static int get16le(byte[] a, int o){
		return unsigned(a[o]) | unsigned(a[o + 1]) << 8;
	}

	static void put32le(byte[] a, int o, long v){
		put16le(a, o, v);
		put16le(a, o + 2, v >> 16);
	}

	static long get32le(byte[] a, int o){
		return get16le(a, o) | (long)get16le(a, o + 2) << 16;
	}

	static void put16be(byte[] a, int o, long v){
		a[o] = (byte)(v >> 8);
		a[o + 1] = (byte)v;
	}

	static int get16be(byte[] a, int o){
		return unsigned(a[o]) << 8 | unsigned(a[o + 1]);
	}

	static void put32be(byte[] a, int o, long v){
		put16be(a, o, v >> 16);
		put16be(a, o + 2, v);
	}

	/** ASCII text, padded with spaces to len bytes. */
	static void putAscii(byte[] a, int o, int len, String s){
		byte[] t = s.getBytes(StandardCharsets.US_ASCII);
		for(int i = 0; i < len; i++) a[o + i] = i < t.length ? t[i] : (byte)' ';
	}

	static String hex2(int v){
		return String.format("%02X", v);
	}

	static String hex(byte[] a, int n){
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < n; i++) sb.append(hex2(unsigned(a[i])));
		return sb.toString();
	}

	static double clamp(double v, double lo, double hi){
		return Math.max(lo, Math.min(hi, v));
	}

	static long tenths(double v){
		return Math.max(0, Math.round(v * 10));
	}

	/** minute of day m inside [from, to), windows may wrap past midnight */
	static boolean inWindow(int m, int from, int to){
		return from <= to ? m >= from && m < to : m >= from || m < to;
	}

	/* ---------------------------------------------------------------- the devices */

	static class Device {
		final int kind;
		int addr;
		final Random rnd;
		int faults;                 // bit i = fault bit index i (event 1001+i)
		long faultSince;
		boolean refuse;             // the "55AA"+addr set frames are refused
		long lastUpdate;
		long lastDay = -1;
		boolean loadOn;
		byte[] net = new byte[10];  // IP module: 011E ip, 011F port, 0120 gateway
		// charge1: register groups 00..08, 80 words each, little-endian
		byte[][] regs;
		double carryChg;
		double carryLoad;
		// charge2 (work/config/load/machine) and grid (work/machine)
		byte[] work;
		byte[] config;
		byte[] load;
		byte[] machine;
		boolean emergency;
		boolean loadSwitch = true;
		double totalWh = 250000;
		// grid
		byte[] gconf;
		byte[] gdefault;
		double hours;
		double eDay;
		double eTotal = 4567.8;
		long pvOkSince;

		Device(int kind, int addr){
			this.kind = kind;
			this.addr = addr;
			rnd = new Random(kind * 256 + addr);
			if(kind == CHARGE1){
				regs = new byte[9][160];
				defaults1();
				putRegister(8, 0, 1);
				putAscii(regs[8], 2, 16, String.format("SIM1-%02X-20250001", addr));
				putAscii(regs[8], 18, 4, "V1.3");
				putAscii(regs[8], 22, 16, "SIM-MPPT-2010");
				put32le(regs[2], 20, 12000);      // month Wh
				put32le(regs[2], 28, 150000);     // year Wh
				put32le(regs[2], 36, 3000);       // load month Wh
				put32le(regs[2], 40, 40000);      // load year Wh
				putRegister(2, 22, 30);           // backlight s
				putRegister(2, 23, 1);            // load switch enabled
			}else if(kind == CHARGE2){
				work = new byte[37];
				config = new byte[98];
				load = new byte[15];
				machine = new byte[56];
				config[38] = (byte)addr;
				config[39] = 2;                   // Sealed
				put16be(config, 76, 2000);        // max charge current 20.00 A
				put16be(config, 78, 144);         // buck 14.4 V
				put16be(config, 80, 138);         // float 13.8 V
				byte[] loadDefaults = bytes(3, 5, 0, 6, 30, 19, 0, 23, 0, 111, 0, 50, 0, 60, 1);
				System.arraycopy(loadDefaults, 0, load, 0, loadDefaults.length);
				machine[0] = '1';
				putAscii(machine, 1, 16, serial());
				machine[17] = 2;
				putAscii(machine, 18, 32, "SIM-MPPT-4820");
				putAscii(machine, 50, 4, "V2.1");
				putAscii(machine, 54, 2, "S1");   // the rest of the slave version is where the checksum sits
			}else{
				work = new byte[48];
				gdefault = new byte[12];
				put16be(gdefault, 0, 1800);       // PV start 180.0 V
				put16be(gdefault, 2, 60);         // grid wait 60 s
				put16be(gdefault, 4, 1950);       // UVP 195.0 V
				put16be(gdefault, 6, 2530);       // OVP 253.0 V
				put16be(gdefault, 8, 4750);       // min 47.50 Hz
				put16be(gdefault, 10, 5150);      // max 51.50 Hz
				gconf = gdefault.clone();
				machine = new byte[64];
				machine[0] = '1';                 // single phase
				putAscii(machine, 1, 6, "003000");
				putAscii(machine, 7, 5, "V1.02");
				putAscii(machine, 12, 16, "SIM-GTI-3000");
				putAscii(machine, 28, 16, "Simulated Solar");
				putAscii(machine, 53, 10, serial());
				hours = 1200 + addr;
			}
		}

		String serial(){
			if(kind == GRID) return String.format("SIMG%02X2501", addr);
			if(kind == CHARGE2) return String.format("SIM2-%02X-20250001", addr);
			return new String(Arrays.copyOfRange(regs[8], 2, 18), StandardCharsets.US_ASCII).trim();
		}

		void putRegister(int grp, int reg, long v){
			put16le(regs[grp], reg * 2, v);
		}

		int getRegister(int grp, int reg){
			return get16le(regs[grp], reg * 2);
		}

		/** 001 settings groups 01 battery, 03 calibration, 04 load, 07 protection. */
		void defaults1(){
			regs[1] = new byte[160];
			regs[3] = new byte[160];
			regs[4] = new byte[160];
			regs[7] = new byte[160];
			int[] bat = {0, 2, 0, 144, 138, 200, 200, 146, 60};
			for(int i = 0; i < bat.length; i++) putRegister(1, i, bat[i]);
			for(int i = 1; i <= 9; i += 2) putRegister(3, i, 1000);
			int[] ld = {0, 5100, 5201, 50, 60, 10, 10, 19, 0, 23, 0, 5, 0, 6, 30, 0, 0};
			for(int i = 0; i < ld.length; i++) putRegister(4, i, ld[i]);
			int[] prot = {0, 0, 0, 155, 150, 110, 120};
			for(int i = 0; i < prot.length; i++) putRegister(7, i, prot[i]);
		}

		/** 001 write: copy into the group; 06/1 = 6 is the factory reset. */
		boolean writeRegisters(int grp, int reg, byte[] data){
			if(grp == 0 || grp == 5 || reg * 2 >= regs[grp].length) return false;
			for(int i = 0; i < data.length && reg * 2 + i < regs[grp].length; i++) regs[grp][reg * 2 + i] = data[i];
			if(grp == 6 && reg == 1 && getRegister(6, 1) == 6){
				defaults1();
			}
			return true;
		}

		/** 002 set frames (charge2, and the IP-module frames for charge1); null = unknown code. */
		Boolean applySetFrame(int code, byte[] v){
			int n = v.length;
			switch(code){
			case 0x010B:
				if(n < 1 || (unsigned(v[0]) != addr && find(kind, unsigned(v[0])) != null)) return false;
				addr = unsigned(v[0]);
				if(config != null) config[38] = v[0];
				return true;
			case 0x011E: return copy(net, 0, v, 4);
			case 0x011F: return copy(net, 4, v, 2);
			case 0x0120: return copy(net, 6, v, 4);
			}
			if(kind != CHARGE2) return null;
			switch(code){
			case 0x010C:
				if(n >= 1) machine[17] = v[0];
				return copy(config, 39, v, 1);
			case 0x010D: totalWh = 0; return true;
			case 0x010E: return copy(config, 76, v, 2);
			case 0x010F: return copy(config, 78, v, 2);
			case 0x0110: return copy(config, 80, v, 2);
			case 0x0128: return copy(load, 0, v, 1);
			case 0x0129: return copy(load, 1, v, 2);
			case 0x012A: return copy(load, 3, v, 2);
			case 0x012B: return copy(load, 5, v, 2);
			case 0x012C: return copy(load, 7, v, 2);
			case 0x012D: return copy(load, 9, v, 1);
			case 0x012E: loadSwitch = true; return true;
			case 0x012F: loadSwitch = false; return true;
			case 0x0130: return copy(load, 10, v, 2);
			case 0x0131: return copy(load, 12, v, 2);
			case 0x0132: return copy(load, 14, v, 1);
			case 0x0209: emergency = true; return true;
			case 0x020A: emergency = false; return true;
			}
			return null;
		}

		boolean copy(byte[] dst, int o, byte[] v, int len){
			if(v.length < len) return false;
			System.arraycopy(v, 0, dst, o, len);
			return true;
		}

		double noise(double a){
			return (rnd.nextDouble() * 2 - 1) * a;
		}

		int faultWord(){
			int w = 0;
			for(int i = 0; i < 32; i++){
				if((faults >> i & 1) != 0) w |= 1 << (31 - i);
			}
			return w;
		}

		/** Advance the simulated day: sun from 06:00 to 18:00 of a day lasting daySeconds. */
		void update(){
			long now = System.currentTimeMillis();
			double dtHours = lastUpdate == 0 ? 0 : Math.min(60000, now - lastUpdate) / 1000.0 * 24 / daySeconds;
			lastUpdate = now;
			double t = (now + TimeZone.getDefault().getOffset(now)) / 1000.0 / daySeconds + (addr % 8) * 0.004;
			long day = (long)Math.floor(t);
			double phase = t - day;
			boolean newDay = lastDay >= 0 && day != lastDay;
			lastDay = day;
			double sun = Math.max(0, Math.sin(2 * Math.PI * (phase - 0.25)));
			if(kind == GRID){
				updateGrid(now, sun, dtHours, newDay);
			}else{
				updateCharge(phase, sun, (int)(phase * 1440), dtHours, newDay);
			}
		}

		void updateCharge(double phase, double sun, int minute, double dtHours, boolean newDay){
			double bulk = kind == CHARGE1 ? getRegister(1, 3) / 10.0 : get16be(config, 78) / 10.0;
			double flt = kind == CHARGE1 ? getRegister(1, 4) / 10.0 : get16be(config, 80) / 10.0;
			double maxChg = kind == CHARGE1 ? getRegister(1, 5) / 10.0 : get16be(config, 76) / 100.0;
			bulk = clamp(bulk, 12.5, 17);
			flt = clamp(flt, 12.5, 17);
			double pv = 0.5 + 20.5 * Math.min(1, 5 * sun) + noise(0.2);
			int mode;
			double bat;
			double cur;
			if(pv < 15 || faults != 0 || emergency){
				mode = 0;
				cur = 0;
				double night = ((phase - 0.75 + 1) % 1) / 0.5;
				bat = night < 1 ? 12.9 - 0.5 * night : 12.7;
			}else if(phase < 0.5){
				mode = 1;
				cur = Math.min(maxChg, 20 * sun);
				bat = 12.4 + (bulk - 12.4) * clamp((phase - 0.25) / 0.25, 0, 1);
			}else if(phase < 0.58){
				mode = 2;
				cur = Math.min(maxChg, 20 * sun) * (1 - 0.7 * (phase - 0.5) / 0.08);
				bat = bulk;
			}else{
				mode = 3;
				cur = Math.min(maxChg, 0.5 + 1.5 * sun);
				bat = flt;
			}
			bat += noise(0.05);
			if(cur > 0) cur = Math.max(0.1, cur + noise(0.1));
			loadOn = loadRule(pv, bat, minute, phase);
			double loadV = bat - 0.2;
			double loadI = loadOn ? 1.5 + noise(0.05) : 0;
			double loadP = loadV * loadI;
			double chgP = bat * cur;
			double batT = 22 + 6 * sun + cur * 0.2 + noise(0.3);
			double envT = 20 + 8 * sun + noise(0.3);
			if(kind == CHARGE1){
				putRegister(0, 0, mode);
				putRegister(0, 1, cal(pv, 1));
				putRegister(0, 2, cal(bat, 3));
				putRegister(0, 3, cal(cur, 5));
				putRegister(0, 4, tenths(bat));
				putRegister(0, 5, cal(loadV, 9));
				putRegister(0, 6, cal(loadI, 7));
				putRegister(0, 7, Math.round(chgP));
				putRegister(0, 8, Math.round(loadP));
				putRegister(0, 9, Math.round(batT));
				putRegister(0, 10, Math.round(envT));
				putRegister(0, 11, Math.round(clamp((bat - 11.8) / 1.2 * 100, 0, 100)));
				int m = 0;
				for(int i = 0; i < 8; i++){
					if((faults >> i & 1) != 0) m |= 0x80 >> i;
				}
				putRegister(0, 14, m | m << 8);    // the flag sits in both bytes: read the same in either byte order
				if(newDay){
					put32le(regs[2], 12, 0);
					put32le(regs[2], 32, 0);
				}
				carryChg += chgP * dtHours;
				carryLoad += loadP * dtHours;
				long chargeWh = (long)carryChg;
				long loadWh = (long)carryLoad;
				carryChg -= chargeWh;
				carryLoad -= loadWh;
				for(int o : new int[]{12, 20, 28}) put32le(regs[2], o, get32le(regs[2], o) + chargeWh);
				for(int o : new int[]{32, 36, 40}) put32le(regs[2], o, get32le(regs[2], o) + loadWh);
				put32le(regs[0], 24, get32le(regs[2], 28) * 997 / 1000);   // CO2 g from the year energy
				putRegister(4, 15, loadOn ? 1 : 0);
			}else{
				put16be(work, 0, tenths(pv));
				put16be(work, 2, tenths(bat));
				put16be(work, 4, tenths(cur));
				put16be(work, 6, tenths(bat));
				put16be(work, 8, Math.round(cur * 100));
				put16be(work, 10, tenths(chgP));
				put16be(work, 12, Math.round(batT));
				put16be(work, 18, Math.round(envT));
				put16be(work, 20, chgP > 150 || envT > 35 ? Math.round(1200 + 4 * chgP) : 0);
				put32be(work, 22, faultWord());
				totalWh += chgP * dtHours;
				put32be(work, 26, Math.round(totalWh * 200));
				work[30] = (byte)mode;
				work[36] = (byte)(loadOn ? 1 : 0);
			}
		}

		/** 001 calibration: reading (tenths) * ratio / 1000 + offset, regs of group 03. */
		long cal(double v, int ratioReg){
			long raw = tenths(v) * getRegister(3, ratioReg) / 1000 + (short)getRegister(3, ratioReg + 1);
			return (long)clamp(raw, 0, 65535);
		}

		boolean loadRule(double pv, double bat, int minute, double phase){
			if(kind == CHARGE1){
				int type = getRegister(4, 1);
				boolean dark = pv < getRegister(4, 3) / 10.0 || loadOn && pv < getRegister(4, 4) / 10.0;
				if(getRegister(2, 23) != 1 || type == 5118) return false;
				if(type == 5117) return true;
				if(type == 5116){
					return inWindow(minute, getRegister(4, 7) * 60 + getRegister(4, 8), getRegister(4, 9) * 60 + getRegister(4, 10))
							|| getRegister(4, 16) == 1 && inWindow(minute, getRegister(4, 11) * 60 + getRegister(4, 12), getRegister(4, 13) * 60 + getRegister(4, 14));
				}
				if(type > 5100 && type <= 5115){
					int sinceDusk = (int)(((phase - 0.75 + 1) % 1) * 1440);
					int untilDawn = (int)(((0.25 - phase + 1) % 1) * 1440);
					return dark && (sinceDusk < (type - 5100) * 60 || untilDawn < (getRegister(4, 2) - 5200) * 60);
				}
				return dark;
			}
			if(!loadSwitch || bat < unsigned(load[9]) / 10.0) return false;
			boolean dark = pv < get16be(load, 10) / 10.0 || loadOn && pv < get16be(load, 12) / 10.0;
			boolean timed = inWindow(minute, unsigned(load[1]) * 60 + unsigned(load[2]), unsigned(load[3]) * 60 + unsigned(load[4]))
					|| inWindow(minute, unsigned(load[5]) * 60 + unsigned(load[6]), unsigned(load[7]) * 60 + unsigned(load[8]));
			switch(load[0]){
			case 1: return timed;
			case 2: return dark && timed;
			case 3: return dark;
			case 4: return true;
			default: return false;
			}
		}

		void updateGrid(long now, double sun, double dtHours, boolean newDay){
			double start = get16be(gconf, 0) / 10.0;
			int wait = get16be(gconf, 2);
			double voc = Math.min(380, 1500 * sun);
			int mode;
			if(faults != 0){
				mode = now - faultSince > 60000 ? 3 : 2;
				pvOkSince = 0;
			}else if(voc < start){
				mode = 0;
				pvOkSince = 0;
			}else{
				if(pvOkSince == 0) pvOkSince = now;
				mode = now - pvOkSince < wait * 1000L ? 4 : 1;
			}
			double pv1 = voc;
			double i1 = 0;
			double i2 = 0;
			if(mode == 1){
				pv1 = 0.8 * voc + noise(1);
				i1 = 9 * sun;
				i2 = 8 * sun;
				double pin = pv1 * i1 + (pv1 - 12) * i2;
				if(pin > 3125){
					i1 *= 3125 / pin;
					i2 *= 3125 / pin;
				}
			}
			double pv2 = Math.max(0, pv1 - 12);
			double gridP = 0.96 * (pv1 * i1 + pv2 * i2);
			boolean lineLoss = (faults & 0xF) != 0;
			double gridV = lineLoss ? 0 : 230 + noise(1.5);
			double gridF = lineLoss ? 0 : 50 + noise(0.02);
			double gridI = gridV > 0 ? gridP / gridV : 0;
			double temp = 25 + 10 * sun + 15 * gridP / 3000 + noise(0.3);
			if(mode == 1) hours += dtHours;
			if(newDay) eDay = 0;
			eDay += gridP * dtHours / 1000;
			eTotal += gridP * dtHours / 1000;
			put16be(work, 0, tenths(temp));
			put16be(work, 2, tenths(pv1));
			put16be(work, 4, tenths(pv2));
			put16be(work, 6, tenths(i1));
			put16be(work, 8, tenths(i2));
			put32be(work, 10, (long)hours);
			work[14] = (byte)mode;
			put16be(work, 16, tenths(eDay));
			boolean f = faults != 0;
			put16be(work, 18, f ? tenths(temp) : 0);
			put16be(work, 20, f ? tenths(pv1) : 0);
			put16be(work, 22, 0);
			put32be(work, 24, faultWord());
			put16be(work, 28, tenths(gridI));
			put16be(work, 30, tenths(gridV));
			put16be(work, 32, Math.round(gridF * 100));
			put16be(work, 34, Math.round(gridP));
			put32be(work, 36, Math.round(eTotal * 10));
			put16be(work, 40, f ? tenths(gridV) : 0);
			put16be(work, 42, f ? Math.round(gridF * 100) : 0);
			put16be(work, 44, 0);
		}
	}
}

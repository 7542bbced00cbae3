/*
 * Holds the serial and network link settings kept under the COMMUNICATION section of the INI file.
 * GlobalVariables keeps one shared instance and fills it through ConfigureTools.wrapProperties
 * when the file is read, and until then the field defaults below apply. getSection has no setter,
 * so RunTools.getGetters leaves it out of the keys.
 */
package cn.com.telmeza.solar.configure;

/**
 * 通讯配置: section COMMUNICATION. Parity, data bits and stop bits hold the gnu.io values
 * (PARITY_NONE/ODD/EVEN = 0/1/2, DATABITS_8/7, STOPBITS_1/2).
 */
public class Communication implements IConfigBean {

	/**
	 * The three link flags are separate booleans, and the defaults pick TCP alone.
	 */
	private boolean useCom = false; // 串口

	private boolean useTcp = true; // TCP

	private boolean useUdp = false; // UDP

	private String comName = "/dev/ttyUSB0"; // 串口名称

	private int deviceSum = 1; // 串口设备地址（最大连接数）

	private int deviceSum2 = 1; // 网络设备地址（最大连接数）

	/**
	 * With the defaults below, 9600 baud, 8 data bits, 1 stop bit and parity 0 (none) make the
	 * usual 8N1 serial setting.
	 */
	private int baudRate = 9600;

	private int dataBits = 8;

	private int stopBits = 1;

	private int parity = 0;

	private String ip = "127.0.0.1";

	/**
	 * Kept as text, so whatever uses it must parse the number; the setter takes any string.
	 */
	private String port = "8888";

	private int defaultOpen = 0; // 1: 启动时打开通讯设置

	public boolean isUseCom() {
		return useCom;
	}

	public void setUseCom(boolean useCom) {
		this.useCom = useCom;
	}

	public boolean isUseTcp() {
		return useTcp;
	}

	public void setUseTcp(boolean useTcp) {
		this.useTcp = useTcp;
	}

	public boolean isUseUdp() {
		return useUdp;
	}

	public void setUseUdp(boolean useUdp) {
		this.useUdp = useUdp;
	}

	public String getComName() {
		return comName;
	}

	public void setComName(String comName) {
		this.comName = comName;
	}

	public int getDeviceSum() {
		return deviceSum;
	}

	public void setDeviceSum(int deviceSum) {
		this.deviceSum = deviceSum;
	}

	public int getDeviceSum2() {
		return deviceSum2;
	}

	public void setDeviceSum2(int deviceSum2) {
		this.deviceSum2 = deviceSum2;
	}

	public int getBaudRate() {
		return baudRate;
	}

	public void setBaudRate(int baudRate) {
		this.baudRate = baudRate;
	}

	public int getDataBits() {
		return dataBits;
	}

	public void setDataBits(int dataBits) {
		this.dataBits = dataBits;
	}

	public int getStopBits() {
		return stopBits;
	}

	public void setStopBits(int stopBits) {
		this.stopBits = stopBits;
	}

	public int getParity() {
		return parity;
	}

	public void setParity(int parity) {
		this.parity = parity;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public int getDefaultOpen() {
		return defaultOpen;
	}

	public void setDefaultOpen(int defaultOpen) {
		this.defaultOpen = defaultOpen;
	}

	@Override
	public String getSection() {
		return "COMMUNICATION";
	}
}

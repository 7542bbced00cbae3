package cn.com.telmeza.solar.configure;

/**
 * 全局配置: section GLOBAL_CONFIG. These defaults stay when the file lacks a key.
 */
public class GlobalConfig implements IConfigBean {

	private String language = "en_US"; // 语言

	private String exitPort = "38696"; // 退出监听端口

	private String udpPort = "38698"; // 事件端口

	/**
	 * Any value other than Centigrade, in any letter case, makes the history tables show
	 * Fahrenheit: a stored 25 becomes 1.8 × 25 + 32 = 77.0.
	 */
	private String temperFormat = "Centigrade"; // 温度单位

	/**
	 * A SimpleDateFormat pattern; the history tables append " HH:mm:ss" to it for times.
	 */
	private String dateFormat = "yyyy-MM-dd"; // 日期格式

	private int dataRecordInterval = 60; // 记录间隔（秒）

	private int deviceSacanInterval = 5; // 搜索间隔（秒）

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getExitPort() {
		return exitPort;
	}

	public void setExitPort(String exitPort) {
		this.exitPort = exitPort;
	}

	public String getUdpPort() {
		return udpPort;
	}

	public void setUdpPort(String udpPort) {
		this.udpPort = udpPort;
	}

	public String getTemperFormat() {
		return temperFormat;
	}

	public void setTemperFormat(String temperFormat) {
		this.temperFormat = temperFormat;
	}

	public String getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	public int getDataRecordInterval() {
		return dataRecordInterval;
	}

	public void setDataRecordInterval(int dataRecordInterval) {
		this.dataRecordInterval = dataRecordInterval;
	}

	public int getDeviceSacanInterval() {
		return deviceSacanInterval;
	}

	public void setDeviceSacanInterval(int deviceSacanInterval) {
		this.deviceSacanInterval = deviceSacanInterval;
	}

	@Override
	public String getSection() {
		return "GLOBAL_CONFIG";
	}
}

package cn.com.telmeza.solar.data.bean;

/**
 * What a handler's register probe found at one address: the device's serial number and address.
 */
public class DeviceAddress {

	private String serialNo;
	private String address;
	private boolean online;

	public DeviceAddress(String serialNo, String address, boolean online) {
		this.serialNo = serialNo;
		this.address = address;
		this.online = online;
	}

	public String getSerialNo() {
		return serialNo;
	}

	public String getAddress() {
		return address;
	}
}

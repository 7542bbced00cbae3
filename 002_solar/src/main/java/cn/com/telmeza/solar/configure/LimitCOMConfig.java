/*
 * Holds a single text setting, stored under the key "Limitcoms" in the LIMITCOMS section, empty by
 * default.
 */
package cn.com.telmeza.solar.configure;

/**
 * 
 * @ClassName: LimitCOMConfig
 * @Description: 限制串口的类
 */
public class LimitCOMConfig implements IConfigBean {
	private String limitcoms = "";

	public String getLimitcoms() {
		return limitcoms;
	}

	public void setLimitcoms(String limitcoms) {
		this.limitcoms = limitcoms;
	}

	@Override
	public String getSection() {
		return "LIMITCOMS";
	}
}

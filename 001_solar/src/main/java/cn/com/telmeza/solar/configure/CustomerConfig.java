/*
 * A config bean for customer display settings whose field initialisers are defaults.
 * ConfigureTools overwrites them from the CUSTOMER_INFO section, using the keys CustomerName,
 * Version, CustomerLogo, CustomerURL and SkinName.
 */
package cn.com.telmeza.solar.configure;

/**
 * 
 * 
 * 客户配置
 * 
 */
public class CustomerConfig implements IConfigBean {

	private String customerName = "SunCharge"; // 客户名称

	private String version = "SunCharge V2.0"; // 版本

	private String customerLogo = "logo.png"; // logo

	private String customerURL = "http://www.vendor.example"; // 厂商网址

	private String skinName = "background0.jpg"; // 皮肤名称（背景）

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getCustomerLogo() {
		return customerLogo;
	}

	public void setCustomerLogo(String customerLogo) {
		this.customerLogo = customerLogo;
	}

	public String getCustomerURL() {
		return customerURL;
	}

	public void setCustomerURL(String customerURL) {
		this.customerURL = customerURL;
	}

	@Override
	public String getSection() {
		// The fixed section name scopes both reading and writing of these keys, keeping them apart
		// from other beans' keys.
		return "CUSTOMER_INFO";
	}

	public void setSkinName(String skinName) {
		this.skinName = skinName;
	}

	public String getSkinName() {
		return skinName;
	}
}

/*
 * Holds customer branding settings: window title, customer name, version text, logo file, customer
 * URL and background skin image. ConfigureTools loads and saves them in the CUSTOMER_INFO section,
 * one key per accessor pair. For example, getTitleName and setTitleName map to "TitleName".
 */
package cn.com.telmeza.solar.configure;

/**
 * 
 * @ClassName: CustomerConfig
 * @Description: 客户信息类
 */
public class CustomerConfig implements IConfigBean {
	/**
	 * These initial values act as defaults, because a load only overwrites a field whose key is
	 * present in the section.
	 */
	private String titleName = "SolarEagle";
	private String customerName = "SolarEagle";
	private String version = "SolarEagle V1.00";
	private String customerLogo = "logo.png";
	private String customerURL = "http://www.vendor.example";
	/**
	 * Stored under the key "SkinName"; the value names the background image file.
	 */
	private String skinName = "background0.jpg"; // 皮肤名称（背景）

	/**
	 * 
	 * 获取customerName.
	 * 
	 * @return 返回客户名称信息
	 * 
	 */
	public String getCustomerName() {
		return customerName;
	}

	/**
	 * 
	 * 设置customerName.
	 * 
	 * @param customerName
	 *            客户名称信息
	 * 
	 */
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	/**
	 * 
	 * 获取version.
	 * 
	 * @return 返回软件版本信息
	 * 
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * 
	 * 设置version.
	 * 
	 * @param version
	 *            软件版本信息
	 * 
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * 
	 * 获取customerLogo.
	 * 
	 * @return 返回客户Logo信息
	 * 
	 */
	public String getCustomerLogo() {
		return customerLogo;
	}

	/**
	 * 
	 * 设置customerLogo.
	 * 
	 * @param customerLogo
	 *            客户Logo信息
	 * 
	 */
	public void setCustomerLogo(String customerLogo) {
		this.customerLogo = customerLogo;
	}

	/**
	 * 
	 * 获取url.
	 * 
	 * @return 返回url信息
	 * 
	 */
	public String getCustomerURL() {
		return customerURL;
	}

	/**
	 * 
	 * 设置customerURL.
	 * 
	 * @param customerURL
	 * 
	 */
	public void setCustomerURL(String customerURL) {
		this.customerURL = customerURL;
	}

	@Override
	public String getSection() {
		// Every key of this bean lives under this fixed name, so changing it moves all six keys to
		// a different section.
		return "CUSTOMER_INFO";
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	public String getTitleName() {
		return titleName;
	}

	public void setSkinName(String skinName) {
		this.skinName = skinName;
	}

	public String getSkinName() {
		return skinName;
	}
}

package cn.com.telmeza.solar.configure;

import cn.com.telmeza.solar.constants.Constants;

/**
 * 全局变量: the configuration file and the beans read from it. The beans hold their defaults
 * until the file is read.
 */
public class GlobalVariables {

	public static IniProperties properties;

	public static GlobalConfig globalConfig = new GlobalConfig();

	public static Communication communication = new Communication();

	public static CustomerConfig customerConfig = new CustomerConfig();

	public static PasswordConfig passwordConfig = new PasswordConfig();

	static {
		// MainConsole asks for the exit port before it calls initConfig, so the file is read here
		// first; a failure leaves the defaults, and initConfig reports it again.
		try {
			initConfig(Constants.CONFIG_PATH);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the INI file at path into properties and every bean.
	 */
	public static void initConfig(String path) throws Exception {
		properties = new IniProperties(path);
		ConfigureTools.wrapProperties(globalConfig);
		ConfigureTools.wrapProperties(communication);
		ConfigureTools.wrapProperties(customerConfig);
		ConfigureTools.wrapProperties(passwordConfig);
	}
}

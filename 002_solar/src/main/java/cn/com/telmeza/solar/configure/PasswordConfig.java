/*
 * Holds the manager password value, stored under the key "ManagerPassword" in the PASSWORD
 * section.
 */
package cn.com.telmeza.solar.configure;

import cn.com.telmeza.solar.util.MD5Util;

/**
 * 
 * @ClassName: PasswordConfig
 * @Description: 密码类
 */
public class PasswordConfig implements IConfigBean {
	/**
	 * The default is a digest computed by MD5Util. It stays in place when the section lacks the
	 * key.
	 */
	private String _managerPassword = MD5Util.encodeByMD5("administrator");

	/**
	 * 获取管理员密码
	 * 
	 * @return 管理员密码
	 */
	public String getManagerPassword() {
		return _managerPassword;
	}

	/**
	 * 设置管理员密码
	 * 
	 * 参数managerPassword 管理员密码
	 */
	public void setManagerPassword(String managerPassword) {
		_managerPassword = managerPassword;
	}

	@Override
	public String getSection() {
		return "PASSWORD";
	}
}

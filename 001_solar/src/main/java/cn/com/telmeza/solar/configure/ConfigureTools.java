/*
 * Copies values between a config bean and IniProperties by reflection, in the bean's section when
 * getSection is non-null and in the default area otherwise. wrapProperties turns each setter into
 * a key, reads its text and converts it to the setter's parameter type. updateProperties turns
 * each getter into a key and writes its value back as text. The key is the method name minus its
 * prefix, so setSkinName and getSkinName both map to SkinName and a value round-trips. The
 * one-argument overloads use GlobalVariables.properties.
 */
package cn.com.telmeza.solar.configure;

import cn.com.telmeza.solar.util.RunTools;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 
 * 配置工具
 * 
 */
public class ConfigureTools {
	public static void wrapProperties(IConfigBean obj) throws Exception {
		wrapProperties(obj, GlobalVariables.properties);
	}

	public static void updateProperties(IConfigBean obj) throws Exception {
		updateProperties(obj, GlobalVariables.properties);
	}

	public static void wrapProperties(IConfigBean obj, IniProperties properties) throws Exception {
		List<Method> setters = RunTools.getSetters(obj);
		for (Method setter : setters) {
			Class paratype = setter.getParameterTypes()[0];
			// Drops the three-letter "set" prefix, so setCustomerURL reads key CustomerURL.
			String keyName = setter.getName().substring(3);
			String strvalue = "";
			if (obj.getSection() == null) {
				strvalue = properties.getProperty(keyName);
			} else {
				strvalue = properties.getProperty(obj.getSection(), keyName);
			}
			// 缺少该配置项时保留默认值
			if (strvalue == null) {
				continue;
			}
			Object value = null;
			// Conversion covers the five numeric and boolean types in primitive or boxed form;
			// everything else gets the raw string. A malformed number throws
			// NumberFormatException, which aborts the remaining setters. Boolean.parseBoolean
			// gives false for any text other than "true" in any case.
			if (paratype.equals(boolean.class) || paratype.equals(Boolean.class)) {
				value = Boolean.parseBoolean(strvalue);
			} else if (paratype.equals(int.class) || paratype.equals(Integer.class)) {
				value = Integer.parseInt(strvalue);
			} else if (paratype.equals(long.class) || paratype.equals(Long.class)) {
				value = Long.parseLong(strvalue);
			} else if (paratype.equals(float.class) || paratype.equals(Float.class)) {
				value = Float.parseFloat(strvalue);
			} else if (paratype.equals(double.class) || paratype.equals(Double.class)) {
				value = Double.parseDouble(strvalue);
			} else {
				if (strvalue == null) {
					value = "";
				} else {
					value = strvalue;
				}
			}
			setter.invoke(obj, value);
		}
	}

	public static void updateProperties(IConfigBean obj, IniProperties properties) throws Exception {
		List<Method> getters = RunTools.getGetters(obj);
		for (Method getter : getters) {
			Object value = getter.invoke(obj);
			// A null field is written as an empty string.
			if (value == null) {
				value = "";
			}
			String keyName = getter.getName();
			// Boolean getters named isXxx lose two characters; others lose the "get" prefix.
			if (keyName.startsWith("is")) {
				keyName = keyName.substring(2);
			} else {
				keyName = keyName.substring(3);
			}
			if (obj.getSection() == null) {
				properties.setProperty(keyName, String.valueOf(value));
			} else {
				properties.setProperty(obj.getSection(), keyName, String.valueOf(value));
			}
			// Persists after every single key, not once at the end.
			properties.store();
		}
	}

	public static void updatePropertiesAndStore(IConfigBean obj, IniProperties properties) throws Exception {
		updateProperties(obj, properties);
		properties.store();
	}
}

/*
 * Copies values in both directions between an IConfigBean's accessor pairs and an IniProperties
 * store. Loading walks the setters, reads each key from the bean's section (or from the top level
 * when getSection returns null), converts the text to the setter's parameter type and invokes the
 * setter. Saving walks the getters, turns each result into text and writes it back. Both
 * directions drop the accessor prefix to form the key, so a value written by one is found by the
 * other.
 */
package cn.com.telmeza.solar.configure;

import cn.com.telmeza.solar.configure.GlobalVariables;
import cn.com.telmeza.solar.util.RunTools;

import java.lang.reflect.Method;
import java.util.List;

public class ConfigureTools {
	
	/**
	 * 通过IniProperties对象封闭一个javabean
	 * 
	 * @param obj
	 *            所要封装的对象
	 * @throws Exception
	 */
	public static void wrapProperties(IConfigBean obj) throws Exception {
		// Passes the shared GlobalVariables.properties, so every bean loaded through this overload
		// reads from the same store.
		wrapProperties(obj, GlobalVariables.properties);
	}

	/**
	 * 更新javabean到IniProperties对象 <br/>
	 * 
	 * @param obj
	 *            所要保存的对象
	 * @throws Exception
	 */
	public static void updateProperties(IConfigBean obj) throws Exception {
		// Writes into the same shared store that the one-argument wrapProperties reads from.
		updateProperties(obj, GlobalVariables.properties);
	}

	/**
	 * 通过IniProperties对象封闭一个javabean
	 * 
	 * @param obj
	 *            所要秉承的对象
	 * @param properties
	 *            读取对象
	 * @throws Exception
	 */
	public static void wrapProperties(IConfigBean obj, IniProperties properties)
			throws Exception {		
		List<Method> setters = RunTools.getSetters(obj);
		for (Method setter : setters) {
			Class<?> paratype = setter.getParameterTypes()[0];
			// The key is the setter name minus its first three characters, so setSkinName reads
			// the key "SkinName".
			String keyName = setter.getName().substring(3);
			String strvalue = "";
			if (obj.getSection() == null)
				strvalue = properties.getProperty(keyName);
			else
				strvalue = properties.getProperty(obj.getSection(), keyName);
			// A missing key keeps the bean's current value.
			if (strvalue == null)
				continue;
			Object value = null;
			// The conversion is chosen by parameter type, primitive or boxed. "TRUE" gives true,
			// while any other text such as "yes" gives false. "12x" for an int throws
			// NumberFormatException, which ends the loop with the earlier setters already applied.
			if (paratype.equals(boolean.class) || paratype.equals(Boolean.class))
				value = Boolean.parseBoolean(strvalue);
			else if (paratype.equals(int.class) || paratype.equals(Integer.class))
				value = Integer.parseInt(strvalue);
			else if (paratype.equals(long.class) || paratype.equals(Long.class))
				value = Long.parseLong(strvalue);
			else if (paratype.equals(float.class) || paratype.equals(Float.class))
				value = Float.parseFloat(strvalue);
			else if (paratype.equals(double.class) || paratype.equals(Double.class))
				value = Double.parseDouble(strvalue);
			else
				value = (strvalue == null) ? "" : strvalue;
			setter.invoke(obj, value);
		}
	}

	/**
	 * 更新javabean到IniProperties对象
	 * 
	 * @param obj
	 *            所要更新的对象
	 * @param properties
	 *            所要封装的对象
	 * @throws Exception
	 */
	public static void updateProperties(IConfigBean obj, IniProperties properties)
			throws Exception {
		List<Method> getters = RunTools.getGetters(obj);
		for (Method getter : getters) {
			Object value = getter.invoke(obj);
			// A null getter result is written as "". Loading it back gives "" to a String
			// property, but parseInt("") would throw for an int property.
			if (value == null) {
				value = "";
			}
			String keyName = getter.getName();
			// The key is derived to match the setter: isEnabled gives "Enabled", and getVersion
			// gives "Version".
			if (keyName.startsWith("is"))
				keyName = keyName.substring(2);
			else
				keyName = keyName.substring(3);
			if (obj.getSection() == null)
				properties.setProperty(keyName, String.valueOf(value));
			else
				properties.setProperty(obj.getSection(), keyName, String
						.valueOf(value));
			properties.store();
		}
	}

	/**
	 * 更新javabean到IniProperties对象并保存
	 * 
	 * @param obj
	 *            所要更新的对象
	 * @param properties
	 *            所要封装的对象
	 * @throws Exception
	 */
	public static void updatePropertiesAndStore(IConfigBean obj, IniProperties properties) throws Exception {
		updateProperties(obj, properties);
		properties.store();
	}
}

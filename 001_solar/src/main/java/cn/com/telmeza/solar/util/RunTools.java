package cn.com.telmeza.solar.util;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the property accessors of a configuration bean.
 */
public class RunTools {

	/**
	 * Public one-argument setXxx methods.
	 */
	public static List<Method> getSetters(Object obj) {
		List<Method> setters = new ArrayList<Method>();
		for (Method m : obj.getClass().getMethods()) {
			if (m.getName().startsWith("set") && m.getParameterTypes().length == 1
					&& !Modifier.isStatic(m.getModifiers())) {
				setters.add(m);
			}
		}
		return setters;
	}

	/**
	 * Public no-argument getXxx and isXxx methods that have a matching setter, so that getClass
	 * and getSection are not written as keys.
	 */
	public static List<Method> getGetters(Object obj) {
		List<String> setterNames = new ArrayList<String>();
		for (Method setter : getSetters(obj)) {
			setterNames.add(setter.getName().substring(3));
		}
		List<Method> getters = new ArrayList<Method>();
		for (Method m : obj.getClass().getMethods()) {
			String name = m.getName();
			String key = name.startsWith("is") ? name.substring(2) : name.startsWith("get") ? name.substring(3) : null;
			if (key != null && m.getParameterTypes().length == 0 && setterNames.contains(key)) {
				getters.add(m);
			}
		}
		return getters;
	}
}

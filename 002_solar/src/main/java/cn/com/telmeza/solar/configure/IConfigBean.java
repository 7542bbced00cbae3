/*
 * Marks a bean that ConfigureTools can map and names its section.
 */
package cn.com.telmeza.solar.configure;

public interface IConfigBean {
	public abstract String getSection();
}

/*
 * Holds process-wide state flags. They are volatile so that a write from one thread, such as the
 * exit listener, reaches loops running in other threads.
 */
package cn.com.telmeza.solar.constants;

public class SystemEnv {
	/**
	 * 程序是否正在退出
	 */
	public volatile static boolean stopping = false;

	/**
	 * 串口是否打开了
	 */
	public volatile static boolean portIsOpen = false;

	/**
	 * 程序是否退出
	 */
	public volatile static boolean pageStopping = false;

	/**
	 * 机器信息是否已读取
	 */
	public volatile static boolean queryMachine = false;

	/**
	 * 参数是否已刷新（参数页待更新）
	 */
	public volatile static boolean queryParameter = false;
}

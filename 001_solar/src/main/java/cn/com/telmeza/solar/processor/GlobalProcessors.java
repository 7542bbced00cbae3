package cn.com.telmeza.solar.processor;

import cn.com.telmeza.solar.exception.EventsHandler;
import cn.com.telmeza.solar.view.MainFrame;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Comm控制器
 * 
 * 
 */
public class GlobalProcessors {
	// 通讯处理器Map<linkName[address]_serialNo,AbstractProcessor>
	private static Map<String, AbstractProcessor> commProcesserMap = new HashMap<String, AbstractProcessor>();

	private static List<String> addressList = new ArrayList<String>();

	// 当前处理器
	private static AbstractProcessor currentProcessor = null;

	/**
	 * Shared lock object for addProcessor, removeCommProcesser and getProcessers; it is a boxed
	 * Integer, and the code never reassigns it.
	 */
	private static Object addremove = 1;

	/**
	 * Get Current Processor
	 * 
	 * @return AbstractProcessor
	 */
	public static AbstractProcessor getCurrentProcessor() {
		return currentProcessor;
	}

	/**
	 * If exist any processer,then set the current processer
	 */
	public static void setCurrentProcesserIfExist(String portName) {
		AbstractProcessor processer = null;
		// A null or empty port name picks the first processor in HashMap iteration order, which is
		// not fixed. A named port with no entry sets the current processor to null.
		if (StringUtils.isNotEmpty(portName)) {
			// 当前链路处理器
			processer = getCommProcesser(portName);
		} else {
			Collection<AbstractProcessor> processers = getProcessers();
			if (processers.size() > 0) {
				processer = processers.iterator().next();
			}
		}

		// 设置为当前处理器
		currentProcessor = processer;

		// 刷新工作信息
		MainFrame.getNewInstance().refreshWorkInfo();
	}

	/**
	 * 判断连接名称是否存在，如果存在，则返回true，反之为false
	 * 
	 * @param name
	 * @return
	 */
	public static boolean isExist(String name) {
		boolean result = false;
		for (String key : commProcesserMap.keySet()) {
			// Keys are name[address]_serial, so "COM1" finds "COM1[01]_..." but not "COM10[01]_...".
			if (key.startsWith(name + "[")) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * 根据标识查找处理器
	 * 
	 * @param key
	 *            标识
	 * @return
	 */
	public static AbstractProcessor getCommProcesser(String key) {
		return commProcesserMap.get(key);
	}

	/**
	 * 根据设备序列号查找处理器
	 * 
	 * @param serialno
	 *            序列号
	 * @return
	 */
	public static AbstractProcessor getProcessorBySerialno(String serialno) {
		AbstractProcessor processor = null;
		for (String key : commProcesserMap.keySet()) {
			// Match on the key's whole serial part, after "]_".
			if (key.endsWith("]_" + serialno)) {
				processor = commProcesserMap.get(key);
				break;
			}
		}
		return processor;
	}

	/**
	 * 根据设备名称查找处理器
	 * 
	 * @param deviceName
	 *            设备名称
	 * @return
	 */
	public static AbstractProcessor getProcessorByDeviceName(String deviceName) {
		AbstractProcessor processor = null;
		for (String key : commProcesserMap.keySet()) {
			if (key.equals(deviceName)) {
				processor = commProcesserMap.get(key);
				break;
			}
		}
		return processor;
	}

	/**
	 * 添加地址
	 * 
	 * @param address
	 * @return
	 */
	public static boolean addAddress(String address) {
		if (!addressList.contains(address)) {
			addressList.add(address);
			return true;
		}
		return false;
	}

	/**
	 * 移除地址
	 * 
	 * @param address
	 * @return
	 */
	public static boolean removeAddress(String address) {
		if (addressList.contains(address)) {
			addressList.remove(address);
			return true;
		}
		return false;
	}

	/**
	 * 获取地址列表
	 * 
	 * @return
	 */
	public static List<String> getAddressList() {
		// Returns the stored list itself, not a new one, so caller changes alter the address
		// registry.
		return addressList;
	}

	/**
	 * 添加标识对应的处理器
	 * 
	 * @param key
	 * @param processor
	 * @return 仅当新处理器成为当前处理器时返回true
	 */
	public static boolean addProcessor(String key, AbstractProcessor processor) {
		synchronized (addremove) {
			// A duplicate key changes nothing, raises no event and returns false.
			if (!commProcesserMap.containsKey(key)) {
				commProcesserMap.put(key, processor);
				// 添加新连接
				EventsHandler.handleEvent(processor.getProtocol()
						.getProtocolID(), processor.getSerialNo(), new Date(),
						"3001");

				// 刷新当前设备树
				MainFrame.getNewInstance().refreshDeviceTree();

				// The new processor becomes current only when no processor is current. Only then
				// is true returned.
				if (currentProcessor == null) {
					currentProcessor = processor;
					// 刷新设备树
					MainFrame.getNewInstance().refreshDeviceTree();
					// 刷新信息
					MainFrame.getNewInstance().refreshWorkInfo();
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * 移除标识对应的处理器
	 * 
	 * @param key
	 */
	public static void removeCommProcesser(String key) {
		synchronized (addremove) {
			// The key must equal the full map key exactly, e.g. "COM3[1]_123".
			AbstractProcessor processor = getProcessorByDeviceName(key);
			if (processor != null) {
				// 断开连接
				EventsHandler.handleEvent(processor.getProtocol()
						.getProtocolID(), processor.getSerialNo(), new Date(),
						"3002");
				commProcesserMap.remove(key);
				// When the current processor was removed, it is cleared first so the reselection
				// below takes the first remaining processor, or null if the map is now empty.
				// getProcessers takes the same lock again, and Java monitors are reentrant.
				if (currentProcessor == processor) {
					currentProcessor = null;

					setCurrentProcesserIfExist("");
				}

				// 刷新当前设备树
				MainFrame.getNewInstance().refreshDeviceTree();

				// 刷新工作信息
				MainFrame.getNewInstance().refreshWorkInfo();

				// 设置默认值
				MainFrame.getNewInstance().setDefaultValues();
			}
		}
	}

	/**
	 * Get the Map key String value <AbstractProcessor>
	 * 
	 * @return Map<String, AbstractProcessor>
	 */
	public static Map<String, AbstractProcessor> getProcesserMap() {
		return commProcesserMap;
	}

	/**
	 * 获取连接的数量
	 * 
	 * @return
	 */
	public static int getConnectionNum() {
		return commProcesserMap.size();
	}

	/**
	 * 获取数据处理器的副本
	 * 
	 * @return
	 */
	public static Collection<AbstractProcessor> getProcessers() {
		// The copy is built under the lock so callers can iterate it while processors are added or
		// removed.
		synchronized (addremove) {
			List<AbstractProcessor> copy = new ArrayList<AbstractProcessor>();
			for (AbstractProcessor processor : commProcesserMap.values()) {
				copy.add(processor);
			}
			return copy;
		}
	}

	/**
	 * Close All Processers
	 */
	public static void closeAllProcessers() {
		// Every processor is closed before the map is cleared, and the current processor is then
		// reset to null. A processor's close removes it from the map, so a copy is walked.
		synchronized (addremove) {
			Collection<AbstractProcessor> processers = getProcessers();
			for (AbstractProcessor processer : processers) {
				processer.close();
			}
			commProcesserMap.clear();
			currentProcessor = null;
		}
	}

	/**
	 * 获取设备列表
	 * 
	 * @return
	 */
	public static List<String> getSolarList(){
		List<String> solarList = new ArrayList<String>();
		Collection<AbstractProcessor> processors = getProcessers();
		for (AbstractProcessor processor : processors) {
			String portName = processor.getDeviceName();
			String address = processor.getAddress();
			String serialNo = processor.getSerialNo();
			// Only processors with a non-empty device name, address and serial are listed. Device
			// "COM3", address "1" and serial "123" give "COM3[1]_123".
			if (portName != null && !"".equals(portName) && address != null && !"".equals(address) && serialNo != null && !"".equals(serialNo)) {
				solarList.add(portName + "[" + address + "]" + "_" + serialNo);
			}
		}
		return solarList;
	}
}

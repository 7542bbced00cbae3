/*
 * Keeps one process-wide registry of device processors keyed by string, together with a list of
 * connection addresses and the processor that is currently shown. Adding, removing and copying
 * processors all lock on one shared object. Each add or remove raises an event code and asks
 * MainFrame to refresh. The first processor added becomes current. When the current processor is
 * removed, the first remaining one in map iteration order replaces it. getSolarList builds names
 * shaped as port[address]_serial, the same shape that isExist and getProcessorBySerialno match map
 * keys against.
 */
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
 * 
 * 描述 全局通讯处理容器
 *
 */
public class GlobalProcessors
{
    /**
     * 处理集合
     */
    private static Map<String, AbstractProcessor> commProcesserMap = new HashMap<String, AbstractProcessor>();
    
    /**
     * addAddress and removeAddress keep this list free of duplicates.
     */
    private static List<String> addressList = new ArrayList<String>();
    
    /**
     * Null before the first processor is added and after all processors are closed, or after the
     * last one is removed.
     */
    private static AbstractProcessor currentProcessor = null;
    
    /**
     * Lock shared by addProcessor, removeCommProcesser, getProcessers and closeAllProcessers.
     */
    private static Object addremove = 1;
    
    /**
     * 获取当前处理类的对象
     * @return 当前处理器
     */
    public static AbstractProcessor getCurrentProcessor()
    {
        return currentProcessor;
    }
    
    /**
     * 判断是否存在,有则设置,无则为空
     * @param portName 端口名称
     */
    public static void setCurrentProcesserIfExist(final String portName)
    {
        // A non-empty name is looked up as an exact key, and an unknown name sets the current
        // processor to null. An empty or null name picks the first processor in map iteration
        // order, if there is one.
        AbstractProcessor processer = null;
        if(StringUtils.isNotEmpty(portName))
        {
            processer = getCommProcesser(portName);
        }
        else
        {
            Collection<AbstractProcessor> processers = getProcessers();
            if(processers.size() > 0)
            {
                processer = processers.iterator().next();
            }
        }
        currentProcessor = processer;
        // The view is refreshed even when no processor was found.
        MainFrame.getNewInstance().refreshWorkInfo();
        
    }
    
    /**
     * 根据名称判断设备地址和串口号是否存在
     * @param name 设备地址名称+串口号名称
     * @return true存在/false不存在
     */
    public static boolean isExist(final String name)
    {
        boolean result = false;
        // Walks the live key set without taking the lock.
        for(String key : commProcesserMap.keySet())
        {
            // Keys are name[address]_serial, so the name must be followed by "[".
            if(key.startsWith(name + "["))
            {
                result = true;
                break;
            }
        }
        return result;
    }
    
    /**
     * 根据名称获取处理器
     * @param key 设备地址名称+串口号名称
     * @return 处理器通讯类的抽象类对象
     */
    public static AbstractProcessor getCommProcesser(final String key)
    {
        return commProcesserMap.get(key);
    }
    
    /**
     * 根据序列号查找处理器
     * @param serialno 序列号
     * @return 处理器,未找到为null
     */
    public static AbstractProcessor getProcessorBySerialno(final String serialno)
    {
        AbstractProcessor processor = null;
        for(String key : commProcesserMap.keySet())
        {
            // The key's whole serial part, after "]_", must match.
            if(key.endsWith("]_" + serialno))
            {
                processor = commProcesserMap.get(key);
                break;
            }
        }
        return processor;
    }
    
    /**
     * 根据设备名称查找处理器
     * @param deviceName 设备名称
     * @return 处理器,未找到为null
     */
    public static AbstractProcessor getProcessorByDeviceName(final String deviceName)
    {
        AbstractProcessor processor = null;
        for(String key : commProcesserMap.keySet())
        {
            // An exact key match, giving the same result as a direct map lookup.
            if(key.equals(deviceName))
            {
                processor = commProcesserMap.get(key);
                break;
            }
        }
        return processor;
    }
    
    /**
     * 添加通讯连接地址
     * @param address 设备地址
     * @return true添加成功/false添加失败(已存在)
     */
    public static boolean addAddress(String address)
    {
        // Returns false for an address already in the list, which leaves the list unchanged.
        if(!addressList.contains(address))
        {
            addressList.add(address);
            return true;
        }
        return false;
    }
    
    /**
     * 移除通讯连接地址
     * @param address 设备地址
     * @return true移除成功/false不存在
     */
    public static boolean removeAddress(String address)
    {
        if(addressList.contains(address))
        {
            addressList.remove(address);
            return true;
        }
        return false;
    }
    
    /**
     * 获取通讯连接地址列表(返回内部列表本身)
     * @return 地址列表
     */
    public static List<String> getAddressList()
    {
        // Callers receive the internal list, so changes they make affect it directly.
        return addressList;
    }
    
    /**
     * 添加处理器到集合
     * @param key 设备地址
     * @param processor 处理类对象
     * @return true添加成功并设为当前处理器/false未设为当前处理器或已存在
     */
    public static boolean addProcessor(final String key, final AbstractProcessor processor)
    {
        synchronized(addremove)
        {
            // A duplicate key keeps the existing processor and raises no event.
            if(!commProcesserMap.containsKey(key))
            {
                commProcesserMap.put(key, processor);
                // Event code 3001 is raised for each newly stored processor.
                EventsHandler.handleEvent(processor.getProtocol().getProtocolID(), processor.getSerialNo(), new Date(), "3001");
                MainFrame.getNewInstance().refreshDeviceTree();
                
                // Returns true only when the new processor also becomes current. A processor added
                // while another is current is stored, but the method still returns false.
                if(currentProcessor == null)
                {
                    currentProcessor = processor;
                    MainFrame.getNewInstance().refreshDeviceTree();
                    MainFrame.getNewInstance().refreshWorkInfo();
                    return true;
                }
            }
            return false;
        }
    }
    
    /**
     * 移除处理器集合
     * @param key 设备地址
     */
    public static void removeCommProcesser(final String key)
    {
        synchronized(addremove)
        {
            // Looks the key up by exact match; an unknown key does nothing.
            AbstractProcessor processor = getProcessorByDeviceName(key);
            if(processor != null)
            {
                // Event code 3002 is raised before the entry is removed.
                EventsHandler.handleEvent(processor.getProtocol().getProtocolID(), processor.getSerialNo(), new Date(), "3002");
                commProcesserMap.remove(key);
                // When the current processor was removed, the first remaining processor, or null,
                // takes its place.
                if(currentProcessor == processor)
                {
                    currentProcessor = null;
                    setCurrentProcesserIfExist("");
                }
                MainFrame.getNewInstance().refreshDeviceTree();
                MainFrame.getNewInstance().refreshWorkInfo();
                MainFrame.getNewInstance().setDefaultValues();
            }
        }
    }
    
    /**
     * 获取处理器集合对象
     * @return 处理器集合
     */
    public static Map<String, AbstractProcessor> getProcesserMap()
    {
        // Returns the live map, which callers read outside the lock.
        return commProcesserMap;
    }
    
    /**
     * 获取处理器数量
     * @return 处理器数量
     */
    public static int getConnectionNum()
    {
        return commProcesserMap.size();
    }
    
    /**
     * 获取处理器实例集合
     * @return 处理器实例集合的副本
     */
    public static Collection<AbstractProcessor> getProcessers()
    {
        // Copies the values under the lock, so callers can iterate the copy while other threads
        // add or remove processors.
        synchronized(addremove)
        {
            List<AbstractProcessor> copy = new ArrayList<AbstractProcessor>();
            for(AbstractProcessor process : commProcesserMap.values())
            {
                copy.add(process);
            }
            return copy;
        }
    }
    
    /**
     * 关闭所有处理器
     */
    public static void closeAllProcessers()
    {
        // This runs under the lock and walks a copy, since each close removes its processor.
        synchronized(addremove)
        {
            Collection<AbstractProcessor> processers = getProcessers();
            for(AbstractProcessor processer : processers)
            {
                processer.close();
            }
            // The map is cleared and the current processor reset no matter what each close did.
            commProcesserMap.clear();
            currentProcessor = null;
        }
    }
    
    /**
     * 获取设备列表,每项格式为 端口名[设备地址]_序列号
     * @return List列表
     */
    public static List<String> getSolarList()
    {
        List<String> solarList = new ArrayList<String>();
        // Iterates a copy, so changes to the registry during the loop do not affect it.
        Collection<AbstractProcessor> processors = getProcessers();
        for(AbstractProcessor processor : processors)
        {
            String portName = processor.getDeviceName();
            String address = processor.getAddress();
            String serialNo = processor.getSerialNo();
            // A processor is left out if its port, address or serial number is null or empty. For
            // example, port COM3, address 01 and serial ABC give COM3[01]_ABC.
            if(portName != null && !"".equals(portName)
                    && address != null && !"".equals(address)
                    && serialNo != null && !"".equals(serialNo))
            {
                solarList.add(portName + "[" + address + "]" + "_" + serialNo);
            }
        }
        return solarList;
    }
    
}

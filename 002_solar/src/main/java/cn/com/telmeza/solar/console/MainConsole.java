/*
 * Starts the application. It first creates a UDP socket on the loopback address at the configured
 * exit port. Only if that succeeds does it load configuration, register the charger and inverter
 * processors, apply the language, build the main window, and start the page, device-search,
 * work-record and exit-listener threads. If creating the socket throws, the failure is logged as
 * monitoring already being open and nothing else starts. The exit listener waits on that socket
 * for text beginning with "(exit:myself", then closes the socket and exits the JVM.
 */
package cn.com.telmeza.solar.console;

import cn.com.telmeza.solar.constants.Constants;
import cn.com.telmeza.solar.constants.SystemEnv;
import cn.com.telmeza.solar.monitor.MonitorAdpater;
import cn.com.telmeza.solar.monitor.MonitorProcessorManager;
import cn.com.telmeza.solar.processor.ChargeProcessor;
import cn.com.telmeza.solar.processor.GridProcessor;
import cn.com.telmeza.solar.protocol.ChargeProtocol;
import cn.com.telmeza.solar.protocol.GridProtocol;
import cn.com.telmeza.solar.socket.DatagramServer;
import cn.com.telmeza.solar.configure.GlobalVariables;
import cn.com.telmeza.solar.thread.PageThread;
import cn.com.telmeza.solar.util.MyUtil;
import cn.com.telmeza.solar.view.MainFrame;
import cn.com.telmeza.solar.view.component.I18NBundle;
import cn.com.telmeza.solar.work.RecordWorkinfo;
import cn.com.telmeza.solar.work.SearchDevice;

import org.apache.log4j.Logger;

/**
 * 程序入口：启动监控与主界面
 */
public class MainConsole {
	private DatagramServer udpServerSocket = null;
	public static boolean isLogin = false;
	public MainFrame mainFrame = null;
	public static final Logger logger = Logger.getLogger(MainConsole.class);

	public MainConsole() {
		// This fallback port is used when reading the configured exit port throws.
		String port = "38696";
		try {
			port = GlobalVariables.globalConfig.getExitPort();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// 開啟端口監听
			udpServerSocket = new DatagramServer("127.0.0.1", MyUtil.parseInt(port));
			// inint runs only after the socket field is assigned, so the exit listener it starts
			// has a socket to read from.
			inint();
		} catch (Exception e) {
			System.err.println("已经打开监控！");
			logger.info("已经打开监控！");
		}
	}

	/**
	 * Configuration is loaded before anything that reads GlobalVariables.globalConfig, such as the
	 * language lookup. An exception at any step skips all later steps, so threads after that step
	 * never start.
	 */
	public void inint() {
		try {
			// 加载配置文件
			GlobalVariables.initConfig(Constants.CONFIG_PATH);
			// 监控器初始化
			initMonitorProcess();
			// 语言切换
			String language = "en_US";
			try {
				language = GlobalVariables.globalConfig.getLanguage();
			} catch (Exception e) {
				e.printStackTrace();
			}
			changeLanguage(language);
			// 构建图像化系统主界面
			mainFrame = MainFrame.getNewInstance();
			// 启动页面线程
			PageThread thread = new PageThread();
			thread.start();
			// 设备搜索
			SearchDevice searchdevice = new SearchDevice();
			searchdevice.start();
			// 工作记录
			RecordWorkinfo record = new RecordWorkinfo();
			record.start();
			// 系统退出监听
			ExitListener exitListener = new ExitListener();
			exitListener.start();
		} catch (Exception ex) {
			System.err.println("系统初始化失败！");
			logger.info("系统初始化失败！");
		}
	}

	private void initMonitorProcess() {
		// 充电机数据处理
		MonitorAdpater monitorAdapter = new MonitorAdpater();
		// Each protocol is paired with its processor class on one shared adapter, which
		// MonitorProcessorManager then holds.
		monitorAdapter.registerMonitor(new ChargeProtocol(), ChargeProcessor.class);
		MonitorProcessorManager.setMonitorAdpater(monitorAdapter);
		// 逆变器数据处理
		monitorAdapter.registerMonitor(new GridProtocol(), GridProcessor.class);
		MonitorProcessorManager.setMonitorAdpater(monitorAdapter);
	}

	/***
	 * 语言切换
	 * 
	 * @param currentLanguage
	 */
	public static void changeLanguage(String currentLanguage) {
		// Matches exact codes only. Unknown codes, or different case such as "EN_US", fall back to
		// English, and a null argument throws NullPointerException.
		if (currentLanguage.equals("en_US")) {
			I18NBundle.changeUS();
		} else if (currentLanguage.equals("fr_FR")) {
			I18NBundle.changeFR();
		} else if (currentLanguage.equals("de_DE")) {
			I18NBundle.changeDE();
		} else if (currentLanguage.equals("it_IT")) {
			I18NBundle.changeIT();
		} else if (currentLanguage.equals("pl_PL")) {
			I18NBundle.changePL();
		} else if (currentLanguage.equals("pt_PT")) {
			I18NBundle.changePT();
		} else if (currentLanguage.equals("ru_RU")) {
			I18NBundle.changeRUS();
		} else if (currentLanguage.equals("es_ES")) {
			I18NBundle.changeSP();
		} else if (currentLanguage.equals("uk_UA")) {
			I18NBundle.changeUKR();
		} else if (currentLanguage.equals("tr_TR")) {
			I18NBundle.changeTUR();
		} else if (currentLanguage.equals("zh_CN")) {
			I18NBundle.changeCN();
		} else if (currentLanguage.equals("cs_CS")) {
			I18NBundle.changeCS();
		} else if (currentLanguage.equals("zh_TW")) {
			I18NBundle.changeTW();
		} else {
			I18NBundle.changeUS();
		}
	}

	public static void main(String[] args) {
		new MainConsole();
	}

	/**
	 * 退出监听线程
	 */
	
	class ExitListener extends Thread {

		@Override
		public void run() {
			while (!SystemEnv.stopping)
				try {
					// receive blocks until a message arrives, and trim lets leading whitespace
					// pass the prefix test. Any other text, or any exception, sends the loop back
					// to wait.
					String rec = udpServerSocket.receive().trim();
					System.out.println("rec:" + rec);
					if (!rec.startsWith("(exit:myself"))
						continue;
					SystemEnv.stopping = true;
					break;
				} catch (Exception e) {
				}
			if (udpServerSocket != null)
				udpServerSocket.close();
			// Exits the JVM with status 0, ending the window and every started thread.
			System.exit(0);
		}
	}
}

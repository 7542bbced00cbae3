package cn.com.telmeza.solar.console;

import cn.com.telmeza.solar.configure.GlobalVariables;
import cn.com.telmeza.solar.constants.Constants;
import cn.com.telmeza.solar.constants.SystemEnv;
import cn.com.telmeza.solar.monitor.MonitorAdpater;
import cn.com.telmeza.solar.monitor.MonitorProcessorManager;
import cn.com.telmeza.solar.processor.ChargeProcessor;
import cn.com.telmeza.solar.protocol.ChargeProtocol;
import cn.com.telmeza.solar.socket.DatagramServer;
import cn.com.telmeza.solar.thread.PageThread;
import cn.com.telmeza.solar.util.MyUtil;
import cn.com.telmeza.solar.view.CommunicateSetDialog;
import cn.com.telmeza.solar.view.MainFrame;
import cn.com.telmeza.solar.view.component.I18NBundle;
import cn.com.telmeza.solar.work.RecordWorkinfo;
import cn.com.telmeza.solar.work.SearchDevice;

import org.apache.log4j.Logger;

/**
 * 
 * 
 * 程序入口类
 * 
 */
public class MainConsole {

	private DatagramServer udpServerSocket = null;

	public static boolean isLogin = false; // 是否登录控制

	public static boolean isAdminLogin = false; // 是否管理员登录

	public MainFrame mainFrame = null;

	public final static Logger logger = Logger.getLogger(MainConsole.class);

	/**
	 * Loops on the UDP socket until it sees the exit message or the shared stopping flag becomes
	 * set, then closes the socket and calls System.exit.
	 */
	class ExitListener extends Thread {
		@Override
		public void run() {
			String rec;
			while (!SystemEnv.stopping) {
				try {
					rec = udpServerSocket.receive().trim();
					System.out.println("rec:" + rec);
					// 退出
					if (!rec.startsWith("(exit:myself")) {
						continue;
					}
					SystemEnv.stopping = true;
					break;
				} catch (Exception ex) {
					// Receive or trim errors, including a null message, are ignored and the loop
					// keeps listening.
					continue;
				}
			}
			if (udpServerSocket != null) {
				udpServerSocket.close();
			}
			System.exit(0);
		}
	}

	/**
	 * 构造方法
	 */
	public MainConsole() {

		// This port is used when reading the configured exit port throws.
		String port = "38696";
		try {
			port = GlobalVariables.globalConfig.getExitPort();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// A bind failure, such as the port already being held by a running instance, lands in
			// the catch below, so inint is skipped.
			udpServerSocket = new DatagramServer("127.0.0.1", MyUtil.parseInt(port));
			inint();
		} catch (Exception e) {
			System.err.println("已经打开监控！");
			logger.info("已经打开监控！");
		}
	}

	public void inint() {
		try {
			// Configuration must load first, because the language lookup and the communication
			// setting below read it.
			GlobalVariables.initConfig(Constants.CONFIG_PATH);
			this.initMonitorProcess();
			// 修改语言
			String language = "en_US";
			try {
				language = GlobalVariables.globalConfig.getLanguage();
			} catch (Exception e) {
				e.printStackTrace();
			}
			changeLanguage(language);
			mainFrame = MainFrame.getNewInstance();
			// 默认打开
			if (GlobalVariables.communication.getDefaultOpen() == 1) {
				new CommunicateSetDialog(mainFrame, true);
			}
			// 启动轮询线程
			PageThread thread = new PageThread();
			thread.start();

			// 启动搜索线程
			SearchDevice searchdevice = new SearchDevice();
			searchdevice.start();

			// 启动保存充电信息线程
			RecordWorkinfo record = new RecordWorkinfo();
			record.start();

			// 监听外部退出线程
			ExitListener exitListener = new ExitListener();
			exitListener.start();
		} catch (Exception ex) {
			System.err.println("系统初始化失败！");
			logger.info("系统初始化失败！");
		}
	}

	// 按协议注册程序处理类
	private void initMonitorProcess() {
		// 注册协议
		MonitorAdpater monitorAdapter = new MonitorAdpater();
		monitorAdapter.registerMonitor(new ChargeProtocol(), ChargeProcessor.class);
		MonitorProcessorManager.setMonitorAdpater(monitorAdapter);
	}

	/**
	 * 修改语言
	 * 
	 * @param currentLanguage
	 */
	public void changeLanguage(String currentLanguage) {
		// Any value other than "en_US" or "zh_CN" falls back to the US bundle.
		if (currentLanguage.equals("en_US")) {
			I18NBundle.changeUS();
		} else if (currentLanguage.equals("zh_CN")) {
			I18NBundle.changeCN();
		} else {
			I18NBundle.changeUS();
		}
	}

	/**
	 * 程序进入方法
	 * 
	 * @param arg
	 *            参数
	 */
	public static void main(String[] arg) {
		new MainConsole();
	}
}

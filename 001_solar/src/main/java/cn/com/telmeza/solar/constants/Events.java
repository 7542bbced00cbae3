/*
 * Event IDs as strings: 1001–1008 and 3001–3002. The trailing comment on each holds a command
 * template with numbered placeholders such as <0> and <1>.
 */
package cn.com.telmeza.solar.constants;

/**
 * 
 * 
 * 充电事件ID
 * 
 */
public class Events {
	public static final String E1001 = "1001";// 设置电池类型和充电电流E(JUseType<0>{(BatType<1>/MaxCharger<2>)*200}(<0>)|<0>)
	public static final String E1002 = "1002";// 设置充电控制参数B|<1>C|<2>D|<3>E|<4>F(<5>)|<6>G<7>H(<8>)
	public static final String E1003 = "1003";// 程序关闭系统S|32
	public static final String E1004 = "1004";// 程序开启系统S|64
	public static final String E1005 = "1005";// 读清零(<0>)|J<1>(<2>)
	public static final String E1006 = "1006";// 恢复出厂设置A|2
	public static final String E1007 = "1007";// 设置时钟I(<0>)
	public static final String E1008 = "1008";// 写序号U(<0>){(10^2)*<1>}

	public static final String E3001 = "3001";// 设置和查询夜间负载控制I{<1>*S}{(<2>)*S}
	public static final String E3002 = "3002";// 历史数据(1/2/3)(<0>)
}

/*
 * Groups one device serial number with the product, PV, battery, load and energy info objects that
 * a ChargeProtocol supplies.
 */
package cn.com.telmeza.solar.data.bean;

import cn.com.telmeza.solar.protocol.ChargeProtocol;

/**
 * 协议的映射对象
 * 
 */
public class ProtocolInfo {

	/**
	 * Empty string rather than null, so string methods called on it before it is set do not throw.
	 */
	private String serialno = "";
	private ProductInfo productInfo;
	private PVInfo pvInfo;
	private BatInfo batInfo;
	private LoadInfo loadInfo;
	private EnergyInfo energyInfo;

	/**
	 * Each instance builds its own ChargeProtocol and takes all five info objects from it at once;
	 * serialno stays "" until setSerialno is called.
	 */
	public ProtocolInfo() {
		ChargeProtocol protocol = new ChargeProtocol();
		setProductInfo(protocol.getProductInfo());
		setPvInfo(protocol.getPVInfo());
		setBatInfo(protocol.getBatInfo());
		setLoadInfo(protocol.getLoadInfo());
		setEnergyInfo(protocol.getEnergyInfo());
	}

	public String getSerialno() {
		return serialno;
	}

	public void setSerialno(String serialno) {
		this.serialno = serialno;
	}

	public ProductInfo getProductInfo() {
		return productInfo;
	}

	public void setProductInfo(ProductInfo productInfo) {
		this.productInfo = productInfo;
	}

	public PVInfo getPvInfo() {
		return pvInfo;
	}

	public void setPvInfo(PVInfo pvInfo) {
		this.pvInfo = pvInfo;
	}

	public BatInfo getBatInfo() {
		return batInfo;
	}

	public void setBatInfo(BatInfo batInfo) {
		this.batInfo = batInfo;
	}

	public LoadInfo getLoadInfo() {
		return loadInfo;
	}

	public void setLoadInfo(LoadInfo loadInfo) {
		this.loadInfo = loadInfo;
	}

	public EnergyInfo getEnergyInfo() {
		return energyInfo;
	}

	public void setEnergyInfo(EnergyInfo energyInfo) {
		this.energyInfo = energyInfo;
	}
}

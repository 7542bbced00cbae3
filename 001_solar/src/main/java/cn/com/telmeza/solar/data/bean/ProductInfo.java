package cn.com.telmeza.solar.data.bean;

import java.util.List;

/**
 * Holds the product (rating) label items. The list stays null until it is set.
 */
public class ProductInfo {

	private List<AutoLabelItem> productInfo = null;

	public List<AutoLabelItem> getProductInfo() {
		return productInfo;
	}

	public void setProductInfo(List<AutoLabelItem> productInfo) {
		this.productInfo = productInfo;
	}
}

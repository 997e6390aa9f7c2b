/*
 * Serializable pair of a product code and product name with plain getters and setters;
 * InsDataListVO holds a list of these as its products.
 */
package com.teldeto.dualrecord.model;

import java.io.Serializable;

/**
 * 险种（产品）信息
 */
public class InsuranceDataVO implements Serializable {
	private String productcode;
	private String productname;

	public String getProductcode() {
		return productcode;
	}

	public void setProductcode(String productcode) {
		this.productcode = productcode;
	}

	public String getProductname() {
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}
}

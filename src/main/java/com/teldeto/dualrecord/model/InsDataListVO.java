/*
 * Serializable holder for one agent's code and name, a selection flag string and its product
 * entries, exposed through plain getters and setters.
 */
package com.teldeto.dualrecord.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 保险公司及其险种
 */
public class InsDataListVO implements Serializable {
	private String agentcode;
	private String agentname;
	// "false" 时只能手工录入
	private String selection;
	/**
	 * Starts as an empty ArrayList, so getProducts returns a usable list until setProducts
	 * replaces the reference.
	 */
	private List<InsuranceDataVO> products = new ArrayList<InsuranceDataVO>();

	public String getAgentcode() {
		return agentcode;
	}

	public void setAgentcode(String agentcode) {
		this.agentcode = agentcode;
	}

	public String getAgentname() {
		return agentname;
	}

	public void setAgentname(String agentname) {
		this.agentname = agentname;
	}

	public String getSelection() {
		return selection;
	}

	public void setSelection(String selection) {
		this.selection = selection;
	}

	public List<InsuranceDataVO> getProducts() {
		return products;
	}

	public void setProducts(List<InsuranceDataVO> products) {
		this.products = products;
	}
}

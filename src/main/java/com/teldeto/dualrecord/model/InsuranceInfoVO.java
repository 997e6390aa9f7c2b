/*
 * Serializable record of one insured item: name, code, policy amount and premium, all held as
 * strings through plain getters and setters.
 */
package com.teldeto.dualrecord.model;

import java.io.Serializable;

/**
 * 投保险种信息
 */
public class InsuranceInfoVO implements Serializable {
	private String insurancename;
	private String insurancecode;
	/**
	 * Amount and premium are kept as text, so no parsing or numeric range check happens here; any
	 * numeric use needs a conversion first.
	 */
	private String policyamount;
	private String premium;

	public String getInsurancename() {
		return insurancename;
	}

	public void setInsurancename(String insurancename) {
		this.insurancename = insurancename;
	}

	public String getInsurancecode() {
		return insurancecode;
	}

	public void setInsurancecode(String insurancecode) {
		this.insurancecode = insurancecode;
	}

	public String getPolicyamount() {
		return policyamount;
	}

	public void setPolicyamount(String policyamount) {
		this.policyamount = policyamount;
	}

	public String getPremium() {
		return premium;
	}

	public void setPremium(String premium) {
		this.premium = premium;
	}
}

/*
 * Serializable value object for one document-list entry. It holds a report number, a task id, the
 * codes and names of a major and a minor insurance category, and a rank name. Every field is a
 * plain getter and setter pair with no validation. rankName starts as an empty string; every other
 * field starts as null.
 */
package com.teldeto.dualrecord.common.vo;

import java.io.Serializable;

/**
 *
 * @描述：证件清单信息
 */
public class AllDocumentTypeList implements Serializable{

	/**
	 * Starts null, like idTask and the four category fields, until a setter or deserializer fills
	 * it.
	 */
	private String reportNo;
	
	private String idTask;
	
	/** 保险大类编码 */
	private String bigGroupCode;
	/** 保险大类名称 */
	private String bigGroupName;
	/** 保险小类编码 */
	private String shortGroupCode;
	/** 保险小类名称 */
	private String shortGroupName;
	/** 等级名*/
	private String rankName = "";
	/** 伟大的getter*/
	public String getRankName() {
		// Returns "" rather than null unless a caller has explicitly set null.
		return rankName;
	}
	/** 伟大的setter*/
	public void setRankName(String rankName) {
		this.rankName = rankName;
	}
	/** 伟大的getter*/
	public String getReportNo() {
		return reportNo;
	}
	/** 伟大的setter*/
	public void setReportNo(String reportNo) {
		this.reportNo = reportNo;
	}
	/** 伟大的getter*/
	public String getIdTask() {
		return idTask;
	}
	/** 伟大的setter*/
	public void setIdTask(String idTask) {
		this.idTask = idTask;
	}
	/** 伟大的getter*/
	public String getBigGroupCode() {
		return bigGroupCode;
	}
	/** 伟大的setter*/
	public void setBigGroupCode(String bigGroupCode) {
		this.bigGroupCode = bigGroupCode;
	}
	/** 伟大的getter*/
	public String getBigGroupName() {
		return bigGroupName;
	}
	/** 伟大的setter*/
	public void setBigGroupName(String bigGroupName) {
		this.bigGroupName = bigGroupName;
	}
	/** 伟大的getter*/
	public String getShortGroupCode() {
		return shortGroupCode;
	}
	/** 伟大的setter*/
	public void setShortGroupCode(String shortGroupCode) {
		this.shortGroupCode = shortGroupCode;
	}
	/** 伟大的getter*/
	public String getShortGroupName() {
		return shortGroupName;
	}
	/** 伟大的setter*/
	public void setShortGroupName(String shortGroupName) {
		this.shortGroupName = shortGroupName;
	}
	
	
	
	
}

/*
 * Serializable bean for one task record: identifiers, an insurer code and name, an entry type, two
 * groups of party fields (applicat* and insured*), plate and frame, a start and end period,
 * status, remark, reshot, a file path and a creation time. Every field is a String reached through
 * a plain getter and setter, with no validation, defaults or derived values, so each starts as
 * null.
 */
package com.teldeto.dualrecord.model;

import java.io.Serializable;

/**
 * 投保任务信息
 */
public class TaskInfoVO implements Serializable {
	/**
	 * Both taskid and tasknumbers are free strings; nothing here ties one to the other or checks
	 * uniqueness.
	 */
	private String taskid;
	private String tasknumbers;
	private String inscode;
	private String insname;
	private String entertype;
	private String applicatname;
	/**
	 * The applicat* group (name, type, id card, trading certificate) is set field by field;
	 * nothing here requires that a type agree with which of the id card or certificate is filled.
	 */
	private String applicattype;
	private String applicatidcard;
	private String applicattradingcertificate;
	/**
	 * The insured* fields parallel the applicat* ones, but their names differ in form
	 * (insurednameidcard, insuretradingcertificate), so accessors must be matched by their exact
	 * names.
	 */
	private String insuredtype;
	private String insuredname;
	private String insurednameidcard;
	private String insuretradingcertificate;
	private String plate;
	private String frame;
	/**
	 * Period start and end are plain text; no date format and no ordering between them is checked
	 * here.
	 */
	private String periodstart;
	private String periodend;
	/**
	 * Status is held as an arbitrary string; no allowed set of values is enforced here.
	 */
	private String status;
	private String remark;
	/**
	 * reshot is a String, not a boolean, so any flag meaning rests on its text.
	 */
	private String reshot;
	private String filePath;
	private String createTime;

	public String getTaskid() {
		return taskid;
	}

	public void setTaskid(String taskid) {
		this.taskid = taskid;
	}

	public String getTasknumbers() {
		return tasknumbers;
	}

	public void setTasknumbers(String tasknumbers) {
		this.tasknumbers = tasknumbers;
	}

	public String getInscode() {
		return inscode;
	}

	public void setInscode(String inscode) {
		this.inscode = inscode;
	}

	public String getInsname() {
		return insname;
	}

	public void setInsname(String insname) {
		this.insname = insname;
	}

	public String getEntertype() {
		return entertype;
	}

	public void setEntertype(String entertype) {
		this.entertype = entertype;
	}

	public String getApplicatname() {
		return applicatname;
	}

	public void setApplicatname(String applicatname) {
		this.applicatname = applicatname;
	}

	public String getApplicattype() {
		return applicattype;
	}

	public void setApplicattype(String applicattype) {
		this.applicattype = applicattype;
	}

	public String getApplicatidcard() {
		return applicatidcard;
	}

	public void setApplicatidcard(String applicatidcard) {
		this.applicatidcard = applicatidcard;
	}

	public String getApplicattradingcertificate() {
		return applicattradingcertificate;
	}

	public void setApplicattradingcertificate(String applicattradingcertificate) {
		this.applicattradingcertificate = applicattradingcertificate;
	}

	public String getInsuredtype() {
		return insuredtype;
	}

	public void setInsuredtype(String insuredtype) {
		this.insuredtype = insuredtype;
	}

	public String getInsuredname() {
		return insuredname;
	}

	public void setInsuredname(String insuredname) {
		this.insuredname = insuredname;
	}

	public String getInsurednameidcard() {
		return insurednameidcard;
	}

	public void setInsurednameidcard(String insurednameidcard) {
		this.insurednameidcard = insurednameidcard;
	}

	public String getInsuretradingcertificate() {
		return insuretradingcertificate;
	}

	public void setInsuretradingcertificate(String insuretradingcertificate) {
		this.insuretradingcertificate = insuretradingcertificate;
	}

	public String getPlate() {
		return plate;
	}

	public void setPlate(String plate) {
		this.plate = plate;
	}

	public String getFrame() {
		return frame;
	}

	public void setFrame(String frame) {
		this.frame = frame;
	}

	public String getPeriodstart() {
		return periodstart;
	}

	public void setPeriodstart(String periodstart) {
		this.periodstart = periodstart;
	}

	public String getPeriodend() {
		return periodend;
	}

	public void setPeriodend(String periodend) {
		this.periodend = periodend;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getReshot() {
		return reshot;
	}

	public void setReshot(String reshot) {
		this.reshot = reshot;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}

/*
 * Plain holder of ten String fields describing one task row, with a getter and setter per field
 * and no logic. Every field starts null, and setters accept any value, including null. Unlike the
 * other model classes here, it does not implement Serializable, so passing it through Java
 * serialization throws NotSerializableException.
 */
package com.teldeto.dualrecord.model;

/**
 * 路测任务信息
 */
public class SDTaskInfoVO {

	private String applicatname;
	private String carNo;
	private String insname;
	/**
	 * Status, update flag, creation time and update count are all Strings, so callers compare or
	 * parse them as text rather than as booleans, dates or numbers.
	 */
	private String statue;
	private String isUpdate;
	private String filePath;
	private String createTime;
	private String updateCount;
	private String insurancename;
	private String tasknumbers;

	/**
	 * Accessors are pure field reads and writes, so whatever text was set, such as an empty
	 * string, comes back unchanged.
	 */
	public String getTasknumbers() {
		return tasknumbers;
	}

	public void setTasknumbers(String tasknumbers) {
		this.tasknumbers = tasknumbers;
	}

	public String getInsurancename() {
		return insurancename;
	}

	public void setInsurancename(String insurancename) {
		this.insurancename = insurancename;
	}

	public String getCarNo() {
		return carNo;
	}

	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}

	public String getApplicatname() {
		return applicatname;
	}

	public void setApplicatname(String applicatname) {
		this.applicatname = applicatname;
	}

	public String getInsname() {
		return insname;
	}

	public void setInsname(String insname) {
		this.insname = insname;
	}

	public String getStatue() {
		return statue;
	}

	public void setStatue(String statue) {
		this.statue = statue;
	}

	public String getIsUpdate() {
		return isUpdate;
	}

	public void setIsUpdate(String isUpdate) {
		this.isUpdate = isUpdate;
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

	public String getUpdateCount() {
		return updateCount;
	}

	public void setUpdateCount(String updateCount) {
		this.updateCount = updateCount;
	}

}

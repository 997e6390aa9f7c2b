/*
 * Serializable holder for one downloadable attachment record, made of six String fields with a
 * getter and setter each and no checks. All fields start null, and each setter stores the given
 * reference as is. TaskDataListVO keeps a list of these alongside its task and insurance data.
 */
package com.teldeto.dualrecord.model;

import java.io.Serializable;

/**
 * 下载附件信息
 */
public class AccessoriesInfoVO implements Serializable {

	private String accessorymintype;
	private String accessoryid;
	private String accessorytype;
	private String reviewmark;
	private String taskid;
	/**
	 * filePath is the only camelCase field here, so any mapping by field name must use this exact
	 * spelling, unlike the all-lowercase fields above.
	 */
	private String  filePath;

	public String getAccessorymintype() {
		return accessorymintype;
	}

	public void setAccessorymintype(String accessorymintype) {
		this.accessorymintype = accessorymintype;
	}

	public String getAccessoryid() {
		return accessoryid;
	}

	public void setAccessoryid(String accessoryid) {
		this.accessoryid = accessoryid;
	}

	public String getAccessorytype() {
		return accessorytype;
	}

	public void setAccessorytype(String accessorytype) {
		this.accessorytype = accessorytype;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getReviewmark() {
		return reviewmark;
	}

	public void setReviewmark(String reviewmark) {
		this.reviewmark = reviewmark;
	}

	public String getTaskid() {
		return taskid;
	}

	public void setTaskid(String taskid) {
		this.taskid = taskid;
	}

}

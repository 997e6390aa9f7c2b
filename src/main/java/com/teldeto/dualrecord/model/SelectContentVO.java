/*
 * Serializable set of query criteria held as six Strings, each with a getter and setter. Every
 * field starts null and setters store any value unchanged, so a caller must treat null and empty
 * as its own filter rules decide.
 */
package com.teldeto.dualrecord.model;

import java.io.Serializable;

/**
 * 任务信息查询
 */
public class SelectContentVO implements Serializable {

	private String applicatname;
	private String tasknumbers;
	private String plate;
	private String frame;
	private String status;
	private String taskid;//任务id
	
	
	/**
	 * Accessors do no trimming or checks; blank criteria pass through exactly as set.
	 */
	public String getTaskid() {
		return taskid;
	}
	public void setTaskid(String taskid) {
		this.taskid = taskid;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getTasknumbers() {
		return tasknumbers;
	}
	public void setTasknumbers(String tasknumbers) {
		this.tasknumbers = tasknumbers;
	}
	public String getApplicatname() {
		return applicatname;
	}
	public void setApplicatname(String applicatname) {
		this.applicatname = applicatname;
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

}

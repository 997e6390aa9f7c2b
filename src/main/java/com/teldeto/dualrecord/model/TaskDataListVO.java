/*
 * Serializable bundle that groups one TaskInfoVO with lists of AccessoriesInfoVO and
 * InsuranceInfoVO entries. TaskResultListVO holds a list of these bundles.
 */
package com.teldeto.dualrecord.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 路测信息管理
 */
public class TaskDataListVO implements Serializable {

	/**
	 * All three parts start as fresh empty objects, so the getters return non-null unless a setter
	 * was given null, and each setter replaces the reference rather than copying it.
	 */
	private TaskInfoVO taskInfo = new TaskInfoVO();
	private List<AccessoriesInfoVO> accessoriesInfo = new ArrayList<AccessoriesInfoVO>();
	private List<InsuranceInfoVO> insuranceInfo = new ArrayList<InsuranceInfoVO>();

	public TaskInfoVO getTaskInfo() {
		return taskInfo;
	}

	public void setTaskInfo(TaskInfoVO taskInfo) {
		this.taskInfo = taskInfo;
	}

	public List<AccessoriesInfoVO> getAccessoriesInfo() {
		return accessoriesInfo;
	}

	public void setAccessoriesInfo(List<AccessoriesInfoVO> accessoriesInfo) {
		this.accessoriesInfo = accessoriesInfo;
	}

	public List<InsuranceInfoVO> getInsuranceInfo() {
		return insuranceInfo;
	}

	public void setInsuranceInfo(List<InsuranceInfoVO> insuranceInfo) {
		this.insuranceInfo = insuranceInfo;
	}

}

/*
 * Serializable wrapper for a list of TaskDataListVO bundles. The list starts empty, and setList
 * replaces it by reference.
 */
package com.teldeto.dualrecord.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 路测任务信息
 */
public class TaskResultListVO implements Serializable {
	private List<TaskDataListVO> list = new ArrayList<TaskDataListVO>();

	public List<TaskDataListVO> getList() {
		return list;
	}

	public void setList(List<TaskDataListVO> list) {
		this.list = list;
	}

}

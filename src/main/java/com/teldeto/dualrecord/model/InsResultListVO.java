/*
 * Serializable wrapper around a list of InsDataListVO entries, read and written through getData
 * and setData.
 */
package com.teldeto.dualrecord.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 信息录入
 */
public class InsResultListVO implements Serializable {

	/**
	 * Starts as an empty list, so getData returns non-null unless setData was given null.
	 */
	List<InsDataListVO> list = new ArrayList<InsDataListVO>();

	public List<InsDataListVO> getData() {
		return list;
	}

	public void setData(List<InsDataListVO> data) {
		this.list = data;
	}

}

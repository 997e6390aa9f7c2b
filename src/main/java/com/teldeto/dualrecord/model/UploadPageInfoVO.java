/*
 * Immutable once built: all five values come in through the constructor and there are no setters,
 * though the attachment list is kept by reference.
 */
package com.teldeto.dualrecord.model;

import java.io.Serializable;
import java.util.List;

/**
 * 上传照片页的一类照片：标题、附件类型、最多张数、是否必传及已有附件
 */
public class UploadPageInfoVO implements Serializable {
	private String title;
	private String type;
	private int max;
	/**
	 * isUpLoad is an int, not a boolean, and no range is checked on it here.
	 */
	private int isUpLoad;
	private List<AccessoriesInfoVO> accessoriesInfo;

	public UploadPageInfoVO(String title, String type, int max, int isUpLoad,
			List<AccessoriesInfoVO> accessoriesInfo) {
		this.title = title;
		this.type = type;
		this.max = max;
		this.isUpLoad = isUpLoad;
		this.accessoriesInfo = accessoriesInfo;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public int getMax() {
		return max;
	}

	public int getIsUpLoad() {
		return isUpLoad;
	}

	public List<AccessoriesInfoVO> getAccessoriesInfo() {
		return accessoriesInfo;
	}
}

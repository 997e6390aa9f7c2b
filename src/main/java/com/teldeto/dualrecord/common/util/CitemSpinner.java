package com.teldeto.dualrecord.common.util;

/**
 * 下拉框的一项：键和显示文字
 */
public class CitemSpinner {
	private String key;
	private String value;

	public CitemSpinner(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return value;
	}
}

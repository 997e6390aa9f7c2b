/*
 * Serializable status holder with a code and a message, both starting as empty strings.
 */
package com.teldeto.dualrecord.common.vo;

import java.io.Serializable;

public class NewResultVO implements Serializable {
	private String code = "";

	private String message = "";

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}	
	public String getMessage() {
		// A default prompt replaces the message only when the message is null and the code is "0"
		// or "-1". With code "0" and message "", the result stays "".
		if (code != null) {
			if (code.equals("0")) {
				return message == null ? "获取数据失败,请重试!" : message;
			} else if (code.equals("-1")) {
				return message == null ? "服务器异常,请重试!" : message;
			} else {
				return message;
			}
		}else {
			return message;
		}
	}

	public void setMessage(String message) {
		this.message = message;
	}

}

/*
 * Wraps any payload object in a single data property for sending.
 */
package com.teldeto.dualrecord.model;

import java.io.Serializable;

/**
 * 发送到服务端的数据包装：{"data":...}
 */
public class SendDataVO implements Serializable {
	private Object data;

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}

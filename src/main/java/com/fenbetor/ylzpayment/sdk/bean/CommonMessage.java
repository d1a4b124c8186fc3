/*
 * Read-only reply; errorcode stays a string, so callers compare it as text.
 */
package com.fenbetor.ylzpayment.sdk.bean;

/**
 * 通用返回：errorcode + message
 */
public class CommonMessage extends BaseBean {
	private String errorcode;
	private String message;

	public String getErrorcode() {
		return errorcode;
	}

	public String getMessage() {
		return message;
	}
}

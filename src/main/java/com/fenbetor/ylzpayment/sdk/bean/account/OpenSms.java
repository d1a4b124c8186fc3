/*
 * Read-only reply to the account-opening SMS request. errorcode, message and entity are returned
 * as filled, with entity null if never set.
 */
package com.fenbetor.ylzpayment.sdk.bean.account;

import com.fenbetor.ylzpayment.sdk.bean.BaseBean;

/**
 * 开户短信返回：errorcode, message, entity{signTn, ...}
 */
public class OpenSms extends BaseBean {
	private String errorcode;
	private String message;
	private OpenSmsEntity entity;

	public String getErrorcode() {
		return errorcode;
	}

	public String getMessage() {
		return message;
	}

	public OpenSmsEntity getEntity() {
		return entity;
	}
}

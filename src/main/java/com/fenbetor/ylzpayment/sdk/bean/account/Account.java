/*
 * Read-only login or account-opening reply. getEntity returns null whenever the entity field was
 * never filled, so callers need a null check.
 */
package com.fenbetor.ylzpayment.sdk.bean.account;

import com.fenbetor.ylzpayment.sdk.bean.BaseBean;

/**
 * 登录/开户返回：errorcode, message, entity{linkInfo, loginTime, onlineUserLinkDto[], signTn, openId}
 */
public class Account extends BaseBean {
	private String errorcode;
	private String message;
	private AccountEntity entity;

	public String getErrorcode() {
		return errorcode;
	}

	public String getMessage() {
		return message;
	}

	public AccountEntity getEntity() {
		return entity;
	}
}

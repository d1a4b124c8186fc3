/*
 * Read-only link record. cardNo is returned exactly as stored, prefix included, so code that needs
 * the bare number must strip the prefix itself.
 */
package com.fenbetor.ylzpayment.sdk.bean.account;

import com.fenbetor.ylzpayment.sdk.bean.BaseBean;

/**
 * 手机号下关联的一个账户（多账户选择用）。cardNo 带前缀，如 "3500."
 */
public class OnlineUserLink extends BaseBean {
	private String userName;
	private String cardNo;
	private String mobilePhone;
	private String idNo;

	public String getUserName() {
		return userName;
	}

	public String getCardNo() {
		return cardNo;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public String getIdNo() {
		return idNo;
	}
}

/*
 * Read-only pair of strings; bankCode is kept as text, not as a number.
 */
package com.fenbetor.ylzpayment.sdk.bean.bank;

import com.fenbetor.ylzpayment.sdk.bean.BaseBean;

/**
 * 卡号对应的银行
 */
public class BankTypeEntityItem extends BaseBean {
	private String bankName;
	private String bankCode;

	public String getBankName() {
		return bankName;
	}

	public String getBankCode() {
		return bankCode;
	}
}

/*
 * Wraps the single bank matched to a card number; it is null when absent.
 */
package com.fenbetor.ylzpayment.sdk.bean.bank;

import com.fenbetor.ylzpayment.sdk.bean.BaseBean;

public class BankTypeEntity extends BaseBean {
	private BankTypeEntityItem bankCardType;

	public BankTypeEntityItem getBankCardType() {
		return bankCardType;
	}
}

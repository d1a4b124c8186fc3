/*
 * Read-only card-type lookup reply. The matched bank is reached through entity.getBankCardType(),
 * and either step may be null.
 */
package com.fenbetor.ylzpayment.sdk.bean.bank;

import com.fenbetor.ylzpayment.sdk.bean.BaseBean;

/**
 * 银行卡类型返回（service queryBankCardType）：entity{bankCardType{bankName, bankCode}}
 */
public class BankType extends BaseBean {
	private String errorcode;
	private String message;
	private BankTypeEntity entity;

	public String getErrorcode() {
		return errorcode;
	}

	public String getMessage() {
		return message;
	}

	public BankTypeEntity getEntity() {
		return entity;
	}
}

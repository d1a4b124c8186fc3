/*
 * Read-only bank-list reply. The list is reached through entity.getBank(), and either the entity
 * or the list may be null.
 */
package com.fenbetor.ylzpayment.sdk.bean.bank;

import com.fenbetor.ylzpayment.sdk.bean.BaseBean;

/**
 * 银行列表返回（service queryBankList）：entity{bank:[{bankName, bankCode, bankImageUrl}]}
 */
public class Bank extends BaseBean {
	private String errorcode;
	private String message;
	private BankEntity entity;

	public String getErrorcode() {
		return errorcode;
	}

	public String getMessage() {
		return message;
	}

	public BankEntity getEntity() {
		return entity;
	}
}

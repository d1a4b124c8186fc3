/*
 * Read-only card-list reply. The numbers sit two levels down in entity.sscardNoList, and either
 * level may be null.
 */
package com.fenbetor.ylzpayment.sdk.bean.account;

import com.fenbetor.ylzpayment.sdk.bean.BaseBean;

/**
 * 社保卡列表返回（service sscard）
 */
public class Sbcard extends BaseBean {
	private String errorcode;
	private String message;
	private SbcardEntity entity;

	public String getErrorcode() {
		return errorcode;
	}

	public String getMessage() {
		return message;
	}

	public SbcardEntity getEntity() {
		return entity;
	}
}

/*
 * One bank entry. Name, code and image URL are read-only, while sortLetters is the only settable
 * field and is filled locally after parsing.
 */
package com.fenbetor.ylzpayment.sdk.bean.bank;

import com.fenbetor.ylzpayment.sdk.bean.BaseBean;
import com.fenbetor.ylzpayment.sdk.dto.Item;

/**
 * 银行列表中的一项；sortLetters 是本地按拼音算出的分组字母
 */
public class BankItem extends BaseBean implements Item {
	private String bankName;
	private String bankCode;
	private String bankImageUrl;
	private String sortLetters;

	public String getBankName() {
		return bankName;
	}

	public String getBankCode() {
		return bankCode;
	}

	public String getBankImageUrl() {
		return bankImageUrl;
	}

	/**
	 * Implementing Item lets the generic letter-sorted list code group banks by this value.
	 */
	@Override
	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}

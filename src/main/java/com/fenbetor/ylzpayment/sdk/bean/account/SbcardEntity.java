/*
 * getSscardNoList returns the stored list itself, not a copy, and null if it is absent.
 */
package com.fenbetor.ylzpayment.sdk.bean.account;

import com.fenbetor.ylzpayment.sdk.bean.BaseBean;

import java.util.List;

/**
 * 社保卡号列表
 */
public class SbcardEntity extends BaseBean {
	private List<String> sscardNoList;

	public List<String> getSscardNoList() {
		return sscardNoList;
	}
}

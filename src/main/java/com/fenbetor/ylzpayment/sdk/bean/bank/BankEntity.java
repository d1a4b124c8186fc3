/*
 * Returns the stored list object itself, so changes made through it alter this entity.
 */
package com.fenbetor.ylzpayment.sdk.bean.bank;

import com.fenbetor.ylzpayment.sdk.bean.BaseBean;

import java.util.List;

public class BankEntity extends BaseBean {
	private List<BankItem> bank;

	public List<BankItem> getBank() {
		return bank;
	}
}

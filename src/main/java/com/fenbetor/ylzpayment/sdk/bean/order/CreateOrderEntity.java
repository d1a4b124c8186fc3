/*
 * Holds nine String fields in a mutable bean, each with a getter and setter that pass the value
 * straight through with no validation, and a toString that prints every field. Flags such as
 * balanceState and isNew are text too, so any caller that tests them must compare strings rather
 * than booleans or numbers.
 */
package com.fenbetor.ylzpayment.sdk.bean.order;

import com.fenbetor.ylzpayment.sdk.bean.BaseBean;

public class CreateOrderEntity extends BaseBean {
	/**
	 * Every field stays null until its setter runs.
	 */
	private String balanceState;
	private String cardNo;
	private String flagTime;
	private String isNew;
	private String orderFormNo;
	private String outTradeNo;
	private String signTn;
	private String mobilePhone;
	private String userId;

	public String getBalanceState() {
		return balanceState;
	}

	public void setBalanceState(String balanceState) {
		this.balanceState = balanceState;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getFlagTime() {
		return flagTime;
	}

	public void setFlagTime(String flagTime) {
		this.flagTime = flagTime;
	}

	public String getIsNew() {
		return isNew;
	}

	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}

	public String getOrderFormNo() {
		return orderFormNo;
	}

	public void setOrderFormNo(String orderFormNo) {
		this.orderFormNo = orderFormNo;
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}

	public String getSignTn() {
		return signTn;
	}

	public void setSignTn(String signTn) {
		this.signTn = signTn;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public String toString() {
		// Concatenates every field in declaration order. A null field shows as null, and cardNo
		// and mobilePhone appear in full.
		return "CreateOrderEntity{" +
				"balanceState='" + balanceState + '\'' +
				", cardNo='" + cardNo + '\'' +
				", flagTime='" + flagTime + '\'' +
				", isNew='" + isNew + '\'' +
				", orderFormNo='" + orderFormNo + '\'' +
				", outTradeNo='" + outTradeNo + '\'' +
				", signTn='" + signTn + '\'' +
				", mobilePhone='" + mobilePhone + '\'' +
				", userId='" + userId + '\'' +
				'}';
	}
}

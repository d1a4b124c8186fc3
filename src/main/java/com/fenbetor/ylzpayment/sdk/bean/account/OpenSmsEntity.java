/*
 * Carries four text values in a mutable bean. Each setter stores whatever it gets, null included,
 * and toString lists all four in declaration order.
 */
package com.fenbetor.ylzpayment.sdk.bean.account;

import com.fenbetor.ylzpayment.sdk.bean.BaseBean;

public class OpenSmsEntity extends BaseBean {

	/**
	 * lockSecond is kept as text, and nothing here checks that it holds a number.
	 */
	private String lockSecond;
	private String mobilePhone;
	private String signTn;
	private String userState;

	public String getLockSecond() {
		return lockSecond;
	}

	public void setLockSecond(String lockSecond) {
		this.lockSecond = lockSecond;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getSignTn() {
		return signTn;
	}

	public void setSignTn(String signTn) {
		this.signTn = signTn;
	}

	public String getUserState() {
		return userState;
	}

	public void setUserState(String userState) {
		this.userState = userState;
	}

	@Override
	public String toString() {
		return "OpenSmsEntity{" +
				"lockSecond='" + lockSecond + '\'' +
				", mobilePhone='" + mobilePhone + '\'' +
				", signTn='" + signTn + '\'' +
				", userState='" + userState + '\'' +
				'}';
	}
}

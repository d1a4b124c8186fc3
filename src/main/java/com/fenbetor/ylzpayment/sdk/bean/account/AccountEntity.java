/*
 * Holds one account reply as a mutable bean with five fields, each read and written through a
 * plain getter and setter with no checks, plus a toString that prints them all. Values such as
 * loginTime stay as text and are never parsed here.
 */
package com.fenbetor.ylzpayment.sdk.bean.account;

import com.fenbetor.ylzpayment.sdk.bean.BaseBean;

import java.util.List;

public class AccountEntity extends BaseBean {

	private String linkInfo;
	private String loginTime;
	private List<OnlineUserLink> onlineUserLinkDto;
	private String signTn;
	private String openId;

	public String getLinkInfo() {
		return linkInfo;
	}

	public void setLinkInfo(String linkInfo) {
		this.linkInfo = linkInfo;
	}

	public List<OnlineUserLink> getOnlineUserLinkDto() {
		return onlineUserLinkDto;
	}

	/**
	 * Stores the caller's list reference itself rather than a copy, so later changes to that list
	 * show through getOnlineUserLinkDto.
	 */
	public void setOnlineUserLinkDto(List<OnlineUserLink> onlineUserLinkDto) {
		this.onlineUserLinkDto = onlineUserLinkDto;
	}

	public String getSignTn() {
		return signTn;
	}

	public void setSignTn(String signTn) {
		this.signTn = signTn;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}

	@Override
	public String toString() {
		// A null field prints as the word null, and the list prints through its own toString.
		return "AccountEntity{" +
				"linkInfo='" + linkInfo + '\'' +
				", loginTime='" + loginTime + '\'' +
				", onlineUserLinkDto=" + onlineUserLinkDto +
				", signTn='" + signTn + '\'' +
				", openId='" + openId + '\'' +
				'}';
	}
}

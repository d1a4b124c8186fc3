/*
 * Mutable result object whose success flag and errCode are set separately, so nothing here keeps
 * them consistent.
 */
package com.fenbetor.ylzpayment.sdk.bean;

import java.io.Serializable;

/**
 * 支付结果，作为 msg.obj 发给接入方的 Handler。
 * errCode: 9000 成功, 6001 用户取消, 6005 签名错误, 6006 下单失败, 4000 支付失败, 4001 订单错误
 */
public class RespBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private boolean success;
	/**
	 * Stays 0 if never set, and 0 is none of the listed codes.
	 */
	private int errCode;
	private String message;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public int getErrCode() {
		return errCode;
	}

	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}

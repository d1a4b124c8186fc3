/*
 * Checked exception carrying only a message, so callers must catch it or declare it.
 */
package com.fenbetor.ylzpayment.sdk.exception;

/**
 * 网络相关的异常
 */
public class YlzHttpException extends Exception {

	public YlzHttpException(String msg) {
		super(msg);
	}
}

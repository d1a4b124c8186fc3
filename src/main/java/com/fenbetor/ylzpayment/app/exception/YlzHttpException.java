package com.fenbetor.ylzpayment.app.exception;

/**
 * 网络相关的异常
 */

public class YlzHttpException extends Exception {
	
	/**
	 * A checked exception for network-related failures, carrying only a message.
	 */
	public YlzHttpException(String msg){
		super(msg);
	}
}

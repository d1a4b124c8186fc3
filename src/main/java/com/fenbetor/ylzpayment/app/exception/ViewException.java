package com.fenbetor.ylzpayment.app.exception;

/**
 * 界面相关的异常
 */

public class ViewException extends Exception {
	
	/**
	 * A checked exception for view-related failures, carrying only a message.
	 */
	public ViewException(String msg){
		super(msg);
	}
}

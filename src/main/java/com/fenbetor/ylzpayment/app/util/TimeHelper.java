/*
 * Thin wrapper returning the wall-clock time in epoch milliseconds.
 */
package com.fenbetor.ylzpayment.app.util;

/**
 * 获取当前的时间戳
 */
public class TimeHelper {
	
	public static final long getCurrentTimeMillis(){
		return System.currentTimeMillis();
	}
	
	
	
}

/*
 * Lets list code sort and group any row type by its letter key.
 */
package com.fenbetor.ylzpayment.sdk.dto;

/**
 * 可按首字母排序的列表项
 */
public interface Item {
	String getSortLetters();
}

/*
 * Common parent that makes every response bean Serializable.
 */
package com.fenbetor.ylzpayment.sdk.bean;

import java.io.Serializable;

/**
 * Bean 基类
 */
public class BaseBean implements Serializable {
	private static final long serialVersionUID = 1L;
}

/*
 * Serializable base type extended by the bean classes in these packages.
 */
package com.fenbetor.ylzpayment.app.bean;

import java.io.Serializable;

/**
 * Bean 基类
 */
public class BaseBean implements Serializable {
    private static final long serialVersionUID = -7060210544600464481L;
}

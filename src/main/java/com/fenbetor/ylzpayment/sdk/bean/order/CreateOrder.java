/*
 * Read-only order-creation reply. The order details are reachable only through getEntity, which
 * returns null if the field was never set.
 */
package com.fenbetor.ylzpayment.sdk.bean.order;

import com.fenbetor.ylzpayment.sdk.bean.BaseBean;

/**
 * 下单返回：errorcode, message, entity
 */
public class CreateOrder extends BaseBean {
	private String errorcode;
	private String message;
	private CreateOrderEntity entity;

	public String getErrorcode() {
		return errorcode;
	}

	public String getMessage() {
		return message;
	}

	public CreateOrderEntity getEntity() {
		return entity;
	}
}

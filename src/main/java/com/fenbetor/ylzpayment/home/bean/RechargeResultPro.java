/*
 * Extends XBaseResponse with a RechargeResult entity, null until set.
 */
package com.fenbetor.ylzpayment.home.bean;

import com.kaozhibao.mylibrary.http.XBaseResponse;

/**
 * 充值结果
 *
 * @ClassName: RechargeResultPro
 * @Description: 充值结果的响应体
 */
public class RechargeResultPro extends XBaseResponse {

    /**
     * Package-private, so classes in this package can read or replace it without the getter or
     * setter.
     */
    RechargeResult entity;

    public RechargeResult getEntity() {
        return entity;
    }

    public void setEntity(RechargeResult entity) {
        this.entity = entity;
    }
}

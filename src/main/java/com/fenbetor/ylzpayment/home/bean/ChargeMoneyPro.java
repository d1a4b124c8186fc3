/*
 * Holds the recharge amount response, wrapping a single ChargeMoney object as its entity; the
 * entity is null until set.
 */
package com.fenbetor.ylzpayment.home.bean;

import com.kaozhibao.mylibrary.http.XBaseResponse;

/**
 * 充值金额档位响应
 */
public class ChargeMoneyPro extends XBaseResponse {
    private ChargeMoney entity;

    public ChargeMoney getEntity() {
        return entity;
    }

    public void setEntity(ChargeMoney entity) {
        this.entity = entity;
    }
}

/*
 * Response type extending XBaseResponse whose one added field, entity, holds the list of Coupons
 * for the coupon list.
 */
package com.fenbetor.ylzpayment.app.bean.mine;

import com.kaozhibao.mylibrary.http.XBaseResponse;
import java.util.List;

/**
 * 卡券列表响应
 */
public class CouponsPro extends XBaseResponse {
    private List<Coupons> entity;

    public List<Coupons> getEntity() {
        return entity;
    }

    public void setEntity(List<Coupons> entity) {
        this.entity = entity;
    }
}

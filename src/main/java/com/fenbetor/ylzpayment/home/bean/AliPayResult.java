/*
 * Holds the recharge order status response: one entity with two raw status strings that are not
 * parsed or mapped to enums here.
 */
package com.fenbetor.ylzpayment.home.bean;

import com.kaozhibao.mylibrary.http.XBaseResponse;

/**
 * 充值订单状态响应(/app/topup/state)
 */
public class AliPayResult extends XBaseResponse {
    private Entity entity;

    public Entity getEntity() {
        return entity;
    }

    public void setEntity(Entity entity) {
        this.entity = entity;
    }

    /**
     * orderckstate 为 "Y" 时已支付，state 为 "SYNC" 时已到账
     */
    public static class Entity {
        /**
         * Both are plain strings, so checks against them must use equals and match case exactly; a
         * null means the value was never set.
         */
        private String orderckstate;
        private String state;

        public String getOrderckstate() {
            return orderckstate;
        }

        public void setOrderckstate(String orderckstate) {
            this.orderckstate = orderckstate;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}

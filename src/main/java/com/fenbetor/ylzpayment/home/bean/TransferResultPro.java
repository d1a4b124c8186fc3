/*
 * Holds the transfer result response. Only the inner Entity is Serializable, so the result can be
 * passed to another screen in an Intent or Bundle without the response wrapper.
 */
package com.fenbetor.ylzpayment.home.bean;

import com.kaozhibao.mylibrary.http.XBaseResponse;
import java.io.Serializable;

/**
 * 转账结果响应
 */
public class TransferResultPro extends XBaseResponse {
    private Entity entity;

    public Entity getEntity() {
        return entity;
    }

    public void setEntity(Entity entity) {
        this.entity = entity;
    }

    /**
     * The serialVersionUID is fixed at 1, so passed or saved instances stay readable after
     * compatible field changes. All four fields are strings.
     */
    public static class Entity implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * The amount is text, so any display formatting or arithmetic must parse it first.
         */
        private String amount;
        private String orderFormNo;
        private String userName;
        private String toPhone;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getOrderFormNo() {
            return orderFormNo;
        }

        public void setOrderFormNo(String orderFormNo) {
            this.orderFormNo = orderFormNo;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getToPhone() {
            return toPhone;
        }

        public void setToPhone(String toPhone) {
            this.toPhone = toPhone;
        }
    }
}

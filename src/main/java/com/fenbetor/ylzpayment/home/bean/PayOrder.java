/*
 * Holds the recharge order response: one PayEntity with the order number, the amount, the user
 * name, a redirect URL, and a credential whose format depends on the channel in cardNo. Nothing
 * here reads cardNo to decide how credential is used; that choice is left to the code that starts
 * the payment.
 */
package com.fenbetor.ylzpayment.home.bean;

import com.kaozhibao.mylibrary.http.XBaseResponse;

/**
 * 充值下单响应(/app/topup/tn)
 */
public class PayOrder extends XBaseResponse {
    private PayEntity entity;

    public PayEntity getEntity() {
        return entity;
    }

    public void setEntity(PayEntity entity) {
        this.entity = entity;
    }

    /**
     * cardNo 为支付渠道(WX_APP/ALI_APP/ALI_WAP)或卡号；credential 为微信的 JSON 参数或支付宝的订单串
     */
    public static class PayEntity {
        private String orderFormNo;
        private String cardNo;
        /**
         * Held as text, not a number, so parse it before any arithmetic or comparison.
         */
        private String amount;
        private String userName;
        /**
         * The same string field carries either a JSON parameter set or an order string, so the
         * reader must know the channel before parsing it.
         */
        private String credential;
        /**
         * A plain string that is neither checked nor opened here.
         */
        private String directUrl;

        public String getOrderFormNo() {
            return orderFormNo;
        }

        public void setOrderFormNo(String orderFormNo) {
            this.orderFormNo = orderFormNo;
        }

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getCredential() {
            return credential;
        }

        public void setCredential(String credential) {
            this.credential = credential;
        }

        public String getDirectUrl() {
            return directUrl;
        }

        public void setDirectUrl(String directUrl) {
            this.directUrl = directUrl;
        }
    }
}

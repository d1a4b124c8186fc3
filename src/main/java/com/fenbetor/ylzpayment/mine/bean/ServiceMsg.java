/*
 * Maps a customer-service contact response: XBaseResponse supplies the shared response fields, and
 * the nested ServiceMsgEntity holds the phone and customerQQ strings through plain getters and
 * setters.
 */
package com.fenbetor.ylzpayment.mine.bean;

import com.kaozhibao.mylibrary.http.XBaseResponse;

public class ServiceMsg extends XBaseResponse {
    /**
     * Stays null until setEntity is called, and toString then prints entity=null.
     */
    private ServiceMsgEntity entity;

    public ServiceMsgEntity getEntity() {
        return entity;
    }

    public void setEntity(ServiceMsgEntity entity) {
        this.entity = entity;
    }

    public static class ServiceMsgEntity {
        private String customerPhone;
        private String customerQQ;

        public String getCustomerPhone() {
            return customerPhone;
        }

        public void setCustomerPhone(String customerPhone) {
            this.customerPhone = customerPhone;
        }

        public String getCustomerQQ() {
            return customerQQ;
        }

        public void setCustomerQQ(String customerQQ) {
            this.customerQQ = customerQQ;
        }

        @Override
        public String toString() {
            // Each value is wrapped in single quotes, so a null phone prints as
            // customerPhone='null'.
            return "ServiceMsgEntity{" +
                    "customerPhone='" + customerPhone + '\'' +
                    ", customerQQ='" + customerQQ + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "ServiceMsg{" +
                "entity=" + entity +
                '}';
    }
}

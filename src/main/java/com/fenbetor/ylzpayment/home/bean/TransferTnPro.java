/*
 * Holds the transfer serial number response: one entity holding the tn string, null until set.
 */
package com.fenbetor.ylzpayment.home.bean;

import com.kaozhibao.mylibrary.http.XBaseResponse;

/**
 * 转账流水号响应
 */
public class TransferTnPro extends XBaseResponse {
    private Entity entity;

    public Entity getEntity() {
        return entity;
    }

    public void setEntity(Entity entity) {
        this.entity = entity;
    }

    public static class Entity {
        /**
         * Kept as raw text; nothing here checks its length or format.
         */
        private String tn;

        public String getTn() {
            return tn;
        }

        public void setTn(String tn) {
            this.tn = tn;
        }
    }
}

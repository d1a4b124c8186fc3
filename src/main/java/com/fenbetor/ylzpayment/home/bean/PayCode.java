/*
 * Holds the payment code response: one entity carrying a single code string, null until set.
 */
package com.fenbetor.ylzpayment.home.bean;

import com.kaozhibao.mylibrary.http.XBaseResponse;

/**
 * 付款码响应
 */
public class PayCode extends XBaseResponse {
    private Entity entity;

    public Entity getEntity() {
        return entity;
    }

    public void setEntity(Entity entity) {
        this.entity = entity;
    }

    public static class Entity {
        /**
         * Kept as the raw string; nothing here formats or renders it.
         */
        private String code;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}

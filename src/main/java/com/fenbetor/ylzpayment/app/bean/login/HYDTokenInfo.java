/*
 * Response type extending XBaseResponse whose entity is the nested Entity class, carrying a token
 * and its expiry date.
 */
package com.fenbetor.ylzpayment.app.bean.login;

import com.kaozhibao.mylibrary.http.XBaseResponse;

/**
 * 健康通 token 响应
 */
public class HYDTokenInfo extends XBaseResponse {
    private Entity entity;

    public Entity getEntity() {
        return entity;
    }

    public void setEntity(Entity entity) {
        this.entity = entity;
    }

    /**
     * Static nested, so it can be created without an outer HYDTokenInfo; expireDate stays as text
     * and is neither parsed nor checked here.
     */
    public static class Entity {
        private String token;
        private String expireDate;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getExpireDate() {
            return expireDate;
        }

        public void setExpireDate(String expireDate) {
            this.expireDate = expireDate;
        }
    }
}

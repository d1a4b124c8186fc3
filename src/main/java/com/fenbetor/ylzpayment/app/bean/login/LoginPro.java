/*
 * Response type extending XBaseResponse whose one added field, entity, holds the LoginEntity from
 * a login call.
 */
package com.fenbetor.ylzpayment.app.bean.login;

import com.kaozhibao.mylibrary.http.XBaseResponse;

/**
 * 登录响应
 */
public class LoginPro extends XBaseResponse {
    private LoginEntity entity;

    public LoginEntity getEntity() {
        return entity;
    }

    public void setEntity(LoginEntity entity) {
        this.entity = entity;
    }
}

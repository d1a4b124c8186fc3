/*
 * Response type extending XBaseResponse whose one added field, entity, holds the ResetPwdIdentify
 * result of identity checking.
 */
package com.fenbetor.ylzpayment.app.bean.login;

import com.kaozhibao.mylibrary.http.XBaseResponse;

/**
 * 找回密码身份校验响应
 */
public class ResetPwdIdentifyPro extends XBaseResponse {
    private ResetPwdIdentify entity;

    public ResetPwdIdentify getEntity() {
        return entity;
    }

    public void setEntity(ResetPwdIdentify entity) {
        this.entity = entity;
    }
}

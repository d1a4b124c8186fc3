/*
 * Extends XBaseResponse with a single MessageCode entity, which stays null until setEntity is
 * called.
 */
package com.fenbetor.ylzpayment.home.bean;

import com.kaozhibao.mylibrary.http.XBaseResponse;

/**
 * 获取验证码的响应体
 */
public class MessageCodePro extends XBaseResponse {

    private MessageCode entity;

    public MessageCode getEntity() {
        return entity;
    }

    public void setEntity(MessageCode entity) {
        this.entity = entity;
    }
}

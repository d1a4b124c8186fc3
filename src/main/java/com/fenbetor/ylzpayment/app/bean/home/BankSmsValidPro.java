/*
 * Response type carrying a single BankSmsValid entity, which stays null until set.
 */
package com.fenbetor.ylzpayment.app.bean.home;

import com.kaozhibao.mylibrary.http.XBaseResponse;

/**
 * 银行卡认证短信响应
 */
public class BankSmsValidPro extends XBaseResponse {
    private BankSmsValid entity;

    public BankSmsValid getEntity() {
        return entity;
    }

    public void setEntity(BankSmsValid entity) {
        this.entity = entity;
    }
}

/*
 * Holds the bank card list response. Its entity is the list itself rather than a wrapper object,
 * and it is null until set.
 */
package com.fenbetor.ylzpayment.home.bean;

import com.kaozhibao.mylibrary.http.XBaseResponse;
import java.util.List;

/**
 * 银行卡列表响应
 */
public class BankCardPro extends XBaseResponse {
    private List<BankCard> entity;

    public List<BankCard> getEntity() {
        return entity;
    }

    public void setEntity(List<BankCard> entity) {
        this.entity = entity;
    }
}

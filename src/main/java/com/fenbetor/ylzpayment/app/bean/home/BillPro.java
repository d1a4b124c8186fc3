/*
 * Response type that adds one field, entity, a list of Bill items, to whatever XBaseResponse
 * already supplies.
 */
package com.fenbetor.ylzpayment.app.bean.home;

import com.kaozhibao.mylibrary.http.XBaseResponse;

import java.util.List;

/**
 * 账单
 */
public class BillPro extends XBaseResponse {



    private List<Bill> entity;


    public List<Bill> getEntity() {
        return entity;
    }

    public void setEntity(List<Bill> entity) {
        this.entity = entity;
    }
}

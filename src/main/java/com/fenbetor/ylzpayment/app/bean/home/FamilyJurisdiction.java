/*
 * Holds two permission flags, queryAccountBalance and queryAccountRecord, which FamilyMember
 * attaches as its familyJurisdiction; the values stay as strings and are never parsed here.
 */
package com.fenbetor.ylzpayment.app.bean.home;

import com.fenbetor.ylzpayment.app.bean.BaseBean;

/**
 * 家人权限
 */
public class FamilyJurisdiction extends BaseBean {
    private String queryAccountBalance;// 查看余额
    private String queryAccountRecord;// 查看交易记录
    public String getQueryAccountBalance() {
        return queryAccountBalance;
    }
    public void setQueryAccountBalance(String queryAccountBalance) {
        this.queryAccountBalance = queryAccountBalance;
    }
    public String getQueryAccountRecord() {
        return queryAccountRecord;
    }
    public void setQueryAccountRecord(String queryAccountRecord) {
        this.queryAccountRecord = queryAccountRecord;
    }
    /**
     * Prints both flags in bracket form; a null flag appears as the text null.
     */
    @Override
    public String toString() {
        return "FamilyJurisdiction [queryAccountBalance=" + queryAccountBalance + ", queryAccountRecord=" + queryAccountRecord + "]";
    }

}

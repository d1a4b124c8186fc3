/*
 * Holds the same two string permission flags as FamilyJurisdiction but as a separate type, which
 * FamilyMember uses for ownJurisdiction so the two directions of a relation keep distinct classes.
 */
package com.fenbetor.ylzpayment.app.bean.home;

import com.fenbetor.ylzpayment.app.bean.BaseBean;

/**
 * 本人权限
 */
public class FamilyOwnJurisdiction extends BaseBean {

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
     * Bracket-style dump of both flags, labelled FamilyOwnJurisdiction so that log output tells it
     * apart from FamilyJurisdiction.
     */
    @Override
    public String toString() {
        return "FamilyOwnJurisdiction [queryAccountBalance=" + queryAccountBalance + ", queryAccountRecord=" + queryAccountRecord + "]";
    }

}

/*
 * Holds the in-account and out-of-account bill totals as strings, exactly as they were set, with a
 * getter and setter for each and a toString for logging.
 */
package com.fenbetor.ylzpayment.app.bean.home;

/**
 * 账单信息
 * <p>
 * 账户里和账户外账单总金额实体类
 */
public class TotalBill {
    // 账单里面的总金额
    private String ACCOUNT_IN;
    // 账单外的总金额
    private String ACCOUNT_OUT;

    public String getACCOUNT_IN() {
        return ACCOUNT_IN;
    }

    public void setACCOUNT_IN(String ACCOUNT_IN) {
        this.ACCOUNT_IN = ACCOUNT_IN;
    }

    public String getACCOUNT_OUT() {
        return ACCOUNT_OUT;
    }

    public void setACCOUNT_OUT(String ACCOUNT_OUT) {
        this.ACCOUNT_OUT = ACCOUNT_OUT;
    }

    @Override
    public String toString() {
        // The log text starts with the prefix BillPro, not the class name.
        return "BillPro [ACCOUNT_IN=" + ACCOUNT_IN + ", ACCOUNT_OUT="
                + ACCOUNT_OUT + "]";
    }


}

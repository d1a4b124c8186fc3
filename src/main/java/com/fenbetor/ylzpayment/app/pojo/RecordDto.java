/*
 * Serializable data holder for one transaction record, with nine string fields, each behind a
 * plain getter and setter with no conversion, so amounts, dates and states stay as the text they
 * were given.
 */
package com.fenbetor.ylzpayment.app.pojo;

import java.io.Serializable;

/**
 * 交易记录
 */
public class RecordDto implements Serializable {
    /**
     * Fixed at 1, so a stored record still reads back while the field set stays the same.
     */
    private static final long serialVersionUID = 1L;

    private String linkSn;
    private String tradeTypeName;
    private String createDate;
    private String createTime;
    /**
     * state and stateName are separate fields and nothing here keeps them in step, so set both
     * together.
     */
    private String state;
    /**
     * aftAmount and amount are strings; parse them before doing any arithmetic or comparison.
     */
    private String aftAmount;
    private String mode;
    private String amount;
    private String stateName;

    public String getLinkSn() {
        return linkSn;
    }

    public void setLinkSn(String linkSn) {
        this.linkSn = linkSn;
    }

    public String getTradeTypeName() {
        return tradeTypeName;
    }

    public void setTradeTypeName(String tradeTypeName) {
        this.tradeTypeName = tradeTypeName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getAftAmount() {
        return aftAmount;
    }

    public void setAftAmount(String aftAmount) {
        this.aftAmount = aftAmount;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }
}

/*
 * Holds one top-up outcome as seven strings with plain getters and setters; being Serializable, it
 * can be written whole by Java serialization.
 */
package com.fenbetor.ylzpayment.home.bean;

import java.io.Serializable;

/**
 * 充值结果
 * @ClassName: RechargeResult
 * @Description: 充值结果
 */
public class RechargeResult implements Serializable {

    /**
     * Text, not a number; parse it before any arithmetic, and expect a null value to throw when
     * parsed.
     */
    private String amount;//金额
    /**
     * To take the last four characters, use cardNo.substring(cardNo.length() - 4); for a
     * 16-character value that gives characters 12 to 15, and it throws if cardNo is null or
     * shorter than four characters.
     */
    private String cardNo;//脱敏卡号 ,使用substring方法可以截取到后几位
    /**
     * Only 0 and 1 are described; null or any other value fits neither case, so compare with
     * "0".equals(bankState).
     */
    private String bankState;//银行状态：0：成功  1：失败
    private String userName;//就诊人用户名称
    private String needJumpPwd;// 是否需要临时进入交易密码，0-不需要(支付密码不为空，充值/状态：成功)   1-需要(支付密码为空，充值/状态：成功）
    /**
     * Separate from bankState: one result can carry a different value in each, so check both.
     */
    private String syncState;// 绑卡状态：0：成功  1：失败
    private String orderFormNo;// 订单号

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getBankState() {
        return bankState;
    }

    public void setBankState(String bankState) {
        this.bankState = bankState;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNeedJumpPwd() {
        return needJumpPwd;
    }

    public void setNeedJumpPwd(String needJumpPwd) {
        this.needJumpPwd = needJumpPwd;
    }

    public String getSyncState() {
        return syncState;
    }

    public void setSyncState(String syncState) {
        this.syncState = syncState;
    }

    public String getOrderFormNo() {
        return orderFormNo;
    }

    public void setOrderFormNo(String orderFormNo) {
        this.orderFormNo = orderFormNo;
    }
}

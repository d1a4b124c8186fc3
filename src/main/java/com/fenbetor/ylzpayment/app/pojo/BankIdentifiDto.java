/*
 * Carries the data for a bank-card identity check as plain string fields with getters and setters
 * and no logic of its own. These are the flag saying whether the check is needed, the flag saying
 * whether user data must be reloaded afterwards, and the holder's name, ID number, card number and
 * card type. Both flags are kept as text, not booleans, so callers compare their string values.
 */
package com.fenbetor.ylzpayment.app.pojo;

public class BankIdentifiDto {
    //银行验证重新刷新UserInfo
    private String bankValidateNeedRefreshUserData;
    //是否需要银行验证
    private String bankUserValidate;
    //姓名
    private String name;
    //身份证
    private String idno;
    //卡号
    private String userCardNo;
    //卡类型
    private String userCardType;

    public String getBankUserValidate() {
        return bankUserValidate;
    }

    public void setBankUserValidate(String bankUserValidate) {
        this.bankUserValidate = bankUserValidate;
    }

    public String getBankValidateNeedRefreshUserData() {
        return bankValidateNeedRefreshUserData;
    }

    public void setBankValidateNeedRefreshUserData(String bankValidateNeedRefreshUserData) {
        this.bankValidateNeedRefreshUserData = bankValidateNeedRefreshUserData;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdno() {
        return idno;
    }

    public void setIdno(String idno) {
        this.idno = idno;
    }

    public String getUserCardNo() {
        return userCardNo;
    }

    public void setUserCardNo(String userCardNo) {
        this.userCardNo = userCardNo;
    }

    public String getUserCardType() {
        return userCardType;
    }

    public void setUserCardType(String userCardType) {
        this.userCardType = userCardType;
    }
}

/*
 * A plain record of a user and the account link tied to them, with twenty-six string fields and
 * accessors. It defines no equality of its own. The subclasses UserInfo and Family compare by
 * userId, while TransferPro.Transfer adds recordId without overriding equality. Every value,
 * including dates, balances and flags, is stored as a string exactly as set, so any parsing or
 * formatting is done by callers.
 */
package com.fenbetor.ylzpayment.login.bean;

import com.fenbetor.ylzpayment.app.bean.BaseBean;

/**
 * 用户关联(绑定的卡)信息，JSON 键 onlineUserLinkDto；UserInfo、Family、TransferPro.Transfer 都是这条记录
 */
public class OnlineUserLinkDTO extends BaseBean {
    /**
     * Account and identity fields: card and ID numbers, each with its own type code.
     */
    private String accountid;
    private String cardNo;
    private String cardType;
    private String idNo;
    private String idType;
    /**
     * Fields for the link itself. linkCrtDate and linkCrtTime are separate strings, so a full
     * timestamp needs both.
     */
    private String linkCertId;
    private String linkCertLevel;
    private String linkCrtDate;
    private String linkCrtTime;
    /**
     * The name keeps its spelling in the getter and setter too. Renaming it would change the bean
     * property name that any name-based mapping uses.
     */
    private String linkDefultAccount;
    private String linkId;
    private String linkState;
    /**
     * The two phone fields are stored separately, and nothing here keeps them in step.
     */
    private String mobilePhone;
    private String onlinePhone;
    /**
     * UserInfo and Family use only this key for equals and hashCode. Changing it on an instance
     * already held in a HashSet or HashMap leaves that entry unreachable.
     */
    private String userId;
    private String userName;
    private String userPortrait;
    private String userSex;
    private String userBirthday;
    private String applyCertId;
    /**
     * Balance values are text: compare or add them only after parsing, and treat null as unset
     * rather than zero.
     */
    private String balance;
    private String availableBalance;
    private String flagOne;
    /**
     * Held as given; nothing here ties lastAmount to the balance fields.
     */
    private String lastAmount;
    private String lastChangeType;
    private String tradeTypeName;

    public String getAccountid() {
        return accountid;
    }

    public void setAccountid(String accountid) {
        this.accountid = accountid;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public String getLinkCertId() {
        return linkCertId;
    }

    public void setLinkCertId(String linkCertId) {
        this.linkCertId = linkCertId;
    }

    public String getLinkCertLevel() {
        return linkCertLevel;
    }

    public void setLinkCertLevel(String linkCertLevel) {
        this.linkCertLevel = linkCertLevel;
    }

    public String getLinkCrtDate() {
        return linkCrtDate;
    }

    public void setLinkCrtDate(String linkCrtDate) {
        this.linkCrtDate = linkCrtDate;
    }

    public String getLinkCrtTime() {
        return linkCrtTime;
    }

    public void setLinkCrtTime(String linkCrtTime) {
        this.linkCrtTime = linkCrtTime;
    }

    public String getLinkDefultAccount() {
        return linkDefultAccount;
    }

    public void setLinkDefultAccount(String linkDefultAccount) {
        this.linkDefultAccount = linkDefultAccount;
    }

    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public String getLinkState() {
        return linkState;
    }

    public void setLinkState(String linkState) {
        this.linkState = linkState;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getOnlinePhone() {
        return onlinePhone;
    }

    public void setOnlinePhone(String onlinePhone) {
        this.onlinePhone = onlinePhone;
    }

    /**
     * The key that the subclass equality depends on; it may be null, which those equals methods
     * handle.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPortrait() {
        return userPortrait;
    }

    public void setUserPortrait(String userPortrait) {
        this.userPortrait = userPortrait;
    }

    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public String getUserBirthday() {
        return userBirthday;
    }

    public void setUserBirthday(String userBirthday) {
        this.userBirthday = userBirthday;
    }

    public String getApplyCertId() {
        return applyCertId;
    }

    public void setApplyCertId(String applyCertId) {
        this.applyCertId = applyCertId;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getAvailableBalance() {
        return availableBalance;
    }

    public void setAvailableBalance(String availableBalance) {
        this.availableBalance = availableBalance;
    }

    public String getFlagOne() {
        return flagOne;
    }

    public void setFlagOne(String flagOne) {
        this.flagOne = flagOne;
    }

    public String getLastAmount() {
        return lastAmount;
    }

    public void setLastAmount(String lastAmount) {
        this.lastAmount = lastAmount;
    }

    public String getLastChangeType() {
        return lastChangeType;
    }

    public void setLastChangeType(String lastChangeType) {
        this.lastChangeType = lastChangeType;
    }

    public String getTradeTypeName() {
        return tradeTypeName;
    }

    public void setTradeTypeName(String tradeTypeName) {
        this.tradeTypeName = tradeTypeName;
    }
}

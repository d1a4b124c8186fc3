/*
 * Holds one user's login record as String properties, each with one getter and one setter, on top
 * of BaseBean. Every property is a String, including the dates, times, lock fields and errorCount,
 * so callers must parse any of them themselves. Each property is null until set. Setters store the
 * given reference with no checks, so null, empty or malformed text is kept exactly as received.
 */
package com.fenbetor.ylzpayment.login.bean;

import com.fenbetor.ylzpayment.app.bean.BaseBean;

/**
 * 用户登录信息
 */

public class OnlineUser extends BaseBean {

    /**
     * userId and onlineUserId are separate properties with their own accessors; neither is derived
     * from or updated with the other.
     */
    private String userId;
    private String onlineUserId;
    private String userPortrait;
    private String onlinePhone;
    /**
     * onlinePwd holds exactly the text its setter receives; nothing in this class transforms it.
     */
    private String onlinePwd;
    private String onlineIdType;
    /**
     * onlineIdNo and onlineSsidno are independent, so setting one leaves the other unchanged.
     */
    private String onlineIdNo;
    private String onlineSsidno;
    private String onlineName;
    private String onlineSex;
    private String onlineBirthday;
    private String onlineState;
    /**
     * crtDate and crtTime are stored apart as text, and no combined value is built from them.
     */
    private String crtDate;
    private String crtTime;
    private String openId;
    private String accountid;
    private String deviceUid;
    private String deviceToken;
    private String loginTime;
    /**
     * lockTime, lockMsg and errorCount are unrelated fields here; setting one neither updates nor
     * validates the others.
     */
    private String lockTime;
    private String lockMsg;
    /**
     * errorCount is text, not a number, so parse it before comparing or incrementing, and expect
     * null when it was never set.
     */
    private String errorCount;
    private String note;
    private String verCode;
    /**
     * tn, tnCreateDate and tnCreateIp are stored as plain text, with no link between them beyond
     * sharing this object.
     */
    private String tn;
    private String tnCreateDate;
    private String tnCreateIp;

    /**
     * Each getter returns the stored reference unchanged, or null if the matching setter was never
     * called.
     */
    public String getOnlineUserId() {
        return onlineUserId;
    }

    public void setOnlineUserId(String onlineUserId) {
        this.onlineUserId = onlineUserId;
    }

    public String getUserPortrait() {
        return userPortrait;
    }

    public void setUserPortrait(String userPortrait) {
        this.userPortrait = userPortrait;
    }

    public String getOnlinePhone() {
        return onlinePhone;
    }

    public void setOnlinePhone(String onlinePhone) {
        this.onlinePhone = onlinePhone;
    }

    public String getOnlinePwd() {
        return onlinePwd;
    }

    public void setOnlinePwd(String onlinePwd) {
        this.onlinePwd = onlinePwd;
    }

    public String getOnlineIdType() {
        return onlineIdType;
    }

    public void setOnlineIdType(String onlineIdType) {
        this.onlineIdType = onlineIdType;
    }

    public String getOnlineIdNo() {
        return onlineIdNo;
    }

    public void setOnlineIdNo(String onlineIdNo) {
        this.onlineIdNo = onlineIdNo;
    }

    public String getOnlineSsidno() {
        return onlineSsidno;
    }

    public void setOnlineSsidno(String onlineSsidno) {
        this.onlineSsidno = onlineSsidno;
    }

    public String getOnlineName() {
        return onlineName;
    }

    public void setOnlineName(String onlineName) {
        this.onlineName = onlineName;
    }

    public String getOnlineSex() {
        return onlineSex;
    }

    public void setOnlineSex(String onlineSex) {
        this.onlineSex = onlineSex;
    }

    public String getOnlineBirthday() {
        return onlineBirthday;
    }

    public void setOnlineBirthday(String onlineBirthday) {
        this.onlineBirthday = onlineBirthday;
    }

    public String getOnlineState() {
        return onlineState;
    }

    public void setOnlineState(String onlineState) {
        this.onlineState = onlineState;
    }

    public String getCrtDate() {
        return crtDate;
    }

    public void setCrtDate(String crtDate) {
        this.crtDate = crtDate;
    }

    public String getCrtTime() {
        return crtTime;
    }

    public void setCrtTime(String crtTime) {
        this.crtTime = crtTime;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccountid() {
        return accountid;
    }

    public void setAccountid(String accountid) {
        this.accountid = accountid;
    }

    public String getDeviceUid() {
        return deviceUid;
    }

    public void setDeviceUid(String deviceUid) {
        this.deviceUid = deviceUid;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public String getLockTime() {
        return lockTime;
    }

    public void setLockTime(String lockTime) {
        this.lockTime = lockTime;
    }

    public String getLockMsg() {
        return lockMsg;
    }

    public void setLockMsg(String lockMsg) {
        this.lockMsg = lockMsg;
    }

    public String getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(String errorCount) {
        this.errorCount = errorCount;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getVerCode() {
        return verCode;
    }

    public void setVerCode(String verCode) {
        this.verCode = verCode;
    }

    public String getTn() {
        return tn;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }

    public String getTnCreateDate() {
        return tnCreateDate;
    }

    public void setTnCreateDate(String tnCreateDate) {
        this.tnCreateDate = tnCreateDate;
    }

    public String getTnCreateIp() {
        return tnCreateIp;
    }

    public void setTnCreateIp(String tnCreateIp) {
        this.tnCreateIp = tnCreateIp;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

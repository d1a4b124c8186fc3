/*
 * Holds one online user's certification record as eighteen string fields, with a getter and setter
 * per field and a toString that prints them all. It does no parsing, conversion or validation:
 * dates, times, levels and states stay in whatever text form they were set in. It is the type that
 * LoginEntity keeps as its certification record.
 */
package com.fenbetor.ylzpayment.app.bean.login;

import com.fenbetor.ylzpayment.app.bean.BaseBean;

/**
 * 在线用户认证实体类
 */
public class UserCert extends BaseBean {
    /**
     * No field has a default, so each getter returns null until its setter has been called, and
     * the setters accept null as well.
     */
    private String note;
    private String userOpenChannel;
    private String userId;
    /**
     * Kept as plain text; nothing here checks its length or format.
     */
    private String idNo;
    private String userCommonlyMerch;
    private String onlinePhone;
    private String userOpenMerch;
    private String certWay;
    private String linkId;
    /**
     * Kept apart from certDate as its own string, and the two are never combined or compared in
     * this class.
     */
    private String certTime;
    private String userOpenDate;
    private String certName;
    /**
     * Stored as a plain string; nothing here checks that it is a well-formed URL.
     */
    private String auditPicUrl;
    private String certId;
    private String userCardNo;
    private String certLevel;
    private String certDate;
    /**
     * Its values are not interpreted anywhere in this class, so any meaning given to them lies
     * with the code that reads it.
     */
    private String certState;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getUserOpenChannel() {
        return userOpenChannel;
    }

    public void setUserOpenChannel(String userOpenChannel) {
        this.userOpenChannel = userOpenChannel;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getUserCommonlyMerch() {
        return userCommonlyMerch;
    }

    public void setUserCommonlyMerch(String userCommonlyMerch) {
        this.userCommonlyMerch = userCommonlyMerch;
    }

    public String getOnlinePhone() {
        return onlinePhone;
    }

    public void setOnlinePhone(String onlinePhone) {
        this.onlinePhone = onlinePhone;
    }

    public String getUserOpenMerch() {
        return userOpenMerch;
    }

    public void setUserOpenMerch(String userOpenMerch) {
        this.userOpenMerch = userOpenMerch;
    }

    public String getCertWay() {
        return certWay;
    }

    public void setCertWay(String certWay) {
        this.certWay = certWay;
    }

    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public String getCertTime() {
        return certTime;
    }

    public void setCertTime(String certTime) {
        this.certTime = certTime;
    }

    public String getUserOpenDate() {
        return userOpenDate;
    }

    public void setUserOpenDate(String userOpenDate) {
        this.userOpenDate = userOpenDate;
    }

    public String getCertName() {
        return certName;
    }

    public void setCertName(String certName) {
        this.certName = certName;
    }

    public String getAuditPicUrl() {
        return auditPicUrl;
    }

    public void setAuditPicUrl(String auditPicUrl) {
        this.auditPicUrl = auditPicUrl;
    }

    public String getCertId() {
        return certId;
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }

    public String getUserCardNo() {
        return userCardNo;
    }

    public void setUserCardNo(String userCardNo) {
        this.userCardNo = userCardNo;
    }

    public String getCertLevel() {
        return certLevel;
    }

    public void setCertLevel(String certLevel) {
        this.certLevel = certLevel;
    }

    public String getCertDate() {
        return certDate;
    }

    public void setCertDate(String certDate) {
        this.certDate = certDate;
    }

    public String getCertState() {
        return certState;
    }

    public void setCertState(String certState) {
        this.certState = certState;
    }

    @Override
    public String toString() {
        // Fields are printed in alphabetical order of their names, not in the order they are
        // declared, and all eighteen appear. The output therefore includes the ID number, the card
        // number and the online phone.
        return "UserCert [auditPicUrl=" + auditPicUrl + ", certDate=" + certDate + ", certId=" + certId + ", certLevel="
                + certLevel + ", certName=" + certName + ", certState=" + certState + ", certTime=" + certTime
                + ", certWay=" + certWay + ", idNo=" + idNo + ", linkId=" + linkId + ", note=" + note + ", onlinePhone="
                + onlinePhone + ", userCardNo=" + userCardNo + ", userCommonlyMerch=" + userCommonlyMerch + ", userId="
                + userId + ", userOpenChannel=" + userOpenChannel + ", userOpenDate=" + userOpenDate
                + ", userOpenMerch=" + userOpenMerch + "]";
    }
}

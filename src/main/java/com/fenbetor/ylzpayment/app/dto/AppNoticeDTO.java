/*
 * Holds one announcement notice as plain string fields, with a getter and setter for each field
 * and no logic or validation. AppNoticDTOComparator reads only read and releaseTime, so those two
 * fields alone decide list order; every other field is carried as given. All values, times
 * included, are strings, so any ordering or parsing depends on the format the data arrives in.
 */
package com.fenbetor.ylzpayment.app.dto;

import java.io.Serializable;

/**
 * 公告通知类
 */

public class AppNoticeDTO implements Serializable {

    private String noticePublisher; //公告发布人ID
    /**
     * This field has no comment and sits apart from userId; both are stored independently, and
     * nothing here links them.
     */
    private String sysUserId;
    private String noticeId; //公告通知ID
    private String noticeMold; //公告类型
    private String noticeMoldName; //公告类型名称
    private String noticeTitle; //公告通知标题
    private String noticeContent; //公告通知内容
    private String noticeUrl; //公告通知URL
    private String noticeType; //公告通知类型
    /**
     * This is the secondary sort key in AppNoticDTOComparator, compared as text in descending
     * order, so "9" ranks above "10". Newest-first ordering holds only if the stored format sorts
     * lexicographically, and a null value sorts last.
     */
    private String releaseTime; //公告通知发布时间
    private String endTime; //公告通知结束时间
    private String createTime; //创建时间
    private String state; //状态
    private String userId; //用户ID
    private String msgAndroidUrl; //android通知链接
    private String msgIosUrl; //ios通知链接
    /**
     * Also compared with String.compareTo in AppNoticDTOComparator. A notice without it sorts after
     * one with it.
     */
    private String read;   //是否已读

    /**
     * Getters return the stored reference directly, and each may be null if its setter was never
     * called.
     */
    public String getNoticePublisher() {
        return noticePublisher;
    }

    public String getSysUserId() {
        return sysUserId;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getState() {
        return state;
    }

    /**
     * Setters store the value as given, with no null, empty or format check. A null read or
     * releaseTime is later handled by the comparator's null-last rule.
     */
    public void setNoticePublisher(String noticePublisher) {
        this.noticePublisher = noticePublisher;
    }

    public void setSysUserId(String sysUserId) {
        this.sysUserId = sysUserId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setState(String state) {
        this.state = state;
    }


    public String getNoticeMold() {
        return noticeMold;
    }

    public void setNoticeMold(String noticeMold) {
        this.noticeMold = noticeMold;
    }

    public String getNoticeMoldName() {
        return noticeMoldName;
    }

    public void setNoticeMoldName(String noticeMoldName) {
        this.noticeMoldName = noticeMoldName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMsgAndroidUrl() {
        return msgAndroidUrl;
    }

    public void setMsgAndroidUrl(String msgAndroidUrl) {
        this.msgAndroidUrl = msgAndroidUrl;
    }

    public String getMsgIosUrl() {
        return msgIosUrl;
    }

    public void setMsgIosUrl(String msgIosUrl) {
        this.msgIosUrl = msgIosUrl;
    }

    /**
     * This is the primary sort key for AppNoticDTOComparator. Changing it after a list is sorted
     * does not reorder that list.
     */
    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }
}

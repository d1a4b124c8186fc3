/*
 * Holds one notice as string fields plus a boolean read flag, exposed through getters and setters
 * and summarised by toString. Every time field, from releaseTime to createTime, is text, so any
 * sorting or expiry check must parse them elsewhere. The class itself never compares times or
 * changes state on its own.
 */
package com.fenbetor.ylzpayment.app.bean.home;

import com.fenbetor.ylzpayment.app.bean.BaseBean;

/**
 * 通知公告 Bean
 */
public class Notice extends BaseBean {

    /**
     * The publisher appears twice, by display name here and by user number in sysUserId, and the
     * two are set independently.
     */
    private String noticePublisher;// 通知发布人姓名
    private String sysUserId;// 发布人用户编号

    private String noticeId;// 通知编号
    private String noticeTitle;// 标题
    private String noticeContent;// 内容
    private String noticeUrl;// 地址
    /**
     * noticeType and noticeMold are two separate classifications; the display text in
     * noticeMoldName belongs to noticeMold only.
     */
    private String noticeType;// 通知公告类型
    private String releaseTime;// 发布时间
    /**
     * Stored as text; this class does not check it against releaseTime or the current time.
     */
    private String endTime;// 有效结束时间
    private String createTime;// 创建时间
    private String state;// 状态
    private String noticeMold;// 通知公告分类
    private String noticeMoldName;// 通知公告分类名称
    private String userId;// 用户编号

    /**
     * Platform-specific links kept beside noticeUrl; nothing in this class picks which one to use.
     */
    private String msgAndroidUrl;
    private String msgIosUrl;

    /**
     * A primitive boolean, so it starts false and can never be null; with field-based JSON mapping
     * such as Gson, the key read is isRead regardless of the accessor names.
     */
    private boolean isRead;//是否已读

    /**
     * The accessors are named isRead and setRead, so JavaBeans tools see a property called read
     * even though the field is isRead.
     */
    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public String getNoticePublisher() {
        return noticePublisher;
    }

    public void setNoticePublisher(String noticePublisher) {
        this.noticePublisher = noticePublisher;
    }

    public String getSysUserId() {
        return sysUserId;
    }

    public void setSysUserId(String sysUserId) {
        this.sysUserId = sysUserId;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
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
     * Leaves out isRead, so two notices that differ only in read state print the same.
     */
    @Override
    public String toString() {
        return "Notice [noticePublisher=" + noticePublisher + ", sysUserId=" + sysUserId + ", noticeId=" + noticeId + ", noticeTitle=" + noticeTitle
                + ", noticeContent=" + noticeContent + ", noticeUrl=" + noticeUrl + ", noticeType=" + noticeType + ", releaseTime=" + releaseTime
                + ", endTime=" + endTime + ", createTime=" + createTime + ", state=" + state + ", noticeMold=" + noticeMold + ", noticeMoldName="
                + noticeMoldName + ", userId=" + userId + ", msgAndroidUrl=" + msgAndroidUrl + ", msgIosUrl=" + msgIosUrl + "]";
    }

}

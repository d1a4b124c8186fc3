/*
 * Holds two share addresses, an app download link and an official-account link, as strings with
 * getters, setters and a bracket-style toString; nothing here checks that they are valid URLs.
 */
package com.fenbetor.ylzpayment.app.bean.home;

import com.fenbetor.ylzpayment.app.bean.BaseBean;

/**
 * 分享url
 */
public class ShareUrl extends BaseBean {

    private String appDownUrl;// app下载地址
    private String wxGzhUrl;// 微信公众号地址

    public String getAppDownUrl() {
        return appDownUrl;
    }

    public void setAppDownUrl(String appDownUrl) {
        this.appDownUrl = appDownUrl;
    }

    public String getWxGzhUrl() {
        return wxGzhUrl;
    }

    public void setWxGzhUrl(String wxGzhUrl) {
        this.wxGzhUrl = wxGzhUrl;
    }

    @Override
    public String toString() {
        return "ShareUrl [appDownUrl=" + appDownUrl + ", wxGzhUrl=" + wxGzhUrl + "]";
    }

}

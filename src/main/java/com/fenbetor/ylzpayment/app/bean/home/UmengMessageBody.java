/*
 * Holds the body of a push message as seven string fields that parse fills from a JSONObject. The
 * fields have getters but no setters, so parse is the only shown way to set them, and toString
 * prints all seven.
 */
package com.fenbetor.ylzpayment.app.bean.home;

import com.fenbetor.ylzpayment.app.bean.BaseBean;

import org.json.JSONObject;

/**
 * 推送消息的 body 部分
 */
public class UmengMessageBody extends BaseBean {
    private String ticker;
    private String title;
    private String text;
    private String after_open;
    private String url;
    private String activity;
    private String custom;

    public String getTicker() {
        return ticker;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getAfter_open() {
        return after_open;
    }

    public String getUrl() {
        return url;
    }

    public String getActivity() {
        return activity;
    }

    public String getCustom() {
        return custom;
    }

    /**
     * 与 UmengMessage.parse 相同：data 为空时不改动，缺少的键为空串
     */
    public void parse(JSONObject data) {
        // A second parse call with real data overwrites every field, so values from an earlier
        // message never mix with a new one.
        if (data == null) return;
        ticker = data.optString("ticker");
        title = data.optString("title");
        text = data.optString("text");
        after_open = data.optString("after_open");
        url = data.optString("url");
        activity = data.optString("activity");
        // custom is kept as the raw text of that key and is not turned into an object here.
        custom = data.optString("custom");
    }

    @Override
    public String toString() {
        // Prints the fields in the order they are declared, each by its raw name.
        return "UmengMessageBody [ticker=" + ticker + ", title=" + title + ", text=" + text
                + ", after_open=" + after_open + ", url=" + url + ", activity=" + activity
                + ", custom=" + custom + "]";
    }
}

/*
 * Carries one push message: an id, a display type, a random_min value and a nested body. It is
 * filled either through the setters or through parse, which reads the three scalar fields from a
 * JSONObject and hands the nested body object to a new body's own parse. toString prints the body
 * through that object's own toString.
 */
package com.fenbetor.ylzpayment.app.bean.home;

import com.fenbetor.ylzpayment.app.bean.BaseBean;

import org.json.JSONObject;

/**
 * 消息推送父类的实体类
 */
public class UmengMessage extends BaseBean {
    private String msg_id;
    private String display_type;
    private String random_min;
    private UmengMessageBody body;

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getDisplay_type() {
        return display_type;
    }

    public void setDisplay_type(String display_type) {
        this.display_type = display_type;
    }

    public String getRandom_min() {
        return random_min;
    }

    public void setRandom_min(String random_min) {
        this.random_min = random_min;
    }

    public UmengMessageBody getBody() {
        return body;
    }

    public void setBody(UmengMessageBody body) {
        this.body = body;
    }

    @Override
    public String toString() {
        return "UmengMessage [msg_id=" + msg_id + ", display_type="
                + display_type + ", random_min=" + random_min + ", body="
                + body + "]";
    }

    /**
     * Overwrites all four fields in one pass; for a missing key, optString returns an empty string
     * rather than null.
     */
    public void parse(JSONObject data) {
        // A null input returns at once and leaves every field as it was.
        if (data == null) return;
        msg_id = data.optString("msg_id");
        display_type = data.optString("display_type");
        random_min = data.optString("random_min");
        // A fresh body replaces any earlier one even when the JSON has no body object, and in that
        // case optJSONObject passes null to the body's parse.
        body = new UmengMessageBody();
        body.parse(data.optJSONObject("body"));
    }
}

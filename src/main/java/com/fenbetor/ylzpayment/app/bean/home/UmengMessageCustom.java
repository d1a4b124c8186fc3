/*
 * Data holder for the custom part of a push message, with a type string and a value string behind
 * plain getters and setters; neither setter checks the range named in the class comment.
 */
package com.fenbetor.ylzpayment.app.bean.home;

import com.fenbetor.ylzpayment.app.bean.BaseBean;

/**
 * 推送自定义内容：type "0".."4"，value 为地址、类名或包名
 */
public class UmengMessageCustom extends BaseBean {
    private String type;
    private String value;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

/*
 * Holds one update-check reply as plain strings with getters and setters. Nothing here parses or
 * compares values, so versionCode and size must be converted to numbers by the caller before any
 * comparison or arithmetic.
 */
package com.fenbetor.ylzpayment.mine.bean;

/**
 * 版本信息，required 为 "y" 时强制更新，size 为字节数
 */
public class Version {
    /**
     * A string, so "10" sorts before "9" if compared as text; parse it before deciding whether an
     * update is newer.
     */
    private String versionCode;
    private String versionName;
    private String required;
    private String url;
    private String message;
    private String size;

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getRequired() {
        return required;
    }

    public void setRequired(String required) {
        this.required = required;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}

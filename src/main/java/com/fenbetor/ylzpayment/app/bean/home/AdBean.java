/*
 * Serializable advert record with a state, a target url and an image, all strings that stay null
 * until set.
 */
package com.fenbetor.ylzpayment.app.bean.home;

import java.io.Serializable;

/**
 * 广告(启动页/红包)，state 为 "01" 时展示
 */
public class AdBean implements Serializable {
    /**
     * A fixed version id keeps serialized instances readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String state;
    private String url;
    private String imageUri;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }
}

package com.fenbetor.ylzpayment.login.bean;

import com.google.gson.h;
import com.kaozhibao.mylibrary.http.XBaseResponse;

/**
 * 社保卡信息
 */
public class SiCardInfos extends XBaseResponse {

    /**
     * Kept as type h from the Gson package. Accessors pass the same reference through.
     */
    private h entity;

    public h getEntity() {
        return entity;
    }

    public void setEntity(h entity) {
        this.entity = entity;
    }
}

package com.fenbetor.ylzpayment.login.bean;

import com.google.gson.JsonArray;
import com.kaozhibao.mylibrary.http.XBaseResponse;

/**
 * 社保卡信息
 */
public class SiCardInfos extends XBaseResponse {

    /**
     * Kept as Gson's JsonArray. Accessors pass the same reference through.
     */
    private JsonArray entity;

    public JsonArray getEntity() {
        return entity;
    }

    public void setEntity(JsonArray entity) {
        this.entity = entity;
    }
}

/*
 * Holds the account-opening response and keeps its entity as a raw fastjson JSONObject, so callers
 * read nested keys themselves. UserLoginPro reuses this shape.
 */
package com.fenbetor.ylzpayment.login.bean;

import com.kaozhibao.mylibrary.http.XBaseResponse;
import com.alibaba.fastjson.JSONObject;

/**
 * 开户响应，entity 含 onlineUserLinkDto 等
 */
public class OpenAccountPro extends XBaseResponse {
    private JSONObject entity;

    public JSONObject getEntity() {
        return entity;
    }

    public void setEntity(JSONObject entity) {
        this.entity = entity;
    }
}

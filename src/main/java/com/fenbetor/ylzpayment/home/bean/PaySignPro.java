/*
 * Extends XBaseResponse with an entity kept as a raw, untyped Map, so callers must cast each value
 * they read.
 */
package com.fenbetor.ylzpayment.home.bean;

import com.kaozhibao.mylibrary.http.XBaseResponse;

import java.util.Map;

public class PaySignPro extends XBaseResponse {
   public Map entity;

    public Map getEntity() {
        return entity;
    }

    public void setEntity(Map entity) {
        this.entity = entity;
    }
}

/*
 * Wraps a Version entity in an XBaseResponse, and toString also prints the inherited success and
 * type fields.
 */
package com.fenbetor.ylzpayment.mine.bean;

import com.kaozhibao.mylibrary.http.XBaseResponse;

public class VersionPro extends XBaseResponse {
    private Version entity;

    public Version getEntity() {
        return entity;
    }

    public void setEntity(Version entity) {
        this.entity = entity;
    }

    @Override
    public String toString() {
        return "VersionPro [entity=" + entity + ", success=" + success + ", type=" + type + "]";
    }
}

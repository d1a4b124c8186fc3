/*
 * Response type extending XBaseResponse whose one added field, entity, holds a single Notice for
 * the home pop-up.
 */
package com.fenbetor.ylzpayment.app.bean.home;

import com.kaozhibao.mylibrary.http.XBaseResponse;

/**
 * 首页弹窗公告响应
 */
public class NoticeDialogPro extends XBaseResponse {
    private Notice entity;

    public Notice getEntity() {
        return entity;
    }

    public void setEntity(Notice entity) {
        this.entity = entity;
    }
}

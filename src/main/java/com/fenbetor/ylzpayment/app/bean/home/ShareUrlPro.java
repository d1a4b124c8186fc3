/*
 * Response type extending XBaseResponse whose one added field, entity, holds a single ShareUrl.
 */
package com.fenbetor.ylzpayment.app.bean.home;

import com.kaozhibao.mylibrary.http.XBaseResponse;

/**
 * 分享地址响应
 */
public class ShareUrlPro extends XBaseResponse {
    private ShareUrl entity;

    public ShareUrl getEntity() {
        return entity;
    }

    public void setEntity(ShareUrl entity) {
        this.entity = entity;
    }
}

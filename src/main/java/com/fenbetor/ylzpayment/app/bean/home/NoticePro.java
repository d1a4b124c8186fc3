/*
 * Response type extending XBaseResponse whose one added field, entity, holds the list of Notice
 * items for the notice list.
 */
package com.fenbetor.ylzpayment.app.bean.home;

import com.kaozhibao.mylibrary.http.XBaseResponse;
import java.util.List;

/**
 * 公告列表响应
 */
public class NoticePro extends XBaseResponse {
    private List<Notice> entity;

    public List<Notice> getEntity() {
        return entity;
    }

    public void setEntity(List<Notice> entity) {
        this.entity = entity;
    }
}

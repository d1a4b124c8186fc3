/*
 * Response type extending XBaseResponse whose one added field, entity, holds the list of OpenNode
 * outlets.
 */
package com.fenbetor.ylzpayment.app.bean.home;

import com.kaozhibao.mylibrary.http.XBaseResponse;
import java.util.List;

/**
 * 开通网点列表响应
 */
public class OpenNodePro extends XBaseResponse {
    private List<OpenNode> entity;

    public List<OpenNode> getEntity() {
        return entity;
    }

    public void setEntity(List<OpenNode> entity) {
        this.entity = entity;
    }
}

/*
 * Response type whose entity is a list of AdBean adverts; the entity stays null until set.
 */
package com.fenbetor.ylzpayment.app.bean.home;

import com.kaozhibao.mylibrary.http.XBaseResponse;
import java.util.List;

/**
 * 广告列表响应
 */
public class AdBeanPro extends XBaseResponse {
    private List<AdBean> entity;

    public List<AdBean> getEntity() {
        return entity;
    }

    public void setEntity(List<AdBean> entity) {
        this.entity = entity;
    }
}

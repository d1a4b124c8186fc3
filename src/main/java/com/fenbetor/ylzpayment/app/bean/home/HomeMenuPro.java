/*
 * Response type that adds one field to XBaseResponse, entity, holding the home menu items as a
 * list of HomeMenu.
 */
package com.fenbetor.ylzpayment.app.bean.home;

import com.kaozhibao.mylibrary.http.XBaseResponse;
import java.util.List;

/**
 * 首页菜单响应
 */
public class HomeMenuPro extends XBaseResponse {
    private List<HomeMenu> entity;

    public List<HomeMenu> getEntity() {
        return entity;
    }

    public void setEntity(List<HomeMenu> entity) {
        this.entity = entity;
    }
}

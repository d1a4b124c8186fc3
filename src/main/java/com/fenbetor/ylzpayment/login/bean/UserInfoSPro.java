/*
 * Same shape as UserInfoPro: a response carrying a UserInfo list in entity, passed through by
 * reference without copying.
 */
package com.fenbetor.ylzpayment.login.bean;

import com.kaozhibao.mylibrary.http.XBaseResponse;

import java.util.List;

public class UserInfoSPro extends XBaseResponse {

    private List<UserInfo> entity;

    public List<UserInfo> getEntity() {
        return entity;
    }

    public void setEntity(List<UserInfo> entity) {
        this.entity = entity;
    }
}

/*
 * Response carrying a list of UserInfo in entity; the accessors pass the same list reference
 * through without copying.
 */
package com.fenbetor.ylzpayment.login.bean;

import com.kaozhibao.mylibrary.http.XBaseResponse;

import java.util.List;

public class UserInfoPro extends XBaseResponse {

    private List<UserInfo> entity;

    public List<UserInfo> getEntity() {
        return entity;
    }

    public void setEntity(List<UserInfo> entity) {
        this.entity = entity;
    }
}

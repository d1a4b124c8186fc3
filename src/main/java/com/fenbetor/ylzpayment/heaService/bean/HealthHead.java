/*
 * Response carrying HealthService.Informations items in entity, a public field reachable directly
 * as well as through its getter and setter.
 */
package com.fenbetor.ylzpayment.heaService.bean;

import com.kaozhibao.mylibrary.http.XBaseResponse;

import java.util.List;

public class HealthHead extends  XBaseResponse {
    public List<HealthService.Informations> entity;

    public List<HealthService.Informations> getEntity() {
        return entity;
    }

    public void setEntity(List<HealthService.Informations> entity) {
        this.entity = entity;
    }
}

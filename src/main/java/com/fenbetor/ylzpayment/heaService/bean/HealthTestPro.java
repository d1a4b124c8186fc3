/*
 * Response body extending XBaseResponse whose entity holds the HealthService.Test items, exposed
 * through a getter and setter.
 */
package com.fenbetor.ylzpayment.heaService.bean;

import com.kaozhibao.mylibrary.http.XBaseResponse;

import java.util.List;

public class HealthTestPro extends XBaseResponse {
    private List<HealthService.Test> entity;

    public List<HealthService.Test> getEntity() {
        return entity;
    }

    public void setEntity(List<HealthService.Test> entity) {
        this.entity = entity;
    }
}

/*
 * Response body whose entity holds a list of HealthService.Encycloped entries, read and written
 * through a plain getter and setter.
 */
package com.fenbetor.ylzpayment.heaService.bean;

import com.kaozhibao.mylibrary.http.XBaseResponse;

import java.util.List;

public class HealthBaikePro extends XBaseResponse {
    private List<HealthService.Encycloped> entity;

    public List<HealthService.Encycloped> getEntity() {
        return entity;
    }

    public void setEntity(List<HealthService.Encycloped> entity) {
        this.entity = entity;
    }
}

/*
 * Response body extending XBaseResponse whose entity holds the HealthService.Joke items, exposed
 * through a getter and setter.
 */
package com.fenbetor.ylzpayment.heaService.bean;

import com.kaozhibao.mylibrary.http.XBaseResponse;

import java.util.List;

public class JokePro extends XBaseResponse {
    private List<HealthService.Joke> entity;

    public List<HealthService.Joke> getEntity() {
        return entity;
    }

    public void setEntity(List<HealthService.Joke> entity) {
        this.entity = entity;
    }
}

/*
 * Adds one string field, infoDes, to everything News inherits from HealthService.Informations,
 * with a plain getter and setter.
 */
package com.fenbetor.ylzpayment.app.bean.service;

import com.fenbetor.ylzpayment.heaService.bean.HealthService;

/**
 * 健康资讯，同 HealthService.Informations 外加描述
 */
public class News extends HealthService.Informations {
    private String infoDes;

    public String getInfoDes() {
        return infoDes;
    }

    public void setInfoDes(String infoDes) {
        this.infoDes = infoDes;
    }
}

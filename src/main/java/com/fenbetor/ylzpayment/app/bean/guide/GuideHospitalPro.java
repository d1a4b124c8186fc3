/*
 * Response type whose entity is a list of GuideHospital records; the entity stays null until set.
 */
package com.fenbetor.ylzpayment.app.bean.guide;

import com.kaozhibao.mylibrary.http.XBaseResponse;
import java.util.List;

/**
 * 就医指南医院列表响应
 */
public class GuideHospitalPro extends XBaseResponse {
    private List<GuideHospital> entity;

    public List<GuideHospital> getEntity() {
        return entity;
    }

    public void setEntity(List<GuideHospital> entity) {
        this.entity = entity;
    }
}

/*
 * Response type whose entity is a list of cities, each a name and a code. The entity stays null
 * until it is set.
 */
package com.fenbetor.ylzpayment.app.bean.guide;

import com.kaozhibao.mylibrary.http.XBaseResponse;
import java.util.List;

/**
 * 城市列表响应
 */
public class CityInfos extends XBaseResponse {
    /**
     * Null until set; it is not an empty list.
     */
    private List<CityInfo> entity;

    public List<CityInfo> getEntity() {
        return entity;
    }

    public void setEntity(List<CityInfo> entity) {
        this.entity = entity;
    }

    /**
     * 一个城市
     */
    public static class CityInfo {
        private String cityname;
        private String citycode;

        public String getCityname() {
            return cityname;
        }

        public void setCityname(String cityname) {
            this.cityname = cityname;
        }

        public String getCitycode() {
            return citycode;
        }

        public void setCitycode(String citycode) {
            this.citycode = citycode;
        }
    }
}

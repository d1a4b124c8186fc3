/*
 * Response type whose entity list carries per-month ACCOUNT_IN and ACCOUNT_OUT values, all kept as
 * strings, on top of what XBaseResponse supplies.
 */
package com.fenbetor.ylzpayment.app.bean.home;

import com.kaozhibao.mylibrary.http.XBaseResponse;

import java.util.List;

/**
 * 账户流水分析
 */
public class BillStatisticsPro extends XBaseResponse {

    private List<BillStatisticsEntity> entity;

    /**
     * Non-static inner class, so creating one with new needs an enclosing BillStatisticsPro
     * instance; field-based JSON mappers such as Gson match these upper-case field names exactly
     * against the keys.
     */
    public class BillStatisticsEntity {
        private String ACCOUNT_IN;
        private String ACCOUNT_OUT;
        private String MONTH;

        public String getACCOUNT_IN() {
            return ACCOUNT_IN;
        }

        public void setACCOUNT_IN(String ACCOUNT_IN) {
            this.ACCOUNT_IN = ACCOUNT_IN;
        }

        public String getACCOUNT_OUT() {
            return ACCOUNT_OUT;
        }

        public void setACCOUNT_OUT(String ACCOUNT_OUT) {
            this.ACCOUNT_OUT = ACCOUNT_OUT;
        }

        public String getMONTH() {
            return MONTH;
        }

        public void setMONTH(String MONTH) {
            this.MONTH = MONTH;
        }
    }


    public List<BillStatisticsEntity> getEntity() {
        return entity;
    }

    public void setEntity(List<BillStatisticsEntity> entity) {
        this.entity = entity;
    }
}

/*
 * Holds the recent transfer targets response. Its entity is a list of Transfer records, each a
 * full user link record plus a recordId.
 */
package com.fenbetor.ylzpayment.home.bean;

import com.kaozhibao.mylibrary.http.XBaseResponse;
import com.fenbetor.ylzpayment.login.bean.OnlineUserLinkDTO;
import java.util.List;

/**
 * 最近转账对象列表响应
 */
public class TransferPro extends XBaseResponse {
    private List<Transfer> entity;

    public List<Transfer> getEntity() {
        return entity;
    }

    public void setEntity(List<Transfer> entity) {
        this.entity = entity;
    }

    /**
     * 一个转账对象
     */
    public static class Transfer extends OnlineUserLinkDTO {
        /**
         * Stored beside the inherited userId, as a separate value.
         */
        private String recordId;

        public String getRecordId() {
            return recordId;
        }

        public void setRecordId(String recordId) {
            this.recordId = recordId;
        }
    }
}

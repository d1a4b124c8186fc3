/*
 * Response type for the details of one bill. The entity is a nested BillDetailEntity of string
 * fields with getter and setter pairs. The entity and each of its fields stay null until set.
 */
package com.fenbetor.ylzpayment.app.bean.home;

import com.kaozhibao.mylibrary.http.XBaseResponse;

/**
 * 账单详情响应
 */
public class BillDetail extends XBaseResponse {
    /**
     * A single entity, not a list.
     */
    private BillDetailEntity entity;

    public BillDetailEntity getEntity() {
        return entity;
    }

    public void setEntity(BillDetailEntity entity) {
        this.entity = entity;
    }

    /**
     * 账单详情
     */
    public static class BillDetailEntity {
        /**
         * Amounts are strings; no parsing, rounding or sign handling happens here.
         */
        private String amount;
        private String aftAmount;
        private String changeType;
        /**
         * stateName is a separate field from state, and nothing here keeps the two consistent.
         */
        private String state;
        /**
         * toUserName and merchName are independent, and either may be null.
         */
        private String toUserName;
        private String merchName;
        /**
         * The channel name and the trace number are stored separately, and nothing ties them
         * together.
         */
        private String tradeChannelName;
        private String channelTraceno;
        private String tradeTypeName;
        /**
         * Date and time are separate strings; combining or formatting them is left to callers.
         */
        private String crtDate;
        private String crtTime;
        private String stateName;
        /**
         * Free text stored as given, possibly null.
         */
        private String leaveMessage;

        /**
         * Getters return the stored value with no default, so a missing field gives null rather
         * than an empty string.
         */
        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getAftAmount() {
            return aftAmount;
        }

        public void setAftAmount(String aftAmount) {
            this.aftAmount = aftAmount;
        }

        public String getChangeType() {
            return changeType;
        }

        public void setChangeType(String changeType) {
            this.changeType = changeType;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getToUserName() {
            return toUserName;
        }

        public void setToUserName(String toUserName) {
            this.toUserName = toUserName;
        }

        public String getMerchName() {
            return merchName;
        }

        public void setMerchName(String merchName) {
            this.merchName = merchName;
        }

        public String getTradeChannelName() {
            return tradeChannelName;
        }

        public void setTradeChannelName(String tradeChannelName) {
            this.tradeChannelName = tradeChannelName;
        }

        public String getChannelTraceno() {
            return channelTraceno;
        }

        public void setChannelTraceno(String channelTraceno) {
            this.channelTraceno = channelTraceno;
        }

        public String getTradeTypeName() {
            return tradeTypeName;
        }

        public void setTradeTypeName(String tradeTypeName) {
            this.tradeTypeName = tradeTypeName;
        }

        public String getCrtDate() {
            return crtDate;
        }

        public void setCrtDate(String crtDate) {
            this.crtDate = crtDate;
        }

        public String getCrtTime() {
            return crtTime;
        }

        public void setCrtTime(String crtTime) {
            this.crtTime = crtTime;
        }

        public String getStateName() {
            return stateName;
        }

        public void setStateName(String stateName) {
            this.stateName = stateName;
        }

        public String getLeaveMessage() {
            return leaveMessage;
        }

        public void setLeaveMessage(String leaveMessage) {
            this.leaveMessage = leaveMessage;
        }
    }
}

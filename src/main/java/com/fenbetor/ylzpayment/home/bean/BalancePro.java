/*
 * Holds the balance response: one entity with the total balance and the available balance, both
 * kept as strings.
 */
package com.fenbetor.ylzpayment.home.bean;

import com.kaozhibao.mylibrary.http.XBaseResponse;

/**
 * 余额响应
 */
public class BalancePro extends XBaseResponse {
    private Entity entity;

    public Entity getEntity() {
        return entity;
    }

    public void setEntity(Entity entity) {
        this.entity = entity;
    }

    public static class Entity {
        /**
         * These are strings, not numbers, so any sum or comparison needs parsing first. A null
         * means the field was never set, not zero.
         */
        private String balance;
        private String availableBalance;

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getAvailableBalance() {
            return availableBalance;
        }

        public void setAvailableBalance(String availableBalance) {
            this.availableBalance = availableBalance;
        }
    }
}

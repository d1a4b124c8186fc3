/*
 * Extends XBaseResponse with a single entity holding the card-add payload, a level and a
 * needJumpPwd flag, both kept as plain strings with no parsing.
 */
package com.fenbetor.ylzpayment.home.bean;

import com.kaozhibao.mylibrary.http.XBaseResponse;

public class BankCardAddResult extends XBaseResponse {


    private BankCardAdd entity;


    public BankCardAdd getEntity() {
        return entity;
    }

    public void setEntity(BankCardAdd entity) {
        this.entity = entity;
    }

    /**
     * A non-static inner class, so code outside must create it through an existing instance, as
     * result.new BankCardAdd().
     */
    public class BankCardAdd {
        private String level;
        private String needJumpPwd;

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getNeedJumpPwd() {
            return needJumpPwd;
        }

        public void setNeedJumpPwd(String needJumpPwd) {
            this.needJumpPwd = needJumpPwd;
        }
    }
}

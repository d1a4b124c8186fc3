/*
 * Holds the identity check returned in the forgotten-password flow: the card type, the card
 * number, and two string flags for whether the phone is registered and whether the card matches
 * it. Values are stored exactly as set, with no parsing or checks, and the flags stay text rather
 * than booleans.
 */
package com.fenbetor.ylzpayment.app.bean.login;

import com.fenbetor.ylzpayment.app.bean.BaseBean;

/**
 * 忘记密码 返回的身份认证
 */
public class ResetPwdIdentify extends BaseBean {


    // 卡类型
    private String cardType;
    // 手机号是否注册
    private String hasOnlineUser;
    // 卡号对应的手机号是否对应
    private String hasOnlineUserLink;
    // 身份证号
    private String cardNo;

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getHasOnlineUser() {
        return hasOnlineUser;
    }

    public void setHasOnlineUser(String hasOnlineUser) {
        this.hasOnlineUser = hasOnlineUser;
    }

    public String getHasOnlineUserLink() {
        return hasOnlineUserLink;
    }

    public void setHasOnlineUserLink(String hasOnlineUserLink) {
        this.hasOnlineUserLink = hasOnlineUserLink;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    @Override
    public String toString() {
        // cardType is not printed here, so the logged text shows only the other three fields.
        return "ResetPwd [hasOnlineUser=" + hasOnlineUser + ", hasOnlineUserLink=" + hasOnlineUserLink + ", cardNo=" + cardNo + "]";
    }

}

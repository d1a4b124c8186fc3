/*
 * Groups what the login call returns: a link token string, the online user, the user link record
 * and a certification record. The class has no parsing of its own; it stores the four references
 * as set and prints them together.
 */
package com.fenbetor.ylzpayment.app.bean.login;

import com.fenbetor.ylzpayment.app.bean.BaseBean;
import com.fenbetor.ylzpayment.login.bean.OnlineUser;
import com.fenbetor.ylzpayment.login.bean.OnlineUserLinkDTO;

/**
 * 使用基线的登录接口，封装解析返回参数
 */

public class LoginEntity extends BaseBean {
    private String linkInfo;  //用户信息对应的token

    private OnlineUser onlineUser;  //在线用户

    private OnlineUserLinkDTO onlineUserLinkDto;  //用户连接，即绑定的城市

    private UserCert userCert;  //是否进行手持身份证认证


    public String getLinkInfo() {
        return linkInfo;
    }

    public void setLinkInfo(String linkInfo) {
        this.linkInfo = linkInfo;
    }

    public OnlineUser getOnlineUser() {
        return onlineUser;
    }

    public void setOnlineUser(OnlineUser onlineUser) {
        this.onlineUser = onlineUser;
    }

    public OnlineUserLinkDTO getOnlineUserLinkDto() {
        return onlineUserLinkDto;
    }

    public void setOnlineUserLinkDto(OnlineUserLinkDTO onlineUserLinkDto) {
        this.onlineUserLinkDto = onlineUserLinkDto;
    }

    public UserCert getUserCert() {
        return userCert;
    }

    public void setUserCert(UserCert userCert) {
        this.userCert = userCert;
    }

    @Override
    public String toString() {
        // Each nested object is printed through its own toString, so this string carries
        // UserCert's full field list, including ID number, card number and phone.
        return "LoginEntity{" +
                "linkInfo='" + linkInfo + '\'' +
                ", onlineUser=" + onlineUser +
                ", onlineUserLinkDto=" + onlineUserLinkDto +
                ", userCert=" + userCert +
                '}';
    }
}

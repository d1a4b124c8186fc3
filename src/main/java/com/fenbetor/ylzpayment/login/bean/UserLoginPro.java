package com.fenbetor.ylzpayment.login.bean;

/**
 * 登录/注册响应，与 OpenAccountPro 同形(entity 含 onlineUser、onlineUserLinkDto)
 */
public class UserLoginPro extends OpenAccountPro {
}

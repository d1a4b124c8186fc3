package com.fenbetor.ylzpayment.app.pojo;

/**
 * 登录成功的信息
 */
public class LoginOkEntity {
}

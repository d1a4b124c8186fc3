/*
 * Holds the tn value returned when a phone verification code is requested, with a getter, a setter
 * and a toString for logging.
 */
package com.fenbetor.ylzpayment.app.bean.home;

import com.fenbetor.ylzpayment.app.bean.BaseBean;

/**
 * 短信验证码返回参数 返回的tn
 */
public class ValidCode extends BaseBean {
    private String validPhoneTn;

    public String getValidPhoneTn() {
        return validPhoneTn;
    }

    public void setValidPhoneTn(String validPhoneTn) {
        this.validPhoneTn = validPhoneTn;
    }

    @Override
    public String toString() {
        return "ValidCode [validPhoneTn=" + validPhoneTn + "]";
    }
}

/*
 * A Serializable carrier for a payment started from a web page, holding the total fee and a
 * signature. Both strings are stored unchanged, so they can be passed on exactly as received.
 */
package com.fenbetor.ylzpayment.home.bean;

import java.io.Serializable;

/**
 * H5 页面发起支付的参数
 */
public class PayH5Bean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String totalFee;
    private String sign;

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}

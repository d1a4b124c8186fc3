/*
 * Plain holder of four strings (success, totalAmt, orderFormNo, target) that MessageCodePro
 * carries as its entity; it has no base class and no logic.
 */
package com.fenbetor.ylzpayment.home.bean;

public class MessageCode {
    /**
     * Text rather than a boolean; compare it with the constant on the left of equals so a null
     * value gives false instead of an exception.
     */
    private String success;
    private String totalAmt;
    private String orderFormNo;
    private String target;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getTotalAmt() {
        return totalAmt;
    }

    public void setTotalAmt(String totalAmt) {
        this.totalAmt = totalAmt;
    }

    public String getOrderFormNo() {
        return orderFormNo;
    }

    public void setOrderFormNo(String orderFormNo) {
        this.orderFormNo = orderFormNo;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}

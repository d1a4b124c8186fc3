/*
 * Holds one coupon record as strings, with a getter and setter per field and a toString for
 * logging. It also offers getCompare, which folds status and expireTime into one text key.
 * Compared as text, that key orders coupons by a status rank first and by expiry second.
 */
package com.fenbetor.ylzpayment.app.bean.mine;

import com.fenbetor.ylzpayment.app.bean.BaseBean;

/**
 * 优惠券实体类
 */
public class Coupons extends BaseBean {

    private String id;
    private String activityId;
    private String activityPrizeId;
    // 优惠卡类型
    private String type;

    private String distributeType;

    /**
     * Read by getCompare: only the codes 00 and 03 get a rank of their own there.
     */
    private String status;

    // 单位
    private String unit;

    // 优惠金额
    private String amount;

    private String useFunc;

    private String useId;

    private String prizeLabel;

    private String orderNo;

    private String userPrizeId;

    private String time;

    private String desc;

    /**
     * Appended unchanged to the sort key, so expiry order is right only when every value has the
     * same fixed-width format.
     */
    private String expireTime;

    private String trafficUser;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityPrizeId() {
        return activityPrizeId;
    }

    public void setActivityPrizeId(String activityPrizeId) {
        this.activityPrizeId = activityPrizeId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDistributeType() {
        return distributeType;
    }

    public void setDistributeType(String distributeType) {
        this.distributeType = distributeType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getUseFunc() {
        return useFunc;
    }

    public void setUseFunc(String useFunc) {
        this.useFunc = useFunc;
    }

    public String getUseId() {
        return useId;
    }

    public void setUseId(String useId) {
        this.useId = useId;
    }

    public String getPrizeLabel() {
        return prizeLabel;
    }

    public void setPrizeLabel(String prizeLabel) {
        this.prizeLabel = prizeLabel;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getUserPrizeId() {
        return userPrizeId;
    }

    public void setUserPrizeId(String userPrizeId) {
        this.userPrizeId = userPrizeId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getTrafficUser() {
        return trafficUser;
    }

    public void setTrafficUser(String trafficUser) {
        this.trafficUser = trafficUser;
    }

    @Override
    public String toString() {
        return "Coupons [id=" + id + ", activityId=" + activityId + ", activityPrizeId=" + activityPrizeId + ", type="
                + type + ", distributeType=" + distributeType + ", status=" + status + ", unit=" + unit + ", amount="
                + amount + ", useFunc=" + useFunc + ", useId=" + useId + ", prizeLabel=" + prizeLabel + ", orderNo="
                + orderNo + ", userPrizeId=" + userPrizeId + ", time=" + time + ", desc=" + desc + ", expireTime="
                + expireTime + ", trafficUser=" + trafficUser + "]";
    }


    // 排序键：状态权重在前，过期时间在后
    public String getCompare() {
        // Any status other than 00 or 03, and a null status, falls into this lowest rank.
        String state = "00";
        if (null != status) {
            // The inversion is deliberate here: status 00 maps to rank 99, the highest as text, so
            // those coupons sort above status 03 at rank 98 and above every other status at rank
            // 00.
            if (status.equals("00")) {
                state = "99";
            } else if (status.equals("03")) {
                state = "98";
            }
        }

        // Example: status 03 with expireTime 123 gives 98123, status 00 with expireTime 5 gives
        // 995, and status 01 gives 00 plus its expireTime. With a null expireTime the key is just
        // the two-character rank, which sorts as text before any longer key that starts with the
        // same rank.
        return null != expireTime ? state + expireTime : state;
    }
}

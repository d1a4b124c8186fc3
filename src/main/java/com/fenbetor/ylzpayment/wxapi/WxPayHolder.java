/*
 * Static state shared with the payment result activity. That activity reads appId when it is
 * created, and it takes and clears callback when a pay response arrives.
 */
package com.fenbetor.ylzpayment.wxapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 微信支付发起方(RechargeActivity)与微信回调页(WXPayEntryActivity)之间的静态中转
 */
public class WxPayHolder {
    /**
     * 当前支付的结果回调，每次发起支付时替换
     */
    public static WxPayCallback callback;
    /**
     * 当前支付用的微信 appid，回调页用它创建 IWXAPI
     */
    public static String appId;

    public interface WxPayCallback {
        void onResp(BaseResp resp);
    }
}

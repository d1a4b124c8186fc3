/*
 * Receives WeChat payment results. onCreate builds an IWXAPI with the app id stored in
 * WxPayHolder, and both onCreate and onNewIntent hand their intent to it, finishing at once when
 * the SDK does not handle it. onResp passes pay-type responses to the pending WxPayHolder callback
 * and finishes for every response type.
 */
package com.fenbetor.ylzpayment.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果页(微信按 包名.wxapi.WXPayEntryActivity 回调)：把结果交给 WxPayHolder.callback 后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WxPayHolder.appId);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WxPayHolder.WxPayCallback callback = WxPayHolder.callback;
            // The callback is cleared before it runs, so a payment result is delivered at most
            // once and any later response finds nothing to call.
            WxPayHolder.callback = null;
            if (callback != null) {
                callback.onResp(resp);
            }
        }
        finish();
    }
}

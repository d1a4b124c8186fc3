/*
 * Holds the payment session as process-wide static fields that PayManager fills in, and reports
 * outcomes to one Android Handler. notifySignError and notifyResult both wrap the outcome in a
 * RespBean placed in msg.obj, and they do nothing while handler is null; the handler is assigned
 * through PayManager.setHandler. requestOpenId sends a userOpenId request on a new thread and
 * returns at once.
 */
package com.fenbetor.ylzpayment.sdk.pay;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.fenbetor.ylzpayment.sdk.bean.RespBean;
import com.fenbetor.ylzpayment.sdk.bean.account.AccountEntity;
import com.fenbetor.ylzpayment.sdk.util.Config;
import com.fenbetor.ylzpayment.sdk.util.HttpRequest;
import com.fenbetor.ylzpayment.sdk.util.Logger;
import com.fenbetor.ylzpayment.sdk.util.RandomUtil;
import com.fenbetor.ylzpayment.sdk.util.request.RequestBuilder;

import java.util.HashMap;
import java.util.Map;

public class PayConfig {
    /**
     * pay2 leaves this unchanged when the order's mId is empty, while requestPayCode overwrites it
     * and stores an empty string when mId is absent.
     */
    public static String merchantId; //商户Id
    public static String orderNo; //订单号
    public static String channel; // 渠道标识
    public static String appId; // 系统分给商户的应用ID
    public static String appSecret; // 系统分给商户的应用Key
    /**
     * signTn and openId are reset to empty by pay2 and set from the first response in
     * PayManager.requestPayCode.
     */
    public static String signTn;  // 签名凭证号(signTn)
    public static String openId; // 用户的openId
    public static Handler handler = null;
    public static boolean enabled = true;
    public static AccountEntity accountInfo;


    /**
     * 请求用户openId
     */
    public static void requestOpenId(final String userId){
        new Thread(new Runnable(){
            public void run(){
                Gson gson = new Gson();
                Logger.log("jktPay","NotmalDialog sendOrder");
                try {
                    // The same 20-character random key goes to both buildRequest and connect, so
                    // the two calls must receive the same value.
                    String func_key = RandomUtil.randomString(20);
                    Map<String, String> params = new HashMap();
                    params.put("service","userOpenId");
                    params.put("channel","android");
                    params.put("userId",userId);
                    String text = RequestBuilder.buildRequest(params, func_key);
                    // Gson serializes a String as a JSON string literal, so the body sent is text
                    // wrapped in quotes with its inner quotes escaped.
                    String repJson = gson.toJson(text);
                    String resultJson = HttpRequest.connect(repJson, Config.PUBLIC_REQUEST_URL, func_key);

                    Map<String,String> resultMap = gson.fromJson(resultJson, Map.class);
                }catch (Exception e) {
                    // A failure only prints a stack trace and sends no handler message.
                    e.printStackTrace();
                }
            }
        }).start();

    }

    public static void notifySignError() {

        if(handler != null) {
            Logger.log("jktPay","signError");
            RespBean respBean = new RespBean();
            respBean.setSuccess(false);
            respBean.setErrCode(6005);
            respBean.setMessage("签名错误");
            Message msg = handler.obtainMessage();
            msg.obj = respBean;
            handler.sendMessage(msg);
        }
    }

    /**
     * msg.what is never set here, so a receiver must read success and the code from the RespBean
     * in msg.obj.
     */
    public static void notifyResult(boolean isSuccess,int err,String errMsg) {
        if (handler != null) {

            RespBean respBean = new RespBean();
            respBean.setSuccess(isSuccess);
            respBean.setErrCode(err);
            respBean.setMessage(errMsg);
            Message msg = handler.obtainMessage();
            msg.obj = respBean;
            handler.sendMessage(msg);
        }
    }

}

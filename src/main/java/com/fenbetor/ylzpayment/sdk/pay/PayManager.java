/*
 * Starts payments for a host app. pay2 stores the order and credentials in static fields here and
 * in PayConfig, then opens PayActivity with the order re-serialized as key-sorted JSON.
 * requestPayCode and queryOrderBill run their network calls on their own threads and report to a
 * Handler the caller passes in, through sendResult, with msg.what set to one of the RESULT_ codes.
 * Sign errors and RespBean results go instead to the Handler registered with setHandler, which
 * PayConfig shares. Calls that read activity or orderJson depend on pay2 having run first.
 */
package com.fenbetor.ylzpayment.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.fenbetor.ylzpayment.sdk.ActivityLauncher;
import com.fenbetor.ylzpayment.sdk.activity.PayActivity;
import com.fenbetor.ylzpayment.sdk.bean.RespBean;
import com.fenbetor.ylzpayment.sdk.exception.YlzHttpException;
import com.fenbetor.ylzpayment.sdk.util.Config;
import com.fenbetor.ylzpayment.sdk.util.HttpRequest;
import com.fenbetor.ylzpayment.sdk.util.LoginStore;
import com.fenbetor.ylzpayment.sdk.util.Logger;
import com.fenbetor.ylzpayment.sdk.util.CipherUtil;
import com.fenbetor.ylzpayment.sdk.util.RandomUtil;
import com.fenbetor.ylzpayment.sdk.util.crypto.AesCipher;
import com.fenbetor.ylzpayment.sdk.util.request.RequestBuilder;
import com.fenbetor.ylzpayment.sdk.pay.bean.OrderBillPro;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PayManager {
    // 支付状态码
    public static final int RESULT_SUCCESS = 0; // 成功
    /**
     * requestPayCode reports only RESULT_SUCCESS or RESULT_FAILED, and queryOrderBill reports only
     * RESULT_BILL or RESULT_ERROR.
     */
    public static final int RESULT_FAILED = 1; // 失败
    public static final int RESULT_ERROR = 2; // 错误
    public static final int RESULT_BILL = 3; // 流水查询成功
    private static Handler handler = null;
    /**
     * activity and orderJson are set by pay2 and read later by launchPayOnUiThread and
     * buildSignedParams, so they keep the most recent order until the next pay2 call.
     */
    private static Activity activity;
    private static JSONObject orderJson;

    private PayManager(){}

    /**
     *  支付方法
     * @param activity 调用支付的Activity
     * @param data 订单信息
     * @param channel 渠道标识
     *
     */
    public static void pay2(Activity activity, JSONObject data,String appid,String appSercart, String channel) {
        // Credentials are stored before anything can fail. signTn and openId are cleared so that
        // values from an earlier payment are not merged into this order's signed parameters.
        PayConfig.channel = channel;
        PayConfig.appId = appid;
        PayConfig.appSecret = appSercart;
        PayConfig.signTn = "";
        PayConfig.openId = "";
        LoginStore.init(activity);
        PayManager.activity = activity;
        orderJson = data;
        Logger.log("jktPay","pay()");

        try {
            // merchantId
            if(!TextUtils.isEmpty(orderJson.optString("mId"))) {
                // This line runs only when mId is non-empty; otherwise PayConfig.merchantId keeps
                // its earlier value, and the same holds for orderNo below.
                PayConfig.merchantId = orderJson.optString("mId");
            }
            // orderNo
            if(!TextUtils.isEmpty(orderJson.optString("ol"))) {
                PayConfig.orderNo = orderJson.optString("ol");
            }

            // userId
            if(!TextUtils.isEmpty(orderJson.optString("userId"))) {
                // The open-id request runs on another thread, so pay2 goes on without waiting for
                // it.
                PayConfig.requestOpenId(orderJson.getString("userId"));
            }
        }catch (JSONException e) {
            e.printStackTrace();
            Logger.log("jktPay",e.getMessage());
            // A JSON error is reported as sign error 6005, and PayActivity is not opened.
            notifySignError();
            return;
        }

        // An empty result means the stored order could not be converted into a map.
        String signParmas = buildSignedParams();
        if(TextUtils.isEmpty(signParmas)) {
            Logger.log("jktPay","sign null");
            if(handler != null) {
                notifySignError();
            }
        }else {
            Logger.log("jktPay","go PayActivity");
            // PayActivity receives the sorted JSON string as its extra.
            ActivityLauncher.startActivityWithExtras(activity, PayActivity.class, signParmas, null, null);
        }
    }

    /**
     * Rebuilds the parameters from the stored order on the UI thread, so an openId set since pay2
     * is included. pay2 must have run first, because activity is dereferenced before any check and
     * throws NullPointerException while it is null.
     */
    public static void launchPayOnUiThread(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String signParmas = buildSignedParams();

                if(TextUtils.isEmpty(signParmas)) {
                    if(handler != null) {
                        notifySignError();
                    }
                }else {
                    ActivityLauncher.startActivityWithExtras(activity, PayActivity.class, signParmas, null, null);
                }
            }
        });
    }

    /**
     * Sends the same message as PayConfig.notifySignError: success false, code 6005, with msg.what
     * left unset.
     */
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

    public static Handler getHandler() {
        return handler;
    }

    /**
     * Each class keeps its own reference, so a handler set here also receives PayConfig's
     * notifications, and passing null silences both.
     */
    public static void setHandler(Handler handler) {
        PayManager.handler = handler;
        PayConfig.handler = handler;
    }

    /**
     * Copies the stored order into a TreeMap so the output JSON lists keys in ascending order; for
     * example, keys ol and mId come out as mId then ol. When PayConfig.openId is non-empty it is
     * added and any incoming sign entry is dropped; otherwise sign passes through unchanged. Any
     * exception, including a null orderJson before pay2 has run, returns the empty string that
     * callers treat as a sign error.
     */
    public static String buildSignedParams() {
        Map<String, String> sortedParams = new TreeMap<String, String>();
        Gson gson = new Gson();
        try {
            // 把String转换成Map
            Map<String, String> params = gson.fromJson(orderJson.toString(), Map.class);
            sortedParams.putAll(params);
            if (!TextUtils.isEmpty(PayConfig.openId)) {
                sortedParams.put("openId", PayConfig.openId);
                sortedParams.remove("sign");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        return new Gson().toJson(sortedParams);
    }

    /**
     * 获取请求接口URL
     * @return String
     */
    public static String getRequestUrl() {
        return Config.PUBLIC_REQUEST_URL;
    }

    /**
     * 设置网关地址
     * @param baseUrl 网关地址
     */
    public static void setBaseUrl(String baseUrl){
        // With a base URL B, the endpoint becomes B/publicRequest; if B ends in a slash, the
        // result contains a double slash. Every later request uses this value.
        Config.YIKATONG_URL = baseUrl;
        Config.PUBLIC_REQUEST_URL = Config.YIKATONG_URL + "/publicRequest";
    }

    /**
     * 请求支付码接口
     * @param orderInfo 订单信息
     * @param handler 支付结果回调的handler:handleMessage(Message msg),msg.what=0表示成功,msg.obj=payCode：支付码
     */
    public static void requestPayCode(final Context context,final JSONObject orderInfo,final Handler handler) {
        // These are set on the caller's thread before the worker starts, and they become empty
        // strings when the order lacks mId or ol.
        PayConfig.merchantId = orderInfo.optString("mId");
        PayConfig.orderNo = orderInfo.optString("ol");
        new Thread(new Runnable(){
            public void run(){
                try{
                    Gson gson = new Gson();
                    // One random key serves both requests of this flow.
                    String func_key = RandomUtil.randomString(20);
                    Map<String, String> params =  gson.fromJson(orderInfo.toString(), Map.class);
                    TreeMap<String, String> sortedParams = new TreeMap<String, String>();
                    sortedParams.putAll(params);
                    // The first request sends the whole order through buildRequestParams, and its
                    // result is serialized to JSON as the body.
                    Map<String, Object> text = buildRequestParams(sortedParams, func_key);

                    String respJsonStr = HttpRequest.connect(gson.toJson(text), Config.PUBLIC_REQUEST_URL, func_key);

                    Map respMapOrder = gson.fromJson(respJsonStr, Map.class);
                    // The first step must return the success code and an entity; the entity's
                    // signTn and openId are saved in PayConfig and reused in the second step.
                    if (Config.CODE_SUCCESS.equals(respMapOrder.get("errorcode"))) {
                        Map respMapEntityOrder = null;
                        respMapEntityOrder = (Map) respMapOrder.get("entity");
                        if(respMapEntityOrder != null && null!= respMapEntityOrder){
                            PayConfig.signTn = (String) respMapEntityOrder.get("signTn");
                            PayConfig.openId = (String) respMapEntityOrder.get("openId");
                        }else{
                            // A success code without an entity ends the flow with RESULT_FAILED
                            // and the server's message.
                            sendResult(handler,RESULT_FAILED,respMapOrder.get("message"));
                            //无可用订单
                            return;
                        }

                        // The second step builds a new sorted request from the order's userId, ol
                        // and mId, plus the openId and signTn just received, and asks the
                        // userPayCode service for a code.
                        Map map = new TreeMap<String, String>();
                        map.put("userId",params.get("userId"));
                        map.put("openId",respMapEntityOrder.get("openId"));
                        map.put("signType","RSA");
                        map.put("signTn",respMapEntityOrder.get("signTn"));
                        map.put("service","userPayCode");
                        map.put("ol",params.get("ol"));
                        map.put("mId",params.get("mId"));

                        String body  = RequestBuilder.buildRequest(map, func_key);
                        String respJsonStr1 = HttpRequest.connect(body, Config.PUBLIC_REQUEST_URL, func_key);

                        Map respMapOrderPayCode = gson.fromJson(respJsonStr1, Map.class);
                        if(respMapOrderPayCode != null && Config.CODE_SUCCESS.equals(respMapOrderPayCode.get("errorcode"))) {
                            Map respMapEntityPayCode = (Map) respMapOrderPayCode.get("entity");
                            if(respMapEntityPayCode != null) {
                                String payCode = (String)respMapEntityPayCode.get("payCode");
                                if(payCode != null){
                                    // 成功回调返回支付码
                                    sendResult(handler, RESULT_SUCCESS, payCode);
                                }else{
                                    // Here the message is read from the entity, not from the outer
                                    // response.
                                    sendResult(handler,RESULT_FAILED,respMapEntityPayCode.get("message"));
                                    //获取支付码失败
                                }
                            }else {
                                // 回调获取支付码失败
                                sendResult(handler, RESULT_FAILED, respMapOrderPayCode.get("message"));
                            }
                        }else {
                            // 回调获取支付码接口请求失败
                            sendResult(handler, RESULT_FAILED, null);
                        }
                    }else {
                        // A failed first step reports RESULT_FAILED with a null obj, so the
                        // server's message is not passed on.
                        sendResult(handler, RESULT_FAILED, null);
                    }
                }catch (YlzHttpException ex) {
                    ex.printStackTrace();
                    sendResult(handler,RESULT_FAILED,null);
                }catch (Exception ex){
                    ex.printStackTrace();
                    sendResult(handler,RESULT_FAILED,null);
                }
            }
        }).start();

    }

    /**
     * 查询当前交易对应的流水
     * @param orderInfo 订单信息
     * @param handler 流水查询结果回调的handler:handleMessage(Message msg),msg.what=3表示成功,msg.obj为流水信息
     */
    public static void queryOrderBill(final Context context,final Map<String, String> orderInfo,final Handler handler) {
        new Thread(new Runnable(){
            public void run(){
                try{
                    Gson gson = new Gson();
                    String func_key = RandomUtil.randomString(20);
                    // No fields are added here; orderInfo goes to RequestBuilder as given.
                    String text = RequestBuilder.buildRequest(orderInfo, func_key);
                    String respJsonStr1 = HttpRequest.connect(text, Config.PUBLIC_REQUEST_URL, func_key);

                    // The response is parsed into the typed OrderBillPro. Any failure, including a
                    // missing or unparsable response, ends in a catch block below and reports
                    // RESULT_ERROR with a null obj.
                    OrderBillPro orderBillPro =gson.fromJson(respJsonStr1,OrderBillPro.class);
                    if(Config.CODE_SUCCESS.equals(orderBillPro.getErrorcode())) {
                        OrderBillPro.Entity payCodeResp = orderBillPro.getEntity();
                        if(payCodeResp != null) {
                            OrderBillPro.TradeBill tradeBill = payCodeResp.getTradeBill();
                            if(tradeBill != null){
                                // 成功回调返回流水信息
                                sendResult(handler, RESULT_BILL, tradeBill);
                            }else {
                                sendResult(handler,RESULT_ERROR,orderBillPro.getMessage());
                                //获取流水信息失败
                            }
                        }else {
                            // 回调流水信息查询失败
                            sendResult(handler, RESULT_ERROR, orderBillPro.getMessage());
                        }
                    }else {
                        // 回调流水查询接口请求失败
                        sendResult(handler, RESULT_ERROR, orderBillPro.getMessage());
                    }
                }catch (YlzHttpException ex) {
                    // Unlike in requestPayCode, these exceptions are not printed.
                    sendResult(handler,RESULT_ERROR,null);
                }catch (Exception ex){
                    sendResult(handler,RESULT_ERROR,null);
                }
            }
        }).start();

    }

    /**
     * Builds the request body map. param carries the parameters, as AES text encrypted with
     * func_key when Config.ENCRYPT_ENABLED is set and as the map itself otherwise. key carries
     * func_key encrypted with Config.PUBLIC_KEY.
     */
    public static Map<String,Object> buildRequestParams(TreeMap<String,String> repJson,String func_key) {
        // 接口请求参数构建开始
        Map<String, Object> requestMap = new HashMap<String, Object>();


        if(Config.ENCRYPT_ENABLED) {
            Gson gson = new Gson();
            requestMap.put("param", AesCipher.encrypt(func_key, gson.toJson(repJson)));
        }else{
            requestMap.put("param", repJson);
        }
        // 生成KEY加密
        requestMap.put("key", CipherUtil.encryptWithKey(func_key, Config.PUBLIC_KEY,"UTF-8"));

        // Every parameter is also copied to the top level. Because this runs last, a parameter
        // named param or key would replace the entries set above.
        requestMap.putAll(repJson);

        return requestMap;
    }

    /**
     * handler must be non-null, because obtainMessage is called on it directly. msg.what carries
     * the RESULT_ code and msg.obj the payload, for example RESULT_SUCCESS with the pay code
     * string.
     */
    public static void sendResult(Handler handler,int code,Object obj){
        Message msg = handler.obtainMessage();
        msg.what = code;
        msg.obj = obj;
        handler.sendMessage(msg);
    }
}

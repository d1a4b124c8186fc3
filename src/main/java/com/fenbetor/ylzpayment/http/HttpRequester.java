/*
 * Sends JSON POST requests through the library's HttpClientManager, adds the app's common headers,
 * and hands the response to the caller's RequestCallback. send is sendWithFlag with needDecode set
 * to false. buildRequest packs a URL and a string map into the HttpRequest that both methods take.
 * A request stops early, without calling the callback, when its URL is null or the device reports
 * no network.
 */
package com.fenbetor.ylzpayment.http;

import com.google.gson.Gson;
import com.kaozhibao.mylibrary.http.HttpRequest;
import com.kaozhibao.mylibrary.net.HttpClientManager;
import com.kaozhibao.mylibrary.net.builder.PostStringBuilder;
import com.kaozhibao.mylibrary.net.callback.RequestCallback;
import com.fenbetor.ylzpayment.app.YlzPaymentApplication;
import com.fenbetor.ylzpayment.app.util.AppManager;
import com.fenbetor.ylzpayment.app.util.DeviceUtil;
import com.fenbetor.ylzpayment.app.util.LoginUtil;
import com.fenbetor.ylzpayment.app.util.Logs;
import com.fenbetor.ylzpayment.app.util.ToastUtils;

import java.util.Map;

import okhttp3.MediaType;

/**
 * @ClassName: HttpRequester
 * @Description:TODO(请求发送类)
 */

public class HttpRequester {

    public HttpRequester() {

    }

    /**
     * @param request  http请求体
     * @param callback 回调接口
     * @Description: TODO(发送http请求方法)
     */
    public void send(HttpRequest request, RequestCallback callback) {
        sendWithFlag(request, false, callback);
    }

    public void sendWithFlag(HttpRequest request, boolean needDecode, RequestCallback callback) {
        // A null URL returns silently; the callback is never invoked.
        if(request.getUrl()==null){
            return;
        }
        if (!DeviceUtil.isNetConnected(YlzPaymentApplication.application)) {
            // The user sees only a short toast, and the callback is not invoked.
            ToastUtils.showMessageShort("网络连接不可用");
            return;
        }
        // The callback gets the request before sending, so later handling of the response can
        // still reach the original URL and parameters.
        callback.setRequest(request);
        String url = request.getUrl();
        String params = null;
        if (request.getParams() == null) {
            // Null params become an empty JSON object. ResponseParser.executeRequest uses the same
            // default when it re-sends.
            params = "{}";
        } else {
            params = new Gson().toJson(request.getParams());
        }
        try {
            // vc carries the app version code, pf is fixed at "1", and tn and userid come from
            // LoginUtil. ResponseParser.executeRequest builds the same header set again, so any
            // change here must be copied there.
            PostStringBuilder httpaccess = HttpClientManager
                    .getInstance()
                    .with(YlzPaymentApplication.application)
                    .postString()
                    .mediaType(MediaType.parse("application/json;charset=utf-8"))
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Accept", "application/json")
                    .addHeader("vc", AppManager.getInstance().getVersionCode() + "")
                    .addHeader("pf", "1")
                    .addHeader("tn", LoginUtil.getTn())
                    .addHeader("userid", LoginUtil.getUserId())
                    .content(params).url(url);
            Logs.d("http", "====================http request start====================");
            Logs.d("http", "request config:" + com.alibaba.fastjson.JSON.toJSONString(httpaccess));
            Logs.d("http", "request content:" + params);
            // Read, write and connect timeouts are each 60000 ms (60 s). needDecode is passed to
            // the library's execute unchanged.
            httpaccess.build().readTimeOut(60000L).writeTimeOut(60000L).connTimeOut(60000L).execute(callback, YlzPaymentApplication.application, params, needDecode);
        } catch (Exception e) {
            // Failures while building or starting the call are only printed, and the callback
            // hears nothing.
            e.printStackTrace();
        }

    }

    /**
     * @param url    需要访问链接路径
     * @param params 条件
     * @Description TODO(统一报文格式装进封装类)
     */
    public static HttpRequest buildRequest(String url, Map<String, String> params) {
        HttpRequest request = new HttpRequest();
        request.setUrl(url);
        request.setParams(params);
        return request;
    }

    public void release() {

    }

}

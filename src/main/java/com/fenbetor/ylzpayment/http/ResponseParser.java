/*
 * Turns a JSON response body into the caller's class with Gson, but first checks whether the
 * server reports an expired token. parse asks checkResponse for a verdict. 0 means a silent
 * re-login worked, so executeRequest re-sends the stored request synchronously with OkHttp and
 * that reply is parsed instead. 2 means the user must log in again, so a fixed errorcode 17 reply
 * replaces the body. 1 keeps the body as it is. setRequest must run before parse, or the re-send
 * has nothing to send.
 */
package com.fenbetor.ylzpayment.http;

import com.google.gson.Gson;
import com.kaozhibao.mylibrary.http.HttpRequest;
import com.kaozhibao.mylibrary.net.callback.ResultParser;
import com.fenbetor.ylzpayment.app.bean.login.LoginPro;
import com.fenbetor.ylzpayment.app.util.AppManager;
import com.fenbetor.ylzpayment.app.util.LoginUtil;
import com.fenbetor.ylzpayment.app.util.Logs;
import com.fenbetor.ylzpayment.event.MessageEvent;

import java.io.IOException;
import java.util.Map;

import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * @ClassName: ResponseParser
 * @Description:TODO(后台数据解析类)
 */

public class ResponseParser implements ResultParser {
    Gson gson = new Gson();
    /**
     * Set by setRequest; while it is null, executeRequest returns an empty string.
     */
    HttpRequest request = null;

    @Override
    public <T> T parse(String json, Class<T> responseClazz) {
        if (json != null)
            Logs.d("http", "response:" + json);
        else
            Logs.d("http", "response:null");
        Logs.d("http", "====================http request end====================");
        // 0: 自动登录成功，重新请求；2: 需要重新登录
        int result = checkResponse(json);
        if (result == 0)
            json = executeRequest();
        else if (result == 2)
            json = "{\"errorcode\": \"17\",\"message\": \"请重新登录\",\"success\": true,\"type\": \"1\"}";
        // A re-sent reply is parsed without being checked again, so a second expired-token answer
        // is returned as it is.
        return gson.fromJson(json,responseClazz);
    }

    @Override
    public void setRequest(HttpRequest request) {
        this.request = request;
    }

    /**
     * Blocks the calling thread until the reply arrives. A non-2xx status or any exception gives
     * an empty string, which parse then passes to Gson.
     */
    public String executeRequest() {
        if (request == null)
            return "";
        try {
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            // A new OkHttpClient is built for each re-send, so it uses OkHttp's default timeouts
            // instead of the 60 s used by HttpRequester.
            OkHttpClient client = new OkHttpClient();

            String requestBody = "{}";
            if (request.getParams() != null)
                requestBody = new Gson().toJson(request.getParams());
            RequestBody body = RequestBody.create(JSON, requestBody);
            Request eq = new Request.Builder()
                    .url(request.getUrl())
                    .post(body)
                    .addHeader("Content-Type","application/json")
                    .addHeader("Accept","application/json")
                    .addHeader("vc",AppManager.getInstance().getVersionCode() + "")
                    .addHeader("pf","1")
                    .addHeader("tn",LoginUtil.getTn())
                    .addHeader("userid",LoginUtil.getUserId())
                    .build();
            Response rs = client.newCall(eq).execute();
            if (!rs.isSuccessful()) {
                rs.close();
                // This IOException is caught just below, so an error status gives the same empty
                // result as a network failure.
                throw new IOException("Unexpected code " + rs);
            } else {
                return rs.body().string();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns 0, 1 or 2 as described for parse. Example: {"errorcode":"99"} triggers reLogin2. If
     * that reply has errorcode "00" the result is 0; if it has "17" and the user is not a visitor,
     * the result is 2. Any other reply, or a visitor, gives 1.
     */
    public static int checkResponse(String json) {
        try {
            Map<String, String> map = new Gson().fromJson(json, Map.class);

            //如果errorcode为99，表示token失效
            if ("99".equals(map.get("errorcode"))) {

                LoginPro pro = LoginUtil.reLogin2();
                //如果自动登录成功，返回0,直接重新执行一次请求
                boolean b = (pro != null && pro.getErrorcode() != null && pro.getErrorcode().equals("00"));
                if (b) {
                    return 0;
                } else {
                    //如果自动登录失败，提醒异地登录，返回码为17时返回2，终止本次请求
                    if (!LoginUtil.isVisitor()) {
                        // Non-visitors get a RELOGIN_REQUIRED event for any failed re-login,
                        // carrying the reply's message or null when there was no reply. Only code
                        // 17 also stops the request.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(MessageEvent.RELOGIN_REQUIRED, pro != null ? pro.getMessage() : null));
                        if (pro != null && "17".equals(pro.getErrorcode())) {
                            return 2;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Malformed or null JSON ends up here and falls through to 1, leaving the body for
            // Gson.
            e.printStackTrace();
            if (!LoginUtil.isVisitor()) {
            }
        }
        return 1;
    }
}

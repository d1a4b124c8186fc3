/*
 * Shows a web page in a WebView and turns special links clicked in that page into native actions.
 * Every navigation goes through BaseWebViewClient.shouldOverrideUrlLoading. It either runs a
 * "sources:" JSON command (sharing, re-login, sign-in, opening a screen by class name, going back,
 * maps, payment), passes tel: and payment-app links to other apps, or loads the address itself
 * through loadUrl, adding app headers and query values for the app's own server. Share text and
 * images travel through static ShareBoard fields, which the command handler fills and
 * ShareBoard.reset() clears. Re-login and payment results come back as Messages on handlers, and
 * sign-in results arrive in onActivityResult; both usually end in a reload or a step back in
 * history.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;
import com.fenbetor.trinea.common.dialog.ConfirmDialog;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.SlidingActivity;
import com.fenbetor.ylzpayment.app.bean.login.LoginPro;
import com.fenbetor.ylzpayment.app.bean.login.UserCert;
import com.fenbetor.ylzpayment.app.config.UrlConfig;
import com.fenbetor.ylzpayment.app.manager.IdentifiMsg;
import com.fenbetor.ylzpayment.app.manager.UserInfosManager;
import com.fenbetor.ylzpayment.app.pojo.BankIdentifiDto;
import com.fenbetor.ylzpayment.app.util.AppManager;
import com.fenbetor.ylzpayment.app.util.CommonUtil;
import com.fenbetor.ylzpayment.app.util.HttpUtil;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.LoginUtil;
import com.fenbetor.ylzpayment.app.util.MapUtil;
import com.fenbetor.ylzpayment.app.util.SharedPreferencesUtil;
import com.fenbetor.ylzpayment.app.util.StringUtils;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.app.view.ShareBoard;
import com.fenbetor.ylzpayment.app.view.customview.CustomX5WebView;
import com.fenbetor.ylzpayment.app.view.dialog.InstructionEnterAndCanelDialog;
import com.fenbetor.ylzpayment.app.view.webview.WebViewSetting;
import com.fenbetor.ylzpayment.home.activity.PayResultActivity;
import com.fenbetor.ylzpayment.home.bean.PayH5Bean;
import com.fenbetor.ylzpayment.login.activity.NewSigninActivity;
import com.fenbetor.ylzpayment.sdk.bean.RespBean;
import com.fenbetor.ylzpayment.sdk.pay.PayManager;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ShareWebViewActivity extends SlidingActivity {
    /**
     * Set in onPageStarted to the web view's address at the moment a new load begins.
     */
    String mBeforeGoUrl = "";

    /**
     * Client shared by the page: it routes clicked links to native actions and serves some static
     * files from the APK assets. It is abstract so setWebViewDefaultSettings can add page-start
     * and page-finish handling in an anonymous subclass.
     */
    private abstract class BaseWebViewClient extends WebViewClient {

        /**
         * The web view this client serves. It is read for the current address when a command is
         * checked against isOwnPage or re-login needs the page to reload.
         */
        private final CustomX5WebView customWebView;

        BaseWebViewClient(CustomX5WebView customWebView) {
            this.customWebView = customWebView;
        }

        /**
         * Always returns true, so the WebView never navigates on its own. Ordinary links are
         * loaded again through loadUrl, which attaches headers and query values. Any exception
         * thrown while handling a link, such as a bad JSON command, is printed and swallowed, and
         * the click simply does nothing more.
         */
        @SuppressWarnings("unchecked")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {


            // 判断当前网址，移除下拉刷新
            removeSwipeRefresh(url);
            // Command links have the form "sources:" followed by a JSON object whose "functions"
            // value is an underscore-separated list of commands, for example "share_login". Each
            // listed command runs in the order of the checks below.
            try {

                // 以sources:开头的，解析其中的JSON指令
                if (url.startsWith("sources:")) {
                    String str = url.replace("sources:", "");
                    if (str != null) {
                        // Clears share content left over from earlier pages before this command
                        // fills it again.
                        ShareBoard.reset();
                        Gson gson = new Gson();
                        // Parses the JSON into a generic map. The text fields are cast to String,
                        // so a non-string value under one of these keys throws ClassCastException,
                        // which the outer catch swallows.
                        HashMap<String, Object> shareMaps = gson.fromJson(str, new TypeToken<HashMap<String, Object>>() {
                        }.getType());

                        String share = (String) shareMaps.get("share");
                        String app_des = (String) shareMaps.get("des");
                        String appDownTitle = (String) shareMaps.get("title");
                        String appImageUrl = (String) shareMaps.get("image");
                        String appDownUrl = (String) shareMaps.get("url");

                        // "androidClass", "androidMethod" and "androidParam" are only used by the
                        // "run" command; "paramMap" is only used by "jkt-pay".
                        String functions = (String) shareMaps.get("functions");
                        String androidClass = (String) shareMaps.get("androidClass");
                        String androidMethod = (String) shareMaps.get("androidMethod");
                        String androidParam = (String) shareMaps.get("androidParam");
                        Object androidParamObj = shareMaps.get("paramMap");
                        // Each share field is URL-decoded when present and replaced by "" when
                        // missing. Later code can then test them with isEmpty instead of null
                        // checks.
                        try {
                            if (!TextUtils.isEmpty(app_des))
                                app_des = URLDecoder.decode(app_des, "UTF-8");
                            else
                                app_des = "";
                            if (!TextUtils.isEmpty(appDownTitle))
                                appDownTitle = URLDecoder.decode(appDownTitle, "UTF-8");
                            else
                                appDownTitle = "";
                            if (!TextUtils.isEmpty(appImageUrl))
                                appImageUrl = URLDecoder.decode(appImageUrl, "UTF-8");
                            else
                                appImageUrl = "";
                            if (!TextUtils.isEmpty(appDownUrl))
                                appDownUrl = URLDecoder.decode(appDownUrl, "UTF-8");
                            else
                                appDownUrl = "";

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            ShareBoard.reset();
                        }

                        // If "functions" is missing, split throws NullPointerException. The outer
                        // catch then swallows it, so none of the commands run.
                        String[] funArr = functions.split("_");

                        List<String> funList = new ArrayList<String>();
                        for (String fun : funArr) {
                            funList.add(fun);
                        }

                        // "shareItem" opens the share board straight away with the given content.
                        // The static fields are reset right after showAtLocation, so later
                        // share-button taps do not reuse this content unless "share" sets it
                        // again.
                        if (funList.contains("shareItem")) {
                            if (!TextUtils.isEmpty(app_des))
                                ShareBoard.appDownContent = app_des;
                            if (!TextUtils.isEmpty(appImageUrl))
                                ShareBoard.appImageUrl = appImageUrl;
                            if (!TextUtils.isEmpty(appDownUrl))
                                ShareBoard.appDownUrl = appDownUrl;
                            if (!TextUtils.isEmpty(appDownTitle))
                                ShareBoard.appDownTitle = appDownTitle;

                            // The board is created lazily and reused. The title-bar share button
                            // uses the same instance.
                            if (shareBoard == null) {
                                shareBoard = new ShareBoard(ShareWebViewActivity.this);
                            }
                            // Anchored to the window's decor view at the bottom, with zero
                            // offsets.
                            shareBoard.showAtLocation(ShareWebViewActivity.this.getWindow().getDecorView(),
                                    Gravity.BOTTOM, 0, 0);
                            ShareBoard.reset();
                        }
                        /**
                         * 判断当前登录状态/会话过期状态，重新登录。
                         */
                        if (funList.contains("login") && LoginUtil.autoCheckLogin(ShareWebViewActivity.this) == 1
                                ) {
                            // The address is captured before the background thread starts. The
                            // success message then reloads the page that asked for login, even if
                            // the web view has moved on by the time re-login finishes.
                            final String currentUrl = customWebView.getUrl();
                            startThread(new Runnable() {

                                @Override
                                public void run() {

                                    // Runs off the UI thread. Only error code "00" counts as
                                    // success; anything else, including a null result, goes back
                                    // in history through HANDLER_RELOGIN_FAILURE. The server's
                                    // message is attached when there is one.
                                    LoginPro pro = LoginUtil.reLogin2();
                                    if (pro != null && "00".equals(pro.getErrorcode())) {
                                        Message msg = mHandler.obtainMessage();
                                        msg.obj = currentUrl;
                                        msg.what = HANDLER_RELOGIN_SUCCESS;
                                        mHandler.sendMessage(msg);
                                    } else {
                                        Message msg = mHandler.obtainMessage();
                                        if (pro != null && pro.getMessage() != null) {
                                            msg.obj = pro.getMessage();
                                        }
                                        msg.what = HANDLER_RELOGIN_FAILURE;
                                        mHandler.sendMessage(msg);
                                    }

                                }
                            });


                        }

                        // Opens a new instance of this same screen for the decoded "url" field,
                        // stacked on top of the current one.
                        if (funList.contains("jumpWebView")) {
                            Intent intent = new Intent(ShareWebViewActivity.this,
                                    ShareWebViewActivity.class);
                            intent.putExtra("url", appDownUrl);
                            startActivity(intent);
                        }

                        if (funList.contains("open")) {

                            // With no certificate id, the sign-in screen is opened with request
                            // code 201 and step 2. onActivityResult handles its result codes 211
                            // and 212.
                            UserCert uc = UserInfosManager.getLoginEntity().getUserCert();
                            if (uc == null || TextUtils.isEmpty(uc.getCertId())) {
                                // 跳转身份验证，登陆
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("step", 2);
                                IntentUtil.startActivityForResult(ShareWebViewActivity.this, NewSigninActivity.class, 201, contentValues);
                            } else {
                                // The certificate is turned into a plain map through a Gson round
                                // trip, so the dialog can read its fields by name, such as
                                // "userCardNo".
                                String p3 = gson.toJson(uc);
                                Map<String, Object> h5params = gson.fromJson(p3, Map.class);
                                showInEcDialog(h5params);
                            }


                        }
                        // "share" makes the title-bar share button visible and stores the content
                        // it will share. Any command link without "share" hides the button again.
                        if (funList.contains("share")) {
                            titleManager.getRightView().setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(app_des))
                                ShareBoard.appDownContent = app_des;
                            if (!TextUtils.isEmpty(appImageUrl))
                                ShareBoard.appImageUrl = appImageUrl;
                            if (!TextUtils.isEmpty(appDownUrl))
                                ShareBoard.appDownUrl = appDownUrl;
                            if (!TextUtils.isEmpty(appDownTitle))
                                ShareBoard.appDownTitle = appDownTitle;
                        } else {
                            titleManager.getRightView().setVisibility(
                                    View.GONE);
                        }

                        /**
                         * run函数的权限控制：1、如果androidClass为空不执行，2、androidMethod不为空不执行，
                         * 3、当前页面不在应用自己的服务器上不执行
                         */
                        if (funList.contains("run")
                                && isOwnPage(customWebView.getUrl())
                                && TextUtils.isEmpty(androidMethod)
                                && !StringUtils.isEmpty(androidClass)) {
                            // The class is looked up by the name the page sent. A name that cannot
                            // be found leaves cla null, and nothing is started.
                            Class cla = null;
                            try {
                                cla = Class.forName(androidClass);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            ContentValues contentValues = new ContentValues();
                            if (!TextUtils.isEmpty(androidParam)) {

                                // "androidParam" is itself a JSON string of string pairs. Each
                                // pair is copied into the ContentValues handed to the started
                                // screen.
                                HashMap<String, String> androidParamshareMap = gson.fromJson(androidParam, new TypeToken<HashMap<String, String>>() {
                                }.getType());

                                Set<String> keys = androidParamshareMap.keySet();
                                for (String key : keys) {
                                    contentValues.put(key, androidParamshareMap.get(key));
                                }

                            }

                            if (cla != null)
                                IntentUtil.startActivity(ShareWebViewActivity.this,
                                        cla, true, contentValues);

                        }

                        // Steps back in history and reloads that page 500 ms later, so the reload
                        // runs after the back navigation has had time to take effect. With no
                        // history the screen closes.
                        if (funList.contains("GobackAndRefresh")
                                && customWebView != null) {
                            if (customWebView.canGoBack()) {
                                customWebView.goBack();

                                mHandler.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        customWebView.reload();
                                    }
                                }, 500);

                            } else {
                                finish();
                            }
                        }
                        // Passes the address text and the coordinates, as strings from the JSON,
                        // to MapUtil's map chooser.
                        if (funList.contains("openMap")) {
                            String name = (String) shareMaps.get("address");

                            String latitude = (String) shareMaps.get("latitude");
                            String longitude = (String) shareMaps.get("longitude");

                            MapUtil.popupMap(getRootView(), ShareWebViewActivity.this, latitude, longitude, name);

                        }

                        // jkt支付
                        if (funList.contains("jkt-pay")) {

                            // The sign is read from the raw parameters before the whole JSON text
                            // is URL-decoded. For example, a sign containing "%2B" keeps that form
                            // instead of becoming "+". It is then written back over the decoded
                            // value.
                            String sign = new JSONObject(JSON.toJSONString(androidParamObj)).optString("sign");

                            JSONObject obj = new JSONObject(URLDecoder.decode(JSON.toJSONString(androidParamObj)));
                            obj.put("sign", sign);

                            final PayH5Bean payH5Bean = gson.fromJson(obj.toString(), PayH5Bean.class);
                            // Replaces the handler PayManager reports to. Only a RespBean result
                            // opens the payment result screen, carrying both the response and the
                            // order data.
                            PayManager.setHandler(new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    if (msg.obj != null && msg.obj instanceof RespBean) {
                                        RespBean respBean = (RespBean) msg.obj;
                                        Intent intent = new Intent(ShareWebViewActivity.this, PayResultActivity.class);
                                        intent.putExtra("RespBean", respBean);
                                        intent.putExtra("PayH5Bean", payH5Bean);
                                        IntentUtil.startActivityWithDelayFinish(ShareWebViewActivity.this, intent);
                                    }
                                }
                            });
                            // Starts payment with the decoded parameters; the three trailing
                            // arguments are passed as null.
                            PayManager.pay2(ShareWebViewActivity.this, obj, null, null, null);
                        }


                    } else {
                        titleManager.getRightView().setVisibility(View.GONE);
                    }
                } else if (url.startsWith("tel:")) {
                    //添加点击拨号事件
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call.
                    startActivity(callIntent);

                } else if (url.startsWith("alipays://platformapi")) {    // 支付宝支付
                    // Handled by handleAliPay, which may close this screen when the link opens
                    // successfully.
                    handleAliPay(url);
                } else if (url.endsWith("alipay_wap_dc.apk")) {
                    //启动浏览器下载页面
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://d.alipay.com")));
                } else {
                    // Ordinary links: the address may get extra query values before it is loaded
                    // here with the right headers.
                    String tempUrl = url;
                    // 如果存在渠道号，则需要在地址后面添加渠道号
                    if (!TextUtils.isEmpty(SharedPreferencesUtil.getInstance().get("key_channel_p"))) {
                        // Uses "&" when the address already has a query string and "?" otherwise.
                        // For example, "a?x=1" becomes "a?x=1&p=<channel>", and "a" becomes
                        // "a?p=<channel>".
                        if (url.contains("?")) {
                            tempUrl = url + "&p=" + SharedPreferencesUtil.getInstance().get("key_channel_p");
                        } else {
                            tempUrl = url + "?p=" + SharedPreferencesUtil.getInstance().get("key_channel_p");
                        }
                    }

                    // 如果是应用自己服务器上的短链接或h5首页,则拼接上 jktUserId
                    if (isOwnPage(tempUrl) && (tempUrl.contains("/shortUrl") || tempUrl.contains("/h5/index"))) {
                        // The ownership check runs on the address after the channel value is
                        // added. The same "?" or "&" rule applies, so the user id follows the
                        // channel value.
                        if (tempUrl.contains("?")) {
                            tempUrl += "&jktUserId=" + LoginUtil.getUserId();
                        } else {
                            tempUrl += "?jktUserId=" + LoginUtil.getUserId();
                        }
                    }
                    // A newly loaded page starts without the share button until its own "share"
                    // command turns it on.
                    titleManager.getRightView().setVisibility(View.GONE);
                    Log.e("malus",tempUrl);
                    // Because the method returns true, this call is what actually navigates the
                    // web view.
                    loadUrl(tempUrl);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling stops the load of any page whose certificate fails; no error page or
            // prompt is shown here.
            handler.cancel();// 证书错误时拒绝加载

        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
            Log.d("malus", "shouldInterceptRequest()  url:" + url);
            // A null return lets the WebView fetch the resource from the network as usual. Only
            // the suffixes below are answered locally.
            WebResourceResponse response = null;
            try {
                // Requests whose address ends with one of these file names are served from the APK
                // assets with a fixed MIME type and UTF-8. The page's copy is not downloaded. If
                // an asset cannot be opened, the catch leaves the response null.
                if (url.endsWith("jquery-1.10.2.min.js")) {
                    InputStream fis = getAssets().open("jquery-1.10.2.min.js");

                    response = new WebResourceResponse("text/javascript", "UTF-8", fis);


                } else if (url.endsWith("jquery.mobile-1.4.5.min.js")) {
                    InputStream fis = getAssets().open("jquery.mobile-1.4.5.min.js");

                    response = new WebResourceResponse("text/javascript", "UTF-8", fis);


                } else if (url.endsWith("jquery.mobile-1.4.5.min.css")) {
                    InputStream fis = getAssets().open("jquery.mobile-1.4.5.min.css");

                    response = new WebResourceResponse("text/css", "UTF-8", fis);


                } else if (url.endsWith("iscroll.js")) {
                    InputStream fis = getAssets().open("iscroll.js");

                    response = new WebResourceResponse("text/javascript", "UTF-8", fis);


                } else if (url.endsWith("iscroll5.js")) {
                    InputStream fis = getAssets().open("iscroll5.js");

                    response = new WebResourceResponse("text/javascript", "UTF-8", fis);


                } else if (url.endsWith("iscroll-infinite.js")) {
                    InputStream fis = getAssets().open("iscroll-infinite.js");

                    response = new WebResourceResponse("text/javascript", "UTF-8", fis);


                } else if (url.endsWith("iscroll-lite.js")) {
                    InputStream fis = getAssets().open("iscroll-lite.js");

                    response = new WebResourceResponse("text/javascript", "UTF-8", fis);

                } else if (url.endsWith("iscroll-probe.js")) {
                    InputStream fis = getAssets().open("iscroll-probe.js");

                    response = new WebResourceResponse("text/javascript", "UTF-8", fis);


                } else if (url.endsWith("iscroll-zoom.js")) {
                    InputStream fis = getAssets().open("iscroll-zoom.js");

                    response = new WebResourceResponse("text/javascript", "UTF-8", fis);

                } else if (url.endsWith("mui.min.js")) {
                    InputStream fis = getAssets().open("mui.min.js");

                    response = new WebResourceResponse("text/javascript", "UTF-8", fis);

                } else if (url.endsWith("jquery-2.2.3.min.js")) {
                    InputStream fis = getAssets().open("jquery-2.2.3.min.js");

                    response = new WebResourceResponse("text/javascript", "UTF-8", fis);
                } else if (url.endsWith("mui.min.css")) {
                    InputStream fis = getAssets().open("mui.min.css");

                    response = new WebResourceResponse("text/css", "UTF-8", fis);
                } else if (url.contains("getHealthInsAmount")) {

                    // The response is returned at once with the read end of a pipe. The WebView's
                    // read blocks until the background thread writes the POST result into the
                    // write end and closes it.
                    final String url1 = url;
                    PipedOutputStream pos = new PipedOutputStream();
                    PipedInputStream fis = new PipedInputStream(pos);
                    response = new WebResourceResponse("text/css", "UTF-8", fis);

                    // If the POST fails, the finally block still closes the pipe, so the WebView's
                    // read ends with no data instead of waiting.
                    startThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Re-sends the intercepted address as an HTTP POST with an empty
                                // body, and its text becomes the response body.
                                String result = HttpUtil.sendHttpPost("", url1);
                                pos.write(result.getBytes("UTF-8"));
                                pos.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                try {
                                    pos.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });


                } else if (!url.contains(".html") && url.contains(".htm")) {
                }

            } catch (Exception e1) {
                Log.i("test", e1.getMessage());
                e1.printStackTrace();
            }
            return response;

        }

    }

    /**
     * On pages whose address contains "enterBmiEvaluDo.html", the pull-to-refresh wrapper is taken
     * out of the layout and its first child is put in its place. Pull-down refreshing then stops
     * on those pages.
     */
    private void removeSwipeRefresh(String currentUrl) {
        if (mSwipeLayout != null && mSwipeLayout.getParent() != null) {

            ViewGroup parent = (ViewGroup) mSwipeLayout.getParent();
            //如果是enterBmiEvaluDo.html页面，则需要指定位置，移除下拉刷新
            if (currentUrl.contains("enterBmiEvaluDo.html")) {
                // The swap only happens when the wrapper is not the parent's first child (index >
                // 0); at index 0 it stays in place.
                int index = parent.indexOfChild(mSwipeLayout);
                if (index > 0) {
                    // The child is detached from the wrapper before being added to the parent,
                    // since a view cannot have two parents.
                    View v = mSwipeLayout.getChildAt(0);
                    mSwipeLayout.removeAllViews();
                    parent.removeViewAt(index);
                    parent.addView(v, index);
                    // Clearing the field makes later calls return early, and onPageFinished skips
                    // setRefreshing.
                    mSwipeLayout = null;
                }
            }
        }
    }

    /**
     * Opens a payment-app link in the installed app and closes this screen. If starting it fails,
     * for example because no app handles the link, a dialog offers to open the app's download page
     * in the browser.
     */
    private void handleAliPay(String url) {
        try {
            // The link is parsed as an intent URI, so extras and actions written in it are kept.
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory("android.intent.category.BROWSABLE");
            // Clearing the component means any explicit target written in the link is dropped. The
            // BROWSABLE category limits resolution to activities that accept links from browsers.
            intent.setComponent(null);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            // 防止没有安装的情况
            if (alertDialog == null) {
                // The dialog is created once and reused. The isShowing check keeps repeated
                // failures from stacking dialogs.
                alertDialog = new ConfirmDialog(this);
            }
            if (!alertDialog.isShowing()) {
                alertDialog.setCancelable(false);
                alertDialog.setContent("温馨提示",
                        "未检测到支付宝客户端，请安装后重试",
                        "取消", "立即安装");
                alertDialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        //启动浏览器下载页面
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://d.alipay.com")));
                    }
                });
                alertDialog.show();
            }

        }
    }

    /**
     * Request code for the bank-card verification screen; it is stored in IdentifiMsg and used
     * when starting IdentifiPhotoActivity from the verification dialog.
     */
    private int BANKUSERVALIDATEREQUEST = 301;          // 银行卡实名认证，requestCode
    private int PHOTOUSERVALIDATEREQUEST = 302;         // 拍照实名认证，requestCode

    /**
     * Message codes sent by the re-login thread to mHandler.
     */
    private static final int HANDLER_RELOGIN_SUCCESS = 0x65;
    private static final int HANDLER_RELOGIN_FAILURE = 0x66;

    /**
     * Created lazily by the share command or the share button and kept for the life of the screen.
     */
    private ShareBoard shareBoard;

    private CustomX5WebView webView;
    private ConfirmDialog alertDialog;

    /**
     * 要加载的地址
     */
    private String url;

    private ProgressBar mProgressBar;

    @BindView(R.id.share_webview_swipe)
    SwipeRefreshLayout mSwipeLayout;

    private CommonTitleBarManager titleManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base activity inflates the given layout. Setup then continues in initView.
        super.onCreate(savedInstanceState, R.layout.webview_share_activity);
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // The address to show comes from the "url" extra of the starting intent.
        url = intent.getStringExtra("url");
		/*将Authorization作为cookie在这里设置上去*/
        if (intent.hasExtra("Authorization")) {
            // An "Authorization" extra is stored as a cookie for the page's host before the first
            // load, so the first request already carries it.
            String token = intent.getStringExtra("Authorization");
            final CookieManager cookieManager = CookieManager.getInstance();
            // The expiry is now plus 30 days. It is printed in the GMT cookie date format with US
            // English day and month names.
            Calendar expiration = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
            expiration.setTime(new Date());
            expiration.add(Calendar.DATE, 30);
            String tokenCookie = String.format("%s=%s", "Authorization", token);
            String domain = String.format(";domain=%s", getDomainName(url));
            String path = String.format(";path=%s", "/");
            SimpleDateFormat cookieDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            cookieDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            String expire = String.format(";expires=%s", cookieDateFormat.format(expiration.getTime()));
            cookieManager.setCookie(url, tokenCookie + domain + path + expire);
            // Below API 21 cookies are written through CookieSyncManager.sync; from 21 on,
            // CookieManager.flush writes them.
            if (Build.VERSION.SDK_INT < 21) {
                CookieSyncManager.getInstance().sync();

            } else {

                CookieManager.getInstance().flush();
            }
        }
        // Title bar: the right button shows the share board, the close button finishes the screen,
        // and the left button goes back in web history before leaving.
        titleManager = new CommonTitleBarManager.Builder(getRootView())
                .setBackgroundColor(R.color.white)
                .setLeftDrawable(R.drawable.arrow_gray_back)
                .setRightDrawable(R.drawable.nav_share)
                .setRightClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        if (shareBoard == null) {
                            shareBoard = new ShareBoard(ShareWebViewActivity.this);
                        }
                        shareBoard.show(ShareWebViewActivity.this);
                    }
                })
                .setCloseClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        IntentUtil.finishActivity(ShareWebViewActivity.this);
                    }
                })
                .setLeftClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        doAfterBack();
                    }
                })
                .setMiddlerView(TitleMiddlerViewUtil.createTextView(R.color.topbar_text_color_black))
                .build();
        webView = (CustomX5WebView) this.findViewById(R.id.share_webview_webView);
        // The web view is given the refresh wrapper before the settings and the first load.
        webView.setSwipeRefreshLayout(mSwipeLayout);
        mProgressBar = (ProgressBar) findViewById(R.id.share_webview_progress);
        // set cookie done
        setWebViewDefaultSettings(webView);
        // load url
        loadUrl(url);
        // Pulling down reloads the current page. onPageFinished then stops the spinner.
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.reload();
            }
        });
    }

    @Override
    public void doAfterBack() {
        // Goes back inside the page history when there is one; only otherwise does the base class
        // handle leaving the screen.
        if (webView.canGoBack()) {
            webviewGoback();
        } else {
            super.doAfterBack();
        }
    }

    /**
     * Appends vc (version code), pf=1, tn and userid as query values. For example, "a" becomes
     * "a?vc=...&pf=1&tn=...&userid=...", and "a?x=1" gets the same values after "&".
     */
    public String inflateUrl(String url) {
        String newUrl = "";
        if (url.contains("?"))
            newUrl = url + "&vc=" + AppManager.getInstance().getVersionCode() + "&pf=1&tn=" + LoginUtil.getTn() + "&userid=" + LoginUtil.getUserId();
        else
            newUrl = url + "?vc=" + AppManager.getInstance().getVersionCode() + "&pf=1&tn=" + LoginUtil.getTn() + "&userid=" + LoginUtil.getUserId();

        return newUrl;

    }

    /**
     * The same four values as inflateUrl, sent as HTTP headers; loadUrl attaches them only to the
     * app's own pages.
     */
    public Map<String, String> commonHeader() {
        Map<String, String> header = new HashMap();
        // If reading a value throws, the map returned holds only the values added before the
        // failure.
        try {
            header.put("vc", "" + AppManager.getInstance().getVersionCode());
            header.put("pf", "1");
            header.put("tn", LoginUtil.getTn());
            header.put("userid", LoginUtil.getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return header;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes 101 and 201 come from sign-in screens. Results 112 and 212 step back (or
        // close with no history), 111 and 211 switch on mIsNowLogin and reload the page, and
        // anything else goes to UMShareAPI for share callbacks.
        if (requestCode == 101 && resultCode == 112) {
            if (webView != null) {

                if (webView.canGoBack()) {
                    webviewGoback();
                } else {
                    finish();
                }

            }
        } else if (requestCode == 101 && resultCode == 111) {
            // From here on, every webviewGoback also reloads the page it returns to, so pages
            // fetched before login are refreshed.
            mIsNowLogin = true;
            loadUrl(webView.getUrl());
        } else if (requestCode == 201 && resultCode == 212) {
            if (webView != null) {

                if (webView.canGoBack()) {
                    webviewGoback();
                } else {
                    finish();
                }

            }
        } else if (requestCode == 201 && resultCode == 211) {
            mIsNowLogin = true;
            loadUrl(webView.getUrl());
        } else {

            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Null addresses are ignored. Pages on the app's own server get the commonHeader values; any
     * other address gets an empty header map.
     */
    private void loadUrl(String url) {
        if (webView != null && url != null) {
            webView.loadUrl(url, isOwnPage(url) ? commonHeader() : new HashMap<String, String>());
        }
    }

    /**
     * 代表是否立即重新登录。
     */
    private boolean mIsNowLogin = false;
    /**
     * Runs on the thread that built the activity, so loadUrl and history changes from the re-login
     * thread happen on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Object objMsg = msg.obj;
            switch (msg.what) {
                case HANDLER_RELOGIN_SUCCESS:
                    // A success message reloads the address captured when the login command was
                    // clicked.
                    if (objMsg instanceof String) {
                        String url = (String) objMsg;
                        loadUrl(url);
                    }
                    break;
                // A failed re-login steps back from the page that needed login.
                case HANDLER_RELOGIN_FAILURE:
                    //后退
                    webviewGoback();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Once mIsNowLogin is set, a step back is followed 500 ms later by a reload of the page
     * reached. Before that it is a plain step back.
     */
    private void webviewGoback() {
        if (webView != null) {
            // mIsNowLogin is only ever set to true in this class; nothing shown clears it.
            if (mIsNowLogin) {
                webView.goBack();
                // The Timer fires on its own thread, so the reload is posted to the UI thread.
                // cancel() ends the timer after its single run.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                loadUrl(webView.getUrl());
                            }
                        });
                    }
                }, 500);
            } else {
                doGoBack();
            }
        }

    }

    /**
     * webView可以回退时回退
     */
    public void doGoBack() {
        // Does nothing when there is no history; it never closes the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    /**
     * 设置WebView默认配置
     */
    public void setWebViewDefaultSettings(final CustomX5WebView wv) {
        // WebViewSetting applies the common settings and photo display first, and then the clients
        // below are installed.
        WebViewSetting.setCommonWebView(wv);
        WebViewSetting.setWebViewPhotoShow(this, wv);
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(com.tencent.smtt.sdk.WebView view, int progress) {
                if (mProgressBar != null) {
                    // The bar appears when progress is 0 and hides once it reaches 100; values in
                    // between only move it.
                    if (progress == 0) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(progress);
                    if (progress >= 100) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onReceivedTitle(com.tencent.smtt.sdk.WebView view, String title) {
                // The page's title becomes the text of the title bar's middle view.
                titleManager.getMiddlerView(TextView.class).setText(title);
            }
        });


        // Adds page-start and page-finish handling to BaseWebViewClient, so link routing and asset
        // serving still apply.
        wv.setWebViewClient(new BaseWebViewClient(wv) {
            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView view, String url) {
                super.onPageFinished(view, url);

                // Stops the pull-to-refresh spinner at the end of every load, whether or not a
                // pull started it.
                if (mSwipeLayout != null) {
                    mSwipeLayout.setRefreshing(false);
                }

                // The close button is shown only when there is history to go back through;
                // otherwise the back arrow already leaves the screen.
                titleManager.getCloseView().setVisibility(view.canGoBack() ? View.VISIBLE : View.GONE);
                // Re-run after every load, because each new page needs the image listener added
                // again.
                WebViewSetting.addImageClickListner(wv);
            }

            @Override
            public void onPageStarted(com.tencent.smtt.sdk.WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // Reads the web view's address rather than the s argument, so it holds whatever
                // address the view reports when the new load begins.
                mBeforeGoUrl = wv.getUrl();
            }
        });
    }

    /**
     * 实名认证弹出框实名认证
     */
    @Override
    public void showInEcDialog(Map h5params) {
        // Adds "app_card_no", made by CommonUtil.splitBySpot from "userCardNo", before the dialog
        // is built from the map.
        h5params.put("app_card_no", CommonUtil.splitBySpot((String) h5params.get("userCardNo")));
        // The dialog is kept in insEcDialog so its listeners can read its parameters and hide it.
        insEcDialog = new InstructionEnterAndCanelDialog(this, "实名认证进度说明", R.style.dialogFull, 100, h5params);
        insEcDialog.setCancelable(false);
        insEcDialog.setEnterOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm handler builds the verification data from the dialog's parameters.
                // If there are none, it only hides the dialog and steps back.
                Map<String, Object> params = insEcDialog.getParam();
                if (params != null) {

                    BankIdentifiDto bankIdentifiDto = new BankIdentifiDto();
                    bankIdentifiDto.setBankUserValidate("y");
                    bankIdentifiDto.setBankValidateNeedRefreshUserData("y");
                    bankIdentifiDto.setName((String) params.get("certName"));
                    bankIdentifiDto.setIdno((String) params.get("idNo"));
                    bankIdentifiDto.setUserCardNo(CommonUtil.splitBySpot((String) params.get("userCardNo")));
                    bankIdentifiDto.setUserCardType("01");
                    // Verification data and both request codes go into IdentifiMsg's shared state
                    // before the verification screen starts, so that screen can read them.
                    IdentifiMsg.setBankIdentifiDto(bankIdentifiDto);

                    IdentifiMsg.setBankIdentifiRequest(BANKUSERVALIDATEREQUEST);
                    IdentifiMsg.setPhotoIdentifiRequest(PHOTOUSERVALIDATEREQUEST);

                    // 跳转实名认证页面
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("step", "2");
                    // Started with request code 301. onActivityResult does not match it, so its
                    // result goes to UMShareAPI.
                    IntentUtil.startActivityForResult(ShareWebViewActivity.this,
                            IdentifiPhotoActivity.class,
                            BANKUSERVALIDATEREQUEST, contentValues);
                }
                // The dialog is hidden and the web view steps back whether or not verification was
                // started.
                insEcDialog.hideDialog();
                webviewGoback();
            }
        });
        // The cancel button sends the user to sign-in with request code 201, as the "open" command
        // does without a certificate.
        insEcDialog.setCanelOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转身份认证，进入登陆模式
                ContentValues contentValues = new ContentValues();
                contentValues.put("step", 2);
                IntentUtil.startActivityForResult(ShareWebViewActivity.this,
                        NewSigninActivity.class, 201,
                        contentValues);
                insEcDialog.hideDialog();
            }
        });
        // Closing the dialog steps back from the page that opened it.
        insEcDialog.setCloseOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insEcDialog.hideDialog();
                webviewGoback();
            }
        });
        insEcDialog.showDialog();
    }

    // 页面最后处理
    @Override
    public void doForDestory() {
    }

    // 拦截back按钮，让webView后退
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean canGoBack = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key goes back in web history, hides the share button and calls the page's
            // setShareContentOnload. The current page can then turn the button back on through a
            // "share" command.
            if (webView.canGoBack()) {
                webviewGoback();
                titleManager.getRightView().setVisibility(View.GONE);
                webView.loadUrl("javascript:setShareContentOnload()");
                canGoBack = true;
            }
        }
        // Returning true consumes the key; with no history the base class handles it.
        return canGoBack ? true : super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // Every close of this screen reports result code 100 to the screen that started it,
        // whatever path led here.
        setResult(100);
        super.finish();
    }

    @Override
    public void doInitEvent() {

    }

    @Override
    public void doForRefresh() {

    }

    /**
     * 清理分享的共享变量
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static share content so the next screen does not inherit this page's title,
        // text, image or link.
        ShareBoard.reset();
    }

    /**
     * Whether an address is a page of the app's own server: its host lies in the domain of
     * UrlConfig.SERVICE_BASE_URL (that host less its first label). Only such pages get the login
     * headers and the user id, and may open the app's screens through a "run" link.
     */
    private static boolean isOwnPage(String url) {
        // The app's domain is derived on each call from the host of UrlConfig.SERVICE_BASE_URL.
        String base = Uri.parse(UrlConfig.SERVICE_BASE_URL).getHost();
        // Drops the first label: host "a.b.c" gives "b.c". A host with no dot has indexOf -1 and
        // is used whole.
        String domain = base.substring(base.indexOf('.') + 1);
        try {
            String host = url == null ? null : new URI(url).getHost();
            // Host "b.c" or "x.b.c" matches, but "xb.c" does not, because the suffix test includes
            // the leading dot. Unparsable or host-less addresses count as not own.
            return host != null && (host.equals(domain) || host.endsWith("." + domain));
        } catch (URISyntaxException e) {
            return false;
        }
    }

    private static String getDomainName(String url) {
        URI uri;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            uri = null;
        }
        String domain = uri.getHost();
        return domain.startsWith("www.") ? domain.substring(4) : domain;
    }

}

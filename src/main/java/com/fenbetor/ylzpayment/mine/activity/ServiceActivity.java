/*
 * Shows a customer-service screen with a title bar, six rows that open account screens or contact
 * dialogs, and an embedded X5 WebView that loads a common-questions page with app headers.
 * initView does three things: it builds both contact dialogs, configures the WebView client and
 * starts the contact-info request. The dialogs read the shared serviceMsgEntity, which stays null
 * until that request calls back and then holds either the server entity or the built-in defaults
 * from applyDefaultContact. onClick only shows dialogs created in initView, so initView has to run
 * before any row is tapped. The WebView client passes every link to native code, serves a fixed
 * set of script and style files from assets, and cancels loads that hit certificate errors.
 */
package com.fenbetor.ylzpayment.mine.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kaozhibao.mylibrary.okhttp.callback.GenericsCallback;
import com.logging.core.LogPrinter;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;
import com.fenbetor.trinea.common.dialog.ConfirmDialog;
import com.fenbetor.trinea.common.util.TextCheckUtils;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.SlidingActivity;
import com.fenbetor.ylzpayment.app.activity.mime.ValidPwdActivity;
import com.fenbetor.ylzpayment.app.photo.activity.FeedbackActivity;
import com.fenbetor.ylzpayment.app.ui.EditTranPasswordActivity;
import com.fenbetor.ylzpayment.app.ui.IdentifiInstructionActivity;
import com.fenbetor.ylzpayment.app.ui.LossSetActivity;
import com.fenbetor.ylzpayment.app.ui.ShareWebViewActivity;
import com.fenbetor.ylzpayment.app.util.AppManager;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.LoginUtil;
import com.fenbetor.ylzpayment.app.util.StringUtils;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.app.view.ShareBoard;
import com.fenbetor.ylzpayment.app.view.customview.CustomX5WebView;
import com.fenbetor.ylzpayment.app.view.dialog.QrcodeDialog;
import com.fenbetor.ylzpayment.app.view.webview.WebViewSetting;
import com.fenbetor.ylzpayment.http.HttpRequester;
import com.fenbetor.ylzpayment.http.ResponseParser;
import com.fenbetor.ylzpayment.mine.bean.ServiceMsg;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import okhttp3.Call;

public class ServiceActivity extends SlidingActivity implements View.OnClickListener {


    @BindView(R.id.service_reset_pwd)
    LinearLayout mResetPwd;
    @BindView(R.id.service_validate)
    LinearLayout mValidate;
    @BindView(R.id.service_report)
    LinearLayout mReport;
    @BindView(R.id.service_change_phone)
    LinearLayout mChangephone;
    @BindView(R.id.service_online)
    LinearLayout mOnline;
    @BindView(R.id.service_call)
    LinearLayout mCall;
    @BindView(R.id.service_webview)
    CustomX5WebView mWebView;



    /**
     * Online-consult dialog: its right button opens a chat link to one of the service numbers, and
     * its left button shows the QR code dialog.
     */
    ConfirmDialog onlineDialog;
    /**
     * Hotline dialog: its right button opens the dialer with the service phone filled in.
     */
    ConfirmDialog hotlineDialog;


    /**
     * Holds the QR code dialog shown from the online dialog's left button; it stays null until
     * that button is first tapped.
     */
    private QrcodeDialog qrcodeDialog;

    /**
     * 客服联系方式
     */
    ServiceMsg.ServiceMsgEntity serviceMsgEntity;

    /**
     * 默认客服电话
     */
    private static final String defaultPhone = "4000000000";
    /**
     * 默认 QQ 号码
     */
    private static final String defaultQq = "10000000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passes the layout resource to the base class's two-argument onCreate instead of calling
        // setContentView here.
        super.onCreate(savedInstanceState,R.layout.activity_service);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 获取联系方式
     */
    public void getConnectMsg() {

        // Requests the contact info with no parameters. The result replaces serviceMsgEntity, so
        // both dialog buttons do nothing while the request is in flight.
        new HttpRequester()
                .send(HttpRequester.buildRequest("https://www.paysite.example:10005/app/getCustomerServiceInfo", null), new GenericsCallback<ServiceMsg>(new ResponseParser()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request still leaves usable contact data by falling back to the
                        // built-in defaults.
                        applyDefaultContact();
                    }

                    @Override
                    public void onResponse(ServiceMsg response, int id) {
                        // A missing response or a missing entity is handled the same way as a
                        // network error.
                        if (response == null || response.getEntity() == null) {
                            applyDefaultContact();
                        } else {
                            serviceMsgEntity = response.getEntity();
                        }
                    }
                });

    }

    @Override
    public void initView() {

        // Title bar: the right text opens the feedback screen and the left arrow finishes this
        // one, both through DoubleClickListener's onSingleClick.
        new CommonTitleBarManager.Builder(getRootView())
                .setLeftDrawable(R.drawable.arrow_gray_back)
                .setBackgroundColor(R.color.white)
                .showRightTextView("反馈")
                .setMiddlerView(TitleMiddlerViewUtil.createTextView("我的客服", R.color.topbar_text_color_black))
                .setRightClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        IntentUtil.startActivity(ServiceActivity.this, FeedbackActivity.class);
                    }
                })
                .setLeftClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        IntentUtil.finishActivity(ServiceActivity.this);
                    }
                })
                .build();
        //电话联系
        hotlineDialog = new ConfirmDialog(this);
        hotlineDialog.setContent("客服热线", "健康通官方提供热线咨询服务，及时解答您的疑问，服务时间为周一至周五早上8:30到下午5:30",
                "暂不需要", "立即拨打");
        hotlineDialog.setOnButtonClickListener(new ConfirmDialog.OnButtonClickListener() {

            @Override
            public void onRightClick() {
                // The event is recorded before the null check, so it is counted even when no phone
                // is known yet.
                MobclickAgent.onEvent(ServiceActivity.this, "CallCustomerPhone");
                //拨打电话
                if(serviceMsgEntity !=null) {
                    // ACTION_DIAL opens the dialer with the number filled in, and the user still
                    // has to place the call, so no call permission is needed.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + serviceMsgEntity.getCustomerPhone()));
                    startActivity(intent);
                }
            }

            @Override
            public void onLeftClick() {

            }
        });

        //qq联系
        onlineDialog = new ConfirmDialog(this);
        onlineDialog.setContent("在线咨询", "在线QQ咨询服务需要最新版QQ，" +
                        "请前往下载或者升级QQ。你也可以通过关注健康通微信公众号在线咨询客服",
                "使用微信", "使用QQ");
        onlineDialog.setOnButtonClickListener(new ConfirmDialog.OnButtonClickListener() {

            @Override
            public void onRightClick() {
                //QQ联系
                MobclickAgent.onEvent(ServiceActivity.this, "CallCustomerQQ");

                // Runs only once a QQ value is present; a missing entity or an empty value makes
                // the button do nothing.
                if (serviceMsgEntity != null && !TextCheckUtils.isEmpty((CharSequence) serviceMsgEntity.getCustomerQQ())) {
                    String qqNumStr = serviceMsgEntity.getCustomerQQ();
                    // The value may hold several numbers separated by commas, and one is picked at
                    // random. For example, "111,222" splits into 2 entries, nextInt(2) returns 0
                    // or 1, and the modulo leaves that index unchanged.
                    String[] qqNumArray = qqNumStr.split(",");
                    int qqNumsSize = qqNumArray.length;
                    Random r = new Random();
                    int num = r.nextInt(qqNumsSize);
                    int qqNums = num % qqNumsSize;
                    String user = qqNumArray[qqNums];
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + user;//uin是发送过去的qq号码

                    // ACTION_VIEW hands the mqqwpa link to whichever installed app handles that
                    // scheme.
                    ServiceActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }

            @Override
            public void onLeftClick() {
                //查看二维码
                if (qrcodeDialog == null) {
                    // Created on the first tap and kept, so later taps reuse the same dialog.
                    qrcodeDialog = new QrcodeDialog(ServiceActivity.this);
                }
                qrcodeDialog.showDialog();
            }
        });

        // The client must be installed before loadPage so that the first page's requests already
        // go through the interception and link handling below.
        setWebViewDefaultSettings(mWebView);
        // Loads with the headers from commonHeader; loadPage returns quietly if the view was not
        // bound.
        loadPage("https://www.paysite.example:10005/normal/commonproblem.html");

        // Started last; until it answers, serviceMsgEntity is null.
        getConnectMsg();
    }

    @Override
    public void doInitEvent() {
        // Every row routes to onClick, which tells them apart by view id.
        mCall.setOnClickListener(this);
        mChangephone.setOnClickListener(this);
        mOnline.setOnClickListener(this);
        mReport.setOnClickListener(this);
        mValidate.setOnClickListener(this);
        mResetPwd.setOnClickListener(this);


    }

    @Override
    public void doForRefresh() {

    }

    @Override
    public void doForDestory() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.service_reset_pwd:
                IntentUtil.startActivity(ServiceActivity.this,
                        EditTranPasswordActivity.class);
                break;
            case R.id.service_validate:
                IntentUtil.startActivity(ServiceActivity.this,
                        IdentifiInstructionActivity.class);
                break;
            case R.id.service_report:
                IntentUtil.startActivity(ServiceActivity.this,
                        LossSetActivity.class);
                break;
            case R.id.service_change_phone:
                ContentValues value = new ContentValues();
                // ValidPwdActivity receives mSource set to "103" as an extra carried in the
                // ContentValues.
                value.put("mSource", "103");
                IntentUtil.startActivity(ServiceActivity.this,
                        ValidPwdActivity.class, true, value);
                break;
            case R.id.service_online:
                // Both dialogs exist only after initView has run.
                onlineDialog.show();
                break;
            case R.id.service_call:
                hotlineDialog.show();
                break;
            default:
                break;
        }
    }


    /**
     * 加载 web 页面
     *
     * @param url 页面地址
     */
    private void loadPage(String url) {
        // Skips loading when the WebView was not bound or no URL is given.
        if (mWebView == null || url == null) {
            return;
        }
        // A fresh header map is built on each load, so tn and userid are read at load time.
        HashMap<String, String> map = new HashMap<>();
        commonHeader(map);
        mWebView.loadUrl(url, map);
    }

    /**
     * 公共头部信息
     */
    public void commonHeader(Map<String, String> map) {
        // Entries are added in order. If one getter throws, the later keys are left out and the
        // page still loads with the ones already added.
        try {
            map.put("vc", AppManager.getInstance().getVersionCode() + "");
            map.put("pf", "1");
            map.put("tn", LoginUtil.getTn());
            map.put("userid", LoginUtil.getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置 webview 默认配置
     *
     * @param x5WebView WebView 对象
     */
    public void setWebViewDefaultSettings(CustomX5WebView x5WebView) {
        // 初始化 webview 设置
        WebViewSetting.setCommonWebView(x5WebView);
        // Replaces the client after the common settings are applied. shouldOverrideUrlLoading
        // returns true on every path, so the WebView itself never follows a link.
        x5WebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            }

            /**
             * 证书校验失败时不继续加载
             */
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler,
                                           SslError sslError) {
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webview, String url) {
                Log.d("ServiceWeb", "getStatusBarHeight()  url:" + url);
                try {
                    // 页面通过 sources: 协议请求打开原生页面
                    if (url.startsWith("sources:")) {
                        // The rest of the URL is read as a flat JSON object of string values with
                        // the keys androidClass, androidMethod, androidParam and functions.
                        String funcString = url.replace("sources:", "");
                        if (funcString != null) {
                            ShareBoard.reset();

                            Gson gson = new Gson();
                            HashMap<String, String> resultMap = gson.fromJson(
                                    funcString,
                                    new TypeToken<HashMap<String, String>>() {
                                    }.getType());

                            String androidClass = resultMap.get("androidClass");
                            String androidMethod = resultMap.get("androidMethod");
                            String androidParam = resultMap.get("androidParam");
                            String functions = resultMap.get("functions");
                            // Each present value is URL-decoded, and a missing or empty one
                            // becomes "", so the checks below see empty strings rather than null.
                            try {
                                if (!TextUtils.isEmpty(androidClass)) {
                                    androidClass = URLDecoder.decode(androidClass, "UTF-8");
                                } else {
                                    androidClass = "";
                                }
                                if (!TextUtils.isEmpty(androidMethod)) {
                                    androidMethod = URLDecoder.decode(androidMethod, "UTF-8");
                                } else {
                                    androidMethod = "";
                                }
                                if (!TextUtils.isEmpty(androidParam)) {
                                    androidParam = URLDecoder.decode(androidParam, "UTF-8");
                                } else {
                                    androidParam = "";
                                }
                                if (!TextUtils.isEmpty(functions)) {
                                    functions = URLDecoder.decode(functions, "UTF-8");
                                } else {
                                    functions = "";
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                ShareBoard.reset();
                            }
                            // functions holds names joined by underscores. For example,
                            // "share_run" splits into ["share", "run"], which contains run.
                            String[] functionArray = functions.split("_");
                            List<String> list = new ArrayList<>();
                            for (String function : functionArray) {
                                list.add(function);
                            }
                            // A screen is started only when functions includes run, androidMethod
                            // is empty and androidClass is non-empty; otherwise the link is
                            // consumed with no action.
                            if (list.contains("run") && TextUtils.isEmpty(androidMethod) && !StringUtils.isEmpty(androidClass)) {
                                Class<?> cls = null;
                                try {
                                    // If the class cannot be loaded, cls stays null and nothing is
                                    // started.
                                    cls = Class.forName(androidClass);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                ContentValues values = new ContentValues();
                                if (!TextUtils.isEmpty(androidParam)) {
                                    HashMap<String, String> params;
                                    Gson gson2 = new Gson();

                                    // androidParam is itself a JSON object, and each of its keys
                                    // and values is copied into the extras passed to the started
                                    // screen.
                                    params = gson2.fromJson(androidParam,
                                            new TypeToken<HashMap<String, String>>() {
                                            }.getType());
                                    Set<String> key = params.keySet();
                                    for (String s : key) {
                                        values.put(s, params.get(s));
                                    }

                                }

                                if (cls != null) {
                                    IntentUtil.startActivity(ServiceActivity.this,
                                            cls, true, values);
                                }
                            }

                        }
                    } else {
                        // 其他链接用默认的 webview 打开
                        ContentValues value = new ContentValues();
                        // Any other URL opens in ShareWebViewActivity, with the address passed as
                        // the url extra, instead of in this view.
                        value.put("url", url);
                        IntentUtil.startActivity(ServiceActivity.this,
                                ShareWebViewActivity.class, true, value);
                    }
                } catch (Exception e) {
                    // Parse errors and failed starts are only printed. The method still returns
                    // true, so a malformed sources: link does nothing.
                    e.printStackTrace();
                }

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);


            }

            /**
             * 拦截常用的 js/css 库，使用本地资源
             */
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
                // Returning null lets the WebView fetch the resource normally; only the listed
                // file names are swapped for assets.
                WebResourceResponse response = null;
                try {
                    // 拦截 jquery 使用本地
                    if (s.endsWith("jquery-1.10.2.min.js")) {

                        // Matching is by suffix of the whole request URL. The same file name from
                        // any host is served from assets, while a URL with a query string after
                        // the name does not match.
                        InputStream absPath = getAssets().open("jquery-1.10.2.min.js");
                        response = new WebResourceResponse("text/javascript", "UTF-8", absPath);
                    }
                    // 拦截 jquery_mobile 使用本地
                    else if (s.endsWith("jquery.mobile-1.4.5.min.js")) {
                        InputStream absPath = getAssets().open("jquery.mobile-1.4.5.min.js");
                        response = new WebResourceResponse("text/javascript", "UTF-8", absPath);
                    }
                    // 拦截 jquery_mobile.css 使用本地
                    else if (s.endsWith("jquery.mobile-1.4.5.min.css")) {
                        InputStream absPath = getAssets().open("jquery.mobile-1.4.5.min.css");
                        response = new WebResourceResponse("text/css", "UTF-8", absPath);
                    }
                    else if (s.endsWith("iscroll.js")) {
                        InputStream absPath = getAssets().open("iscroll.js");
                        response = new WebResourceResponse("text/javascript", "UTF-8", absPath);
                    }
                    else if (s.endsWith("iscroll5.js")) {
                        InputStream absPath = getAssets().open("iscroll5.js");
                        response = new WebResourceResponse("text/javascript", "UTF-8", absPath);
                    }
                    else if (s.endsWith("iscroll-infinite.js")) {
                        InputStream absPath = getAssets().open("iscroll-infinite.js");
                        response = new WebResourceResponse("text/javascript", "UTF-8", absPath);
                    }
                    else if (s.endsWith("iscroll-lite.js")) {
                        InputStream absPath = getAssets().open("iscroll-lite.js");
                        response = new WebResourceResponse("text/javascript", "UTF-8", absPath);
                    }
                    else if (s.endsWith("iscroll-probe.js")) {
                        InputStream absPath = getAssets().open("iscroll-probe.js");
                        response = new WebResourceResponse("text/javascript", "UTF-8", absPath);
                    }
                    else if (s.endsWith("iscroll-zoom.js")) {
                        InputStream absPath = getAssets().open("iscroll-zoom.js");
                        response = new WebResourceResponse("text/javascript", "UTF-8", absPath);
                    }
                    else if (s.endsWith("mui.min.js")) {
                        InputStream absPath = getAssets().open("mui.min.js");
                        response = new WebResourceResponse("text/javascript", "UTF-8", absPath);
                    }
                    else if (s.endsWith("jquery-2.2.3.min.js")) {
                        InputStream absPath = getAssets().open("jquery-2.2.3.min.js");
                        response = new WebResourceResponse("text/javascript", "UTF-8", absPath);
                    }
                    else if (s.endsWith("mui.min.css")) {
                        InputStream absPath = getAssets().open("mui.min.css");
                        response = new WebResourceResponse("text/css", "UTF-8", absPath);
                    }

                } catch (Exception e) {
                    // If an asset is missing, open throws, response stays null, and the file is
                    // fetched from the network instead.
                    Log.i("test", e.getMessage());
                    e.printStackTrace();
                }
                return response;
            }

        });
    }

    /**
     * Fills a new entity with the built-in phone and QQ defaults, replacing any entity set
     * earlier, so both dialog buttons work after a failed request.
     */
    private void applyDefaultContact() {
        LogPrinter.log("获取联系方式失败");
        serviceMsgEntity = new ServiceMsg.ServiceMsgEntity();
        serviceMsgEntity.setCustomerQQ(defaultQq);
        serviceMsgEntity.setCustomerPhone(defaultPhone);
    }
}

/*
 * Cordova activity that hosts a web page in an X5 web view, with a native title bar, a loading
 * mask and a network-error layout. onCreate lets Cordova's init build the view through makeWebView
 * and createViews, then attaches the chrome and page clients. initData then writes cookies from
 * the intent and from the app-wide token and theme color, appends the query parameters and loads
 * the address. The page clients share failingUrl and pageError with the retry button and the title
 * handler. Registered addresses make back navigation wait for a confirmation dialog.
 */
package com.velbera.yfhyd.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.velbera.yfhyd.R;
import com.velbera.yfhyd.YfHydApp;
import com.velbera.yfhyd.utils.NetWorkUtil;
import com.velbera.yfhyd.utils.StatusBarUtil;
import com.fenbetor.trinea.common.util.TextCheckUtils;
import com.velbera.yfhyd.widget.YfTitleBarView;
import com.velbera.yfhyd.widget.alertview.AlertView;
import com.velbera.yfhyd.widget.alertview.OnItemClickListener;

import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.x5engine.X5WebChromeClient;
import org.apache.cordova.x5engine.X5WebView;
import org.apache.cordova.x5engine.X5WebViewClient;
import org.apache.cordova.x5engine.X5WebViewEngine;

public class BaseWebViewActivity extends CordovaActivity {

    // 自定义用户信息
    private final String USER_AGENT = "YFCordova";
    private YfTitleBarView titleBarView;
    // 网页容器
    private X5WebView webView;
    /**
     * Query parameters for the page: initData replaces this empty map with the one from the
     * EXTRA_PARAMS extra and appends each entry to the address.
     */
    private HashMap<String, String> params = new HashMap<>();
    // 进度遮罩
    private RelativeLayout mRlytWebviewLoading;
    // 网络错误布局
    private RelativeLayout mRlytConnectError;
    // 检测网络
    private LinearLayout mLlytCheckNetwork;
    // 加载页面
    private LinearLayout mLlytRefreshUrl;
    // 错误地址
    private String failingUrl = "";
    // 是否错误页面
    private boolean pageError = false;
    // 警告窗口
    private AlertView mAlertView;

    // 加载网页的地址
    public static final String EXTRA_URL = "act.data.URL";
    // 加载网页的标题
    public static final String EXTRA_TITLE = "act.data.TITLE";
    // 加载网页的参数
    public static final String EXTRA_PARAMS = "act.data.PARAMS";
    // 加载网页的自定义cookies
    public static final String EXTRA_COOKIES = "act.data.COOKIES";
    // 自定义需要关闭确认的地址和提示
    private Map<String, String> closeConfirmUrlMap = new HashMap<String, String>();

    /**
     * The overloads all end in the five-argument form; a null argument leaves its extra out, and
     * initData skips any absent extra.
     */
    public static Intent getIntent(Context context, String url) {
        return getIntent(context, url, null, null);
    }

    public static Intent getIntent(Context context, String url, String title) {
        return getIntent(context, url, title, null);
    }

    public static Intent getIntent(Context context, String url, String title, ParcelMap params) {
        return getIntent(context, url, title, params, null);
    }

    public static Intent getIntent(Context context, String url, String title, ParcelMap params, ParcelMap cookies) {
        Intent intent = new Intent(context, BaseWebViewActivity.class);
        if (url != null) {
            intent.putExtra(EXTRA_URL, url);
        }
        if (title != null) {
            intent.putExtra(EXTRA_TITLE, title);
        }
        if (params != null) {
            intent.putExtra(EXTRA_PARAMS, params);
        }
        if (cookies != null) {
            intent.putExtra(EXTRA_COOKIES, cookies);
        }
        return intent;
    }

    // 重写初始化布局
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must come before super.init(). Init builds the web view through
        // makeWebView, which looks up wv_x5 in this layout, and then calls createViews, which is
        // overridden here so it does not replace the layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_x5);

        super.init();

        titleBarView = (YfTitleBarView) findViewById(com.velbera.yfhyd.R.id.tbv_webview);

        // This is a static field of StatusBarUtil, so the zero set here also applies to every
        // later setColor call in the process.
        StatusBarUtil.DEFAULT_STATUS_BAR_ALPHA = 0;
        StatusBarUtil.setColor(this, getResources().getColor(R.color.default_yf_status_bar_color));
        // 创建提示窗口
        mAlertView = new AlertView("提示", "确定关闭当前页面", "取消", new String[]{"确定"}, null, this, AlertView.Style.Alert, null).setCancelable(false);
        // 创建监听返回按钮时间
        titleBarView.getLeftBtnImgView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same confirmation map as the back key, but once confirmed it always
                // closes the screen instead of going back in web history.
                String url = getUrl();
                if (closeConfirmUrlMap.containsKey(url)) {
                    mAlertView.setMsg(closeConfirmUrlMap.get(url));
                    // 关闭回调
                    mAlertView.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            // Positions other than -1 count as confirmation; -1 leaves the screen
                            // open.
                            if (position != -1) {
                                finish();
                            }
                        }
                    });
                    mAlertView.show();
                } else {
                    finish();
                }
            }
        });

        // Progress bar
        mRlytWebviewLoading = (RelativeLayout) findViewById(R.id.llyt_webview_loading);
        mRlytConnectError = (RelativeLayout) findViewById(R.id.rlyt_connect_error);
        mLlytCheckNetwork = (LinearLayout) findViewById(R.id.llyt_check_network);
        mLlytRefreshUrl = (LinearLayout) findViewById(R.id.llyt_refresh_url);

        mLlytCheckNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetWorkUtil.checkNetworkConfig(BaseWebViewActivity.this.getApplication());
            }
        });

        mLlytRefreshUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // failingUrl holds the address recorded by the error callbacks; when none was
                // recorded the current page is reloaded instead. The error layout is hidden either
                // way, and a new failure shows it again.
                if (!TextCheckUtils.isEmpty((CharSequence) failingUrl)) {
                    // 重新加载错误的网页
                    appView.loadUrl(failingUrl);
                } else {
                    // 重载网页
                    webView.reload();
                }

                mRlytConnectError.setVisibility(View.GONE);
            }
        });

        // Relies on the webView field set in makeWebView, so this only works after super.init()
        // has run.
        webView.setWebChromeClient(new X5WebChromeClient((X5WebViewEngine) appView.getEngine()) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The first title received also ends the loading mask shown by onPageStarted.
                mRlytWebviewLoading.setVisibility(View.GONE);
                // Neither branch sets a title while pageError is set or when the title is the
                // literal "data:text/html,"; when a title is already shown, an identical one is
                // not set again.
                if (!TextCheckUtils.isEmpty((CharSequence) titleBarView.getTitleText().getText().toString())) {
                    if (!title.equals(titleBarView.getTitleText().getText().toString()) && !pageError && !title.equals("data:text/html,")) {
                        titleBarView.setTitleText(title);
                    }
                } else {
                    if (!pageError && !title.equals("data:text/html,")) {
                        titleBarView.setTitleText(title);
                    }
                }
            }
        });

        webView.setWebViewClient(new X5WebViewClient((X5WebViewEngine) appView.getEngine()) {
            // 处理错误的界面
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Handles errors below Android M only; on M and above, errors are left to the
                // request-based overload below.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    mRlytConnectError.setVisibility(View.VISIBLE);
                    BaseWebViewActivity.this.failingUrl = failingUrl;
                    pageError = true;
                }
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // 这个方法会对所有资源进行回调，加上这个判断只处理主页面
                if (request.isForMainFrame()) {
                    // Only a failure of the main document shows the error layout; failed images or
                    // scripts are ignored. Here the failing address comes from the view, not from
                    // the request.
                    mRlytConnectError.setVisibility(View.VISIBLE);
                    failingUrl = view.getUrl();
                    pageError = true;
                }
            }

            // 错误请求
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The mask shows at every page start and is hidden again in onReceivedTitle;
                // clearing pageError lets the new load set it afresh.
                mRlytWebviewLoading.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
                pageError = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (pageError) {
                    // Replaces the broken page with an empty document so that only the error
                    // layout shows. If this load passes through onPageStarted, pageError is
                    // cleared again, and then the title handler's check on "data:text/html," is
                    // what keeps that title off the bar.
                    webView.loadData("", "text/html", "UTF-8");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Every address is handled here and true is returned, so links never leave this
                // view: "tel:" links open the dialer with the number filled in, and everything
                // else loads in the same web view.
                if (url.startsWith("tel:")) {
                    // 如果是拨号链接，触发拨号事件;
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else {
                    // 否则覆盖重写URL
                    webView.loadUrl(url);
                    return true;
                }
            }
        });

        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cookie syncing pauses while the screen is hidden and restarts in onResume. The guarded
        // script calls window.onPause only if the page defines it and otherwise evaluates to
        // false.
        CookieSyncManager.getInstance().stopSync();
        appView.loadUrl("javascript:window&&window.onPause?window.onPause():false");
    }

    @Override
    protected void onResume() {
        super.onResume();
        CookieSyncManager.getInstance().startSync();
        appView.loadUrl("javascript:window&&window.onResume?window.onResume():false");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard when a focused view still has a window token; any failure is
        // ignored because the screen is already being destroyed.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                if (imm.isActive() && getCurrentFocus() != null) {
                    if (getCurrentFocus().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    private void initData() {
        // Stays null when the intent has no EXTRA_URL, and then the token and theme cookies, the
        // query parameters and the final load are all skipped.
        String targetUrl = null;

        Intent intent = getIntent();
        if (intent.hasExtra(EXTRA_URL)) {
            targetUrl = intent.getStringExtra(EXTRA_URL);
        }
        if (intent.hasExtra(EXTRA_TITLE)) {
            String title = intent.getStringExtra(EXTRA_TITLE);
            titleBarView.setTitleText(title);
        }
        if (intent.hasExtra(EXTRA_PARAMS)) {
            ParcelMap parcelParams = intent.getParcelableExtra(EXTRA_PARAMS);
            // The passed map replaces the field rather than being merged into it.
            params = parcelParams.map;
        }

        // Cookies are accepted and registered before the loadUrl at the end, so the first request
        // to targetUrl already carries them.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }

        if (intent.hasExtra(EXTRA_COOKIES)) {
            ParcelMap parcelCookies = intent.getParcelableExtra(EXTRA_COOKIES);
            // 注册Cookie
            CookieManager cm = CookieManager.getInstance();
            // Expiry is now plus 30 days. The GMT+8 zone only governs the day arithmetic, and
            // formatExpires prints the same instant in GMT, so 10:00 in that zone becomes 02:00
            // GMT on the expiry day.
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
            cal.setTime(new Date());
            cal.add(Calendar.DATE, +30);
            for (String key : parcelCookies.map.keySet()) {
                // Each entry becomes one cookie: key "k" with value "v" gives "k=v;domain=<host of
                // targetUrl>;path=/;expires=<GMT time>".
                String cookieStr = String.format("%s=%s", key, parcelCookies.get(key));
                cookieStr += String.format(";domain=%s", getDomainName(targetUrl));
                cookieStr += String.format(";path=%s", "/");
                cookieStr += String.format(";expires=%s", formatExpires(cal));
                cm.setCookie(targetUrl, cookieStr);
            }
            // Before Lollipop the CookieSyncManager writes cookies to storage; from Lollipop on,
            // the manager's flush does it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.getInstance().sync();
            } else {
                cm.flush();
            }
        }

        // The app-wide login token is sent as an "Authorization" cookie, built in the same format
        // as the intent cookies.
        if (targetUrl != null && !YfHydApp.token.isEmpty()) {
            // 登录令牌Cookie
            CookieManager cm = CookieManager.getInstance();
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
            cal.setTime(new Date());
            cal.add(Calendar.DATE, +30);
            String cookieStr = String.format("%s=%s", "Authorization", YfHydApp.token);
            cookieStr += String.format(";domain=%s", getDomainName(targetUrl));
            cookieStr += String.format(";path=%s", "/");
            cookieStr += String.format(";expires=%s", formatExpires(cal));
            cm.setCookie(targetUrl, cookieStr);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.getInstance().sync();
            } else {
                cm.flush();
            }
        }

        // Same cookie format, carrying the app-wide theme color under the name "themeColor".
        if (targetUrl != null && !YfHydApp.themeColor.isEmpty()) {
            // 主题色Cookie
            CookieManager cm = CookieManager.getInstance();
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
            cal.setTime(new Date());
            cal.add(Calendar.DATE, +30);
            String cookieStr = String.format("%s=%s", "themeColor", YfHydApp.themeColor);
            cookieStr += String.format(";domain=%s", getDomainName(targetUrl));
            cookieStr += String.format(";path=%s", "/");
            cookieStr += String.format(";expires=%s", formatExpires(cal));
            cm.setCookie(targetUrl, cookieStr);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.getInstance().sync();
            } else {
                cm.flush();
            }
        }

        if (targetUrl != null && !params.isEmpty()) {
            // 页面参数拼接到地址上
            Uri.Builder builder = Uri.parse(targetUrl).buildUpon();
            for (String key : params.keySet()) {
                builder.appendQueryParameter(key, params.get(key));
            }
            targetUrl = builder.build().toString();
        }

        // appId is added last, after the intent parameters, so the example above becomes
        // "/orders?a=1&appId=<id>"; an empty appId adds nothing.
        if (targetUrl != null && !YfHydApp.appId.equals("")) {
            targetUrl = Uri.parse(targetUrl).buildUpon().appendQueryParameter("appId", YfHydApp.appId).build().toString();
        }

        if (targetUrl != null) {
            appView.loadUrl(targetUrl);
        }
    }



    // 获取域名
    private static String getDomainName(String url) {
        URI uri = null;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        if (uri == null || uri.getHost() == null) {
            return "";
        }
        String result = uri.getHost();
        if(result.startsWith("www.")){
            result = result.substring(4);
        }

        return result;
    }

    // 格式化Cookie过期时间
    private static String formatExpires(Calendar cal) {
        // Locale.US keeps day and month names in English whatever the device language, and the GMT
        // zone makes the literal 'GMT' suffix correct.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(cal.getTime());
    }

    // 创建自定义WebView
    @Override
    protected CordovaWebView makeWebView() {

        // Cordova's init calls this from onCreate before the clients are attached. It fills the
        // webView field that onCreate and initData use later.
        this.webView = findViewById(R.id.wv_x5);
        WebSettings webSetting = this.webView.getSettings();

        // 允许访问文件
        webSetting.setAllowFileAccess(true);
        // 允许访问内容
        webSetting.setAllowContentAccess(true);
        // 设置允许访问文件数据
        webSetting.setAllowFileAccessFromFileURLs(true);
        webSetting.setAllowUniversalAccessFromFileURLs(true);

        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); // 设置布局算法

        webSetting.setBuiltInZoomControls(false); // 显示放大缩小按钮(wap网页不支持)
        webSetting.setUseWideViewPort(true); // 手机自适应
        webSetting.setSupportZoom(false); // 支持缩放
        webSetting.setSupportMultipleWindows(false);

        webSetting.setLoadWithOverviewMode(true); // 适应文字大小，尽可能全部显示
        webSetting.setAppCacheEnabled(true); // 启用缓存
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE); // 设置缓存大小
        webSetting.setDatabaseEnabled(true);
        webSetting.setDomStorageEnabled(true);
        // 允许js脚本
        webSetting.setJavaScriptEnabled(true);
        // 是否支持JavaScript打开新窗口
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        // 地理定位
        webSetting.setGeolocationEnabled(true);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSetting.setLoadsImagesAutomatically(true); // 加载网络图片
        // 初始获取焦点
        webSetting.setNeedInitialFocus(true);
        webSetting.setDefaultTextEncodingName("UTF-8");
        // 允许混合内容
        webSetting.setMixedContentMode(0);
        // WebKit硬件加速模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // chromium, enable hardware acceleration
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            // older android version, disable hardware acceleration
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // 设置进入自定义用户信息
        String userAgent = webSetting.getUserAgentString();
        // Appending only when the token is missing keeps repeated calls from stacking " YFCordova
        // Version/1" onto the agent.
        if (!webSetting.getUserAgentString().contains(USER_AGENT)) {
            webSetting.setUserAgentString(userAgent + " " + USER_AGENT + " Version/1");
        }

        // Remote debugging of page contents is turned on only for debuggable builds on KitKat or
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (0 != (this.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))) {
            webView.setWebContentsDebuggingEnabled(true);
        }

        // Wraps the configured view from the layout in Cordova's engine, so appView and this class
        // work on the same view.
        return new CordovaWebViewImpl(new X5WebViewEngine(webView));
    }

    /**
     * Set a white background on the web container and request focus for it.
     */
    @Override
    protected void createViews () {
        // Replaces Cordova's default, which sets its own content view; the layout is already set
        // in onCreate, so only the background and focus are adjusted.
        appView.getView().setBackgroundColor(Color.WHITE);

        appView.getView().requestFocusFromTouch();
    }

    /**
     * Report an error to the host application. Shows the configured error page if there is one.
     *
     * @param errorCode    The error code corresponding to an ERROR_* value.
     * @param description  A String describing the error.
     * @param url          The url that failed to load.
     */
    @Override
    public void onReceivedError(int errorCode, final String description, final String url) {
        // errorUrl comes from Cordova preferences. The equality check stops a failing error page
        // from loading itself again, and the load is posted to the UI thread.
        final String errorUrl = preferences.getString("errorUrl", null);
        if (errorUrl != null && !url.equals(errorUrl) && appView != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    appView.showWebPage(errorUrl, false, true, null);
                }
            });
        }
    }

    public YfTitleBarView getTitleBarView() {
        return titleBarView;
    }

    public String getUrl() {
        // Returns the address Cordova reports for the current page; the confirmation map compares
        // it exactly, query string included.
        return appView.getUrl();
    }

    // 监听返回按键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back asks for confirmation on registered addresses and otherwise steps back in web
        // history; only when there is no history does it fall through to the default handling.
        // After confirmation it goes back if it can and closes the screen if not.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {

            String url = getUrl();
            if (closeConfirmUrlMap.containsKey(url)) {
                mAlertView.setMsg(closeConfirmUrlMap.get(url));
                // 关闭回调
                mAlertView.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position != -1) {
                            if (appView.canGoBack()) {
                                appView.getEngine().goBack();
                            } else {
                                finish();
                            }
                        }
                    }
                });
                mAlertView.show();
                return true;
            } else if (appView.canGoBack()) {
                appView.getEngine().goBack();
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    // 添加自定义关闭确认url列表
    public void addCloseConfirmUrl(String url, String msg) {
        // Keys must match getUrl() exactly; adding the same address again replaces its message.
        closeConfirmUrlMap.put(url, msg);
    }

}

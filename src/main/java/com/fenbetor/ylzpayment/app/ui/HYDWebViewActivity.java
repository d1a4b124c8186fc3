/*
 * Displays a web page from the "url" intent extra in an X5 web view, with a title bar, a progress
 * bar and in-page back navigation. initView reads the extras, optionally stores an Authorization
 * cookie for the page's host, builds the title bar, finds the views, installs the web clients and
 * finally loads the page. The installed clients then drive the progress bar, the title text and
 * the close button, and send tel: links to the dialer. The hardware back key and the title bar's
 * back button both step back through web history before leaving the activity. titleManager and
 * webView are set in initView and used without null checks by the callbacks and key handlers, so
 * those must not run before initView.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.SlidingActivity;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.app.view.ShareBoard;
import com.fenbetor.ylzpayment.app.view.customview.CustomX5WebView;
import com.fenbetor.ylzpayment.app.view.webview.WebViewSetting;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class HYDWebViewActivity extends SlidingActivity {

    /**
     * Set in initView; onKeyDown, doAfterBack and doGoBack dereference it directly.
     */
    private CustomX5WebView webView;
    private String url;
    /**
     * When true, going back reloads the restored page after a delay; otherwise a plain history
     * step is taken.
     */
    private boolean mIsNowLogin = false;
    private CommonTitleBarManager titleManager;
    private ProgressBar mProgressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.webview_share_activity);
    }

    /**
     * 设置WebView的默认值。
     *
     * @param webView the WebView.
     */
    public void setWebViewDefaultSettings(final CustomX5WebView webView) {

        WebViewSetting.setCommonWebView(webView);

        webView.setWebChromeClient(new WebChromeClient() {

            /**
             * 进度变化回调
             */
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                if (mProgressBar!=null) {
                    // A load reporting 0, 40 and then 100 shows the bar, fills it to 40 and then
                    // hides it; values in between only update the fill.
                    if (newProgress == 0) {
                        // 开始加载进度条
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(newProgress);// 更新进度
                    if (newProgress == 100) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                }
            }

            /**
             * 页面标题回调
             */
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // titleManager is built in initView before this client is installed, so it is
                // already set when titles arrive.
                TextView titleTxtView = titleManager.getMiddlerView(TextView.class);
                titleTxtView.setText(title);

            }

        });

        webView.setWebViewClient(new WebViewClient() {
            /**
             * 页面结束回调
             */
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);

                // The close button appears only when there is history to return to; on the first
                // page it stays hidden.
                titleManager.getCloseView().setVisibility(webView.canGoBack()?View.VISIBLE:View.GONE);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Only tel: links are handled outside the web view (opened in the dialer) and
                // reported as consumed; every other URL is loaded into this same view and false is
                // returned.
                boolean ret = false;
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    IntentUtil.startActivity(HYDWebViewActivity.this, intent);
                    ret = true;
                } else {
                    webView.loadUrl(url);
                }
                return ret;
            }

            /**
             * 证书校验失败时取消加载
             */
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                sslErrorHandler.cancel();
            }

        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed only while web history exists; on the first page it falls
        // through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webviewGoback();
            titleManager.getRightView().setVisibility(View.GONE);

            // After stepping back, the right title view is hidden and the page's
            // setShareContentOnload script function is invoked through a javascript: URL.
            webView.loadUrl("javascript:setShareContentOnload()");

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void doAfterBack() {

        // Shared by the title bar's back button: first walks web history, and leaves through the
        // base class only when none remains.
        if (webView.canGoBack()) {
            webviewGoback();
        }else {
            super.doAfterBack();
        }

    }

    private void loadUrl(String url) {
        // Does nothing when the view is not yet found or the intent carried no "url" extra.
        if (webView!=null&&url!=null) {
            this.webView.loadUrl(url);
        }
    }

    private void webviewGoback() {
        if (webView!=null) {
            // The reload is delayed 500 ms after goBack; the Timer runs off the main thread, so
            // the web view is touched only inside runOnUiThread.
            if (mIsNowLogin){
                webView.goBack();

                Timer mTimer = new Timer();
                mTimer.schedule(new TimerTask(){
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadUrl(webView.getUrl());
                            }
                        });

                    }
                }, 500);
            }else{
                doGoBack();
            }
        }
    }

    public void doGoBack() {
        // Only steps back when there is history.
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }


    @Override
    public void finish() {

        // Every way out of the activity, including the close button, reports result code 100 to
        // the caller.
        setResult(100);
        super.finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShareBoard.reset();
    }


    private static String getDomainName(String url) {
        URI uri = null;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        String domain = uri.getHost();
        return domain.startsWith("www.") ? domain.substring(4) : domain;
    }



    @Override
    public void initView() {

        // 根据Intent参数决定Activity内容
        Intent intent = getIntent();

        url = intent.getStringExtra("url");

        // The cookie is written only when the caller passed an "Authorization" extra.
        if (intent.hasExtra("Authorization")) {


            String Authorization = intent.getStringExtra("Authorization");


            CookieManager cookieManager = CookieManager.getInstance();




            // The expiry is set 30 days from now; the calendar's +8 zone does not change that
            // instant, because it is later formatted in GMT.
            TimeZone tz = TimeZone.getTimeZone("GMT+8:00");

            Calendar calendar = Calendar.getInstance(tz);//获取当前日期
            calendar.setTime(new Date());//置入当前时间

            calendar.add(Calendar.DATE, 30);

            String cookie_key_str="Authorization";
            String cookie_val_str=Authorization;

            String domain=getDomainName(url);
            String path="/";
            // Locale.US keeps day and month names in English whatever the device language, as
            // cookie expiry dates require.
            SimpleDateFormat cookieDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            cookieDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            String expires=cookieDateFormat.format(calendar.getTime());

            String cust_str0=String.format("%s=%s", cookie_key_str, cookie_val_str);
            String cust_str1=String.format(";domain=%s", domain);

            String cust_str2=String.format(";path=%s", path);
            String cust_str3=String.format(";expires=%s", expires);

            // The variable is reused for the full cookie, shaped as
            // Authorization=<value>;domain=<host>;path=/;expires=<day, dd Mon yyyy HH:mm:ss> GMT.
            cookie_key_str=cust_str0+cust_str1+cust_str2+cust_str3;

            cookieManager.setCookie(url, cookie_key_str);

            // Below Lollipop, cookies are persisted through CookieSyncManager; on newer versions
            // CookieManager.flush does it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.getInstance().sync();
            } else {
                CookieManager.getInstance().flush();
            }
        }



        // The title bar must exist before setWebViewDefaultSettings, whose callbacks use it; the
        // close button finishes the activity and the left button runs doAfterBack.
        titleManager = new CommonTitleBarManager.Builder(getRootView())
                .setBackgroundColor(R.color.white)
                .setLeftDrawable(R.drawable.arrow_gray_back)
                .setCloseClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        IntentUtil.finishActivity(HYDWebViewActivity.this);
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

        webView = (CustomX5WebView) findViewById(R.id.share_webview_webView);

        mProgressBar = (ProgressBar) findViewById(R.id.share_webview_progress);

        setWebViewDefaultSettings(webView);

        // Loading comes last, so the cookie and both web clients are already in place for the
        // first request.
        loadUrl(url);

    }

    @Override
    public void doInitEvent() {

    }

    @Override
    public void doForRefresh() {

    }

    @Override
    public void doForDestory() {

    }


}

/*
 * Shows a searchable grid of hospitals and, once one is picked, that hospital's guide page in an
 * embedded web view. onCreateView inflates the layout, binds views, wires listeners, and then
 * calls refreshPageData. That leads to getHospitalList, which runs on a worker thread: it posts
 * the offline-cached list to mHandler and then fetches a fresh copy into the cache. The handler
 * fills mAllDatas and refilters it into mShowDatas, which is the list the adapter draws. Each edit
 * of the search box narrows mShowDatas again, and mHospId decides whether losing focus returns to
 * the grid or to the web page. The web view client routes taps on in-page links to activities and
 * serves certain script and style files from app assets.
 */
package com.fenbetor.ylzpayment.app.frament.guide;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.adapter.guide.TreatHospitalAdapter;
import com.fenbetor.ylzpayment.app.bean.BeanUtil;
import com.fenbetor.ylzpayment.app.bean.guide.GuideHospital;
import com.fenbetor.ylzpayment.app.bean.guide.GuideHospitalPro;
import com.fenbetor.ylzpayment.app.frament.MainPageFrament;
import com.fenbetor.ylzpayment.app.manager.GuideOfflineAssetsCache;
import com.fenbetor.ylzpayment.app.ui.ShareWebViewActivity;
import com.fenbetor.ylzpayment.app.util.AppManager;
import com.fenbetor.ylzpayment.app.util.HttpUtil;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.LoginUtil;
import com.fenbetor.ylzpayment.app.util.StringUtils;
import com.fenbetor.ylzpayment.app.view.ShareBoard;
import com.fenbetor.ylzpayment.app.view.customview.CustomX5WebView;
import com.fenbetor.ylzpayment.app.view.editview.ClearEditText;
import com.fenbetor.ylzpayment.app.view.net.NetDataLayout;
import com.fenbetor.ylzpayment.app.view.webview.WebViewSetting;
import com.fenbetor.ylzpayment.home.activity.RechargeActivity;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 就医指南
 */

public class GuideFragment extends MainPageFrament{

    /**
     * Codes for messages from the loader thread to mHandler. A success message carries a
     * GuideHospitalPro. An error message carries either a GuideHospitalPro or a string, and the
     * handler ignores that payload.
     */
    private static final int HANDLER_GET_HOSPITAL_DATA_SUCCESS = 101;
    private static final int HANDLER_GET_HOSPITAL_DATA_ERROR = 102;

    private View mRootView;

    private ClearEditText mSearch ;
    private ImageView mShare;
    private TextView mCancle;
    private GridView mGridView;
    private CustomX5WebView mWebView;
    private View mChange;
    TreatHospitalAdapter mAdapter;
    /**
     * mAllDatas holds the full list from the latest handler success, and mShowDatas holds the
     * filtered subset given to the adapter. Both are cleared and refilled in place; they are only
     * reassigned, to null, in destroyView.
     */
    List<GuideHospital> mAllDatas = new ArrayList<GuideHospital>();
    List<GuideHospital> mShowDatas = new ArrayList<GuideHospital>();
    /**
     * Id of the last hospital picked in the grid. While it is empty, the focus listener keeps the
     * grid on screen and never shows the cancel label.
     */
    String mHospId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = getCustomView(inflater, R.layout.fragment_guide);

        // Order matters: setEvent dereferences mSearch, mAdapter and mChange, which initView
        // creates. refreshPageData runs last so a handler result finds the adapter in place.
        initView();
        setEvent();
        refreshPageData();

        return mRootView;
    }

    private void initView() {
        if (mRootView != null) {
            mNetLayout = (NetDataLayout)mRootView.findViewById(R.id.net_layout);
            mSearch = (ClearEditText) mRootView.findViewById(R.id.guide_search);
            mShare = (ImageView) mRootView.findViewById(R.id.guide_share);
            mCancle = (TextView) mRootView.findViewById(R.id.guide_cancle);
            mGridView = (GridView) mRootView.findViewById(R.id.guide_grid_view);
            // The adapter is built over mShowDatas, so setShowData followed by
            // notifyDataSetChanged changes what the grid draws.
            mAdapter = new TreatHospitalAdapter(getActivity(), mShowDatas, R.layout.item_treat_hospital);
            mGridView.setAdapter(mAdapter);

            mWebView = (CustomX5WebView) mRootView.findViewById(R.id.guide_webview);
            setWebViewDefaultSettings(mWebView);

            mChange = mRootView.findViewById(R.id.guide_change);

            // Initial mode is grid plus share icon, with the web view and cancel label hidden.
            mCancle.setVisibility(View.GONE);
            mGridView.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
            mShare.setVisibility(View.VISIBLE);
        }
    }

    private void setEvent() {
        /**
         * 当EditText获得或失去焦点的时候，改变右侧变换的样式
         */
        mSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus switches back to grid mode. The cancel label replaces the share
                // icon only when a hospital was already picked, so there is a page to return to.
                if (hasFocus) {
                    if (TextUtils.isEmpty(mHospId)) {
                        mCancle.setVisibility(View.GONE);
                        mShare.setVisibility(View.VISIBLE);
                    } else {
                        mCancle.setVisibility(View.VISIBLE);
                        mShare.setVisibility(View.GONE);
                    }
                    mGridView.setVisibility(View.VISIBLE);
                    mWebView.setVisibility(View.GONE);
                    // The net layout is dismissed only when a list is already loaded, so a load
                    // still in progress keeps its indicator.
                    if (mAllDatas != null && mAllDatas.size() > 0)
                        netDismiss();
                } else if (!TextUtils.isEmpty(mHospId)) {
                    mCancle.setVisibility(View.GONE);
                    mGridView.setVisibility(View.GONE);
                    mWebView.setVisibility(View.VISIBLE);
                    mShare.setVisibility(View.VISIBLE);
                }
            }
        });
        /**
         * 清除EditText中的内容后，使其失去焦点并收起软键盘
         */
        mSearch.setOnClearListener(new ClearEditText.OnClearListener() {
            @Override
            public void onClear() {
                // The field is made unfocusable before clearFocus and mCancle.requestFocus, so
                // focus moves off it and the focus listener runs its lose-focus branch. Setting
                // the text to empty fires the text watcher, which restores the full list. Both
                // focus flags are restored last so the field can be tapped again.
                if (mSearch.hasFocus()) {
                    mSearch.setFocusable(false);
                    clearSoftKeyWindow(mSearch);
                    mSearch.setText("");
                    mSearch.clearFocus();
                    mCancle.requestFocus();
                    mSearch.setFocusable(true);
                    mSearch.setFocusableInTouchMode(true);
                }
            }
        });

        mNetLayout = (NetDataLayout)mRootView.findViewById(R.id.net_layout);

        // A pick first clears and unfocuses the search box, using the same sequence as onClear,
        // and only then sets mHospId. On the very first pick mHospId is still empty during the
        // focus change, so that listener does nothing, and the explicit visibility lines below
        // switch to web mode.
        mAdapter.setOnItemClickListener(new TreatHospitalAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(GuideHospital data) {
                mSearch.setFocusable(false);
                clearSoftKeyWindow(mSearch);
                mSearch.setText("");
                mSearch.clearFocus();
                mCancle.requestFocus();
                mSearch.setFocusable(true);
                mSearch.setFocusableInTouchMode(true);
                mCancle.setVisibility(View.GONE);
                mGridView.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
                mShare.setVisibility(View.VISIBLE);
                // The id is stored before loadUrl because loadUrl builds the page address from
                // mHospId.
                mHospId = data.getId();
                loadUrl();
            }
        });

        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field's whole text instead of the changed slice and refilters from
                // mAllDatas each time. Typing "a" and then "ab" runs two full passes, the second
                // matching only names containing "ab".
                setShowData(mSearch.getText().toString());
                if (mAdapter != null)
                    mAdapter.notifyDataSetChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the search box has focus, this view acts as a cancel button using the same
                // unfocus sequence as onClear. Otherwise it shows the share board at the bottom of
                // the window; the board is created once, reused, and reset before each show.
                if (mSearch.hasFocus()) {
                    mSearch.setFocusable(false);
                    clearSoftKeyWindow(mSearch);
                    mSearch.setText("");
                    mSearch.clearFocus();
                    mCancle.requestFocus();
                    mSearch.setFocusable(true);
                    mSearch.setFocusableInTouchMode(true);
                } else {
                    ShareBoard.reset();
                    if (shareBoard == null) {
                        shareBoard = new ShareBoard(getActivity());
                    }
                    shareBoard.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                }
            }
        });
    }

    /**
     * Drops view references and empties and nulls both lists. A handler message arriving
     * afterwards finds null lists and skips the copy and filter steps.
     */
    private void destroyView() {
        mSearch = null;
        mShare = null;
        mCancle = null;
        mGridView = null;
        mWebView = null;
        if (mAllDatas != null) {
            mAllDatas.clear();
        }
        mAllDatas = null;
        if (mShowDatas != null) {
            mShowDatas.clear();
        }
        mShowDatas = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        destroyView();
    }

    @Override
    protected boolean isShowStateBar() {
        return false;
    }

    @Override
    protected int getStateBarColor() {
        return 0;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void getNetData() {
        super.getNetData();
    }

    @Override
    public void refreshPageData() {
        // A refresh reruns the base refresh and then reloads the hospital list.
        super.refreshPageData();
        getHospitalList();
    }

    /**
     * 获取医院列表
     * 先用离线缓存展示数据，再请求最新数据写入缓存
     */
    private void getHospitalList() {
        // The runnable does not touch list data or the adapter; it hands results to mHandler,
        // which applies them.
        startThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The progress dialog covers only the cache read. It is hidden before the
                    // network fetch, so the fetch runs without a dialog.
                    progress.showProgressDialog();
                    Map<String ,String> map = new HashMap<String, String>();
                    Gson gson = new Gson();
                    GuideOfflineAssetsCache cache = new GuideOfflineAssetsCache();
                    // The cached JSON is parsed first. If parsing yields null, getErrorcode throws
                    // and the catch posts an error message.
                    GuideHospitalPro pro = BeanUtil.getBeanFromJson(cache.getOfflienCache(), GuideHospitalPro.class);
                    // Error code "00" is treated as success; any other code posts an error
                    // message.
                    if ("00".equals(pro.getErrorcode())) {
                        sendMsg(mHandler, HANDLER_GET_HOSPITAL_DATA_SUCCESS, pro);
                    } else {
                        sendMsg(mHandler, HANDLER_GET_HOSPITAL_DATA_ERROR, pro);
                    }
                    progress.hideDialog();
                    // The request body is the empty map serialized as "{}". The fresh response is
                    // only written to the cache, not shown, so it appears on the next call to
                    // getHospitalList.
                    String httpResult = HttpUtil.sendHttpPost(gson.toJson(map), "https://pay.example:10005/normal/treguidelist.html");
                    cache.saveOfflineCache(httpResult);
                } catch (Exception e) {
                    progress.hideDialog();
                    sendMsg(mHandler, HANDLER_GET_HOSPITAL_DATA_ERROR, "error");
                }
            }
        });
    }

    /**
     * Constructed without a looper argument, so it is bound to the looper of the thread that
     * constructs the fragment; that is where handleMessage runs.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Object obj = msg.obj;
            switch (msg.what) {
                case HANDLER_GET_HOSPITAL_DATA_SUCCESS:
                    // Replaces the whole data set, then reapplies the current search text so an
                    // active filter survives a refresh.
                    GuideHospitalPro pro = (GuideHospitalPro) obj;
                    if (mAllDatas != null) {
                        mAllDatas.clear();
                        mAllDatas.addAll(pro.getEntity());
                    }
                    if (mSearch != null && mSearch.getText() != null) {
                        setShowData(mSearch.getText().toString());
                    } else {
                        setShowData("");
                    }
                    mAdapter.notifyDataSetChanged();
                    netDismiss();
                    break;
                case HANDLER_GET_HOSPITAL_DATA_ERROR:
                    netDismiss();
                    break;
            }
        }
    };

    private void loadUrl() {
        // The hospital id is appended to the guide page query as is, and headers are added to each
        // load.
        String url = "https://pay.example:10005/normal/medicalGuide.html?medicalId=" + mHospId;
        if (mWebView != null && url != null) {
            Map<String, String> header = new HashMap<String, String>();
            commonHeader(header);
            mWebView.loadUrl(url, header);
        }
    }

    /**
     * Fills four headers from the app version code, a fixed "1" and two login values. An exception
     * stops filling, leaving any headers already added, and the caller still loads the page.
     */
    public void commonHeader(Map<String, String> header) {
        try {
            header.put("vc", AppManager.getInstance().getVersionCode() + "");
            header.put("pf", "1");
            header.put("tn", LoginUtil.getTn());
            header.put("userid", LoginUtil.getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据搜索框的值做条件筛选显示
     * @param filter
     */
    public void setShowData(String filter) {
        // Empty filter copies the whole list. Otherwise a hospital is kept when its merchant name
        // contains the filter as an exact, case-sensitive substring; null names are always
        // dropped. For example, filter "Cen" keeps "Central" but not "central".
        if (mShowDatas != null) {
            mShowDatas.clear();
            if  (TextUtils.isEmpty(filter)) {
                if (mAllDatas != null)
                    mShowDatas.addAll(mAllDatas);
            } else {
                for (GuideHospital data : mAllDatas) {
                    if (data.getMerchName() != null && data.getMerchName().contains(filter))
                        mShowDatas.add(data);
                }
            }
        }
    }

    /**
     * 设置WebView的属性
     * @param webView
     */
    public void setWebViewDefaultSettings(CustomX5WebView webView) {
        WebViewSetting.setCommonWebView(webView);
        // The client handles link taps, SSL errors, page finish and asset substitution for this
        // fragment's web view.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                Log.d("guide", "getStatusBarHeight()  url:" + s);
                try {
                    if (s.startsWith("sources:")) {
                        // Everything after the prefix is read as a JSON object of strings. replace
                        // removes every occurrence of the prefix, not only the leading one.
                        String data = s.replace("sources:", "");
                        if (data != null) {
                            ShareBoard.reset();
                            Gson gson = new Gson();
                            Map<String, String> map = gson.fromJson(data, new TypeToken<HashMap<String, String>>() {}.getType());
                            String path = map.get("androidClass");
                            String run = map.get("androidMethod");
                            String params = map.get("androidParam");
                            String androidType = map.get("functions");
                            // Each of the four fields is URL-decoded as UTF-8. A missing or empty
                            // field becomes "", so the later split and isEmpty checks never see
                            // null.
                            try {
                                if (!TextUtils.isEmpty(path)) {
                                    path = URLDecoder.decode(path, "UTF-8");
                                } else {
                                    path = "";
                                }

                                if (!TextUtils.isEmpty(run)) {
                                    run = URLDecoder.decode(run, "UTF-8");
                                } else {
                                    run = "";
                                }

                                if (!TextUtils.isEmpty(params)) {
                                    params = URLDecoder.decode(params, "UTF-8");
                                } else {
                                    params = "";
                                }

                                if (!TextUtils.isEmpty(androidType)) {
                                    androidType = URLDecoder.decode(androidType, "UTF-8");
                                } else {
                                    androidType = "";
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                ShareBoard.reset();
                            }
                            // The functions value is split on underscores. For example,
                            // "run_share" gives ["run", "share"], so the run check passes.
                            String[] androidTypes = androidType.split("_");
                            List<String> androidTypeList = new ArrayList<String>();
                            for (String type : androidTypes) {
                                androidTypeList.add(type);
                            }
                            // An activity starts only when functions includes "run", androidMethod
                            // is empty and androidClass is not. One fixed class name is redirected
                            // to RechargeActivity instead of being loaded by name.
                            if (androidTypeList.contains("run") && TextUtils.isEmpty(run) && !StringUtils.isEmpty(path)) {
                                if (path.equalsIgnoreCase("com.fenbetor.ylzpayment.app.ui.RechargeKltNewActivity")) {
                                    IntentUtil.startActivity(GuideFragment.this.getActivity(), RechargeActivity.class);
                                } else {
                                    Class<?> targetClazz = null;
                                    try {
                                        // The class is resolved by its full name. An unknown name
                                        // is logged and leaves targetClazz null, so no activity
                                        // starts.
                                        Class cls = Class.forName(path);
                                        targetClazz = cls;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    ContentValues values = new ContentValues();
                                    // androidParam, when present, is parsed as a JSON string map
                                    // and copied into the ContentValues passed to the started
                                    // activity.
                                    if (!TextUtils.isEmpty(params)) {
                                        Map<String, String> paramMap = gson.fromJson(params, new TypeToken<HashMap<String, String>>() {}.getType());
                                        for (String key : paramMap.keySet()) {
                                            values.put(key, paramMap.get(key));
                                        }
                                    }

                                    if (targetClazz != null) {
                                        IntentUtil.startActivity(GuideFragment.this.getActivity(), targetClazz, true, values);
                                    }
                                }
                            }

                        }
                    } else {
                        // Any URL without the prefix opens in ShareWebViewActivity with the URL
                        // and slidable set to false.
                        ContentValues values = new ContentValues();
                        values.put("url", s);
                        values.put("slidable", false);
                        IntentUtil.startActivity(GuideFragment.this.getActivity(), ShareWebViewActivity.class, true, values);
                    }

                } catch (Exception e) {
                    // Malformed JSON or other failures are only logged; the method still returns
                    // true, so the URL does not load here.
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any SSL error cancels that load.
                sslErrorHandler.cancel();
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Finishing a page dismisses the net layout shown during loading.
                netDismiss();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
                // A request whose URL ends with one of the listed file names is answered from the
                // same-named app asset, typed text/css or text/javascript by extension. Any other
                // request returns null and loads normally. Each suffix is distinct, so
                // "iscroll.js" does not match "iscroll5.js" or "iscroll-lite.js".
                WebResourceResponse webResourceResponse = null;
                try {
                    if (s.endsWith("jquery-1.10.2.min.js")) {
                        InputStream jquery = getActivity().getAssets().open("jquery-1.10.2.min.js");
                        webResourceResponse = new WebResourceResponse("text/javascript", "UTF-8", jquery);
                    } else if (s.endsWith("jquery.mobile-1.4.5.min.js")) {
                        InputStream jqueryMobile = getActivity().getAssets().open("jquery.mobile-1.4.5.min.js");
                        webResourceResponse = new WebResourceResponse("text/javascript", "UTF-8", jqueryMobile);
                    } else if (s.endsWith("jquery.mobile-1.4.5.min.css")) {
                        InputStream jqueryMobileCss = getActivity().getAssets().open("jquery.mobile-1.4.5.min.css");
                        webResourceResponse = new WebResourceResponse("text/css", "UTF-8", jqueryMobileCss);
                    } else if (s.endsWith("iscroll.js")) {
                        InputStream iscroll = getActivity().getAssets().open("iscroll.js");
                        webResourceResponse = new WebResourceResponse("text/javascript", "UTF-8", iscroll);
                    } else if (s.endsWith("iscroll5.js")) {
                        InputStream iscroll5 = getActivity().getAssets().open("iscroll5.js");
                        webResourceResponse = new WebResourceResponse("text/javascript", "UTF-8", iscroll5);
                    } else if (s.endsWith("iscroll-infinite.js")) {
                        InputStream iscrollInfinite = getActivity().getAssets().open("iscroll-infinite.js");
                        webResourceResponse = new WebResourceResponse("text/javascript", "UTF-8", iscrollInfinite);
                    } else if (s.endsWith("iscroll-lite.js")) {
                        InputStream iscrollLite = getActivity().getAssets().open("iscroll-lite.js");
                        webResourceResponse = new WebResourceResponse("text/javascript", "UTF-8", iscrollLite);
                    } else if (s.endsWith("iscroll-probe.js")) {
                        InputStream iscrollProbe = getActivity().getAssets().open("iscroll-probe.js");
                        webResourceResponse = new WebResourceResponse("text/javascript", "UTF-8", iscrollProbe);
                    } else if (s.endsWith("iscroll-zoom.js")) {
                        InputStream iscrollZoom = getActivity().getAssets().open("iscroll-zoom.js");
                        webResourceResponse = new WebResourceResponse("text/javascript", "UTF-8", iscrollZoom);
                    } else if (s.endsWith("mui.min.js")) {
                        InputStream muiMinJs = getActivity().getAssets().open("mui.min.js");
                        webResourceResponse = new WebResourceResponse("text/javascript", "UTF-8", muiMinJs);;
                    } else if (s.endsWith("jquery-2.2.3.min.js")) {
                        InputStream muiMinJquery  = getActivity().getAssets().open("jquery-2.2.3.min.js");
                        webResourceResponse = new WebResourceResponse("text/javascript", "UTF-8", muiMinJquery);;
                    } else if (s.endsWith("mui.min.css")) {
                        InputStream muiMinCss  = getActivity().getAssets().open("mui.min.css");
                        webResourceResponse = new WebResourceResponse("text/css", "UTF-8", muiMinCss);;
                    }
                } catch (Exception e) {
                    // If an asset cannot be opened, the error is logged and the response stays
                    // null, so that request loads normally.
                    Log.i("test", e.getMessage());
                    e.printStackTrace();
                }
                return webResourceResponse;
            }

        });
    }

}

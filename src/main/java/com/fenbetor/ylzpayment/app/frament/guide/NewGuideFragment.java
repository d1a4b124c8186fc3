/*
 * Shows a hospital guide screen that switches between a searchable hospital list and an X5 web
 * page, with a search box, city picker, message, QR and share buttons in the title bar. A
 * GuidePresenter is built with this fragment as its view. The fragment passes it the city-list
 * request, each search keystroke and each tapped hospital, and the IGuideView methods here are
 * what it can call back. Two lists hold all hospitals and the filtered subset the adapter shows.
 * Two flags, isShowList and isFirstPage, gate switching between list and page and decide how web
 * links are handled.
 */
package com.fenbetor.ylzpayment.app.frament.guide;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.home.CitySelectActivity;
import com.fenbetor.ylzpayment.app.activity.home.NoticeActivity;
import com.fenbetor.ylzpayment.app.adapter.guide.TreatHospitalAdapterNew;
import com.fenbetor.ylzpayment.app.bean.guide.GuideHospital;
import com.fenbetor.ylzpayment.app.bean.guide.GuideHospitalPro;
import com.fenbetor.ylzpayment.app.frament.MainPageFrament;
import com.fenbetor.ylzpayment.app.ui.ShareWebViewActivity;
import com.fenbetor.ylzpayment.app.util.DensityUtil;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.MapUtil;
import com.fenbetor.ylzpayment.app.view.ShareBoard;
import com.fenbetor.ylzpayment.app.view.customview.CustomX5WebView;
import com.fenbetor.ylzpayment.app.view.editview.ClearEditText;
import com.fenbetor.ylzpayment.app.view.webview.WebViewSetting;
import com.fenbetor.ylzpayment.home.activity.SesActivity;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewGuideFragment extends MainPageFrament implements IGuideView {
    private View contentView;
    private ListView mListView;
    private CustomX5WebView mWebView;
    private RelativeLayout mLocationCity;
    private TextView mCityName;
    private RelativeLayout rlTitleLeft;
    private LinearLayout llTitleBar;
    private ClearEditText mEditText;
    private ImageView ivQR;
    private ImageView ivMsg;
    private ImageView ivShare;
    private ImageView ivTitleBack;
    private LinearLayout llMsgAndQr;
    private Button btCancel;

    private GuidePresenter mPresenter;
    private TreatHospitalAdapterNew mAdapter;
    /**
     * allDataSource holds every hospital from the last load. showDataSource is the filtered subset
     * and is the same list instance handed to the adapter, so it is only cleared and refilled,
     * never reassigned.
     */
    private List<GuideHospital> allDataSource;// 所有数据源
    private List<GuideHospital> showDataSource;

    /**
     * Matched in onActivityResult to recognise the city picker's result.
     */
    public final int CITY_SELECTED_REQUEST_CODE = 11;

    /**
     * True while the list is on screen; showListView switches views only when this is false, and
     * showWebView sets it false.
     */
    private boolean isShowList = true;// 是否显示列表
    /**
     * Set true when a hospital is tapped and false by showWebView; while it is true,
     * shouldOverrideUrlLoading drops every navigation instead of opening it.
     */
    private boolean isFirstPage;
    @BindView(R.id.wv_guide_swipe)
    SwipeRefreshLayout mGuideSwipe;// 下拉刷新WebView容器

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife must bind first because initView uses mGuideSwipe; initListener and
        // initParam then rely on the views initView looks up.
        contentView = getCustomView(inflater, R.layout.fragment_guide_new);
        ButterKnife.bind(this, contentView);
        initView();
        initListener();
        initParam();
        return contentView;
    }

    private void initListener() {
        ivTitleBack.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                doBack();
            }
        });

        ivMsg.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                IntentUtil.startActivity(getActivity(), NoticeActivity.class);
            }
        });

        ivQR.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                IntentUtil.startActivity(getActivity(), SesActivity.class);
            }
        });

        btCancel.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                closeIME();
                resetEditText();
                // If a hospital page is still loaded, cancelling returns to it: showWebView with
                // null arguments only restores the web layout and loads nothing.
                if (urlIsLoaded()) {
                    ivShare.setVisibility(View.VISIBLE);
                    showWebView(null, null);
                } else {
                    btCancel.setVisibility(View.GONE);
                    llMsgAndQr.setVisibility(View.VISIBLE);
                    showListView();
                }
            }
        });

        mLocationCity.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Leaving an active search resets the header to its initial themed style and
                // empties the box before the city picker opens.
                if (mEditText.hasFocus()) {
                    changeEditBg(true);
                    resetEditText();
                }
                IntentUtil.startActivityForResult(NewGuideFragment.this, CitySelectActivity.class, CITY_SELECTED_REQUEST_CODE);
            }
        });

        mEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 查询事件
                mEditText.setFocusable(true);
                // resetEditText makes the box non-focusable, so a tap must restore focusability
                // before focus can be requested.
                mEditText.setFocusableInTouchMode(true);// 设置可以输入文本
                mEditText.requestFocus();// 获取焦点
                showIME();
                rlTitleLeft.setVisibility(View.GONE);
                llMsgAndQr.setVisibility(View.GONE);
                btCancel.setVisibility(View.VISIBLE);
                ivShare.setVisibility(View.GONE);
                showListView();
            }
        });

        ivShare.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (shareBoard == null)
                    shareBoard = new ShareBoard(mActivity);
                shareBoard.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        });

        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    llMsgAndQr.setVisibility(View.GONE);
                    btCancel.setVisibility(View.VISIBLE);
                    ivShare.setVisibility(View.GONE);
                    showListView();
                    // With a page loaded the header is in the white style, so the cancel text is
                    // set gray, as changeEditBg(false) does, and the back area is hidden.
                    if (urlIsLoaded()) {
                        btCancel.setTextColor(getResources().getColor(R.color.gray));
                        rlTitleLeft.setVisibility(View.GONE);
                    }
                }
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change, including clearing the box, goes to the presenter; no filtering
                // happens in this listener.
                mPresenter.handlerSearch(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // listview item 监听事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Set before the presenter handles the tap, so navigations reported before
                // showWebView runs are swallowed.
                isFirstPage = true;
                // The item is taken from the parent's adapter, which wraps the footer view, rather
                // than indexing showDataSource directly.
                GuideHospital item = (GuideHospital) parent.getAdapter().getItem(position);
                mPresenter.handleItemClick(item);
            }
        });
    }

    /**
     * Returns true (back consumed) only when a page is loaded: it then restores the initial
     * header, shows the list and hides the keyboard. Otherwise, or if any step throws, it returns
     * false so the host handles back.
     */
    private boolean doBack() {
        try {
            if (urlIsLoaded()) {
                changeEditBg(true);
                llMsgAndQr.setVisibility(View.VISIBLE);
                btCancel.setVisibility(View.GONE);
                showListView();
                closeIME();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 重置输入框
     */
    @Override
    public void resetEditText() {
        mEditText.setText("");
        mEditText.setFocusable(false);
        mEditText.setFocusableInTouchMode(false);
    }

    /**
     * 切换输入框背景
     */
    @Override
    public void changeEditBg(boolean isInitView) {
        try {
            // Initial style (true): theme-coloured bar, white icons and text, blank web view,
            // message and QR shown, back and share hidden. Page style (false): white bar, gray
            // icons, back and share shown.
            int color = R.color.white;
            if (isInitView) {
                color = R.color.paymenttheme;
            }
            if (isInitView) {
                mWebView.loadUrl("");
            }
            llMsgAndQr.setVisibility(isInitView ? View.VISIBLE : View.GONE);
            rlTitleLeft.setVisibility(isInitView ? View.GONE : View.VISIBLE);
            // Cancel is hidden in both styles; only the search box's click and focus handlers
            // bring it back.
            btCancel.setVisibility(View.GONE);
            btCancel.setTextColor(getResources().getColor(isInitView ? R.color.white : R.color.gray));
            setStatusBarColor(color);
            llTitleBar.setBackgroundColor(getResources().getColor(color));
            mEditText.setBackgroundResource(isInitView ? R.drawable.search_edit_bg_blue : R.drawable.search_edit_bg_gray);
            mEditText.setCompoundDrawablesWithIntrinsicBounds(isInitView ? R.drawable.search_icon_white : R.drawable.search_icon_gray, 0, 0, 0);
            mEditText.setClearDrawable(isInitView ? R.drawable.edit_cancel_white : R.drawable.edit_cancel_gray);
            mEditText.setHintTextColor(Color.parseColor(isInitView ? "#FFFFFF" : "#a5a5a5"));
            mEditText.setText("");
            ivShare.setVisibility(isInitView ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断url是否已经加载
     */
    @Override
    public boolean urlIsLoaded() {
        // A page counts as loaded only when the web view reports a URL that is neither null, empty
        // nor about:blank.
        return !TextUtils.isEmpty(mWebView.getUrl())
                && !("about:blank".equals(mWebView.getUrl()));
    }

    private void initView() {
        mListView = (ListView) contentView.findViewById(R.id.lv_content);
        if (mListView != null) {
            // 列表底部留白
            View view = new View(getActivity());
            // Adds 50dp of blank space below the last row.
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getActivity(), 50)));
            mListView.addFooterView(view);
        }
        mWebView = (CustomX5WebView) contentView.findViewById(R.id.wv_guide_content);
        // This is why mGuideSwipe must already be bound when initView runs.
        mWebView.setSwipeRefreshLayout(mGuideSwipe);
        WebViewSetting.setCommonWebView(mWebView);
        mLocationCity = (RelativeLayout) contentView.findViewById(R.id.rl_location_city);
        mCityName = (TextView) contentView.findViewById(R.id.tv_checked_city);
        rlTitleLeft = (RelativeLayout) contentView.findViewById(R.id.rl_title_left);
        llTitleBar = (LinearLayout) contentView.findViewById(R.id.ll_common_title_bar);
        ivTitleBack = (ImageView) contentView.findViewById(R.id.iv_title_back);
        mEditText = (ClearEditText) contentView.findViewById(R.id.et_input);
        ivMsg = (ImageView) contentView.findViewById(R.id.iv_title_msg);
        ivQR = (ImageView) contentView.findViewById(R.id.iv_title_qr);
        llMsgAndQr = (LinearLayout) contentView.findViewById(R.id.ll_qr_msg);
        btCancel = (Button) contentView.findViewById(R.id.bt_cancel);
        ivShare = (ImageView) contentView.findViewById(R.id.iv_share);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Stops the pull-to-refresh spinner whenever a page, including a reload, finishes.
                if (mGuideSwipe != null) {
                    mGuideSwipe.setRefreshing(false);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every URL means this web view never follows a link itself.
                // Links are dropped while isFirstPage is true and otherwise opened in another
                // activity.
                if (!isFirstPage) {
                    // A sources: URL carries a JSON object after the prefix; its androidClass
                    // value is loaded as a class name and started as an activity. Bad JSON, a
                    // missing key or an unknown class is caught and only logged.
                    if (url.startsWith("sources:")) {
                        try {
                            String param = url.replace("sources:", "");
                            if (!TextUtils.isEmpty(param)) {
                                Gson gson = new Gson();
                                HashMap<String, String> map = gson.fromJson(param, new TypeToken<HashMap<String, String>>() {
                                }.getType());
                                String androidClass = map.get("androidClass");
                                Class clazz = Class.forName(androidClass);
                                IntentUtil.startActivity(getActivity(), clazz, true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Any other URL opens in ShareWebViewActivity, passed under the key url.
                        ContentValues values = new ContentValues();
                        values.put("url", url);
                        IntentUtil.startActivity(getActivity(), ShareWebViewActivity.class, true, values);
                    }
                }
                return true;
            }
        });
        mGuideSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mWebView != null) {
                    mWebView.reload();
                }
            }
        });

    }

    private void initParam() {
        // The lists are created once per fragment instance, and the adapter is built around
        // showDataSource at that moment, so later loads refill that list in place.
        if (allDataSource == null) {
            allDataSource = new ArrayList<>();
        }

        if (showDataSource == null) {
            showDataSource = new ArrayList<>();
            mAdapter = new TreatHospitalAdapterNew(getContext(), showDataSource, R.layout.item_treat_hospital_new);
            mListView.setAdapter(mAdapter);
        }
        // 医院列表请求
        mPresenter = new GuidePresenter(this);
        String cityName = mPresenter.requestHospitalList();
        mCityName.setText(cityName);
    }

    @Override
    public void showDialog() {
        progress.showProgressDialog();
    }

    @Override
    public void closeDialog() {
        progress.hideDialog();
    }

    @Override
    public void initLoadData(GuideHospitalPro content) {
        // Both lists are refilled from the response, so the adapter shows the full list and any
        // earlier search filter is dropped.
        showDataSource.clear();
        allDataSource.clear();
        allDataSource.addAll(content.getEntity());
        showDataSource.addAll(allDataSource);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showListView() {
        // Acts only when coming back from the web view, so repeated calls while the list is
        // showing do nothing.
        if (!isShowList) {
            isShowList = true;
            mGuideSwipe.setVisibility(View.GONE);
            mLocationCity.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showWebView(String title, Map params) {
        // The first argument is used as the URL and params as extra HTTP headers. The page loads
        // only when both are present, so showWebView(null, null) just shows the current page
        // again.
        rlTitleLeft.setVisibility(View.VISIBLE);
        btCancel.setVisibility(View.GONE);
        mGuideSwipe.setVisibility(View.VISIBLE);
        mLocationCity.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(title) && params != null) {
            mWebView.loadUrl(title, params);
        }
        // Ends the window in which isFirstPage blocks navigation, and marks the list as hidden for
        // showListView.
        isFirstPage = false;
        isShowList = false;
    }

    @Override
    public void showMapSelectView(GuideHospital item) {
        MapUtil.popupMap(contentView, getActivity(), item.getLatitude(), item.getLongitude(), item.getAddress());
    }

    @Override
    public void closeIME() {
        clearSoftKeyWindow(mEditText);
    }

    @Override
    public void showIME() {
        showIME(mEditText);
    }

    @Override
    public void showAllData() {
        // Restores the unfiltered list in place.
        showDataSource.clear();
        showDataSource.addAll(allDataSource);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showDataByKey(String content) {
        // Keeps each hospital whose name, level text from the adapter's changeLevel, or non-empty
        // service list contains the key, matched case-sensitively and kept in original order. The
        // first matching field adds it, continue skips the remaining checks, and the contains
        // check skips entries equal to one already added. Example: for key "Heart", a hospital
        // named "City Hospital" with service list "Heart clinic" fails the name and level checks
        // and is added by the service-list check.
        showDataSource.clear();
        for (GuideHospital info : allDataSource) {
            if (!showDataSource.contains(info)) {
                if (info.getMerchName().contains(content)) {
                    showDataSource.add(info);
                    continue;
                }
                if (mAdapter.changeLevel(info.getHospLevel(), info.getHospGrade()).contains(content)) {
                    showDataSource.add(info);
                    continue;
                }
                String serviceList = info.getServiceList();
                if (TextUtils.isEmpty(serviceList)) continue;
                if (serviceList.contains(content)) {
                    showDataSource.add(info);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the city picker reloads the list, and the header shows the city
        // name the presenter returns.
        if (CITY_SELECTED_REQUEST_CODE == requestCode && resultCode == Activity.RESULT_OK) {
            String cityName = mPresenter.requestHospitalList();
            mCityName.setText(cityName);
        }
        // Runs after every result, whichever request it answers, scrolling the list back to the
        // top.
        mListView.setSelection(0);
    }

    @Override
    protected boolean isShowStateBar() {
        return true;
    }

    @Override
    protected int getStateBarColor() {
        // Same theme colour that changeEditBg(true) uses for the initial header.
        return R.color.paymenttheme;
    }

    @Override
    public boolean onBackPressed() {
        // The return value tells the host whether back was consumed; see doBack.
        return doBack();
    }
}

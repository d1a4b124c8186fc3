/*
 * Shows a pull-to-refresh, paged list of health headlines and opens a tapped item in a web page.
 * The first load from onCreate, pull-to-refresh and load-more all go through loadInfos. The
 * loadingIdle flag lets only one request run at a time. The refreshing flag chooses between
 * requesting page 1 and replacing the list, or requesting the next page and appending. The
 * callbacks restore loadingIdle, stop the list's spinners, and roll back the page number when an
 * append fails.
 */
package com.fenbetor.ylzpayment.heaService.activity;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.kaozhibao.mylibrary.okhttp.callback.GenericsCallback;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.SlidingActivity;
import com.fenbetor.ylzpayment.app.ui.ShareWebViewActivity;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.app.view.listView.XListView;
import com.fenbetor.ylzpayment.heaService.adapter.InformationAdapter;
import com.fenbetor.ylzpayment.heaService.bean.HealthHead;
import com.fenbetor.ylzpayment.heaService.bean.HealthService;
import com.fenbetor.ylzpayment.http.HttpRequester;
import com.fenbetor.ylzpayment.http.ResponseParser;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 健康头条
 */
public class HealthHeadActivity extends SlidingActivity{

    XListView listView;
    InformationAdapter adapter;
    List<HealthService.Informations> informations = new ArrayList<>();

    /**
     * Starts true, so the load from onCreate requests page 1. It is cleared only after a
     * successful response, so after a failed refresh the next load of either kind again asks for
     * page 1 and replaces the list.
     */
    private boolean refreshing = true;
    /**
     * False while a request is in flight; both callbacks set it back to true.
     */
    private boolean loadingIdle = true;
    /**
     * Last page requested; it is 0 until the first load, and pages are counted from 1.
     */
    private int page = 0;
    /**
     * Sent as the page size, and also used as the threshold for deciding whether another page may
     * exist.
     */
    private int pageSize = 20;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_health_head);

        loadInfos();
    }

    @Override
    public void initView() {
        new CommonTitleBarManager.Builder(getRootView())
                .setLeftDrawable(R.drawable.arrow_gray_back)
                .setBackgroundColor(R.color.white)
                .setMiddlerView(TitleMiddlerViewUtil.createTextView("健康头条", R.color.topbar_text_color_black))
                .setLeftClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        IntentUtil.finishActivity(HealthHeadActivity.this);
                    }
                })
                .build();
        listView = (XListView) findViewById(R.id.health_head_list);
        adapter = new InformationAdapter(this, informations, R.layout.item_health_head);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh during a running request is dropped and only its spinner is stopped.
                // loadInfos would ignore the call anyway, and refreshing would otherwise stay set
                // for the next load.
                if (!loadingIdle) {
                    listView.stopRefresh();
                    return;
                }
                refreshing = true;
                loadInfos();
            }

            @Override
            public void onLoadMore() {
                // If a request is already running this does nothing; that request's callback stops
                // the load-more spinner.
                loadInfos();
            }

            @Override
            public void onRightSlip() {

            }

            @Override
            public void onLeftSlip() {

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the list header
                int index = position - 1;
                // The upper bound also rejects any position beyond the data rows.
                if (index >= 0 && index < informations.size()) {
                    HealthService.Informations info = informations.get(index);
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("url", "https://pay.example:10005/healthInfo/enterInfoContent.html?type=" + info.getInfoType() + "&id=" + info.getInfoId());
                    IntentUtil.startActivity(HealthHeadActivity.this, ShareWebViewActivity.class, true, contentValues);
                }
            }
        });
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

    private void loadInfos() {
        if (loadingIdle) {
            progress.showProgressDialog();
            loadingIdle = false;
            // Example: after pages 1 and 2 have loaded, load-more sets page to 3, while a
            // pull-to-refresh resets it to 1.
            if (refreshing) {
                page = 1;
            } else {
                page++;
            }
            Map<String, String> params = new HashMap<>();
            params.put("page", "" + page);
            params.put("pageSize", "" + pageSize);
            new HttpRequester().sendWithFlag(
                    HttpRequester.buildRequest("https://pay.example:10005/healthInfo/getInfoList.html", params), true,
                    new GenericsCallback<HealthHead>(new ResponseParser()) {
                        @Override
                        public void onError(Call call, Exception exception, int i) {
                            progress.hideDialog();
                            loadingIdle = true;
                            showError(null, "获取数据失败");
                            // Undoes the increment after a failed append so the same page is
                            // requested next time; a refresh always used page 1 and needs no
                            // rollback.
                            if (!refreshing) page--;
                            // Resetting the no-more-data state after an error lets the user retry
                            // loading more.
                            listView.setNoMoreData(false);
                            listView.stopRefresh();
                            listView.stopLoadMore();
                        }

                        @Override
                        public void onResponse(HealthHead healthHead, int i) {
                            progress.hideDialog();
                            loadingIdle = true;
                            listView.stopRefresh();
                            listView.stopLoadMore();
                            if (healthHead != null) {
                                if ("00".equals(healthHead.errorcode)) {
                                    // The list is cleared only once new data has arrived, so a
                                    // failed refresh keeps the old items on screen.
                                    if (refreshing) {
                                        refreshing = false;
                                        informations.clear();
                                    }
                                    if (healthHead.getEntity() != null)
                                        informations.addAll(healthHead.getEntity());
                                    // A short page ends paging. With pageSize 20, a response of 20
                                    // items keeps load-more available, while 7 items or a null
                                    // entity marks the end.
                                    if (healthHead.getEntity() != null
                                            && healthHead.getEntity().size() >= pageSize)
                                        listView.setNoMoreData(false);
                                    else
                                        listView.setNoMoreData(true);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    showError(healthHead, "获取数据失败");
                                    if (!refreshing) page--;
                                    listView.setNoMoreData(false);
                                }
                            } else {
                                showError(null, "获取数据失败");
                                if (!refreshing) page--;
                                listView.setNoMoreData(false);
                            }
                        }
                    });
        }
    }
}

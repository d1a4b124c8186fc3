/*
 * Lists the user's bills page by page in a sticky-header list with pull-to-refresh and load-more,
 * filtered by mType and optionally limited to one month. getBillData uses mCanGetData so that only
 * one request runs at a time. A refresh resets mPage to 0 and also fetches monthly statistics for
 * the adapter, while load-more advances mPage. Each successful reply is merged into mAllData and
 * sorted by linkSn in descending order. inFliterData then copies the matching entries into mData,
 * the list the adapter shows. Tapping a row opens BillDetailActivity with that bill's linkSn.
 */
package com.fenbetor.ylzpayment.app.activity.home;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.kaozhibao.mylibrary.okhttp.callback.GenericsCallback;
import com.fenbetor.trinea.common.util.DateFormatUtils;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.bean.home.Bill;
import com.fenbetor.ylzpayment.app.bean.home.BillPro;
import com.fenbetor.ylzpayment.app.bean.home.BillStatisticsPro;
import com.fenbetor.ylzpayment.app.frament.MainPageFrament;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.view.listView.XListView;
import com.fenbetor.ylzpayment.app.view.net.NetDataLayout;
import com.fenbetor.ylzpayment.app.view.sticylistview.StickyListHeadersListView;
import com.fenbetor.ylzpayment.home.adapter.BillAdapter;
import com.fenbetor.ylzpayment.http.HttpRequester;
import com.fenbetor.ylzpayment.http.ResponseParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

public class BillFragment extends MainPageFrament {

    /**
     * When set, requests cover days "01" to "31" of this date's month; when null, no date range is
     * sent.
     */
    Date mSelectDate;
    private XListView mRefreshList;
    /**
     * Filter code read by inFliterData. It must be set before the first successful reply, because
     * switching on a null String throws.
     */
    private String mType;
    private StickyListHeadersListView mBillList;
    /**
     * Every bill fetched since the last successful refresh, kept sorted; mData holds the filtered
     * subset that the adapter displays.
     */
    private List<Bill> mAllData = new ArrayList<>();
    private List<Bill> mData = new ArrayList<>();
    /**
     * When true, the next request fetches page 0 and replaces mAllData. It becomes false only
     * after a successful refresh reply.
     */
    private boolean mNeedRefresh = true;
    /**
     * Cleared while a request is in flight, so overlapping calls to getBillData are dropped rather
     * than queued.
     */
    private boolean mCanGetData = true;
    private BillAdapter mAdapter;
    /**
     * mPage counts pages of mCount items, so the request offset is mPage * mCount; for example,
     * page 2 starts at 60.
     */
    private int mPage = 0;
    private int mCount = 30;

    public void setNeedRefresh(boolean needRefresh) {
        mNeedRefresh = needRefresh;
    }

    public void setType(String type) {
        mType = type;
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

    /**
     * Rebuilds mData from mAllData. Type "00" copies everything, "01" keeps bills whose mode is
     * "02", and "02" keeps the rest. Any other type leaves mData empty, and the last two cases
     * require getMode to be non-null.
     */
    public void inFliterData() {
        mData.clear();
        switch (mType) {
            case "00"://全部
                mData.addAll(mAllData);
                break;
            case "01"://充值
                for (Bill mBill : mAllData) {
                    if (mBill.getMode().equals("02")) {
                        mData.add(mBill);
                    }
                }
                break;
            case "02"://消费
                for (Bill mBill : mAllData) {
                    if (!mBill.getMode().equals("02")) {
                        mData.add(mBill);
                    }
                }
                break;

        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_bill, null);
        mNetLayout = (NetDataLayout) mRootView.findViewById(R.id.net_layout);
        mNetLayout.setNoDataMessage("暂时没有记录哦");
        mNetLayout.isShowDoubleClickView(false);
        mNetLayout.setNoDataImage(R.drawable.bill_null);

        // Double-tapping the network layout retries the fetch with the current mNeedRefresh value.
        mNetLayout.setOnNetDoublieClickListener(new NetDataLayout.OnNetDoublieClickListener() {
            @Override
            public void onDoubleClick() {
                if (progress != null) {
                    progress.showProgressDialog("查询明细");
                }

                getBillData();
            }
        });
        mBillList = (StickyListHeadersListView) mRootView.findViewById(R.id.bill_list);
        mAdapter = new BillAdapter();
        mAdapter.setData(getContext(), mData);
        mBillList.setAdapter(mAdapter);
        mBillList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are shifted down by one before indexing mData, so position 1 is the
                // first bill; taps outside mData are ignored.
                position = position - 1;
                if (position >= 0 && position < mData.size()) {
                    Bill bill = mData.get(position);
                    if (bill != null) {
                        ContentValues cv = new ContentValues();
                        cv.put("linkSn", bill.getLinkSn());
                        IntentUtil.startActivity(getActivity(), BillDetailActivity.class, true, cv);

                    }
                }
            }
        });
        mBillList.setDrawingListUnderStickyHeader(true);
        mBillList.setAreHeadersSticky(true);
        mBillList.setVisibility(View.VISIBLE);
        // The sticky list wraps an XListView, which supplies the pull and load callbacks
        // registered below.
        mRefreshList = (XListView) mBillList.getWrappedList();
        mRefreshList.setPullLoadEnable(true);
        mRefreshList.setPullRefreshEnable(true);

        mRefreshList.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRightSlip() {


            }

            @Override
            public void onRefresh() {
                // Pull-down forces a first-page fetch. Load-more leaves mNeedRefresh unchanged, so
                // it still fetches page 0 if no refresh has succeeded yet.
                mNeedRefresh = true;
                getBillData();
            }

            @Override
            public void onLoadMore() {
                getBillData();
            }

            @Override
            public void onLeftSlip() {

            }
        });
        if (progress != null) {
            progress.showProgressDialog("查询明细");
        }
        getBillData();
        return mRootView;

    }

    /**
     * Statistics failures are ignored, and only a reply whose isSucc is true reaches the adapter.
     */
    private void getBillStatistics() {
        HttpRequester requester = new HttpRequester();
        requester.sendWithFlag(HttpRequester.buildRequest("https://api.billing.example:10005/app/tranMonthly", null), true, new GenericsCallback<BillStatisticsPro>(new ResponseParser()) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(BillStatisticsPro statisticsPro, int id) {
                if (statisticsPro != null) {
                    if (statisticsPro.isSucc()) {
                        mAdapter.setStatistics(statisticsPro);
                    }
                }

            }
        });
    }

    public void getBillData() {
        if (mCanGetData == true) {
            mCanGetData = false;
            Map<String, String> param = new HashMap<>();
            // The mode is captured at send time, because mNeedRefresh can change before the reply
            // arrives, for example through setSelectDate.
            final boolean isRefresh = mNeedRefresh;
            if (mNeedRefresh)//默认下拉刷新
            {
                mPage = 0;
                // Statistics are requested alongside each refresh but not with load-more.
                getBillStatistics();
            } else {
                mPage++;
            }
            param.put("pMode", "");
            // For example, mPage 1 with mCount 30 sends pStart "30" and pCount "30".
            param.put("pStart", mPage * mCount + "");
            param.put("pCount", mCount + "");
            if (mSelectDate != null) {
                // Every month is queried from day "01" to day "31" of the yyyyMM value formatted
                // here.
                SimpleDateFormat mFormat = new SimpleDateFormat("yyyyMM", Locale.CHINA);
                String date = DateFormatUtils.format(mSelectDate, mFormat);
                param.put("pBeginDate",date+"01");
                param.put("pEndDate", date+"31");
            }

            new HttpRequester().send(HttpRequester.buildRequest("https://api.billing.example:10005/app/tran", param), new GenericsCallback<BillPro>(new ResponseParser()) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // The increment is undone so that the next load-more asks for the same page
                    // again.
                    mCanGetData = true;
                    if (!isRefresh) {
                        mPage--;
                    }
                    if (mRefreshList != null) {
                        mRefreshList.stopRefresh();
                        mRefreshList.stopLoadMore();
                    }
                    if (progress != null && progress.isShowing()) {
                        progress.hideDialog();

                    }
                    showError(null, "获取明细失败");
                    netError();

                }

                @Override
                public void onResponse(BillPro billPro, int id) {
                    mCanGetData = true;
                    // If a refresh was requested while this load-more was in flight, this reply is
                    // discarded and a refresh is sent instead. mCanGetData is reset first so that
                    // call is not blocked.
                    if (!isRefresh && mNeedRefresh) {
                        getBillData();
                        return;
                    }
                    if (mRefreshList != null) {
                        mRefreshList.stopRefresh();
                        mRefreshList.stopLoadMore();
                    }
                    if (progress != null && progress.isShowing()) {
                        progress.hideDialog();

                    }
                    if (billPro != null) {
                        if (billPro.isSucc()) {
                            if (isRefresh) {//默认下拉刷新
                                // Old entries are discarded only after a successful refresh reply,
                                // so a failed refresh keeps the current list.
                                if (mAllData != null) {
                                    mAllData.clear();
                                    mNeedRefresh = false;
                                }
                                mRefreshList.setNoMoreData(false);//打开上拉刷新按钮
                            } else {
                                //上拉刷新判断是否还有更多数据
                                if (billPro.getEntity() != null && billPro.getEntity().size() >= 20) {//开启上拉刷新
                                    mRefreshList.setNoMoreData(false);
                                } else {//关闭上拉刷新
                                    mRefreshList.setNoMoreData(true);
                                }
                            }

                            if (billPro.getEntity() != null && mAllData != null) {
                                mAllData.addAll(billPro.getEntity());
                            }

                            // Sorting the whole list after each merge keeps descending linkSn
                            // order across page boundaries. Null bills, and bills with an empty
                            // linkSn, go last.
                            if (mAllData.size() > 0) {
                                Collections.sort(mAllData, new Comparator() {
                                    @Override
                                    public int compare(Object arg0, Object arg1) {
                                        return compareByLinkSnDesc((Bill) arg0, (Bill) arg1);
                                    }

                                    public int compareByLinkSnDesc(Bill bill, Bill bill1) {
                                        if ((bill == null || TextUtils.isEmpty(bill.getLinkSn()))
                                                && (bill1 == null || TextUtils.isEmpty(bill1.getLinkSn()))) {
                                            return 0;
                                        }
                                        if (bill == null || TextUtils.isEmpty(bill.getLinkSn())) {
                                            return 1;
                                        }
                                        if (bill1 == null || TextUtils.isEmpty(bill1.getLinkSn())) {
                                            return -1;
                                        }
                                        // Negating String.compareTo gives descending lexicographic
                                        // order, so "B" sorts before "A".
                                        return bill.getLinkSn().compareTo(bill1.getLinkSn()) * -1;
                                    }
                                });
                            }
                            inFliterData();
                            // 更新内容如果有则显示则隐藏

                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                            // An empty filtered list shows the no-data view even when mAllData
                            // holds entries of another type.
                            if (mData != null) {
                                if (mData.size() > 0) {
                                    netDismiss();
                                } else {
                                    netNoData();
                                }

                            }
                        } else {
                            // A failed reply rolls back the page counter in the same way as a
                            // transport error.
                            if (!isRefresh) {
                                mPage--;
                            }
                            showError(billPro, "获取明细失败");
                            netError();
                        }
                    } else {
                        if (!isRefresh) {
                            mPage--;
                        }
                        showError(null, "获取明细失败");
                        netError();
                    }
                }
            });


        }

    }

    /**
     * Changing the month forces a refresh. If a request is already running, this call is dropped
     * by mCanGetData; a running load-more then issues a refresh from its reply, because
     * mNeedRefresh stays true.
     */
    public void setSelectDate(Date selectDate) {
        mSelectDate = selectDate;

        mNeedRefresh = true;
        if (progress != null) {
            progress.showProgressDialog("查询明细");
        }
        getBillData();
    }
}

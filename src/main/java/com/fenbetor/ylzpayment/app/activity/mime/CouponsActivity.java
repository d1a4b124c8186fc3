/*
 * Shows the signed-in user's coupon list. initView builds the title bar, the empty-state layout,
 * the progress dialog and the list with its adapter, and initData then calls refreshList to load
 * data. refreshList posts to a fixed endpoint through CouponsMalus, refills mCouponList in place
 * and tells the adapter to redraw, or switches the layout to its no-data state. Double-tapping the
 * empty-state image and certain activity results both call refreshList again. Tapping a coupon
 * whose status is "00" opens the share web page.
 */
package com.fenbetor.ylzpayment.app.activity.mime;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.CommonSecActivity;
import com.fenbetor.ylzpayment.app.adapter.mine.CouponsAdapter;
import com.fenbetor.ylzpayment.app.bean.mine.Coupons;
import com.fenbetor.ylzpayment.app.bean.mine.CouponsPro;
import com.fenbetor.ylzpayment.app.malus.InflateListener;
import com.fenbetor.ylzpayment.app.malus.mine.CouponsMalus;
import com.fenbetor.ylzpayment.app.ui.ShareWebViewActivity;
import com.fenbetor.ylzpayment.app.util.AppManager;
import com.fenbetor.ylzpayment.app.util.LoginUtil;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.app.view.dialog.ProgressDialog;
import com.fenbetor.ylzpayment.app.view.net.NetDataLayout;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description : 我的优惠券
 */
public class CouponsActivity extends CommonSecActivity {

    /**
     * 优惠券列表
     */
    private ListView mListView;

    /**
     * 优惠券数据list
     */
    private List<Coupons> mCouponList = new ArrayList<>();
    /**
     * 列表adapter
     */
    private CouponsAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_coupons);
        // 将该activity放进Manager中管理起来
        AppManager.getInstance().addActivity(this);
        // 自动判断登录状态
        LoginUtil.autoCheckLogin(this);
    }


    @Override
    public void initView() {
        // The back arrow calls doAfterBack through a DoubleClickListener, and onSingleClick is the
        // callback overridden here.
        new CommonTitleBarManager.Builder(getRootView())
                .setLeftDrawable(R.drawable.arrow_gray_back)
                .setBackgroundColor(R.color.white)
                .setMiddlerView(TitleMiddlerViewUtil.createTextView(R.string.my_coupons, R.color.topbar_text_color_black))
                .setLeftClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        doAfterBack();
                    }
                })
                .build();

        // 初始化网络没数据显示
        mNetLayout = (NetDataLayout) findViewById(R.id.net_layout);
        mNetLayout.setNoDataMessage("暂无卡券");
        mNetLayout.setNoDataImage(R.drawable.no_card);
        mNetLayout.setDoubleClickMessage("双击图片刷新");
        // Double-tapping the empty-state image reloads through refreshList, so the no-data state
        // can recover without leaving the screen.
        mNetLayout.setOnNetDoublieClickListener(new NetDataLayout.OnNetDoublieClickListener() {
            @Override
            public void onDoubleClick() {
                refreshList();
            }
        });

        // 初始化进度框和handler
        progress = new ProgressDialog(this);
        // progress and handler are inherited fields, not declared in this class. refreshList needs
        // progress, mAdapter and mNetLayout from initView, so it must run after initView.
        handler = new Handler(this);

        // 初始化内容
        mListView = (ListView) findViewById(R.id.coupons_listview);
        // 添加适配器
        mAdapter = new CouponsAdapter(this, mCouponList, R.layout.item_coupons_list);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions outside 0..size-1 are ignored, so get never throws
                // IndexOutOfBoundsException.
                if(position >= 0 && position < mCouponList.size()){
                    Coupons coupon = mCouponList.get(position);
                    // 数据不为空且状态为"00"时打开分享页
                    if (coupon != null && coupon.getStatus().equals("00")) {
                        // The share page is started without extras or a request code, so it never
                        // comes back through onActivityResult.
                        Intent intent = new Intent(CouponsActivity.this, ShareWebViewActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });

    }

    @Override
    public void initData() {
        refreshList();
    }

    /**
     * 刷新列表
     */
    public void refreshList() {
        progress.showProgressDialog();

        // The request body is an empty map. The listener receives the parsed result as an Object
        // and casts it to CouponsPro.
        new CouponsMalus().inflate("https://pay.example:10005/activity/getPrizeRecord.html", new HashMap<>(), new InflateListener() {
            @Override
            public void afterInflate(Object pro) {
                handleCouponsResponse((CouponsPro) pro);
            }

            public void handleCouponsResponse(CouponsPro couponsPro) {
                // Success needs both a non-null response and errorcode "00". Every other case,
                // including a missing entity, shows the no-data layout.
                if (couponsPro != null && "00".equals(couponsPro.getErrorcode())) {
                    if (couponsPro.getEntity() != null) {
                        // The list is cleared and refilled rather than replaced, because
                        // mCouponList is the instance handed to the adapter in initView. An empty
                        // entity list therefore also removes the old items.
                        mCouponList.clear();
                        mCouponList.addAll(couponsPro.getEntity());

                        progress.hideDialog();
                        // With items, the empty-state layout is dismissed. With none, the adapter
                        // is still notified so the old rows disappear before the no-data view
                        // shows.
                        if (mCouponList.size() > 0) {
                            netDismiss();
                            mAdapter.notifyDataSetChanged();
                        }
                        else {
                            mAdapter.notifyDataSetChanged();
                            netNoData();
                        }
                    } else {
                        netNoData();
                    }
                } else {
                    netNoData();
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 111 for request 101, or 211 for request 201, reloads the list. Any other result
        // for those two requests closes this screen, and other request codes are ignored.
        if (requestCode == 101 && resultCode == 111) {
            refreshList();
        } else if (requestCode == 201 && resultCode == 211) {
            refreshList();
        }else if (requestCode == 101) {
            finish();
        }else if (requestCode == 201) {
            finish();
        }
    }
}

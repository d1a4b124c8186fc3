/*
 * Shows the recent transfer payees fetched from the server and lets the user open a transfer to
 * one of them, swipe to delete one, or jump to other transfer entry screens. The base activity's
 * two-argument onCreate takes the layout id, then initView wires the title bar, the adapter and
 * the list listeners and starts a load, and doInitEvent attaches the four shortcut buttons. The
 * transfers list backs the adapter: getUserList clears and refills it on success, and removeUser
 * reloads it after a confirmed delete. onResume loads again, so the list is fetched each time the
 * screen comes back to the foreground.
 */
package com.fenbetor.ylzpayment.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.kaozhibao.mylibrary.http.XBaseResponse;
import com.kaozhibao.mylibrary.okhttp.callback.GenericsCallback;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.SlidingActivity;
import com.fenbetor.ylzpayment.app.ui.ToBankcardActivity;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.LoginUtil;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.home.adapter.TransferAdapter;
import com.fenbetor.ylzpayment.home.bean.TransferPro;
import com.fenbetor.ylzpayment.http.HttpRequester;
import com.fenbetor.ylzpayment.http.ResponseParser;
import com.fenbetor.ylzpayment.login.bean.UserInfo;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;
import com.fenbetor.ylzpayment.weight.listview.ListMenuCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class TransferListActivity extends SlidingActivity {
    @BindView(R.id.transfer_list_view)
    SwipeMenuListView mListView;

    @BindView(R.id.transfer_list_transfer)
    View mTransfer;

    @BindView(R.id.transfer_list_family)
    View mFamily;

    @BindView(R.id.transfer_list_bankup)
    View mBankUp;

    @BindView(R.id.transfer_list_income)
    View mIncome;

    private TransferAdapter adapter;
    /**
     * Rows for the adapter, built over this same instance at construction; it is cleared and
     * refilled in place, never reassigned, and notifyDataSetChanged then tells the adapter to
     * redraw from it.
     */
    private List<TransferPro.Transfer> transfers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_transfer_list);
    }

    @Override
    public void initView() {
        // Back arrow in the title bar closes this screen through IntentUtil.finishActivity.
        new CommonTitleBarManager.Builder(getRootView()).setLeftDrawable(R.drawable.arrow_gray_back)
                .setBackgroundColor(R.color.white)
                .setMiddlerView(TitleMiddlerViewUtil.createTextView("转账",
                        R.color.topbar_text_color_black)).setLeftClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                IntentUtil.finishActivity(TransferListActivity.this);
            }
        }).build();
        adapter = new TransferAdapter(this, transfers, R.layout.item_transfer_list);
        mListView.setMenuCreator(new ListMenuCreator(this));
        // A swipe menu action deletes that row on the server; the menu item index is ignored, so
        // every item in the swipe menu triggers the same delete, and the row disappears only after
        // the server confirms and the list is reloaded.
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                if (position >= 0 || position < transfers.size()) {
                    TransferPro.Transfer transfer = transfers.get(position);
                    removeUser(transfer);
                }
            }
        });
        // Tapping a row opens TransferActivity with a UserInfo under the "userInfo" extra, the
        // same key TransferUserActivity uses when the user picks from several matches.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                if (i >= 0 || i < transfers.size()) {
                    TransferPro.Transfer transfer = transfers.get(i);

                    Intent intent = new Intent();
                    intent.setClass(TransferListActivity.this,TransferActivity.class);
                    // A fresh UserInfo gets only the id, portrait, sex, name and card number
                    // copied from the row.
                    UserInfo info = new UserInfo();
                    info.setUserId(transfer.getUserId());
                    info.setUserPortrait(transfer.getUserPortrait());
                    info.setUserSex(transfer.getUserSex());
                    info.setUserName(transfer.getUserName());
                    info.setCardNo(transfer.getCardNo());
                    intent.putExtra("userInfo",info);

                    IntentUtil.startActivity(TransferListActivity.this,intent);
                }
            }
        });
        // The adapter is attached after the listeners, and the first load starts at the end of
        // initView.
        mListView.setAdapter(adapter);
        getUserList();
    }

    @Override
    public void doInitEvent() {
        // Each shortcut opens its own screen on a single click; the income one is the only one
        // that checks login first.
        mTransfer.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                IntentUtil.startActivity(TransferListActivity.this, TransferUserActivity.class);
            }
        });

        mBankUp.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                IntentUtil.startActivity(TransferListActivity.this, ToBankcardActivity.class);
            }
        });

        mFamily.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                IntentUtil.startActivity(TransferListActivity.this, TransferFamilyActivity.class);

            }
        });

        mIncome.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The QR code screen opens only when LoginUtil.autoCheckLogin returns 1; any other
                // result leaves the user on this screen.
                if (LoginUtil.autoCheckLogin(TransferListActivity.this) == 1) {
                    IntentUtil.startActivity(TransferListActivity.this, MyQrcodeActivity.class);
                }
            }
        });
    }

    @Override
    public void doForRefresh() {

    }

    @Override
    public void doForDestory() {

    }

    /**
     * Shows a progress dialog, requests the recent-payee list with no parameters, and dismisses
     * the dialog on every outcome before handling it. Only errorcode "00" counts as success; a
     * transport error, a null response or any other code shows the same failure message, with the
     * response passed along only in the last case.
     */
    public void getUserList() {
        showDialog();
        new HttpRequester().send(HttpRequester.buildRequest("https://api.example:10005/app/tfulist",null),new GenericsCallback<TransferPro>(
                new ResponseParser()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissDialog();
                TransferListActivity.this.showError(null,"获取最近用户失败");
            }

            @Override
            public void onResponse(TransferPro response, int id) {
                dismissDialog();
                if (response == null) {
                    TransferListActivity.this.showError(null,"获取最近用户失败");
                } else if ("00".equals(response.errorcode)) {
                    // Old rows are cleared before the new ones are added, so a "00" reply with a
                    // null entity leaves an empty list rather than stale rows.
                    transfers.clear();
                    if (response.getEntity() != null) {
                        transfers.addAll(response.getEntity());
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    TransferListActivity.this.showError(response,"获取最近用户失败");

                }
            }
        });
    }

    /**
     * Sends the row's recordId as the only parameter and does not touch the local list; on success
     * getUserList reloads it, opening a new progress dialog after this one has been dismissed.
     */
    public void removeUser(TransferPro.Transfer transfer) {
        showDialog("正在删除纪录");
        Map<String, String> map = new HashMap<>();
        map.put("recordId", transfer.getRecordId());
        new HttpRequester().send(HttpRequester.buildRequest("https://api.example:10005/app/removeTransferUser",map),new GenericsCallback<XBaseResponse>(
                new ResponseParser()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissDialog();
                TransferListActivity.this.showError(null,"删除失败");
            }

            @Override
            public void onResponse(XBaseResponse response, int id) {
                dismissDialog();
                if (response == null) {
                    TransferListActivity.this.showError(null,"删除失败");
                } else if ("00".equals(response.errorcode)) {
                    getUserList();
                } else {
                    TransferListActivity.this.showError(response,"删除失败");
                }
            }
        });
    }

    /**
     * Reloads whenever the activity resumes, which also picks up payees added on the screens
     * opened from here.
     */
    @Override
    public void onResume() {
        super.onResume();
        getUserList();
    }
}

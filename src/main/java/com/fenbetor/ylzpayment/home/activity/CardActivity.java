/*
 * Shows the user's bank cards as a vertical stack of adapter rows and keeps that stack in step
 * with the server. initView builds the adapter over the shared bankCards list and draws it, then
 * loadBankList fetches the cards. A "00" reply refills the list in place, notifies the adapter and
 * redraws through setLayout. Refresh, the delete message and OK results from child screens all
 * reload through loadBankList, and handleMessage applies a list posted through the handler the
 * same way. A result of 101 from adding a card also opens a pay-password prompt.
 */
package com.fenbetor.ylzpayment.home.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.kaozhibao.mylibrary.okhttp.callback.GenericsCallback;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.SlidingActivity;
import com.fenbetor.ylzpayment.app.ui.EditTranPasswordActivity;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.home.adapter.BankCardAdapter;
import com.fenbetor.ylzpayment.home.bean.BankCard;
import com.fenbetor.ylzpayment.home.bean.BankCardPro;
import com.fenbetor.ylzpayment.http.HttpRequester;
import com.fenbetor.ylzpayment.http.ResponseParser;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CardActivity extends SlidingActivity {
    /**
     * Handler message codes; they reuse the numbers 101 and 102 of the request codes below but
     * arrive through Message.what rather than onActivityResult, so the two sets do not clash.
     */
    public static final int HANDLER_MESSAGE_GET_BANK_LIST = 101;
    public static final int HANDLER_MESSAGE_DELETE_BANK_SUCCESS = 102;

    private static final int REQUEST_ADD_BANK_CARD = 101;
    private static final int REQUEST_CARD_DETAIL = 102;

    @BindView(R.id.card_layout)
    public LinearLayout mCardLayout;

    /**
     * Shared with the adapter and only cleared and refilled, never reassigned, so the adapter
     * always reads the current contents.
     */
    private List<BankCard> bankCards = new ArrayList<>();
    private BankCardAdapter adapter;
    private Dialog payPwdDialog;

    @Override
    public boolean handleMessage(Message msg) {
        super.handleMessage(msg);

        // Anything other than a List in msg.obj leaves the current cards untouched, but the empty
        // or loaded state and the layout are still refreshed.
        Object bundleData = msg.obj;
        switch (msg.what) {
            case HANDLER_MESSAGE_GET_BANK_LIST:
                if (bundleData != null && bundleData instanceof List) {
                    bankCards.clear();
                    bankCards.addAll((List<BankCard>) bundleData);
                }

                if (bankCards.size() > 0) {
                    netDismiss();
                } else {
                    netNoData();
                }

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                setLayout();
                break;
            case HANDLER_MESSAGE_DELETE_BANK_SUCCESS:
                loadBankList();
                break;
        }

        // Returning false lets the Handler go on to its own handleMessage after this callback.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_card);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dropping pending messages keeps handleMessage from running after destruction, and
        // dismissing the dialog stops its window outliving the activity.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (payPwdDialog != null) {
            payPwdDialog.dismiss();
        }
    }

    /***
     * 获取银行卡列表
     */
    private void loadBankList() {
        progress.showProgressDialog("获取银行卡");

        new HttpRequester().send(HttpRequester.buildRequest("https://www.wallet-service.example:10005/app/bankcardlist", null), new GenericsCallback<BankCardPro>(new ResponseParser()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                //隐藏进度框
                if (progress != null && progress.isShowing()) {
                    progress.hideDialog();
                }
                showError(null, "获取明细失败");
                netError();
            }

            @Override
            public void onResponse(BankCardPro response, int id) {
                //隐藏进度框
                if (progress != null && progress.isShowing()) {
                    progress.hideDialog();
                }

                // Only errorcode "00" counts as success; a "00" reply with a null entity yields an
                // empty list and the no-data state rather than an error.
                if (response != null && "00".equals(response.getErrorcode())) {
                    bankCards.clear();
                    if (response.getEntity() != null) {
                        bankCards.addAll(response.getEntity());
                    }

                    if (bankCards.size() > 0) {
                        netDismiss();
                    } else {
                        netNoData();
                    }

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    setLayout();
                } else {
                    // A null response or any other code keeps the previous cards on screen and
                    // shows the error state.
                    showError(response, "获取明细失败");
                    netError();
                }
            }
        });

    }

    @Override
    public void initView() {
        // The handler and adapter must exist before setLayout and loadBankList run, since both
        // read the adapter.
        handler = new Handler(this);
        adapter = new BankCardAdapter(this, bankCards, R.layout.item_bank_list);
        adapter.setOnBankCardClickListener(new BankCardAdapter.OnBankCardClickListener() {
            @Override
            public void onItemClick(int position, BankCard data) {
                // The bounds check drops a stale position; the chosen card goes to the detail
                // screen, whose RESULT_OK reply triggers a reload.
                if (bankCards != null && position >= 0 && position < bankCards.size()) {
                    Intent intent = new Intent(CardActivity.this, CardDetailActivity.class);
                    intent.putExtra("BankCard", (Serializable) bankCards.get(position));
                    IntentUtil.startActivityForResult(CardActivity.this, intent, REQUEST_CARD_DETAIL);
                }
            }
        });
        setLayout();

        loadBankList();
    }

    /**
     * Rebuilds the rows by hand, clearing old views first so a refresh does not append a second
     * copy. Each row is inflated fresh with no recycled view; three cards give exactly three
     * children.
     */
    public void setLayout() {
        mCardLayout.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            mCardLayout.addView(adapter.getView(i, null, null));
        }
    }

    @Override
    public void doInitEvent() {
        new CommonTitleBarManager.Builder(getRootView())
                .setLeftDrawable(R.drawable.arrow_gray_back)
                .setBackgroundColor(R.color.white)
                .setMiddlerView(TitleMiddlerViewUtil.createTextView("我的银行卡", R.color.topbar_text_color_black))
                .setLeftClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        IntentUtil.finishActivity(CardActivity.this);
                    }
                }).build();

    }

    @Override
    public void doForRefresh() {
        loadBankList();
    }

    @Override
    public void doForDestory() {

    }

    /**
     * Builds the pay-password prompt once; back and outside touches cannot close it, so its enter
     * button is the only way out, hiding it and opening EditTranPasswordActivity. hide() keeps the
     * instance, so onActivityResult can show it again.
     */
    public void initPayPwdSetDailog() {
        View v = View.inflate(this, R.layout.normal_dialog_enter, null);
        payPwdDialog = new Dialog(this, R.style.dialogFull);
        payPwdDialog.setContentView(v);
        payPwdDialog.setCanceledOnTouchOutside(false);
        payPwdDialog.setCancelable(false);
        ViewGroup.LayoutParams params = payPwdDialog.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Leaves a 100 px margin: on a 1080 px wide display the width becomes 980 px.
        params.width = dm.widthPixels - 100;
        payPwdDialog.getWindow().findViewById(R.id.enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payPwdDialog.hide();
                IntentUtil.startActivity(CardActivity.this, EditTranPasswordActivity.class);
            }
        });

        TextView title = payPwdDialog.getWindow().findViewById(R.id.dialog_content);
        title.setText("您的认证等级已经提升,请设置支付密码,保障资金安全");

        payPwdDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result 101 matches what CardAddActivity sets when its reply asks for a payment password;
        // that branch shows the prompt, reusing the dialog if it already exists, and still reloads
        // the list.
        if (requestCode == REQUEST_ADD_BANK_CARD && resultCode == RESULT_OK) {
            doForRefresh();
        } else if (requestCode == REQUEST_ADD_BANK_CARD && resultCode == 101) {
            // 101: 添加成功但需要设置支付密码
            if (payPwdDialog == null) {
                initPayPwdSetDailog();
            } else {
                payPwdDialog.show();
            }
            doForRefresh();
        } else if (requestCode == REQUEST_CARD_DETAIL && resultCode == RESULT_OK) {
            doForRefresh();
        }
    }
}

/*
 * Shows the details of one bill. initView builds the title bar, reads the "linkSn" extra from the
 * launching intent and calls getBillDetail, which sends that value to the server behind a loading
 * dialog. When the reply's errorcode is "00", the entity is stored in mDetail and setData copies
 * its fields into the bound views, choosing the sign, colour and labels from code values. A null
 * reply, any other code or a transport error shows a failure message instead. onCreate only hands
 * the layout resource to the base class.
 */
package com.fenbetor.ylzpayment.app.activity.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.kaozhibao.mylibrary.okhttp.callback.GenericsCallback;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.SlidingActivity;
import com.fenbetor.ylzpayment.app.bean.home.BillDetail;
import com.fenbetor.ylzpayment.app.util.CommonUtil;
import com.fenbetor.ylzpayment.app.util.DateHelper;
import com.fenbetor.ylzpayment.app.util.StringUtils;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.http.HttpRequester;
import com.fenbetor.ylzpayment.http.ResponseParser;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class BillDetailActivity extends SlidingActivity {

    @BindView(R.id.bill_detail_amount)
    TextView mAmount;
    @BindView(R.id.bill_detail_account)
    TextView mAccount;
    @BindView(R.id.bill_detail_account_name)
    TextView mAccountName;
    @BindView(R.id.bill_detail_mode)
    TextView mMode;
    @BindView(R.id.bill_detail_type)
    TextView mType;
    @BindView(R.id.bill_detail_time)
    TextView mTime;
    @BindView(R.id.bill_detail_flow)
    TextView mFlow;
    @BindView(R.id.bill_detail_balance)
    TextView mBalance;
    @BindView(R.id.bill_detail_note)
    TextView mNote;
    @BindView(R.id.bill_detail_account_layout)
    LinearLayout mAccountLayout;
    @BindView(R.id.bill_detail_state)
    TextView mState;
    @BindView(R.id.bill_detail_note_layout)
    RelativeLayout mNoteLayout;
    @BindView(R.id.ll_operation_model)
    LinearLayout mOperationModel;
    @BindView(R.id.ll_blance)
    LinearLayout mBlanceLayout;

    /**
     * Key of the bill to show, read from the intent in initView and sent as the "linkSn"
     * parameter; it is null if the extra is absent.
     */
    private String mLinkSn;
    /**
     * Assigned only after a reply with errorcode "00"; setData does nothing while this is null.
     */
    private BillDetail.BillDetailEntity mDetail;//返回结果

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_bill_detail);

    }

    /**
     * 获取账单明细
     */
    public void getBillDetail() {
        // Both callbacks dismiss this dialog before doing anything else, so every outcome closes
        // it.
        showDialog("正在获取详情");

        Map<String, String> param = new HashMap<>();
        param.put("linkSn", mLinkSn);
        HttpRequester requester = new HttpRequester();
        requester.sendWithFlag(HttpRequester.buildRequest("https://api.billing.example:10005/app/trandetail", param), true, new GenericsCallback<BillDetail>(new ResponseParser()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissDialog();
                showError(null, "获取失败");
            }

            @Override
            public void onResponse(BillDetail billDetail, int id) {
                dismissDialog();
                if (billDetail != null) {
                    // Only errorcode "00" counts as success. A non-null reply with another code is
                    // passed to showError so its content can be used, while a null reply passes
                    // null.
                    if ("00".equals(billDetail.errorcode)) {
                        mDetail = billDetail.getEntity();
                        setData();
                    } else {
                        showError(billDetail, "获取失败");
                    }

                } else {
                    showError(null, "获取失败");
                }
            }
        });
    }

    /**
     * Any exception here stops the rest of the fill and is
     * only printed, so later fields keep their old text.
     */
    public void setData() {
        if (mDetail != null)
            try {
                // The raw amount is formatted first and the sign is added afterwards, so the
                // formatter never sees a sign.
                String money = mDetail.getAmount();
                String balance = mDetail.getAftAmount();
                String amount = CommonUtil.formatAmountBySpot(money);

                // Codes grouped as incoming get a full-width plus and the theme colour, and codes
                // grouped as outgoing get a full-width minus and red. Any other code gets no sign
                // and the muted colour. For example, type "04" with a formatted amount X shows
                // "＋X".
                if ("01".equals(mDetail.getChangeType()) || "04".equals(mDetail.getChangeType()) || "05".equals(mDetail.getChangeType()) || "09".equals(mDetail.getChangeType()) || "11".equals(mDetail.getChangeType()) || "12".equals(mDetail.getChangeType()) || "13".equals(mDetail.getChangeType())) {//入账
                    amount = "＋" + amount;
                    mAmount.setTextColor(getResources().getColor(R.color.paymenttheme));
                } else if ("02".equals(mDetail.getChangeType()) || "03".equals(mDetail.getChangeType()) || "08".equals(mDetail.getChangeType()) || "10".equals(mDetail.getChangeType())) {//支出
                    amount = "－" + amount;
                    mAmount.setTextColor(getResources().getColor(R.color.text_red));
                } else {
                    mAmount.setTextColor(getResources().getColor(R.color.text_useness));
                }

                mAmount.setText(amount);
                // This runs after the colour choice above, so for any state other than "02" the
                // muted colour overrides it and the balance row is hidden, although the balance
                // text is still filled in below.
                if (!"02".equals(mDetail.getState())) {
                    mBlanceLayout.setVisibility(View.GONE);
                    mAmount.setTextColor(getResources().getColor(R.color.text_useness));
                }
                balance = CommonUtil.formatAmountBySpot(balance);

                mBalance.setText(balance);

                // The counterparty account takes precedence over the merchant name, and the row
                // label changes to match. The row is hidden only when both are empty.
                if (!TextUtils.isEmpty(mDetail.getToUserName())) {
                    mAccountLayout.setVisibility(View.VISIBLE);
                    mAccountName.setText("对方账号");
                    if (!StringUtils.isEmpty(mDetail.getToUserName()))
                        mAccount.setText(mDetail.getToUserName());
                } else if (!TextUtils.isEmpty(mDetail.getMerchName())) {
                    mAccountLayout.setVisibility(View.VISIBLE);
                    mAccountName.setText("商户名称");
                    if (!StringUtils.isEmpty(mDetail.getMerchName()))
                        mAccount.setText(mDetail.getMerchName());
                } else {
                    mAccountLayout.setVisibility(View.GONE);
                }

                // Channel codes "01" to "05" map to fixed labels, and any other non-empty value is
                // shown as received. When the value is empty, the row keeps the visibility set by
                // the layout.
                if (!TextUtils.isEmpty(mDetail.getTradeChannelName())) {
                    mOperationModel.setVisibility(View.VISIBLE);
                    switch (mDetail.getTradeChannelName()) {
                        case "01"://人工窗口
                            mMode.setText("人工窗口");
                            break;
                        case "02"://自助设备
                            mMode.setText("自助设备");
                            break;
                        case "03"://线上网站
                            mMode.setText("线上网站");
                            break;
                        case "04"://健康通APP
                            mMode.setText("健康通APP");
                            break;
                        case "05"://微信公众号-健康通支付
                            mMode.setText("微信公众号-健康通支付");
                            break;

                        default:
                            mMode.setText(mDetail.getTradeChannelName());

                            break;
                    }
                }

                mFlow.setText(mDetail.getChannelTraceno());
                mType.setText(mDetail.getTradeTypeName());

                // Date and time strings are joined before conversion, so the converter receives a
                // single combined string.
                mTime.setText(DateHelper.convertToStrDate(mDetail.getCrtDate() + mDetail.getCrtTime()));
                mState.setText(mDetail.getStateName());


                // An empty message leaves the note text as the layout set it; the note row's
                // visibility is not changed here.
                if (!TextUtils.isEmpty(mDetail.getLeaveMessage())) {
                    mNote.setText(mDetail.getLeaveMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    @Override
    public void initView() {

        // The title bar's back arrow calls doAfterBack through the single-click hook of
        // DoubleClickListener.
        new CommonTitleBarManager.Builder(getRootView())
                .setLeftDrawable(R.drawable.arrow_gray_back)
                .setBackgroundColor(R.color.white)
                .setMiddlerView(TitleMiddlerViewUtil.createTextView("账单详情", R.color.topbar_text_color_black))

                .setLeftClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        doAfterBack();
                    }
                })
                .build();


        // This must be read before getBillDetail runs, because that call sends it as the request
        // key.
        mLinkSn = getIntent().getStringExtra("linkSn");
        getBillDetail();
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

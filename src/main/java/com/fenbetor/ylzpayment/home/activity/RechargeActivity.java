/*
 * Runs the account top-up screen, where the user picks a payment channel (WeChat, Alipay app or
 * web page, or a bank card) and an amount, either from a quick-amount grid or typed in. initView
 * restores the last channel and loads the bank list and quick amounts. Submit either places an
 * order and hands it to the WeChat or Alipay SDK, or starts a two-step bank flow: an SMS request,
 * then a recharge carrying the code. Results come back through a static WeChat callback,
 * PayResultHandler for Alipay app payments, or an onResume state query after the Alipay web page.
 * The fields payChannel, payEntity, selectedBank and messageCode carry state between these steps.
 */
package com.fenbetor.ylzpayment.home.activity;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.kaozhibao.mylibrary.okhttp.callback.GenericsCallback;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fenbetor.trinea.common.util.TextCheckUtils;
import com.fenbetor.trinea.common.util.ToastHelper;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.SlidingActivity;
import com.fenbetor.ylzpayment.app.ui.ShareWebViewActivity;
import com.fenbetor.ylzpayment.app.util.BitMapUtils;
import com.fenbetor.ylzpayment.app.util.DeviceUtil;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.LoginUtil;
import com.fenbetor.ylzpayment.app.util.Logs;
import com.fenbetor.ylzpayment.app.util.SPHelper;
import com.fenbetor.ylzpayment.app.util.ThreadPoolUtil;
import com.fenbetor.ylzpayment.app.util.CommonUtil;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.app.view.editview.ClearEditText;
import com.fenbetor.ylzpayment.home.adapter.ChargeStepAdapter;
import com.fenbetor.ylzpayment.home.bean.AliPayResult;
import com.fenbetor.ylzpayment.home.bean.BankCard;
import com.fenbetor.ylzpayment.home.bean.BankCardPro;
import com.fenbetor.ylzpayment.home.bean.ChargeMoneyPro;
import com.fenbetor.ylzpayment.home.bean.MessageCode;
import com.fenbetor.ylzpayment.home.bean.MessageCodePro;
import com.fenbetor.ylzpayment.home.bean.PayOrder;
import com.fenbetor.ylzpayment.home.bean.RechargeResult;
import com.fenbetor.ylzpayment.home.bean.RechargeResultPro;
import com.fenbetor.ylzpayment.http.HttpRequester;
import com.fenbetor.ylzpayment.http.ResponseParser;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;
import com.fenbetor.ylzpayment.weight.dialog.AuthCodeDialog;
import com.fenbetor.ylzpayment.weight.dialog.BankCardDialog;
import com.fenbetor.ylzpayment.wxapi.WxPayHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 账户充值
 */

public class RechargeActivity extends SlidingActivity implements  View.OnClickListener{

    /**
     * Request code for RechargeNewCardActivity; onActivityResult finishes this screen when that
     * request returns RESULT_OK.
     */
    private static final int REQUEST_NEW_CARD = 1011;

    /**
     * Message what for posting the Alipay SDK result map from the worker thread to
     * PayResultHandler, with the map in msg.obj.
     */
    public static final int HANDLER_ALI_PAY_RESULT = 101;

    /**
     * Message what posted instead of a result when the order entity or its credential is null, so
     * the handler shows a missing-parameter toast.
     */
    public static final int HANDLER_ALI_PAY_LACK_PARAM = 102;

    @BindView(R.id.recharge_service)
    TextView mService;
    /**
     * Quick-amount grid; a selected item takes precedence over the typed amount in sendOrder,
     * sendMessage and checkEnable.
     */
    @BindView(R.id.recharge_fast_money)
    GridView mFastMoney;
    /**
     * Typed amount; any edit clears the grid selection (see the watcher in initView), so the last
     * one the user touched wins.
     */
    @BindView(R.id.recharge_amount)
    ClearEditText mAmount;
    @BindView(R.id.recharge_ali_wap)
    LinearLayout mAliWapLayout;
    @BindView(R.id.recharge_ali_app)
    LinearLayout mAliAppLayout;
    @BindView(R.id.recharge_wx)
    LinearLayout mWxLayout;
    @BindView(R.id.recharge_bank)
    LinearLayout mBankLayout;
    @BindView(R.id.recharge_check_ali_wap)
    ImageView mAliWapCheck;
    @BindView(R.id.recharge_check_ali_app)
    ImageView mAliAppCheck;
    @BindView(R.id.recharge_check_wx)
    ImageView mWxCheck;
    @BindView(R.id.recharge_check_bank)
    ImageView mBankCheck;
    @BindView(R.id.recharge_submit)
    Button mSubmit;
    @BindView(R.id.recharge_bank_icon)
    ImageView mBankIcon;
    @BindView(R.id.recharge_bank_name)
    TextView mBankName;
    @BindView(R.id.recharge_bank_code)
    TextView mBankCode;
    /**
     * Selected-card row, visible only while the BANK channel is chosen; tapping it opens the card
     * dialog, or the new-card screen when there are no cards.
     */
    @BindView(R.id.recharge_bank_change)
    LinearLayout mBankChange;
    /**
     * Tracks the selected grid position; -1 means nothing is selected, and the typed amount is
     * used instead.
     */
    private ChargeStepAdapter fastMoneyAdapter;
    /**
     * Created in initView before getFastMoney runs, then filled with the server's amounts or the
     * 100/300/500 fallback.
     */
    private List<String> fastMoneyList;
    /**
     * 选中的支付渠道
     * 支付宝 ALI_PAY
     * 微信 WX_PAY
     * 银行卡 BANK
     */
    private String payChannel;
    /**
     * 银行卡列表
     */
    List<BankCard> bankCards = new ArrayList<>();
    /**
     * 已选银行卡
     */
    BankCard selectedBank;
    /**
     * 验证码弹框
     */
    AuthCodeDialog smsCodeDialog;
    /**
     * 短信发送接口返回信息
     */
    MessageCode messageCode;

    /**
     * 银行卡列表弹框
     */
    BankCardDialog bankCardDialog;
    /**
     * 家人id
     */
    private String familyId;

    /**
     * 下单返回，实体对象
     */
    private PayOrder.PayEntity payEntity;

    /**
     * 支付返回Handler
     */
    private final PayResultHandler resultHandler = new PayResultHandler(this);

    /**
     * 支付完成后，再次发起查询命令标志
     */
    private boolean payReturnPending = false;

    /**
     * Maps each payment row to check(); the WeChat row is selected only if the WeChat package is
     * installed, otherwise a toast is shown and the current channel stays as it was.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.recharge_ali_app:
                check("ALI_PAY");
                break;
            case R.id.recharge_ali_wap:
                check("ALI_WAP");
                break;
            case R.id.recharge_wx:
                boolean installedApp = DeviceUtil.isInstalledApp(RechargeActivity.this, "com.tencent.mm");
                if (installedApp) {
                    check("WX_PAY");
                } else {
                    ToastHelper.show(getApplicationContext(), "请先安装微信客户端");
                }
                break;
            case R.id.recharge_bank:
                check("BANK");
                break;
        }
    }

    /**
     * Delegates straight to the base class; Alipay app results are delivered through
     * PayResultHandler, not here.
     */
    @Override
    public boolean handleMessage(Message message) {
        return super.handleMessage(message);
    }

    /**
     * The base onCreate receives the layout id. The familyId extra is optional: when it is absent
     * the field stays null and sendOrder and sendMessage leave the key out of their requests.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_recharge);
        setImmersedStatusBarColor(R.color.white);
        LoginUtil.autoCheckLogin(this);
        familyId = getIntent().getStringExtra("familyId");
    }

    /**
     * payReturnPending is set only by launchAliWapPay, so the state query runs when the user comes
     * back from the Alipay web page, not on the first resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (payReturnPending) {
            queryPayResult();
        }
    }

    /**
     * Posts the order number from payEntity, which sendOrder stored before the web page was
     * opened. Both success branches open RechargeSuccessActivity with a summary copied from
     * payEntity; every other outcome ends in showError.
     */
    private void queryPayResult() {
        progress.showProgressDialog();
        Map<String, String> map = new HashMap<>();
        map.put("orderFormNo", payEntity.getOrderFormNo());
        HttpRequester httpRequester = new HttpRequester();
        httpRequester.send(HttpRequester.buildRequest("https://service.example:10005/app/topup/state", map),
                new GenericsCallback<AliPayResult>(new ResponseParser()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                progress.hideDialog();
                ToastHelper.show(RechargeActivity.this, "获取支付结果失败");
            }

            @Override
            public void onResponse(AliPayResult response, int id) {
                progress.hideDialog();
                if (response != null) {
                    // Both the "00" code and a non-null entity are needed before the order state
                    // is read.
                    if ("00".equals(response.errorcode) && response.getEntity() != null) {
                        // An orderckstate of "Y" counts as paid; any other value, including null,
                        // is reported as a failed top-up.
                        if ("Y".equals(response.getEntity().getOrderckstate())) {
                            // A state of "SYNC" opens the success screen plainly; any other state
                            // also opens it, but with a notice that the money was taken and will
                            // be credited later.
                            if ("SYNC".equals(response.getEntity().getState())) {
                                Intent intent = new Intent(RechargeActivity.this, RechargeSuccessActivity.class);
                                if (payEntity != null) {
                                    RechargeResult rechargeResult = new RechargeResult();
                                    rechargeResult.setAmount(payEntity.getAmount());
                                    rechargeResult.setCardNo(payEntity.getCardNo());
                                    rechargeResult.setUserName(payEntity.getUserName());
                                    rechargeResult.setOrderFormNo(payEntity.getOrderFormNo());
                                    intent.putExtra("mRechargeResult", rechargeResult);
                                }
                                IntentUtil.startActivityWithDelayFinish(RechargeActivity.this, intent);
                            } else {
                                Intent intent = new Intent(RechargeActivity.this, RechargeSuccessActivity.class);
                                if (payEntity != null) {
                                    RechargeResult rechargeResult = new RechargeResult();
                                    rechargeResult.setAmount(payEntity.getAmount());
                                    rechargeResult.setCardNo(payEntity.getCardNo());
                                    rechargeResult.setUserName(payEntity.getUserName());
                                    rechargeResult.setOrderFormNo(payEntity.getOrderFormNo());
                                    intent.putExtra("mRechargeResult", rechargeResult);
                                }
                                // This extra is the only difference from the SYNC branch above.
                                intent.putExtra("message",
                                        "已成功扣费,资金延迟划入健康通,请耐心等待");
                                IntentUtil.startActivityWithDelayFinish(RechargeActivity.this, intent);
                            }
                        } else {
                            showError(response, "充值失败");
                        }
                    } else {
                        showError(response, "获取支付结果失败");
                    }
                } else {
                    showError(response, "获取支付结果失败");
                }
            }
        });
    }

    /**
     * 银行卡列表获取
     */
    public void getBankList() {
        // The list mixes wallet channels with real cards. The entries WX_APP, ALI_WAP and ALI_APP
        // only make their payment rows visible, and every other entry is treated as a card. The
        // Alipay and WeChat rows therefore depend on this response for being shown.
        progress.showProgressDialog();
        Map<String, String> map = new HashMap<>();
        map.put("pay3", "Y");
        HttpRequester httpRequester = new HttpRequester();
        httpRequester.send(HttpRequester.buildRequest("https://service.example:10005/app/bankcardlist", map),
                new GenericsCallback<BankCardPro>(new ResponseParser()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                progress.hideDialog();
                ToastHelper.show(RechargeActivity.this, "获取银行卡失败");
            }

            @Override
            public void onResponse(BankCardPro response, int id) {
                progress.hideDialog();
                if (response != null) {
                    if ("00".equals(response.errorcode) && response.getEntity() != null) {
                        // Clearing first lets onActivityResult call this again without the cards
                        // being listed twice.
                        bankCards.clear();
                        if (response.getEntity().size() > 0) {
                            for (int i = 0; i < response.getEntity().size(); i++) {
                                if ("WX_APP".equals(response.getEntity().get(i).getBankCode())) {
                                    mWxLayout.setVisibility(View.VISIBLE);
                                } else if ("ALI_WAP".equals(response.getEntity().get(i).getBankCode())) {
                                    mAliWapLayout.setVisibility(View.VISIBLE);
                                } else if ("ALI_APP".equals(response.getEntity().get(i).getBankCode())) {
                                    mAliAppLayout.setVisibility(View.VISIBLE);
                                } else {
                                    bankCards.add(response.getEntity().get(i));
                                }
                            }
                        }
                        // The first card is selected automatically. With no cards the row shows an
                        // add icon and a new-card label instead, and selectedBank is not reset
                        // here, so it stays null on the first load.
                        if (bankCards.size() > 0) {
                            selectedBank = bankCards.get(0);
                            showSelectedBank();
                        } else {
                            mBankIcon.setImageResource(R.drawable.recharge_icon_add);
                            mBankName.setText("使用新卡充值");
                            mBankCode.setVisibility(View.GONE);
                        }
                    } else {
                        showError(response, "获取银行卡失败");
                    }
                } else {
                    showError(response, "获取银行卡失败");
                }
            }
        });
    }

    /**
     * Expects selectedBank to be non-null; both callers, getBankList and the dialog's onSelect,
     * set it just before calling.
     */
    private void showSelectedBank() {
        if (selectedBank.getBankCardColor() != null) {
            // The card colour is a comma-separated string; only the second item is used, and with
            // fewer than two items the background is left as it was.
            String[] colors = selectedBank.getBankCardColor().split(",");
            if (colors.length >= 2) {
                String color1 = colors[1];
                // 透明度1a
                String background = "#" + 1 + 'a' + color1;
                mBankChange.setBackgroundColor(Color.parseColor(background));
            }
        }
        // The icon path from the card is appended to the server base. Once the image loads, the
        // view is given a rounded-corner copy of the bitmap; the other listener callbacks do
        // nothing.
        mImageLoader.displayImage("https://service.example:10005" + selectedBank.getBankIcon(), mBankIcon, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                ((ImageView) view).setImageBitmap(BitMapUtils.makeRoundCorner(bitmap));
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
        mBankName.setText(selectedBank.getBankName());
        // An empty account number hides the tail label. Otherwise the label shows the last three
        // digits, for example "12345678" gives substring(5, 8) = "678"; a number of three or fewer
        // characters, such as "12", is shown whole.
        if (TextUtils.isEmpty(selectedBank.getAccountNo())) {
            mBankCode.setVisibility(View.GONE);
        } else {
            if (selectedBank.getAccountNo().length() > 3) {
                mBankCode.setText("尾号" + selectedBank.getAccountNo().substring(selectedBank.getAccountNo().length() - 3,
                        selectedBank.getAccountNo().length()));
            } else {
                mBankCode.setText("尾号" + selectedBank.getAccountNo());
            }
            mBankCode.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取常用充值金额
     */
    public void getFastMoney() {
        // Sends no parameters. A valid list replaces the grid contents. On a network error, a
        // non-"00" code or a null response, 100, 300 and 500 are appended instead, and the list is
        // not cleared first.
        progress.showProgressDialog();
        HttpRequester httpRequester = new HttpRequester();
        httpRequester.send(HttpRequester.buildRequest("https://service.example:10005/app/getCommonlyMoney.html", null),
                new GenericsCallback<ChargeMoneyPro>(new ResponseParser()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                progress.hideDialog();
                fastMoneyList.add("100");
                fastMoneyList.add("300");
                fastMoneyList.add("500");
                fastMoneyAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResponse(ChargeMoneyPro response, int id) {
                progress.hideDialog();
                if (response != null) {
                    if ("00".equals(response.errorcode) && response.getEntity() != null && response.getEntity().getCommonlyMoney() != null) {
                        fastMoneyList.clear();
                        fastMoneyList.addAll(response.getEntity().getCommonlyMoney());
                        fastMoneyAdapter.notifyDataSetChanged();
                    } else {
                        fastMoneyList.add("100");
                        fastMoneyList.add("300");
                        fastMoneyList.add("500");
                        fastMoneyAdapter.notifyDataSetChanged();
                    }
                } else {
                    fastMoneyList.add("100");
                    fastMoneyList.add("300");
                    fastMoneyList.add("500");
                    fastMoneyAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * 下单:微信支付，支付宝
     *
     * @param rechargeType 支付渠道 ALI_WAP/WX_APP
     */
    public void sendOrder(String rechargeType) {
        // The amount comes from the grid selection if there is one, else from the text field. It
        // must be non-empty, must parse as a double and must be above 0.1, so "0.1" is refused,
        // "0.11" is accepted, and "1.2.3" hits the catch and shows the correct-amount toast.
        final String amount;
        if (fastMoneyAdapter.getSelectedPosition() > -1) {
            amount = fastMoneyList.get(fastMoneyAdapter.getSelectedPosition());
        } else {
            amount = mAmount.getText().toString();
        }
        if (TextUtils.isEmpty(amount)) {
            ToastHelper.show(this, "请输入金额");
            return;
        }
        try {
            if (Double.parseDouble(amount) <= 0.1) {
                ToastHelper.show(this, "金额必须大于0.1元");
                return;
            }
        } catch (Exception e) {
            ToastHelper.show(this, "请输入正确金额数");
            e.printStackTrace();
            return;
        }

        // totalAmt and tranAmt are both sent as the same amount string.
        Map<String, String> map = new HashMap<>();
        map.put("rechargeType", rechargeType);
        map.put("totalAmt", amount);
        map.put("tranAmt", amount);
        if (familyId != null) {
            map.put("familyId", familyId);
        }
        progress.showProgressDialog();
        HttpRequester httpRequester = new HttpRequester();
        httpRequester.send(HttpRequester.buildRequest("https://service.example:10005/app/topup/tn", map),
                new GenericsCallback<PayOrder>(new ResponseParser()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                progress.hideDialog();
                showError(null, "下单失败");
            }

            @Override
            public void onResponse(PayOrder response, int id) {
                progress.hideDialog();
                // Saves the chosen channel as soon as any response arrives, before the result is
                // checked, so initView can restore it next time; onError does not save it.
                SPHelper.setPayChennel(payChannel);
                if (response != null) {
                    if ("00".equals(response.errorcode)) {
                        // Stored before launching so the success screens and queryPayResult can
                        // read the order number, amount and card details later.
                        payEntity = response.getEntity();
                        // The entity's card number field carries the channel code, which selects
                        // the launcher; a value other than the three cases launches nothing and
                        // shows nothing.
                        switch (response.getEntity().getCardNo()) {
                            case "WX_APP":
                                launchWechatPay(response.getEntity());
                                break;
                            case "ALI_APP":
                                launchAliAppPay(response.getEntity());
                                break;
                            case "ALI_WAP":
                                launchAliWapPay(response.getEntity());
                                break;
                        }
                    } else {
                        showError(response, "下单失败");
                    }
                } else {
                    showError(null, "下单失败");
                }
            }
        });
    }

    /**
     * Installs the WeChat callback in the static WxPayHolder before the entity is checked. An
     * errCode of 0 opens the success screen with a summary from payEntity, -2 and -4 show cancel
     * and authorisation toasts, and any other code shows errStr, errCode and openId.
     */
    private void launchWechatPay(final PayOrder.PayEntity entity) {
        WxPayHolder.callback = new WxPayHolder.WxPayCallback() {
            @Override
            public void onResp(BaseResp resp) {
                if (resp != null) {
                    switch (resp.errCode) {
                        case 0:
                            Intent intent = new Intent(RechargeActivity.this, RechargeSuccessActivity.class);
                            if (payEntity != null) {
                                RechargeResult rechargeResult = new RechargeResult();
                                rechargeResult.setAmount(payEntity.getAmount());
                                rechargeResult.setCardNo(payEntity.getCardNo());
                                rechargeResult.setUserName(payEntity.getUserName());
                                rechargeResult.setOrderFormNo(payEntity.getOrderFormNo());
                                intent.putExtra("mRechargeResult", rechargeResult);
                            } else {
                                Logs.d("wxpay", "payOrder null");
                            }
                            IntentUtil.startActivityWithDelayFinish(RechargeActivity.this, intent);
                            break;
                        case -2:
                            showToast("用户取消");
                            break;
                        case -4:
                            showToast("授权失败");
                            break;
                        default:
                            String info = "onResp  errStr" + resp.errStr + "  errcode:" + resp.errCode + "  openid:" + resp.openId;
                            showToast(info);
                            break;
                    }
                } else {
                    showToast("没有获取到返回结果");
                }
            }
        };

        // A null entity or a null credential stops here with a missing-parameter toast, and the
        // callback installed above stays in place.
        if (entity == null) {
            ToastHelper.show(this, "参数不全");
            return;
        }
        String credential = entity.getCredential();
        if (credential == null) {
            ToastHelper.show(this, "参数不全");
            return;
        }
        // The credential is a JSON string; a parse failure leaves json null, which leads to the
        // read-error toast below.
        JSONObject json = null;
        try {
            json = new JSONObject(credential);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (json == null) {
            ToastHelper.show(this, "读取错误");
        } else {
            // The app id is registered with the SDK, kept in WxPayHolder.appId and placed in the
            // request; each field is read with optString, which gives "" for a missing key.
            IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
            msgApi.registerApp(json.optString("appid"));
            WxPayHolder.appId = json.optString("appid");
            PayReq request = new PayReq();
            request.appId = json.optString("appid");
            request.partnerId = json.optString("partnerid");
            request.prepayId = json.optString("prepayid");
            request.packageValue = json.optString("package");
            // Accepts both camel-case and lower-case spellings for the nonce and the timestamp,
            // preferring camel case and falling back to "" when neither key is present.
            request.nonceStr = !TextCheckUtils.isEmpty(json.optString("nonceStr")) ? json.optString("nonceStr") :
                    !TextCheckUtils.isEmpty(json.optString("noncestr")) ? json.optString("noncestr") : "";
            request.timeStamp = !TextCheckUtils.isEmpty(json.optString("timeStamp")) ? json.optString("timeStamp") :
                    !TextCheckUtils.isEmpty(json.optString("timestamp")) ? json.optString("timestamp") : "";
            request.sign = json.optString("sign");
            msgApi.sendReq(request);
        }
    }

    /**
     * Runs on a pool thread because PayTask.payV2 blocks until Alipay returns. Every path posts to
     * resultHandler, which was created during activity construction, so handleMessage runs on the
     * main thread.
     */
    private void launchAliAppPay(final PayOrder.PayEntity entity) {
        ThreadPoolUtil.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                if (entity == null) {
                    Message message = resultHandler.obtainMessage();
                    message.what = HANDLER_ALI_PAY_LACK_PARAM;
                    resultHandler.sendMessage(message);
                    return;
                }

                String credential = entity.getCredential();
                if (credential == null) {
                    Message message = resultHandler.obtainMessage();
                    message.what = HANDLER_ALI_PAY_LACK_PARAM;
                    resultHandler.sendMessage(message);
                    return;
                }
                PayTask alipay = new PayTask(RechargeActivity.this);
                // The credential string is passed unchanged as the Alipay order info; the returned
                // map is logged and then posted as msg.obj.
                Map<String, String> result = alipay.payV2(credential, false);
                Logs.d(result.toString());
                Message message = resultHandler.obtainMessage();
                message.obj = result;
                message.what = HANDLER_ALI_PAY_RESULT;
                resultHandler.sendMessage(message);
            }
        });
    }

    /**
     * Sets payReturnPending before opening the web page, so the onResume that follows the user's
     * return triggers queryPayResult.
     */
    private void launchAliWapPay(PayOrder.PayEntity entity) {
        payReturnPending = true;
        Intent intent = new Intent(RechargeActivity.this, ShareWebViewActivity.class);
        intent.putExtra("url", entity.getDirectUrl());
        IntentUtil.startActivity(RechargeActivity.this, intent);
    }

    /**
     * 发送短信:银行卡支付
     */

    public void sendMessage() {
        // Uses the same amount source as sendOrder but a stricter rule: a card must be selected
        // and the amount must be at least 1, so "1" passes and "0.99" is refused.
        final String amount;
        if (fastMoneyAdapter.getSelectedPosition() > -1) {
            amount = fastMoneyList.get(fastMoneyAdapter.getSelectedPosition());
        } else {
            amount = mAmount.getText().toString();
        }

        if (selectedBank == null) {
            ToastHelper.show(this, "请选择一张银行卡");
            return;
        }

        if (TextUtils.isEmpty(amount)) {
            ToastHelper.show(this, "请输入金额");
            return;
        }
        try {
            if (Double.parseDouble(amount) < 1) {
                ToastHelper.show(this, "金额必须大于或等于1元");
                return;
            }
        } catch (Exception ex) {
            ToastHelper.show(this, "请输入正确金额数");
            ex.printStackTrace();
            return;
        }
        // The phone checks apply only after the dialog has been switched to editable-phone mode
        // (see the "10001" branch below); otherwise the card's stored phone is used without
        // checks.
        if (smsCodeDialog.isPhoneEditable() && TextCheckUtils.isEmpty(smsCodeDialog.getPhoneEdit().getText())) {
            ToastHelper.show(this, "请输入手机号");
            return;
        }
        if (smsCodeDialog.isPhoneEditable() && !CommonUtil.validatePhone(smsCodeDialog.getPhoneEdit().getText().toString())) {
            ToastHelper.show(this, "请输入正确的手机号");
            return;
        }
        Map<String, String> map = new HashMap<>();
        // Uses the same topup/tn endpoint as sendOrder, but with the fixed type codes "01" and the
        // selected card's id, type, number, holder id and holder name.
        map.put("rechargeType", "01");
        map.put("rechargeCardType", "01");
        map.put("bankCardId", selectedBank.getBankCardId());
        map.put("rechargeBankType", selectedBank.getBankType());
        map.put("cardNo", selectedBank.getAccountNo());
        if (smsCodeDialog.isPhoneEditable()) {
            map.put("phoneNO", smsCodeDialog.getPhoneEdit().getText().toString());
        } else {
            map.put("phoneNO", selectedBank.getAccountPhone());
        }
        map.put("cardHolderId", selectedBank.getAccountIdno());
        map.put("cardHolderName", selectedBank.getAccountName());
        map.put("totalAmt", amount);
        map.put("tranAmt", amount);
        if (familyId != null) {
            map.put("familyId", familyId);
        }
        progress.showProgressDialog();
        HttpRequester httpRequester = new HttpRequester();
        httpRequester.send(HttpRequester.buildRequest("https://service.example:10005/app/topup/tn", map),
                new GenericsCallback<MessageCodePro>(new ResponseParser()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                progress.hideDialog();
                showError(null, "短信发送失败");
            }

            @Override
            public void onResponse(MessageCodePro response, int id) {
                // Saves the channel before the response is checked, as sendOrder does.
                SPHelper.setPayChennel(payChannel);
                progress.hideDialog();
                if (response != null) {
                    if ("00".equals(response.errorcode)) {
                        // showError is reused here to display the success text.
                        showError(response, "短信发送成功");
                        // Keeps the returned entity because recharge() needs its order number;
                        // recharge refuses to run while this is null.
                        messageCode = response.getEntity();
                        if (smsCodeDialog != null) {
                            // The 60-second countdown starts when the dialog is shown, so the
                            // first code request also shows a running timer.
                            smsCodeDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                @Override
                                public void onShow(DialogInterface dialog) {
                                    smsCodeDialog.startCountdown(60);
                                }
                            });
                            smsCodeDialog.show();
                        }
                    } else if ("10001".equals(response.errorcode)) {
                        smsCodeDialog.startCountdown(-1);
                        smsCodeDialog.setPhoneEditableWithMessage(true, "银行预留手机号" + selectedBank.getAccountPhone() + "已被修改，请输入新手机号码");
                        smsCodeDialog.show();
                    } else {
                        showError(response, "短信发送失败");
                    }
                } else {
                    showError(response, "短信发送失败");
                }
            }
        });
    }


    /**
     * 银行卡充值
     */
    public void recharge() {
        // Needs a typed code and a messageCode from a successful SMS request, and sends that order
        // number with the code. Success passes the server's entity and optional message to the
        // success screen; failure shows the error and closes the dialog.
        if (smsCodeDialog == null || TextUtils.isEmpty(smsCodeDialog.getCode())) {
            ToastHelper.show(this, "请输入验证码");
            return;
        }
        if (messageCode == null) {
            ToastHelper.show(this, "请先获取验证码");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("orderFormNo", messageCode.getOrderFormNo());
        map.put("rechargeType", "01");
        map.put("validCode", smsCodeDialog.getCode());
        progress.showProgressDialog();
        HttpRequester httpRequester = new HttpRequester();
        httpRequester.send(HttpRequester.buildRequest("https://service.example:10005/app/topup/recharge", map),
                new GenericsCallback<RechargeResultPro>(new ResponseParser()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                progress.hideDialog();
                showError(null, "充值失败");
            }

            @Override
            public void onResponse(RechargeResultPro response, int id) {
                progress.hideDialog();
                if (response != null) {
                    if ("00".equals(response.errorcode)) {
                        Intent intent = new Intent(RechargeActivity.this, RechargeSuccessActivity.class);
                        intent.putExtra("mRechargeResult", response.getEntity());
                        if (response.getMessage() != null) {
                            intent.putExtra("message", response.getMessage());
                        }
                        IntentUtil.startActivityWithDelayFinish(RechargeActivity.this, intent);
                    } else {
                        showError(response, "充值失败");
                        smsCodeDialog.dismiss();
                    }
                } else {
                    showError(response, "充值失败");
                    smsCodeDialog.dismiss();
                }

            }
        });
    }

    @Override
    public void initView() {
        // Builds the title bar; a single tap on its back arrow closes the screen.
        new CommonTitleBarManager.Builder(getRootView())
                .setLeftDrawable(R.drawable.arrow_gray_back)
                .setBackgroundColor(R.color.white)
                .setMiddlerView(TitleMiddlerViewUtil.createTextView("充值", R.color.topbar_text_color_black))
                .setLeftClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        IntentUtil.finishActivity(RechargeActivity.this);
                    }
                }).build();
        // Restores the last saved channel. With none saved, it defaults to WX_PAY if WeChat is
        // installed, else ALI_PAY. check() runs before fastMoneyAdapter exists, so its checkEnable
        // call returns early at this point.
        payChannel = SPHelper.getPayChennel();
        if (TextCheckUtils.isEmpty(payChannel)) {
            boolean installedApp = DeviceUtil.isInstalledApp(RechargeActivity.this, "com.tencent.mm");
            if (installedApp) {
                payChannel = "WX_PAY";
            } else {
                payChannel = "ALI_PAY";
            }
        }
        check(payChannel);
        mAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Typing clears any grid selection so the typed text becomes the amount source,
                // then the submit state is re-evaluated.
                if (fastMoneyAdapter.getSelectedPosition() > -1) {
                    fastMoneyAdapter.setSelectedPosition(-1);
                    fastMoneyAdapter.notifyDataSetChanged();
                }
                checkEnable();
            }
        });
        mAliWapLayout.setOnClickListener(this);
        mAliAppLayout.setOnClickListener(this);
        mWxLayout.setOnClickListener(this);
        mBankLayout.setOnClickListener(this);
        fastMoneyList = new ArrayList<>();
        fastMoneyAdapter = new ChargeStepAdapter(this, fastMoneyList, R.layout.item_charge_step_one_grid);
        mFastMoney.setAdapter(fastMoneyAdapter);

        smsCodeDialog = new AuthCodeDialog(this);
        smsCodeDialog.setListener(new AuthCodeDialog.AuthCodeDialogListener() {
            @Override
            public void onDialogReady() {
                // Prefills the phone with the selected card's number; the dialog is shown only
                // after sendMessage has checked that selectedBank is not null.
                smsCodeDialog.getPhoneEdit().setText(selectedBank.getAccountPhone());
            }

            @Override
            public void onSendCode() {
                // Restarts the countdown immediately, before the request returns, then repeats the
                // SMS request with the current amount and card.
                smsCodeDialog.startCountdown(60);
                sendMessage();
            }

            @Override
            public void onSubmit() {
                recharge();
            }
        });

        bankCardDialog = new BankCardDialog(this);
        bankCardDialog.setListener(new BankCardDialog.BankCardListener() {
            @Override
            public void onReady() {
                // Gives the dialog the same bankCards list that getBankList refills.
                bankCardDialog.setCards(bankCards);
            }

            @Override
            public void onSelect(int index) {
                // The bounds check ignores an index past the end of the current list; checkEnable
                // runs either way.
                if (bankCards != null && bankCards.size() > index) {
                    selectedBank = bankCards.get(index);
                    showSelectedBank();
                }
                checkEnable();
            }

            @Override
            public void onAddCard() {
                IntentUtil.startActivityForResult(RechargeActivity.this, RechargeNewCardActivity.class, REQUEST_NEW_CARD);
            }
        });
        bankCardDialog.setCancelable(true);

        // Both requests start together, and each shows and hides the progress dialog on its own.
        getBankList();
        getFastMoney();
    }


    @Override
    public void doInitEvent() {
        // Opens the service agreement page in the shared web view.
        mService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("url", "https://service.example:10005/normal/fwxy.html");
                IntentUtil.startActivity(RechargeActivity.this, ShareWebViewActivity.class, contentValues);
            }
        });
        mFastMoney.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The order matters: clearing the text fires the watcher, which resets the
                // selection to -1, and only then is the tapped position set, so the grid value
                // survives.
                mAmount.setText("");
                fastMoneyAdapter.setSelectedPosition(position);
                fastMoneyAdapter.notifyDataSetChanged();
                clearSoftKeyWindow(mAmount);
                checkEnable();
            }
        });
        mSubmit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Maps the stored channel to a request: ALI_PAY orders with ALI_WAP, WX_PAY orders
                // with WX_APP, and BANK starts the SMS step.
                switch (payChannel) {
                    case "ALI_PAY":
                        sendOrder("ALI_WAP");
                        break;
                    case "WX_PAY":
                        sendOrder("WX_APP");
                        break;
                    case "BANK":
                        sendMessage();
                        break;
                    default:
                        ToastHelper.show(RechargeActivity.this, "请选择支付渠道");
                        break;
                }
            }
        });
        mBankChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With cards present, the dialog is shown before populateCards is called; with
                // none, the user goes straight to adding a new card.
                if (bankCards != null && bankCards.size() > 0) {
                    bankCardDialog.show();
                    bankCardDialog.populateCards();
                } else {
                    IntentUtil.startActivityForResult(RechargeActivity.this, RechargeNewCardActivity.class, REQUEST_NEW_CARD);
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
     * A new-card result of RESULT_OK finishes this screen. For request codes 101 and 201, result
     * codes 111 and 211 reload the bank list, and any other result for those codes finishes the
     * screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_NEW_CARD && resultCode == RESULT_OK) {
            IntentUtil.finishActivity(this);
        }
        if (requestCode == 101 && resultCode == 111) {
            getBankList();
        } else if (requestCode == 201 && resultCode == 211) {
            getBankList();
        } else if (requestCode == 101) {
            finish();
        } else if (requestCode == 201) {
            finish();
        }
    }

    /**
     * The null guards cover the call made by check() during initView, before the adapter has been
     * created.
     */
    public void checkEnable() {
        if (fastMoneyAdapter == null || mSubmit == null) {
            return;
        }
        String amount;
        if (fastMoneyAdapter.getSelectedPosition() > -1) {
            amount = fastMoneyList.get(fastMoneyAdapter.getSelectedPosition());
        } else {
            amount = mAmount.getText().toString();
        }
        // Submit needs an amount, then a channel; BANK additionally needs a selected card, and
        // every other channel is enabled as soon as there is an amount.
        if (TextUtils.isEmpty(amount)) {
            mSubmit.setEnabled(false);
            return;
        }
        if (payChannel != null) {
            if (payChannel.equals("BANK")) {
                if (selectedBank != null) {
                    mSubmit.setEnabled(true);
                } else {
                    mSubmit.setEnabled(false);
                }
            } else {
                mSubmit.setEnabled(true);
            }
        } else {
            mSubmit.setEnabled(false);
        }
    }

    /**
     * 支付方式切换
     */

    public void check(String payChannel) {
        // Both Alipay rows store "ALI_PAY" and differ only in which check icon is lit, so submit
        // orders through ALI_WAP for either row. An unknown string changes nothing but still
        // re-runs checkEnable.
        switch (payChannel) {
            case "ALI_PAY":
                this.payChannel = "ALI_PAY";
                mAliAppCheck.setImageResource(R.drawable.recharge_icon_choose);
                mAliWapCheck.setImageResource(R.drawable.recharge_icon_circle);
                mWxCheck.setImageResource(R.drawable.recharge_icon_circle);
                mBankCheck.setImageResource(R.drawable.recharge_icon_circle);
                // The card row is hidden for every channel except BANK.
                mBankChange.setVisibility(View.GONE);
                break;
            case "ALI_WAP":
                this.payChannel = "ALI_PAY";
                mAliAppCheck.setImageResource(R.drawable.recharge_icon_circle);
                mAliWapCheck.setImageResource(R.drawable.recharge_icon_choose);
                mWxCheck.setImageResource(R.drawable.recharge_icon_circle);
                mBankCheck.setImageResource(R.drawable.recharge_icon_circle);
                mBankChange.setVisibility(View.GONE);
                break;
            case "WX_PAY":
                this.payChannel = "WX_PAY";
                mAliAppCheck.setImageResource(R.drawable.recharge_icon_circle);
                mAliWapCheck.setImageResource(R.drawable.recharge_icon_circle);
                mWxCheck.setImageResource(R.drawable.recharge_icon_choose);
                mBankCheck.setImageResource(R.drawable.recharge_icon_circle);
                mBankChange.setVisibility(View.GONE);
                break;
            case "BANK":
                this.payChannel = "BANK";
                mAliAppCheck.setImageResource(R.drawable.recharge_icon_circle);
                mAliWapCheck.setImageResource(R.drawable.recharge_icon_circle);
                mWxCheck.setImageResource(R.drawable.recharge_icon_circle);
                mBankCheck.setImageResource(R.drawable.recharge_icon_choose);
                mBankChange.setVisibility(View.VISIBLE);
                break;
        }
        checkEnable();
    }

    /**
     * Static, with a weak reference, so a queued Alipay result does not keep a closed activity
     * alive; the reference is read again each time it is used.
     */
    private static class PayResultHandler extends Handler {
        private final WeakReference<RechargeActivity> activityRef;

        public PayResultHandler(RechargeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RechargeActivity activity = activityRef.get();
            Object result = msg.obj;

            if (activity != null) {
                // Dismisses the activity's dialog before any result handling, but only while the
                // activity still exists.
                activity.dismissDialog();
            }

            switch (msg.what) {
                case HANDLER_ALI_PAY_RESULT:
                    // payV2 returns a map, so anything else, including null, is reported as no
                    // data.
                    if (result == null || !(result instanceof Map)) {
                        showMessage("没有返回数据");
                        break;
                    }
                    String resultStatus = (String) ((Map) result).get("resultStatus");
                    if (resultStatus != null) {
                        // Only "9000" opens the success screen, with a summary from payEntity when
                        // it is present; each other listed status shows its own toast, and
                        // unlisted statuses show a generic payment error.
                        if (resultStatus.equals("9000")) {
                            if (activityRef.get() != null) {
                                Intent intent = new Intent(activityRef.get(), RechargeSuccessActivity.class);
                                if (activityRef.get().payEntity != null) {
                                    RechargeResult rechargeResult = new RechargeResult();
                                    rechargeResult.setAmount(activityRef.get().payEntity.getAmount());
                                    rechargeResult.setCardNo(activityRef.get().payEntity.getCardNo());
                                    rechargeResult.setUserName(activityRef.get().payEntity.getUserName());
                                    rechargeResult.setOrderFormNo(activityRef.get().payEntity.getOrderFormNo());
                                    intent.putExtra("mRechargeResult", rechargeResult);
                                }
                                IntentUtil.startActivityWithDelayFinish(activityRef.get(), intent);
                            }
                        } else if (resultStatus.equals("8000")) {
                            showMessage("支付正在处理中");
                        } else if (resultStatus.equals("4000")) {
                            showMessage("支付失败");
                        } else if (resultStatus.equals("6001")) {
                            showMessage("取消支付");
                        } else if (resultStatus.equals("6002")) {
                            showMessage("链接出错");
                        } else if (resultStatus.equals("6004")) {
                            showMessage("支付结果未知");
                        } else {
                            showMessage("支付错误");
                        }
                    } else {
                        showMessage("没有获取到返回结果");
                    }
                    break;
                case HANDLER_ALI_PAY_LACK_PARAM:
                    showMessage("参数不全");
                    break;
            }
        }

        /**
         * Shows the toast only while the activity is still referenced; otherwise the message is
         * dropped.
         */
        private void showMessage(String message) {
            RechargeActivity activity = activityRef.get();
            if (activity != null) {
                ToastHelper.show(activity, message);
            }
        }
    }
}

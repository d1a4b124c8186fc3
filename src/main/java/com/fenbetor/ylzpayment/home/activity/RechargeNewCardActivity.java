/*
 * Runs the screen for topping up with a new bank card. It prefills the user's name, plus a masked
 * ID number and phone, from the logged-in user, then loads quick-pick amounts and looks up the
 * card's bank as the number is typed. The top-up takes two requests. Submit validates the form and
 * calls sendMessage, which posts the card details to get an SMS code and keeps the returned order
 * in messageCode. The code dialog then calls recharge, which sends that order number with the
 * typed code. bankType, messageCode and validCodeDialog carry state between these steps, so a
 * successful SMS request has to come before recharge has an order to confirm.
 */
package com.fenbetor.ylzpayment.home.activity;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;

import com.kaozhibao.mylibrary.okhttp.callback.GenericsCallback;
import com.fenbetor.trinea.common.util.TextCheckUtils;
import com.fenbetor.trinea.common.util.ToastHelper;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.SlidingActivity;
import com.fenbetor.ylzpayment.app.manager.UserInfosManager;
import com.fenbetor.ylzpayment.app.ui.ShareWebViewActivity;
import com.fenbetor.ylzpayment.app.util.CommonUtil;
import com.fenbetor.ylzpayment.app.util.IdnoUtil;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.LoginUtil;
import com.fenbetor.ylzpayment.app.util.ValidateUtil;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.app.view.editview.ClearEditText;
import com.fenbetor.ylzpayment.home.adapter.ChargeStepAdapter;
import com.fenbetor.ylzpayment.home.bean.BankType;
import com.fenbetor.ylzpayment.home.bean.ChargeMoneyPro;
import com.fenbetor.ylzpayment.home.bean.MessageCode;
import com.fenbetor.ylzpayment.home.bean.MessageCodePro;
import com.fenbetor.ylzpayment.home.bean.RechargeResultPro;
import com.fenbetor.ylzpayment.http.HttpRequester;
import com.fenbetor.ylzpayment.http.ResponseParser;
import com.fenbetor.ylzpayment.login.bean.OnlineUserLinkDTO;
import com.fenbetor.ylzpayment.mask.DataMasker;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;
import com.fenbetor.ylzpayment.weight.dialog.AuthCodeDialog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 充值-使用新卡充值
 */

public class RechargeNewCardActivity extends SlidingActivity {

    /**
     * The view fields below are assigned by RechargeNewCardActivity_ViewBinding from the matching
     * layout ids, and that class sets them back to null on unbind.
     */
    @BindView(R.id.recharge_new_card_no)
    ClearEditText mCardNo;
    @BindView(R.id.recharge_new_card_type)
    TextView mCardType;
    @BindView(R.id.recharge_new_card_name)
    ClearEditText mName;
    @BindView(R.id.recharge_new_card_id)
    ClearEditText mIdNo;
    @BindView(R.id.recharge_new_card_phone)
    ClearEditText mPhone;
    @BindView(R.id.recharge_new_card_amount)
    ClearEditText mAmount;
    @BindView(R.id.recharge_new_card_fast_money)
    GridView mFastMoney;
    @BindView(R.id.recharge_new_card_submit)
    Button mSubmit;
    @BindView(R.id.recharge_new_card_service)
    TextView mService;

    /**
     * The adapter and fastMoneyList share one list object: it is changed in place and then
     * notifyDataSetChanged is called, and grid item clicks read from the same list by position.
     */
    private ChargeStepAdapter fastMoneyAdapter;
    private List<String> fastMoneyList;

    /**
     * 验证码对话框
     */
    AuthCodeDialog validCodeDialog;
    /**
     * 银行类型对象
     */
    private BankType bankType;

    /**
     * The status bar colour is set before the base class is handed the layout, and the login check
     * runs after the base onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setImmersedStatusBarColor(R.color.paymenttheme);
        super.onCreate(savedInstanceState, R.layout.activity_recharge_new_card);

        //登录检测
        LoginUtil.autoCheckLogin(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return super.handleMessage(msg);
    }

    /**
     * 快速选择充值金额
     */
    public void getFastMoney() {
        progress.showProgressDialog();
        HttpRequester httpRequester = new HttpRequester();
        // Fetches the quick-pick amounts. A network error, a null response, an errorcode other
        // than "00", or a missing entity or list all append 100, 300 and 500. Only a full success
        // replaces the list with the server's values.
        httpRequester.send(HttpRequester.buildRequest("https://www.payment.example:10005/app/getCommonlyMoney.html", null), new GenericsCallback<ChargeMoneyPro>(new ResponseParser()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                progress.hideDialog();
                //快速选择取默认值
                fastMoneyList.add("100");
                fastMoneyList.add("300");
                fastMoneyList.add("500");
                fastMoneyAdapter.notifyDataSetChanged();
            }

            /**
             * @param response 响应对象
             * @param id       响应id
             */
            @Override
            public void onResponse(ChargeMoneyPro response, int id) {
                progress.hideDialog();
                //判断响应对象是否为空
                if (response != null) {
                    //判断错误代码是否错误
                    if (!("00").equals(response.errorcode) || response.getEntity() == null || response.getEntity().getCommonlyMoney() == null) {
                        //快速选择取默认值
                        fastMoneyList.add("100");
                        fastMoneyList.add("300");
                        fastMoneyList.add("500");
                        fastMoneyAdapter.notifyDataSetChanged();
                        return;
                    }
                    // The list is cleared only on this success path, so the server's amounts
                    // replace whatever the grid showed before.
                    fastMoneyList.clear();
                    fastMoneyList.addAll(response.getEntity().getCommonlyMoney());
                    fastMoneyAdapter.notifyDataSetChanged();
                } else {
                    //快速选择取默认值
                    fastMoneyList.add("100");
                    fastMoneyList.add("300");
                    fastMoneyList.add("500");
                    fastMoneyAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 发送短信后返回的订单信息
     */
    MessageCode messageCode;

    /**
     * Step one of the top-up. Nothing is sent unless validateData passes. On success the order
     * info is kept for recharge and the code dialog is shown.
     */
    public void sendMessage() {
        //判断数据是否合理
        if (!validateData()) {
            return;
        }

        OnlineUserLinkDTO onlineUserLinkDTO = UserInfosManager.getOnlineUserLinkDTO();
        Map<String, String> params = new HashMap<>();
        params.put("rechargeType", "01");
        params.put("rechargeCardType", "01");
        params.put("bankCardId", "");
        //判断银行类型是否为空
        if (bankType != null && bankType.getEntity() != null && bankType.getEntity().getBankType() != null) {
            params.put("rechargeBankType", bankType.getEntity().getBankType());
        }
        params.put("cardNo", mCardNo.getText().toString());
        //判断手机号是否是掩码
        if (mPhone.getText().toString().contains("*")) {
            params.put("phoneNO", onlineUserLinkDTO.getMobilePhone());
        } else {
            params.put("phoneNO", mPhone.getText().toString());
        }
        //判断身份证是否是掩码
        if (mIdNo.getText().toString().contains("*")) {
            params.put("cardHolderId", onlineUserLinkDTO.getIdNo());
        } else {
            params.put("cardHolderId", mIdNo.getText().toString());
        }
        params.put("cardHolderName", mName.getText().toString());
        // The same amount text is sent as both totalAmt and tranAmt.
        params.put("totalAmt", mAmount.getText().toString());
        params.put("tranAmt", mAmount.getText().toString());
        progress.showProgressDialog();

        HttpRequester httpRequester = new HttpRequester();
        httpRequester.send(HttpRequester.buildRequest("https://www.payment.example:10005/app/topup/tn", params), new GenericsCallback<MessageCodePro>(new ResponseParser()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                progress.hideDialog();
                showError(null,"短信发送失败");
            }

            @Override
            public void onResponse(MessageCodePro response, int id) {
                progress.hideDialog();
                if (response != null) {
                    if (("00").equals(response.errorcode)) {
                        // showError is called with the success text as well, passing the response.
                        showError(response,"短信发送成功");
                        // messageCode holds the order from this response, and recharge reads its
                        // order number.
                        messageCode = response.getEntity();
                        //显示验证码对话框
                        if (validCodeDialog != null) {
                            // The show listener is set again after each successful request. Each
                            // time the dialog appears it puts the masked phone in the dialog's
                            // phone box and starts a 60-second countdown.
                            validCodeDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                @Override
                                public void onShow(DialogInterface dialog) {
                                    validCodeDialog.getPhoneEdit().setText(DataMasker.maskPhone(mPhone.getText().toString()));
                                    validCodeDialog.startCountdown(60);
                                }
                            });
                            validCodeDialog.show();
                        }
                    } else {
                        showError(response,"短信发送失败");
                    }
                } else {
                    showError(response,"短信发送失败");
                }
            }
        });
    }

    /**
     * 请求充值
     */
    public void recharge() {
        //判断验证码是否为空
        if (validCodeDialog == null || TextUtils.isEmpty(validCodeDialog.getCode())) {
            // A missing dialog or an empty code stops here with a toast, before any request is
            // made.
            ToastHelper.show(this, "请输入验证码");
            return;
        }

        // Step two confirms the order returned by sendMessage, sending its order number with the
        // code typed into the dialog.
        Map<String, String> params = new HashMap<>();
        params.put("orderFormNo", messageCode.getOrderFormNo());
        params.put("rechargeType", "01");
        params.put("validCode", validCodeDialog.getCode());
        progress.showProgressDialog();

        HttpRequester httpRequester = new HttpRequester();
        httpRequester.send(HttpRequester.buildRequest("https://www.payment.example:10005/app/topup/recharge", params), new GenericsCallback<RechargeResultPro>(new ResponseParser()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                progress.hideDialog();
                showError(null,"充值失败");
            }

            @Override
            public void onResponse(RechargeResultPro response, int id) {
                progress.hideDialog();
                if (response != null) {
                    if (("00").equals(response.errorcode)) {
                        // RESULT_OK is set for the calling screen, and the result entity goes to
                        // RechargeSuccessActivity under the key mRechargeResult.
                        setResult(RESULT_OK);
                        Intent intent = new Intent(RechargeNewCardActivity.this, RechargeSuccessActivity.class);
                        intent.putExtra("mRechargeResult", response.getEntity());
                        IntentUtil.startActivityWithDelayFinish(RechargeNewCardActivity.this, intent);
                    } else {
                        // On any failure the dialog is closed. Another attempt goes back through
                        // submit and a new SMS request.
                        showError(response,"充值失败");
                        validCodeDialog.dismiss();
                    }
                } else {
                    showError(response,"充值失败");
                    validCodeDialog.dismiss();
                }
            }
        });
    }

    /**
     * 验证用户输入信息是否合法
     *
     * @return 输入合法时为 true
     */
    public boolean validateData() {
        // Checks run in order and stop at the first failure, so only one toast is shown. Empty
        // fields are checked first, then the card number format, then the ID number.
        if ("".equals(mCardNo.getText().toString()) || mCardNo.getText() == null) {
            showToast("银行卡号不能为空");
            return false;
        }
        if ("".equals(mName.getText().toString()) || mName.getText() == null) {
            showToast("姓名不能为空");
            return false;
        }
        if (TextCheckUtils.isEmpty(mIdNo)) {
            showToast("身份证不能为空");
            return false;
        }
        if (TextCheckUtils.isEmpty(mPhone)) {
            showToast("手机号不能为空");
            return false;
        }
        if (TextCheckUtils.isEmpty(mAmount)) {
            showToast("金额不能为空");
            return false;
        }
        // Only the card number's format is checked here, through CommonUtil.checkBankCard. The
        // phone and amount are only checked for being empty.
        if (!CommonUtil.checkBankCard(mCardNo.getText().toString())) {
            showToast("请输入正确银行卡号");
            return false;
        }


        //检验身份证
        OnlineUserLinkDTO onlineUserLinkDTO = UserInfosManager.getOnlineUserLinkDTO();
        UserInfosManager.getOnlineUser();
        //输入框内容与脱敏后的身份证号不同时才校验
        if (!DataMasker.maskIdCard(onlineUserLinkDTO.getIdNo()).equals(mIdNo.getText().toString())) {
            try {
                String result = IdnoUtil.IDCardValidate(mIdNo.getText().toString());
                if (!"".equals(result)) {
                    showToast(result);
                    return false;
                }
            } catch (ParseException e) {
                // A parse failure inside the validator counts as invalid input.
                showToast("身份证验证异常");
                return false;
            }
        }

        return true;
    }

    @Override
    public void initView() {
        // The back arrow in the title bar finishes this screen.
        new CommonTitleBarManager.Builder(getRootView())
                .setLeftDrawable(R.drawable.arrow_gray_back)
                .setBackgroundColor(R.color.white)
                .setMiddlerView(TitleMiddlerViewUtil.createTextView("充值", R.color.topbar_text_color_black))
                .setLeftClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        IntentUtil.finishActivity(RechargeNewCardActivity.this);
                    }
                })
                .build();

        // The list and adapter must exist before getFastMoney runs at the end of initView, because
        // its callbacks append to them.
        fastMoneyList = new ArrayList<>();
        fastMoneyAdapter = new ChargeStepAdapter(this, fastMoneyList, R.layout.item_charge_step_one_grid);
        mFastMoney.setAdapter(fastMoneyAdapter);

        // The dialog drives step two. onSendCode requests a new code through sendMessage, and
        // onSubmit calls recharge.
        validCodeDialog = new AuthCodeDialog(this);
        validCodeDialog.setListener(new AuthCodeDialog.AuthCodeDialogListener() {
            @Override
            public void onDialogReady() {
                //校验手机号后填入对话框
                if (mPhone == null || TextUtils.isEmpty(mPhone.getText())) {
                    ToastHelper.show(RechargeNewCardActivity.this, "请输入手机号");
                } else {
                    // The phone text goes into the dialog only after CommonUtil.validatePhone
                    // accepts it; otherwise a toast is shown and the dialog's phone box is left as
                    // it is.
                    if (!CommonUtil.validatePhone(mPhone.getText().toString())) {
                        ToastHelper.show(RechargeNewCardActivity.this, "请输入正确的手机号");
                    } else {
                        validCodeDialog.getPhoneEdit().setText(mPhone.getText().toString());
                    }
                }
            }

            @Override
            public void onSendCode() {
                // Resending a code restarts the dialog's 60-second countdown and requests a new
                // code through sendMessage.
                validCodeDialog.startCountdown(60);
                sendMessage();
            }

            @Override
            public void onSubmit() {
                recharge();
            }
        });

        OnlineUserLinkDTO onlineUserLinkDTO = UserInfosManager.getOnlineUserLinkDTO();
        UserInfosManager.getOnlineUser();

        // These prefilled values are the baseline that sendMessage and validateData compare
        // against to tell unchanged fields from edited ones.
        mName.setText(onlineUserLinkDTO.getUserName());
        //身份证号和手机号脱敏显示
        mIdNo.setText(DataMasker.maskIdCard(onlineUserLinkDTO.getIdNo()));
        mPhone.setText(DataMasker.maskPhone(onlineUserLinkDTO.getMobilePhone()));
        getFastMoney();
    }

    //获取银行卡类型
    public void getBankType(String expressBankCardNo) {
        //判断银行卡长度是否满足条件
        if (expressBankCardNo == null || expressBankCardNo.length() < 6) {
            // A null number or one shorter than six characters returns at once, leaving bankType
            // as it was.
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("bankCardNo", expressBankCardNo);
        // bankType is cleared before the request, so a bank from an earlier number is not sent
        // while the new lookup is pending or if it fails.
        bankType = null;
        HttpRequester httpRequester = new HttpRequester();
        httpRequester.send(HttpRequester.buildRequest("https://www.payment.example:10005/app/getBankCardType", params), new GenericsCallback<BankType>(new ResponseParser()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                mCardType.setHint("请检查银行卡号是否错误");
            }

            /**
             * @param response 响应对象
             * @param id       响应id
             */
            @Override
            public void onResponse(BankType response, int id) {
                if (response != null) {
                    if (("00").equals(response.errorcode)) {
                        if (response.getEntity() != null && response.getEntity().getBankName() != null) {
                            bankType = response;
                            // The bank name is shown as the hint of mCardType, not as its text. A
                            // success without a bank name empties the hint and leaves bankType
                            // null.
                            mCardType.setHint(response.getEntity().getBankName());
                        } else {
                            mCardType.setHint("");
                        }
                    } else {
                        // A server message is shown when there is one; otherwise a generic prompt
                        // asks the user to check the card number.
                        if (response.message == null) {
                            mCardType.setHint("请检查银行卡号是否错误");
                        } else {
                            mCardType.setHint(response.message);
                        }
                    }
                } else {
                    mCardType.setHint("请检查银行卡号是否错误");
                }
            }
        });
    }

    @Override
    public void doInitEvent() {
        mService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContentValues contentValues = new ContentValues();
                // Opens the service agreement page in a web view, passing the address under the
                // key "url".
                contentValues.put("url", "https://www.payment.example:10005/normal/fwxy.html");
                IntentUtil.startActivity(RechargeNewCardActivity.this, ShareWebViewActivity.class, contentValues);
            }
        });

        mFastMoney.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a quick amount copies that list entry into the amount field, where the
                // user can still edit it.
                String money = fastMoneyList.get(position);
                mAmount.setText(money);
            }
        });

        mSubmit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Submit starts the flow at sendMessage; recharge can only be reached from the
                // dialog.
                sendMessage();
            }
        });

        mCardNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The lookup fires when the length becomes exactly 6, for example on typing the
                // sixth digit. Later digits do not trigger it again, so the focus listener below
                // looks up the full number.
                if (s.length() == 6) {
                    getBankType(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        mCardNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the field loses focus, a number of six or more characters is looked up
                // again. A number typed or pasted past six digits therefore still gets its bank
                // type.
                if (!hasFocus) {
                    if (mCardNo.getText() == null || mCardNo.getText().length() < 6) {
                        return;
                    }
                    getBankType(mCardNo.getText().toString());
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

}

/*
 * Collects a bank card number, holder name, ID number and phone, then adds the card in two server
 * steps. When the card number reaches six characters, or loses focus with six or more, getBankType
 * looks up the bank and stores the reply in bankType, which validateData requires and getMessage
 * reads. The submit button calls getMessage, which validates the form, requests an SMS code and on
 * success shows smsDialog. That dialog's submit calls addBankCard with the card number and code,
 * and a "00" reply finishes the screen with RESULT_OK, or with 101 when a payment password is
 * needed.
 */
package com.fenbetor.ylzpayment.home.activity;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.kaozhibao.mylibrary.http.XBaseResponse;
import com.kaozhibao.mylibrary.okhttp.callback.GenericsCallback;
import com.fenbetor.trinea.common.util.TextCheckUtils;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.SlidingActivity;
import com.fenbetor.ylzpayment.app.manager.UserInfosManager;
import com.fenbetor.ylzpayment.app.ui.ShareWebViewActivity;
import com.fenbetor.ylzpayment.app.util.CommonUtil;
import com.fenbetor.ylzpayment.app.util.IdnoUtil;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.app.view.editview.ClearEditText;
import com.fenbetor.ylzpayment.home.bean.BankCardAddResult;
import com.fenbetor.ylzpayment.home.bean.BankType;
import com.fenbetor.ylzpayment.http.HttpRequester;
import com.fenbetor.ylzpayment.http.ResponseParser;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;
import com.fenbetor.ylzpayment.weight.dialog.AuthCodeDialog;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class CardAddActivity extends SlidingActivity {

    @BindView(R.id.activity_card_add_no)
    ClearEditText mCardNo;
    @BindView(R.id.activity_card_add_type)
    TextView mCardType;
    @BindView(R.id.activity_card_add_name)
    ClearEditText mName;
    @BindView(R.id.activity_card_add_id)
    ClearEditText mIdNo;

    @BindView(R.id.activity_card_add_phone)
    ClearEditText mPhone;
    @BindView(R.id.activity_card_add_submit)
    Button mSubmit;
    @BindView(R.id.activity_card_add_service)
    TextView mService;
    @BindView(R.id.activity_card_add_camera)
    ImageView mCamera;

    /**
     * Created once in initView and reused for every SMS round; its listener resends through
     * getMessage and submits through addBankCard.
     */
    AuthCodeDialog smsDialog;

    private static final int REQUEST_CODE_SCAN_CARD = 101;
    public static final int REQUEST_PERMISSION_FOR_CAMERA = 101;
    /**
     * Last bank lookup that returned a bank name; each lookup reply first resets it to null, so an
     * old bank never stays attached to a changed number.
     */
    private BankType bankType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_card_add);
    }

    @Override
    public void initView() {
        new CommonTitleBarManager.Builder(getRootView())
                .setLeftDrawable(R.drawable.arrow_gray_back)
                .setBackgroundColor(R.color.white)
                .setMiddlerView(TitleMiddlerViewUtil.createTextView("添加银行卡", R.color.topbar_text_color_black))
                .setLeftClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        IntentUtil.finishActivity(CardAddActivity.this);
                    }
                }).build();

        smsDialog = new AuthCodeDialog(CardAddActivity.this);
        smsDialog.setListener(new AuthCodeDialog.AuthCodeDialogListener() {
            @Override
            public void onDialogReady() {
                // When the dialog is ready it copies the phone number from the form into its own
                // field.
                smsDialog.getPhoneEdit().setText(mPhone.getText());
            }

            @Override
            public void onSendCode() {
                // Resending restarts the 60-second countdown and repeats the whole getMessage
                // path, validation included, so form edits are checked again.
                smsDialog.startCountdown(60);
                getMessage();
            }

            @Override
            public void onSubmit() {
                addBankCard();
            }
        });
    }

    @Override
    public void doInitEvent() {
        mCardNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires only on the edit that makes the text exactly six characters, such as
                // typing the sixth digit; a seventh digit does not fire again, and pasting a full
                // 19-digit number skips six entirely, which the focus listener below covers.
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
                // On focus loss the lookup runs for any length of six or more, so a full number is
                // looked up again with all its digits.
                if (!hasFocus) {
                    if (mCardNo.getText() != null && mCardNo.getText().length() >= 6) {
                        getBankType(mCardNo.getText().toString());
                    }
                }
            }
        });

        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMessage();
            }
        });

        mService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContentValues cv = new ContentValues();
                // Opens the service agreement page in ShareWebViewActivity, passing its address
                // under the "url" key.
                cv.put("url", "https://www.wallet-service.example:10005/normal/fwxy.html");
                IntentUtil.startActivity(CardAddActivity.this, ShareWebViewActivity.class, cv);
            }
        });

        mCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCardIo();
            }
        });
    }

    public void getBankType(String num) {
        // Null or fewer than six characters sends no request and leaves bankType as it was.
        if (num == null || num.length() < 6) return;
        Map<String, String> params = new HashMap<>();
        params.put("bankCardNo", num);
        new HttpRequester().send(HttpRequester.buildRequest("https://www.wallet-service.example:10005/app/getBankCardType", params), new GenericsCallback<BankType>(new ResponseParser()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                bankType = null;
                // A network failure clears bankType and shows the exception message as the type
                // field's hint.
                mCardType.setHint(e.getMessage());
            }

            @Override
            public void onResponse(BankType response, int id) {
                bankType = null;
                if (response == null) {
                    mCardType.setHint("请检查银行卡号是否错误");
                } else if ("00".equals(response.errorcode)) {
                    // bankType is kept only here, when the lookup returns a bank name. Every
                    // other outcome clears it and changes the hint.
                    if (response.getEntity() == null || response.getEntity().getBankName() == null) {
                        mCardType.setHint("");
                    } else {
                        bankType = response;
                        mCardType.setHint(response.getEntity().getBankName());
                    }
                } else {
                    if (response.message == null) {
                        mCardType.setHint("请检查银行卡号是否错误");
                    } else {
                        mCardType.setHint(response.message);
                    }
                }
            }
        });
    }


    public void getMessage() {
        if (validateData()) {
            Map<String, String> params = new HashMap<>();
            // validateData returns true only when bankType, its entity and its bank type are all
            // non-null, so this read relies on that check.
            params.put("rechargeBankType", bankType.getEntity().getBankType());
            params.put("rechargeCardType", "01");
            params.put("bankCardNo", mCardNo.getText().toString());

            // An ID or phone value containing "*" is left out of the request rather than sent as
            // typed.
            if (!mIdNo.getText().toString().contains("*")) {
                params.put("idno", mIdNo.getText().toString());
            }

            if (!mPhone.getText().toString().contains("*")) {
                params.put("phoneNo", mPhone.getText().toString());
            }

            params.put("name", mName.getText().toString());

            progress.showProgressDialog();
            new HttpRequester().send(HttpRequester.buildRequest("https://www.wallet-service.example:10005/app/addBankCardSms", params), new GenericsCallback<XBaseResponse>(new ResponseParser()) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    progress.hideDialog();
                    showError(null, "添加失败");
                }

                @Override
                public void onResponse(XBaseResponse response, int id) {
                    progress.hideDialog();

                    if (response != null) {
                        if ("00".equals(response.errorcode)) {
                            if (smsDialog != null) {
                                // A new show listener replaces the old one on each successful
                                // request; every time the dialog appears it picks one of two
                                // messages, depending on whether the lookup's authType is
                                // "recharge", and starts a 60-second countdown.
                                smsDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                    @Override
                                    public void onShow(DialogInterface dialog) {
                                        // 小额充值
                                        if (bankType != null && bankType.getEntity() != null && "recharge".equals(bankType.getEntity().getAuthType())) {
                                            smsDialog.getMessageView().setText(Html.fromHtml("添加银行卡需充值1元,短信验证码已发送至手机"));
                                        } else {
                                            smsDialog.getMessageView().setText(Html.fromHtml("添加银行卡需短信验证码,已发送至手机"));
                                        }
                                        smsDialog.startCountdown(60);
                                    }
                                });
                                smsDialog.show();
                            }
                        } else {
                            showError(response, "添加失败");
                        }
                    } else {
                        showError(response, "添加失败");
                    }
                }
            });
        }
    }

    public void addBankCard() {
        // Without the dialog or a code, nothing is sent and the user is asked for the code.
        if (smsDialog == null || smsDialog.getCode() == null) {
            showToast("请输入验证码");
            return;
        }

        Map<String, String> params = new HashMap<>();
        // Only the card number and the entered code go in this request.
        params.put("bankCardNo", mCardNo.getText().toString());
        params.put("validCode", smsDialog.getCode());

        progress.showProgressDialog();
        new HttpRequester().send(HttpRequester.buildRequest("https://www.wallet-service.example:10005/app/addBankCard", params), new GenericsCallback<BankCardAddResult>(new ResponseParser()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                progress.hideDialog();
                showError(null, "添加失败");
            }

            @Override
            public void onResponse(BankCardAddResult response, int id) {
                progress.hideDialog();

                if (response != null) {
                    if ("00".equals(response.errorcode)) {
                        // Every "00" reply sets the refresh flag in UserInfosManager before
                        // finishing, whether or not a password is needed.
                        UserInfosManager.setNeedRefreshHomeOther(true);

                        // needJumpPwd is compared case-insensitively, so "y" also gives result
                        // 101, which CardActivity answers with its pay-password prompt; a null
                        // entity takes the RESULT_OK branch.
                        if (response.getEntity() != null && "Y".equalsIgnoreCase(response.getEntity().getNeedJumpPwd())) {
                            // 需要设置支付密码
                            setResult(101);
                            IntentUtil.finishActivity(CardAddActivity.this);
                        } else {
                            setResult(RESULT_OK);
                            IntentUtil.finishActivity(CardAddActivity.this);
                        }
                    } else {
                        showError(response, "添加失败");
                    }
                } else {
                    showError(response, "添加失败");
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
     * Checks fields in a fixed order and stops at the first failure with a toast: empty card
     * number, card number rejected by CommonUtil.checkBankCard, missing bank lookup, empty name,
     * ID and phone, and finally the ID through IdnoUtil. For example, a valid number whose lookup
     * never succeeded is reported before the name is checked.
     */
    public boolean validateData() {
        if ("".equals(mCardNo.getText().toString()) || mCardNo.getText() == null) {
            showToast("银行卡号不能为空");
            return false;
        } else if (!CommonUtil.checkBankCard(mCardNo.getText().toString())) {
            showToast("请输入正确银行卡号");
            return false;
        } else if (bankType == null || bankType.getEntity() == null || bankType.getEntity().getBankType() == null) {
            // A stored lookup with a non-empty message shows that message; otherwise a generic
            // prompt to check the card number appears.
            if (bankType != null && !TextCheckUtils.isEmpty((CharSequence) bankType.message)) {
                showToast(bankType.message);
            } else {
                showToast("请检查银行卡号是否错误");
            }
            return false;
        } else if ("".equals(mName.getText().toString()) || mName.getText() == null) {
            showToast("姓名不能为空");
            return false;
        } else if (TextCheckUtils.isEmpty(mIdNo)) {
            showToast("身份证不能为空");
            return false;
        } else if (TextCheckUtils.isEmpty(mPhone)) {
            showToast("手机号不能为空");
            return false;
        } else if (!CommonUtil.checkBankCard(mCardNo.getText().toString())) {
            showToast("请输入正确银行卡号");
            return false;
        }
        try {
            // Only an empty result counts as valid; any other text becomes the toast, and a
            // ParseException gets its own message.
            String res = IdnoUtil.IDCardValidate(mIdNo.getText().toString());
            if ("".equals(res)) {
                return true;
            } else {
                showToast(res);
                return false;
            }
        } catch (ParseException e) {
            showToast("身份证验证异常");
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void startCardIo() {
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reacts only to this request code and only when the first result is a grant; a denial
        // does nothing.
        if (REQUEST_PERMISSION_FOR_CAMERA == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCardIo();
            }
        }
    }
}

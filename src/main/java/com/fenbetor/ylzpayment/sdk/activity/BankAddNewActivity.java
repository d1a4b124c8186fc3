/*
 * Collects a new bank card's number, bank, holder name, ID number and phone, and hands them back
 * to the calling activity as a JSON string. When a typed card number passes the Luhn check, a
 * background lookup starts, and its result reaches the main thread through UiHandler to fill the
 * bank name and bankCode. The bank can also be picked from BankListDialog. Text watchers enable
 * the submit button only while all five fields hold text, and submit checks the card, ID and phone
 * before it sets RESULT_OK and finishes.
 */
package com.fenbetor.ylzpayment.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.ylzpayment.sdk.bean.BeanUtil;
import com.fenbetor.ylzpayment.sdk.bean.bank.BankType;
import com.fenbetor.ylzpayment.sdk.bean.bank.BankTypeEntityItem;
import com.fenbetor.ylzpayment.sdk.ui.theme.ThemeColors;
import com.fenbetor.ylzpayment.sdk.ui.widget.ViewFactory;
import com.fenbetor.ylzpayment.sdk.util.Config;
import com.fenbetor.ylzpayment.sdk.util.DateParser;
import com.fenbetor.ylzpayment.sdk.util.DensityUtil2;
import com.fenbetor.ylzpayment.sdk.util.HttpRequest;
import com.fenbetor.ylzpayment.sdk.util.PayUtil;
import com.fenbetor.ylzpayment.sdk.util.RandomUtil;
import com.fenbetor.ylzpayment.sdk.util.ToastUtil;
import com.fenbetor.ylzpayment.sdk.util.request.RequestBuilder;
import com.fenbetor.ylzpayment.sdk.view.dialog.BankListDialog;
import com.fenbetor.ylzpayment.sdk.view.dialog.ParamsCallback;
import com.fenbetor.ylzpayment.sdk.view.edittext.ClearEditText;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BankAddNewActivity extends YlzActivity {
    /**
     * 显示 Toast
     */
    private static final int MESSAGE_SHOW_TOAST = 0x38f;
    /**
     * 获取银行类型错误
     */
    public static final int HANDLER_MESSAGE_GET_BANK_TYPE_ERROR = 0x65;
    /**
     * 获取银行类型成功
     */
    public static final int HANDLER_MESSAGE_GET_BANK_TYPE_SUCCESS = 0x66;
    /**
     * UI Handler
     */
    UiHandler handler = new UiHandler(this);
    /**
     * 持卡人姓名
     */
    private ClearEditText cardHolderInput;
    /**
     * 证件号码
     */
    private ClearEditText idNumberInput;
    /**
     * 手机号码
     */
    private ClearEditText phoneInput;
    /**
     * 银行名称
     */
    private TextView bankNameView;
    /**
     * 银行卡号
     */
    private ClearEditText cardNumberInput;
    /**
     * 提交按钮
     */
    private Button submitButton;
    /**
     * 银行选择对话框
     */
    BankListDialog bankPicker;
    private int bankTypeFlag;
    /**
     * 银行卡代码
     */
    private String bankCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
    }

    /**
     * Builds the form in code and keeps the inputs in fields for the watchers and the submit
     * handler. Rows go into a vertical root in display order: back button, card number, bank name,
     * holder name, ID number, phone, then submit, with 60x1 dp dividers after some rows.
     */
    public void initLayout() {
        LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(pp);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(ThemeColors.PAGE_BACKGROUND);

        LinearLayout cardNOLayout = new LinearLayout(this);
        TextView cardNoTip = new TextView(this);
        cardNoTip.setText("");
        cardNumberInput = new ClearEditText(this);
        cardNumberInput.setHint("请输入您本人的银行卡号");
        cardNumberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The card-number field gets its own watcher instead of formWatcher because it also starts
        // a bank lookup; the enable check after the lookup repeats formWatcher's rule.
        cardNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit that leaves a Luhn-valid number starts a separate lookup thread, so
                // several can run at once, and whichever response is handled last sets the bank
                // name and code.
                if (s != null && s.length() > 0 && PayUtil.isValidLuhn(s.toString())) {
                    getBankType(s.toString());
                }

                // The null checks cover a watcher firing before initLayout has assigned every
                // field; submit stays disabled in that case.
                if (cardHolderInput == null || idNumberInput == null || bankNameView == null || phoneInput == null || cardNumberInput == null) {
                    submitButton.setEnabled(false);
                } else {
                    // Submit is enabled only when all five fields hold text; for example, a filled
                    // form whose bank lookup failed has an empty bank name and stays disabled.
                    if (TextUtils.isEmpty(phoneInput.getText()) || TextUtils.isEmpty(cardNumberInput.getText())
                            || TextUtils.isEmpty(cardHolderInput.getText()) || TextUtils.isEmpty(idNumberInput.getText()) || TextUtils.isEmpty(bankNameView.getText())) {
                        submitButton.setEnabled(false);
                    } else {
                        submitButton.setEnabled(true);
                    }
                }
            }
        });
        ViewFactory.addFormRow(this, cardNOLayout, cardNoTip, cardNumberInput, false, 15);

        LinearLayout.LayoutParams ppl1 = new LinearLayout.LayoutParams(DensityUtil2.dip2px(this, 60), DensityUtil2.dip2px(this, 1));
        View lineView1 = new View(this);
        lineView1.setBackgroundColor(ThemeColors.DIVIDER_COLOR);
        lineView1.setLayoutParams(ppl1);

        LinearLayout bankNameLayout = new LinearLayout(this);
        TextView bankNameTip = new TextView(this);
        bankNameTip.setText("");
        bankNameView = new TextView(this);
        bankNameView.setHint("");
        // Any change to the bank name, from the picker or from a lookup result, runs formWatcher,
        // so filling or clearing it re-evaluates the submit button.
        bankNameView.addTextChangedListener(formWatcher);
        bankNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker dialog is created on the first tap and reused after that; its
                // callback writes the chosen name and code into the same fields the lookup fills.
                if (bankPicker == null) {
                    bankPicker = new BankListDialog(BankAddNewActivity.this, new ParamsCallback() {
                        @Override
                        public void onParamsChanged(Map<String, String> params) {
                            bankNameView.setText(params.get("name"));
                            bankCode = params.get("");
                        }
                    });
                }
                bankPicker.open(null);
            }
        });
        ViewFactory.addFormRow(this, bankNameLayout, bankNameTip, bankNameView, true, 0);


        LinearLayout cardHolderNameLayout = new LinearLayout(this);
        TextView cardHolderNameTip = new TextView(this);
        cardHolderNameTip.setText("");
        cardHolderInput = new ClearEditText(this);
        cardHolderInput.setHint("");
        cardHolderInput.addTextChangedListener(formWatcher);
        ViewFactory.addFormRow(this, cardHolderNameLayout, cardHolderNameTip, cardHolderInput, false, 11);

        LinearLayout.LayoutParams ppl2 = new LinearLayout.LayoutParams(DensityUtil2.dip2px(this, 60), DensityUtil2.dip2px(this, 1));
        View lineView2 = new View(this);
        lineView2.setBackgroundColor(ThemeColors.DIVIDER_COLOR);
        lineView2.setLayoutParams(ppl2);

        LinearLayout idNumberLayout = new LinearLayout(this);
        TextView idNumberTip = new TextView(this);
        idNumberTip.setText("");
        idNumberInput = new ClearEditText(this);
        idNumberInput.setHint("");
        idNumberInput.setInputType(InputType.TYPE_CLASS_TEXT);
        idNumberInput.addTextChangedListener(formWatcher);
        ViewFactory.addFormRow(this, idNumberLayout, idNumberTip, idNumberInput, false, 0);

        LinearLayout.LayoutParams ppl3 = new LinearLayout.LayoutParams(DensityUtil2.dip2px(this, 60), DensityUtil2.dip2px(this, 1));
        View lineView3 = new View(this);
        lineView3.setBackgroundColor(ThemeColors.DIVIDER_COLOR);
        lineView3.setLayoutParams(ppl3);

        LinearLayout mobileNoLayout = new LinearLayout(this);
        TextView mobileTip = new TextView(this);
        mobileTip.setText("");
        phoneInput = new ClearEditText(this);
        phoneInput.setHint("请输入银行预留手机号");
        phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneInput.addTextChangedListener(formWatcher);
        ViewFactory.addFormRow(this, mobileNoLayout, mobileTip, phoneInput, false, 0);

        LinearLayout.LayoutParams ppl4 = new LinearLayout.LayoutParams(DensityUtil2.dip2px(this, 60), DensityUtil2.dip2px(this, 1));
        View lineView4 = new View(this);
        lineView4.setBackgroundColor(ThemeColors.DIVIDER_COLOR);
        lineView4.setLayoutParams(ppl4);


        submitButton = ViewFactory.createButton(this, "", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in order: card checksum, then ID number, then phone. The first
                // failure shows its own toast and the form stays open.
                if (PayUtil.isValidLuhn(cardNumberInput.getText().toString())) {
                    try {
                        // DateParser returns an empty message when the ID number passes and a
                        // readable error otherwise; a ParseException from it lands in the catch
                        // below.
                        String idError = DateParser.validateIdNumber(idNumberInput.getText().toString());
                        if ("".equals(idError)) {
                            if (PayUtil.isMobileNumber(phoneInput.getText().toString())) {

                                // JSONObject.put with a null value removes the key, so when no
                                // bank code has been set the result has no bankType entry.
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("type", "3");
                                    jsonObject.put(Config.KEY_BANK_HOLDER_ID_NO, idNumberInput.getText().toString());
                                    jsonObject.put(Config.KEY_BANK_HOLDER_NAME, cardHolderInput.getText().toString());
                                    jsonObject.put(Config.KEY_BANK_CARD_NO, cardNumberInput.getText().toString());
                                    jsonObject.put(Config.KEY_BANK_PHONE_NO, phoneInput.getText().toString());
                                    jsonObject.put("button", "");
                                    jsonObject.put("bankType", bankCode);
                                    jsonObject.put(Config.KEY_BANK_NAME, bankNameView.getText().toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // The JSON travels as a string under key bank inside a Bundle
                                // stored as the bundle extra, so the caller reads
                                // getBundleExtra("bundle") and then getString("bank").
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("bank", jsonObject.toString());
                                intent.putExtra("bundle", bundle);
                                // setResult must come before finishing, or the caller's
                                // onActivityResult would not get RESULT_OK and this data.
                                setResult(Activity.RESULT_OK, intent);
                                doFinish();
                            } else {
                                ToastUtil.showShort(BankAddNewActivity.this, "请输入正确的手机号");
                            }

                        } else {
                            ToastUtil.showShort(BankAddNewActivity.this, idError);
                        }

                    } catch (ParseException e) {
                        ToastUtil.showShort(BankAddNewActivity.this, "");
                    }
                } else {
                    ToastUtil.showShort(BankAddNewActivity.this, "请输入正确的银行卡号");
                }
            }
        }, 30);
        // Starts disabled; only the two watchers ever enable it.
        submitButton.setEnabled(false);


        // The back button finishes without calling setResult, so the caller gets the default
        // RESULT_CANCELED.
        layout.addView(ViewFactory.createBackButton(this, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doFinish();
            }
        }));

        layout.addView(cardNOLayout);
        layout.addView(lineView1);
        layout.addView(bankNameLayout);
        layout.addView(cardHolderNameLayout);
        layout.addView(lineView2);
        layout.addView(idNumberLayout);
        layout.addView(lineView3);
        layout.addView(mobileNoLayout);
        layout.addView(lineView4);


        layout.addView(submitButton);
        setContentView(layout);

    }


    /**
     * Queries the card type off the main thread and passes the outcome to the UI handler: a
     * success message carries the BankTypeEntityItem, and an error message carries text to toast.
     */
    public void getBankType(final String bankCardNo) {


        // Repeats the Luhn check so that direct callers also skip numbers that fail the checksum.
        if (PayUtil.isValidLuhn(bankCardNo)) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // TreeMap keeps the parameters in sorted key order when RequestBuilder
                        // builds the signed request.
                        Map<String, String> params = new TreeMap<>();
                        params.put("service", "queryBankCardType");
                        params.put("bankCardNo", bankCardNo);

                        // The same 20-character nonce goes to both the request builder and
                        // postJson.
                        String nonce = RandomUtil.randomString(20);
                        BankType bankType = BeanUtil.getBankType(HttpRequest.postJson(RequestBuilder.buildSignedRequest(params, nonce), nonce));
                        // Success needs both the success code and a non-null card type; a success
                        // code with no entity or no card type is still reported as an error.
                        if (Config.CODE_SUCCESS.equals(bankType.getErrorcode())) {
                            if (bankType.getEntity() != null && bankType.getEntity().getBankCardType() != null) {
                                sendMsg(HANDLER_MESSAGE_GET_BANK_TYPE_SUCCESS, bankType.getEntity().getBankCardType());
                            } else {
                                sendMsg(HANDLER_MESSAGE_GET_BANK_TYPE_ERROR, "没有检查到银行卡类型，请检查是否输入错误");
                            }
                        } else {
                            // The server's message is used when present, otherwise the fixed
                            // fallback text.
                            if (bankType.getMessage() != null) {
                                sendMsg(HANDLER_MESSAGE_GET_BANK_TYPE_ERROR, bankType.getMessage());
                            } else {
                                sendMsg(HANDLER_MESSAGE_GET_BANK_TYPE_ERROR, "没有检查到银行卡类型，请检查是否输入错误");
                            }
                        }
                    } catch (Exception e) {
                        // Any exception here, whether from the network, from parsing or from a
                        // null response object, becomes the same error message, so the UI clears
                        // the bank fields.
                        sendMsg(HANDLER_MESSAGE_GET_BANK_TYPE_ERROR, "没有检查到银行卡类型，请检查是否输入错误");
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Called from the lookup thread. obtainMessage takes a pooled Message aimed at handler, and
     * sendMessage queues it for handleMessage on the thread that created the handler.
     */
    public void sendMsg(int what, Object msg) {
        Message m = handler.obtainMessage();
        m.what = what;
        m.obj = msg;
        handler.sendMessage(m);
    }

    /**
     * The back button and a successful submit both end here: the base class's doFinish runs first,
     * then the activity closes.
     */
    @Override
    public void doFinish() {
        super.doFinish();
        finish();
    }


    /**
     * UI Handler
     */
    private static class UiHandler extends Handler {
        /**
         * The weak reference lets the activity be collected while messages are still queued;
         * handleMessage then drops them.
         */
        private final WeakReference<BankAddNewActivity> activityRef;

        public UiHandler(BankAddNewActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * An error clears the bank code and name, which through formWatcher disables submit, and
         * then toasts the text. A success fills the name and code, which enables submit once the
         * other four fields hold text.
         */
        public void handleMessage(Message msg) {
            BankAddNewActivity activity = this.activityRef.get();
            Object obj = msg.obj;
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case MESSAGE_SHOW_TOAST:
                    showToast((String) obj);
                    break;

                case BankAddNewActivity.HANDLER_MESSAGE_GET_BANK_TYPE_ERROR:
                    activity.bankCode = null;
                    activity.bankNameView.setText("");
                    if (obj != null && obj instanceof String) {
                        showToast((String) obj);
                    }
                    break;
                case BankAddNewActivity.HANDLER_MESSAGE_GET_BANK_TYPE_SUCCESS:
                    if (obj != null && obj instanceof BankTypeEntityItem) {
                        BankTypeEntityItem entityItem = (BankTypeEntityItem) obj;
                        activity.bankNameView.setText(entityItem.getBankName());
                        activity.bankCode = entityItem.getBankCode();
                    }
                    break;
            }

        }

        /**
         * Reads the reference again because the toast needs a Context; null or empty messages show
         * nothing.
         */
        private void showToast(String message) {
            BankAddNewActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.showShort(activity, message);
            }
        }
    }

    /**
     * 表单验证监听器
     */
    TextWatcher formWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        // Shared by the bank name, holder name, ID number and phone fields; it applies the same
        // rule as the card-number watcher.
        @Override
        public void afterTextChanged(Editable s) {
            if (cardHolderInput == null || idNumberInput == null || bankNameView == null || phoneInput == null || cardNumberInput == null) {
                submitButton.setEnabled(false);
            } else {
                if (TextUtils.isEmpty(phoneInput.getText()) || TextUtils.isEmpty(cardNumberInput.getText())
                        || TextUtils.isEmpty(cardHolderInput.getText()) || TextUtils.isEmpty(idNumberInput.getText()) || TextUtils.isEmpty(bankNameView.getText())) {
                    submitButton.setEnabled(false);
                } else {
                    submitButton.setEnabled(true);
                }
            }
        }
    };
}

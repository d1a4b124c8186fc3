/*
 * Screen where the user binds a bank card: it takes a card number, resolves the bank by server
 * lookup or manual pick, sends an SMS code to the bank-reserved phone number, then submits card
 * and code to the server. Each network call runs on its own worker thread and reports back only
 * through sendMsg, which posts a what-code and payload to a handler that does all view updates on
 * the thread that created it. The card-number watcher triggers the bank lookup once the number
 * passes the Luhn check, and both watchers enable the next button only while card, phone and code
 * fields are all non-empty. Tapping the send-code button validates input, starts a countdown
 * driven by self-reposting handler messages, and fires the SMS request. Leaving by the back key or
 * the page's back control flags PayActivity and reports a failed result to PayConfig.
 */
package com.fenbetor.ylzpayment.sdk.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.ylzpayment.sdk.bean.BeanUtil;
import com.fenbetor.ylzpayment.sdk.bean.bank.BankType;
import com.fenbetor.ylzpayment.sdk.bean.bank.BankTypeEntityItem;
import com.fenbetor.ylzpayment.sdk.exception.YlzHttpException;
import com.fenbetor.ylzpayment.sdk.pay.PayConfig;
import com.fenbetor.ylzpayment.sdk.ui.theme.ThemeColors;
import com.fenbetor.ylzpayment.sdk.ui.widget.ViewFactory;
import com.fenbetor.ylzpayment.sdk.util.Config;
import com.fenbetor.ylzpayment.sdk.util.DensityUtil2;
import com.fenbetor.ylzpayment.sdk.util.HttpRequest;
import com.fenbetor.ylzpayment.sdk.util.PayUtil;
import com.fenbetor.ylzpayment.sdk.util.RandomUtil;
import com.fenbetor.ylzpayment.sdk.util.ToastUtil;
import com.fenbetor.ylzpayment.sdk.util.request.RequestBuilder;
import com.fenbetor.ylzpayment.sdk.view.dialog.BankListDialog;
import com.fenbetor.ylzpayment.sdk.view.dialog.ProgressDialog2;
import com.fenbetor.ylzpayment.sdk.view.dialog.ParamsCallback;
import com.fenbetor.ylzpayment.sdk.view.edittext.ClearEditText;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds its whole view tree in code; messageHandler and inputWatcher are field initialisers, so
 * both exist before onCreate calls initLayout.
 */
public class IdentifyActivity extends YlzActivity{
    /**
     * Sent when either the SMS or the add-card request answers with CODE_04017; the handler sets
     * PayActivity.sendOrder and closes this screen.
     */
    private static final int MSG_RELOGIN = 101;
    private static final int MSG_SMS_SENT = 102;//发送验证码成功
    private static final int MSG_CARD_ADDED = 201;//添加银行卡成功
    private static final int MSG_CARD_ADD_FAILED = 202;//添加银行卡失败
    private static final int MSG_COUNTDOWN = 301;//验证码发送倒计时
    /**
     * Public, unlike the other codes; getBankType posts these two with a BankTypeEntityItem on
     * success or a message string on error.
     */
    public static final int HANDLER_MESSAGE_GET_BANK_TYPE_ERROR = 401;//获取银行类型错误
    public static final int HANDLER_MESSAGE_GET_BANK_TYPE_SUCCESS = 402;//获取银行类型成功
    private static final int MSG_SHOW_ERROR = 901;//显示错误信息


    /**
     * Created during construction with the default Handler constructor, so it is bound to the
     * looper of the thread that builds the activity; worker threads here change views only through
     * it.
     */
    IdentifyMessageHandler messageHandler = new IdentifyMessageHandler(this);
    BankListDialog bankPickerDialog;
    ProgressDialog2 loadingDialog;
    SetPasswordActivity setPasswordPage;
    private Button sendCodeButton, nextButton;//验证码按钮 下一步
    private LinearLayout hintLayout, validCodeRow;
    private TextView bankNameView, hintView;
    /**
     * Seconds left before the send-code button is re-enabled; set to 60 by the button's click and
     * decremented only inside MSG_COUNTDOWN handling.
     */
    private int countdownSeconds;
    /**
     * Code of the chosen bank: set by a successful lookup or by the bank list dialog, cleared to
     * null when the lookup fails.
     */
    private String bankCode;
    private ClearEditText cardNoInput, validCodeInput, phoneInput;

    /**
     * Holds the activity through a WeakReference so queued messages, including the repeating
     * countdown, do not keep it reachable; once it has been collected, messages are dropped
     * without effect.
     */
    private static class IdentifyMessageHandler extends Handler {
        private final WeakReference<IdentifyActivity> activityRef;

        public IdentifyMessageHandler(IdentifyActivity activity) {
            activityRef = new WeakReference<IdentifyActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            IdentifyActivity that = activityRef.get();
            Object o = msg.obj;

            // Every branch below dereferences the activity's views, so nothing runs once the
            // reference is cleared.
            if (that != null) {
                switch (msg.what) {
                    case MSG_RELOGIN:
                        PayActivity.sendOrder = true;
                        that.doFinish();

                        break;
                    case MSG_SMS_SENT:
                        // The payload must be a Boolean, as sendSmsCode always sends; true shows
                        // both hint views, false hides them, and the success toast appears in
                        // either case.
                        if ((Boolean) o) {
                            that.hintLayout.setVisibility(View.VISIBLE);
                            that.hintView.setVisibility(View.VISIBLE);
                        } else {
                            that.hintLayout.setVisibility(View.INVISIBLE);
                            that.hintView.setVisibility(View.INVISIBLE);
                        }
                        showToast("验证码发送成功");
                        break;
                    case MSG_CARD_ADDED:
                        // true comes from addBankCard when the entity's needJumpPwd flag matches;
                        // the password screen is opened first, then this one is closed.
                        if ((Boolean) o) {
                            that.startActivity(new Intent(that, SetPasswordActivity.class));
                            that.doFinish();
                        } else {
                            PayActivity.sendOrder = true;
                            that.doFinish();
                        }
                        break;
                    case MSG_CARD_ADD_FAILED:
                        String msgStr = (String) o;
                        showToast(msgStr);

                        break;
                    case MSG_COUNTDOWN:

                        // Worked example: the click sets 60 and posts once; each pass above 1
                        // decrements and reposts after 1000 ms, showing 59, 58 … 1; the pass that
                        // finds 1 re-enables the button and clears its text, so it stays disabled
                        // about 59 seconds.
                        if (that.countdownSeconds <= 1) {
                            that.sendCodeButton.setEnabled(true);
                            that.sendCodeButton.setText("");
                        } else {
                            that.countdownSeconds--;
                            that.sendCodeButton.setText(that.countdownSeconds + "");
                            sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                        }
                        break;
                    case HANDLER_MESSAGE_GET_BANK_TYPE_SUCCESS:
                        // instanceof is false for null as well, so any other payload leaves the
                        // bank name and bankCode unchanged.
                        if (o != null && o instanceof BankTypeEntityItem) {
                            BankTypeEntityItem item = (BankTypeEntityItem) o;
                            that.bankNameView.setText(item.getBankName());
                            that.bankCode = item.getBankCode();
                        }

                        break;
                    case HANDLER_MESSAGE_GET_BANK_TYPE_ERROR:
                        // A failed lookup clears both the chosen code and the shown bank name, so
                        // a stale bank is never left next to a new card number.
                        that.bankCode = null;
                        that.bankNameView.setText("");
                        if (o != null && o instanceof String) {
                            showToast((String) o);
                        }
                        break;
                    case MSG_SHOW_ERROR:
                        showToast((String) o);
                        break;
                }
            }
        }

        /**
         * Re-reads the reference and skips null or empty text, so callers may pass a missing
         * server message.
         */
        private void showToast(String msgStr) {
            IdentifyActivity that = activityRef.get();
            if (that != null && !TextUtils.isEmpty(msgStr)) {
                ToastUtil.showShort(that, msgStr);
            }
        }
    }

    /**
     * Only route from worker threads to the UI: the what-code selects a handler branch and o
     * becomes msg.obj, whose expected type each branch casts to.
     */
    public void sendMsg(int type, Object o) {
        Message msg = messageHandler.obtainMessage();
        msg.what = type;
        msg.obj = o;
        messageHandler.sendMessage(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        // Created after the layout; sendSmsCode and addBankCard show and dismiss it, and they can
        // only start from button clicks after onCreate.
        loadingDialog = new ProgressDialog2(this);
    }

    @Override
    public void doFinish() {
        finish();
    }

    /**
     * Reads phone and card number from the inputs on a new thread, sends the signed addBankCardSms
     * request and maps the response's errorcode to one handler message.
     */
    private void sendSmsCode() {
        new Thread() {
            @Override
            public void run() {
                try {
                    loadingDialog.showMessage("");
                    Map<String, String> params = new TreeMap<>();
                    params.put("bankPhoneNo", phoneInput.getText().toString());
                    params.put("bankCardNo", cardNoInput.getText().toString());
                    params.put("service", "addBankCardSms");

                    // The returned map is read by key: errorcode picks the branch, needOneYuan the
                    // hint visibility, message the text to show.
                    Map retMap = HttpRequest.sendSignedRequest(params);
                    if (Config.CODE_SUCCESS.equals(retMap.get("errorcode"))) {
                        // The needOneYuan value decides only whether the hint views are shown;
                        // both outcomes count as a sent code.
                        if ("".equalsIgnoreCase((String) retMap.get("needOneYuan"))) {
                            sendMsg(MSG_SMS_SENT, true);
                        } else {
                            sendMsg(MSG_SMS_SENT, false);
                        }
                    } else if (Config.CODE_02007.equals(retMap.get("errorcode"))) {
                        sendMsg(MSG_SHOW_ERROR, retMap.get("message"));
                    } else if (Config.CODE_04017.equals(retMap.get("errorcode"))) {
                        // Relogin carries no payload; the handler ignores msg.obj for this code.
                        sendMsg(MSG_RELOGIN, null);
                    } else {
                        sendMsg(MSG_SHOW_ERROR, retMap.get("message"));
                    }
                } catch (YlzHttpException e) {
                    e.printStackTrace();
                    sendMsg(MSG_SHOW_ERROR, "验证码发送失败");
                } catch (Exception e) {
                    e.printStackTrace();
                    sendMsg(MSG_SHOW_ERROR, "验证码发送失败");
                }
                // Reached after every branch because neither catch rethrows, so the dialog is
                // always dismissed.
                loadingDialog.dismiss();
            }
        }.start();
    }

    /**
     * Submits the card number and typed SMS code as the addBankCard service; it has no input
     * checks of its own and relies on nextButton being enabled only when all fields are filled.
     */
    private void addBankCard() {
        // Shown on the calling thread before the worker starts, unlike sendSmsCode which shows it
        // inside its thread.
        loadingDialog.showMessage("");
        new Thread() {
            @Override
            public void run() {
                try {
                    Map<String, String> params = new TreeMap<>();
                    params.put("bankCardNo", cardNoInput.getText().toString());
                    params.put("validCode", validCodeInput.getText().toString());
                    params.put("service", "addBankCard");

                    Map retMap = HttpRequest.sendSignedRequest(params);
                    if (Config.CODE_SUCCESS.equals(retMap.get("errorcode"))) {
                        // Unchecked cast of the entity; a missing entity takes the false branch,
                        // which marks PayActivity to resend the order and closes the screen.
                        Map<String, String> map = (Map<String, String>) retMap.get("entity");
                        if (null != map && "".equalsIgnoreCase((map.get("needJumpPwd")))) {
                            sendMsg(MSG_CARD_ADDED, true);
                        } else {
                            sendMsg(MSG_CARD_ADDED, false);
                        }
                    } else if (Config.CODE_04017.equals(retMap.get("errorcode"))) {
                        sendMsg(MSG_RELOGIN, null);
                    } else {
                        // Server failures pass the server's message to the failure toast; the
                        // screen stays open so the user can retry.
                        sendMsg(MSG_CARD_ADD_FAILED, retMap.get("message"));
                    }
                } catch (YlzHttpException e) {
                    e.printStackTrace();
                    sendMsg(MSG_CARD_ADD_FAILED, "");
                } catch (Exception e) {
                    e.printStackTrace();
                    sendMsg(MSG_CARD_ADD_FAILED, "");
                }
                loadingDialog.dismiss();
            }
        }.start();
    }

    /**
     * Looks up the bank for a card number off the UI thread; numbers failing the Luhn check return
     * at once without a request or any message.
     */
    public void getBankType(final String cardNo) {

        if (PayUtil.isValidLuhn(cardNo)) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        Map<String, String> map = new TreeMap<>();
                        map.put("service", "queryBankCardType");
                        map.put("bankCardNo", cardNo);
                        // A fresh 20-character salt per call is given both to the signed request
                        // builder and to postJson.
                        String salt = RandomUtil.randomString(20);

                        String params = HttpRequest.postJson(RequestBuilder.buildSignedRequest(map, salt), salt);
                        BankType item = BeanUtil.getBankType(params);
                        // Success needs both an entity and a card type; otherwise, and on any
                        // exception, an error message is posted, which clears the bank fields.
                        if (Config.CODE_SUCCESS.equals(item.getErrorcode())) {
                            if (item.getEntity() != null && item.getEntity().getBankCardType() != null) {
                                sendMsg(HANDLER_MESSAGE_GET_BANK_TYPE_SUCCESS, item.getEntity().getBankCardType());
                            } else {
                                sendMsg(HANDLER_MESSAGE_GET_BANK_TYPE_ERROR, "没有检查到银行卡类型，请检查是否输入错误");
                            }
                        } else {
                            if (item.getMessage() != null) {
                                sendMsg(HANDLER_MESSAGE_GET_BANK_TYPE_ERROR, item.getMessage());
                            } else {
                                sendMsg(HANDLER_MESSAGE_GET_BANK_TYPE_ERROR, "没有检查到银行卡类型，请检查是否输入错误");
                            }
                        }
                    } catch (Exception e) {
                        sendMsg(HANDLER_MESSAGE_GET_BANK_TYPE_ERROR, "没有检查到银行卡类型，请检查是否输入错误");
                        e.printStackTrace();

                    }
                }//end of run
            }).start();
        }
    }


    /**
     * Creates every view in code, wires listeners, and adds the rows to one vertical LinearLayout
     * in top-to-bottom display order before setContentView.
     */
    public void initLayout() {


        LinearLayout.LayoutParams fillWrapped = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        LinearLayout pageViewer = new LinearLayout(this);
        pageViewer.setLayoutParams(fillWrapped);
        pageViewer.setOrientation(LinearLayout.VERTICAL);
        pageViewer.setBackgroundColor(ThemeColors.pageBackground);

        //输入银行卡号
        LinearLayout cardNoLayout = new LinearLayout(this);
        TextView cardNoLabel = new TextView(this);
        cardNoLabel.setText("");

        cardNoInput = new ClearEditText(this);
        cardNoInput.setHint("请输入您本人的银行卡号");
        cardNoInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Card-number watcher: unlike inputWatcher it also starts a bank lookup; the rest of its
        // body repeats inputWatcher's enabling rule.
        cardNoInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Runs on every edit that yields a Luhn-valid number, so typing past the first
                // valid length can start several lookups, each replacing the shown bank.
                if (PayUtil.isValidLuhn(s.toString())) {
                    getBankType(s.toString());
                }

                // Guards edits made while initLayout has not yet created every input; the button
                // stays disabled in that case.
                if (null == phoneInput || null == cardNoInput || null == validCodeInput) {
                    nextButton.setEnabled(false);
                    return;
                }

                if (!TextUtils.isEmpty(phoneInput.getText()) && !TextUtils.isEmpty(cardNoInput.getText()) && !TextUtils.isEmpty(validCodeInput.getText())) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }

            }
        });
        ViewFactory.addFormRow(this, cardNoLayout, cardNoLabel, cardNoInput, false, 15);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(DensityUtil2.dp(this, 60), DensityUtil2.dp(this, 1));
        View cardNoLine = new View(this);
        cardNoLine.setBackgroundColor(ThemeColors.cardBackground);
        cardNoLine.setLayoutParams(lineParams);

        //获取银行信息
        LinearLayout bankNameLayout = new LinearLayout(this);
        TextView bankNameLabel = new TextView(this);
        bankNameLabel.setText("");
        bankNameView = new TextView(this);
        bankNameView.setHint("");


        // 手动选择银行
        bankNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is created once and reused on later taps; its callback writes the
                // picked name and code straight into the view and bankCode.
                if (null == bankPickerDialog) {
                    bankPickerDialog = new BankListDialog(IdentifyActivity.this, new ParamsCallback() {
                        @Override
                        public void onParamsChanged(Map<String, String> params) {
                            bankNameView.setText(params.get("name"));
                            bankCode = params.get("");
                        }
                    });
                }
                bankPickerDialog.open(null);
            }
        });

        ViewFactory.addFormRow(this, bankNameLayout, bankNameLabel, bankNameView, true, 0);

        //请输入银行预留手机号 ：
        LinearLayout phoneLayout = new LinearLayout(this);
        TextView phoneLabel = new TextView(this);
        phoneLabel.setText("");
        phoneInput = new ClearEditText(this);
        phoneInput.setHint("请输入银行预留手机号");
        phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Phone and code inputs share inputWatcher, so editing them only re-evaluates the next
        // button and never triggers a bank lookup.
        phoneInput.addTextChangedListener(inputWatcher);
        ViewFactory.addFormRow(this, phoneLayout, phoneLabel, phoneInput, false, 11);
        LinearLayout.LayoutParams lineParams2 = new LinearLayout.LayoutParams(DensityUtil2.dp(this, 60), DensityUtil2.dp(this, 1));
        View phoneLine = new View(this);
        phoneLine.setBackgroundColor(ThemeColors.cardBackground);
        phoneLine.setLayoutParams(lineParams2);

        // Code row is 50 dp high with 17 dp side padding and holds, left to right, label, code
        // input, divider and send-code button.
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dp(this, 50));
        validCodeRow = new LinearLayout(this);
        validCodeRow.setBackgroundColor(Color.WHITE);
        validCodeRow.setOrientation(LinearLayout.HORIZONTAL);
        validCodeRow.setGravity(Gravity.CENTER_VERTICAL);
        validCodeRow.setPadding(DensityUtil2.dp(this, 17), 0, DensityUtil2.dp(this, 17), 0);
        validCodeRow.setLayoutParams(params3);

        LinearLayout.LayoutParams paramsLabel = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView label = new TextView(this);
        label.setTextSize(18);
        label.setTextColor(ThemeColors.textPrimary);
        label.setText("");
        label.setLayoutParams(paramsLabel);

        // Zero width with weight 1 makes the code input take all width the label, divider and
        // button leave.
        LinearLayout.LayoutParams paramsInput = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsInput.weight = 1;
        validCodeInput = new ClearEditText(this);
        validCodeInput.setTextSize(16);
        validCodeInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        validCodeInput.setPadding(0, DensityUtil2.dp(this, 6), DensityUtil2.dp(this, 10), DensityUtil2.dp(this, 6));
        validCodeInput.setTextColor(ThemeColors.textPrimary);
        validCodeInput.setHintTextColor(ThemeColors.hintColor);
        validCodeInput.setLayoutParams(paramsInput);
        validCodeInput.setHint("");
        validCodeInput.setBackgroundColor(ThemeColors.cardBackground);
        validCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        validCodeInput.addTextChangedListener(inputWatcher);

        // Divider 1 dp wide, full row height minus 10 dp margins at top and bottom.
        LinearLayout.LayoutParams paramsDivider = new LinearLayout.LayoutParams(DensityUtil2.dp(this, 1), ViewGroup.LayoutParams.MATCH_PARENT);
        paramsDivider.setMargins(0, DensityUtil2.dp(this, 10), 0, DensityUtil2.dp(this, 10));
        View divider = new View(this);
        divider.setBackgroundColor(ThemeColors.dividerColor);
        divider.setLayoutParams(paramsDivider);

        LinearLayout.LayoutParams validViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        sendCodeButton = new Button(this);
        sendCodeButton.setLayoutParams(validViewParams);
        sendCodeButton.setPadding(DensityUtil2.dp(this, 17), 0, 0, 0);
        sendCodeButton.setGravity(Gravity.CENTER);
        sendCodeButton.setBackgroundColor(ThemeColors.cardBackground);
        sendCodeButton.setTextColor(ThemeColors.buttonTextColor);
        sendCodeButton.setTextSize(16);
        sendCodeButton.setText("");
        sendCodeButton.setLayoutParams(validViewParams);
        sendCodeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure, each showing its own toast:
                // empty card, Luhn failure, empty phone, then invalid mobile number.
                if (TextUtils.isEmpty(cardNoInput.getText())) {
                    ToastUtil.showShort(IdentifyActivity.this, "银行卡号不能为空");
                    return;
                }

                if (!PayUtil.isValidLuhn(cardNoInput.getText().toString())) {
                    ToastUtil.showShort(IdentifyActivity.this, "请输入正确的银行卡号");
                    return;
                }

                if (TextUtils.isEmpty(cardNoInput.getText())) {
                    ToastUtil.showShort(IdentifyActivity.this, "银行卡类型不能为空");
                    return;
                }

                if (TextUtils.isEmpty(phoneInput.getText())) {
                    ToastUtil.showShort(IdentifyActivity.this, "手机号不能为空");
                    return;
                }

                if (!PayUtil.isMobileNumber(phoneInput.getText().toString())) {
                    ToastUtil.showShort(IdentifyActivity.this, "请输入正确的手机号");
                    return;
                }

                // The countdown starts and the button is disabled before the request is sent, and
                // a failed request does not reset it.
                countdownSeconds = 60;
                sendCodeButton.setEnabled(false);
                sendMsg(MSG_COUNTDOWN, null);
                sendSmsCode();
            }
        });


        validCodeRow.addView(label);
        validCodeRow.addView(validCodeInput);
        validCodeRow.addView(divider);
        validCodeRow.addView(sendCodeButton);


        // Hidden until an SMS result carries true; INVISIBLE keeps its space in the layout, so
        // later display causes no layout shift.
        hintLayout = new LinearLayout(this);
        hintLayout.setVisibility(View.INVISIBLE);

        TextView hint1 = new TextView(this);
        TextView hint2 = new TextView(this);
        hint1.setText("");
        hint2.setText("");

        ViewFactory.addFormRow(this, hintLayout, hint1, hint2, false, 11);

        LinearLayout.LayoutParams hintLayouParams = new LinearLayout.LayoutParams(DensityUtil2.dp(this, 50), ViewGroup.LayoutParams.WRAP_CONTENT);
        hintLayouParams.topMargin = DensityUtil2.dp(this, 10);
        hintLayouParams.leftMargin = DensityUtil2.dp(this, 17);
        hintView = new TextView(this);
        hintView.setLayoutParams(hintLayouParams);
        hintView.setTextColor(ThemeColors.hintColor);
        hintView.setTextSize(14);
        hintView.setText("");
        hintView.setVisibility(View.INVISIBLE);
        hintView.setLayoutParams(hintLayouParams);
        /////////////////提交

        nextButton = ViewFactory.createButton(this, "", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addBankCard();
            }
        }, 30);
        // Starts disabled because all three inputs are empty at creation.
        nextButton.setEnabled(false);

        // Page back control: same flag and result notification as onBackPressed, then closes via
        // doFinish.
        pageViewer.addView(ViewFactory.createBackButton(this, "", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PayActivity.closePage = true;
                PayConfig.notifyResult(false, 6001, "");
                doFinish();
            }
        }));

        // This add order is the on-screen order; the back control added above sits at the top.
        pageViewer.addView(cardNoLayout);
        pageViewer.addView(cardNoLine);
        pageViewer.addView(bankNameLayout);
        pageViewer.addView(phoneLayout);
        pageViewer.addView(phoneLine);
        pageViewer.addView(validCodeRow);
        pageViewer.addView(hintLayout);
        pageViewer.addView(hintView);
        pageViewer.addView(nextButton);

        setContentView(pageViewer);

    }

    /**
     * super finishes the activity first, then PayActivity.closePage is set and PayConfig is told
     * the result failed with code 6001.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        PayActivity.closePage = true;
        PayConfig.notifyResult(false, 6001, "");
    }

    /**
     * Field initialiser, so it exists before initLayout attaches it to the phone and code inputs;
     * enables nextButton only while phone, card and code are all non-empty.
     */
    TextWatcher inputWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (null == phoneInput || null == cardNoInput || null == validCodeInput) {
                nextButton.setEnabled(false);
                return;
            }

            if (!TextUtils.isEmpty(phoneInput.getText()) && !TextUtils.isEmpty(cardNoInput.getText()) && !TextUtils.isEmpty(validCodeInput.getText())) {
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
            }

        }
    };

}

/*
 * Resets a forgotten login password in two steps on one screen. Step 1 asks the server for an SMS
 * code for the phone, checks whether an account is found and whether a linked card number is also
 * needed, then sends phone, code and card number to obtain a token. Step 2 sends that token, the
 * phone and the encoded new password; on success it stores the phone as the user name and opens
 * the login screen. Network calls run on a thread pool and report back through sendMsg to a
 * Handler that does all the UI work. The step flag, token and three booleans are shared between
 * the click handlers, the worker threads and the Handler.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.SmsIdentifyActivity;
import com.fenbetor.ylzpayment.app.activity.SlidingActivity;
import com.fenbetor.ylzpayment.app.bean.BeanUtil;
import com.fenbetor.ylzpayment.app.bean.login.ResetPwdIdentify;
import com.fenbetor.ylzpayment.app.bean.login.ResetPwdIdentifyPro;
import com.fenbetor.ylzpayment.app.exception.YlzHttpException;
import com.fenbetor.ylzpayment.app.util.AppManager;
import com.fenbetor.ylzpayment.app.util.CommonUtil;
import com.fenbetor.ylzpayment.app.util.HttpUtil;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.PasswordTool;
import com.fenbetor.ylzpayment.app.util.SPHelper;
import com.fenbetor.ylzpayment.app.util.StringUtils;
import com.fenbetor.ylzpayment.app.util.ThreadPoolUtil;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.app.view.dialog.ProgressDialog;
import com.fenbetor.ylzpayment.login.activity.LoginActivity;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

public class ResetLoginPwdActivity extends SlidingActivity implements View.OnClickListener {

    private LinearLayout step1, step2, rla_account_ll;
    private EditText phone, reset_verification_code, reset_password, reset_password_confirm, rla_account;
    private Button resetVerificationCodeButton, nextButton;
    /**
     * Which form is active: 1 for phone, code and card, 2 for the new password. onClick branches
     * on it, and only Handler message 2 moves it from 1 to 2.
     */
    private int step = 1;
    /**
     * Token from the forgetPwd reply in getTn. savePwd sends it back with the new password and
     * sets it to null once the server accepts the reset.
     */
    private String tn;

    /**
     * Handler message codes. The codes 1 (toast), 2 (go to step 2), 3 (countdown text) and 5
     * (reset done) are used as bare literals elsewhere.
     */
    private static final int HANDLER_MESSAGE_IDENTIFY_CODE_SUCCESS = 6;
    private static final int HANDLER_MESSAGE_IDENTIFY_CODE_FAILURE = 7;
    public static final int HANDLER_MESSAGE_RESET_VALIDE_CODE = 4;
    private ProgressDialog progress;
    private CountDownTimer mCountDownTimer;

    private String countDownText;

    /**
     * These flags gate isRequestTextStep1. hasSendSms is set after a code request finishes without
     * an exception and is cleared whenever the phone text changes. hasOnlinePhone records whether
     * the server found an account for the phone. hasOnlineLink records whether a card number must
     * also be entered.
     */
    private boolean hasSendSms = false;
    private boolean hasOnlinePhone = false;
    private boolean hasOnlineLink = false;

    private TextView mCardTypeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class receives the layout id and is expected to call initView, which binds
        // every view used below.
        super.onCreate(savedInstanceState, R.layout.reset_loginpwd_activity);
        AppManager.getInstance().addActivity(this);
    }

    @Override
    public void onClick(View v) {
        // The next button validates the active step before any network call. The verification-code
        // button only requests a code.
        if (v.getId() == R.id.next_button) {
            if (step == 1) {
                // The phone format is checked before the empty-field checks. A malformed phone
                // shows this toast even when the code field is also empty.
                if (!CommonUtil.validatePhone(phone.getText().toString())) {
                    showToast("手机号格式不正确");
                } else if (isRequestTextStep1()) {
                    getTn();
                }
            } else if (step == 2 && isRequestTextStep2()) {

                // Both password fields must match before the length and character-type rules are
                // checked, so a mismatch is reported first.
                if (reset_password.getText().toString().equals(reset_password_confirm.getText().toString())) {
                    if (!CommonUtil.validateLoginPwd(reset_password.getText().toString())) {
                        showToast("密码长度不能短于6位");
                    } else if (!CommonUtil.validateLoginPwdChar(reset_password.getText().toString())) {
                        showToast("密码只能包含字母,数字,符号三种");
                    } else {
                        savePwd();
                    }
                } else {
                    showToast("两次输入密码不一样");
                }
            }
        } else if (v.getId() == R.id.reset_verification_code_button) {
            getCode();
        }
    }

    /**
     * Second network step. It needs tn from a successful getTn. On success it sends message 5; any
     * failure sends message 1 with a text for a toast.
     */
    public void savePwd() {

        ThreadPoolUtil.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();

                progress.showProgressDialog();
                try {
                    map.put("tn", tn);
                    map.put("phone", phone.getText().toString());
                    // The new password goes through PasswordTool.getPwdWithPrefix before it is put
                    // into the request, and it travels under the key "code".
                    map.put("code", PasswordTool.getPwdWithPrefix(reset_password.getText().toString()));
                    Gson gson = new Gson();
                    String s = HttpUtil.sendHttpPost(gson.toJson(map), "https://pay.example:10005/app/resetCode");
                    if (s != null) {
                        // Gson parses an untyped Map.class into string keys with JSON values.
                        // errorcode "00" is treated as success, and every other value shows the
                        // server's message.
                        Map<String, String> resultMap = gson.fromJson(s, Map.class);
                        if ("00".equals(resultMap.get("errorcode"))) {
                            // The token is cleared after a successful reset. A repeated submit
                            // would then send a null tn.
                            tn = null;
                            sendMsg(5, resultMap.get("message"));
                            // The success path returns before hideDialog below. Only failure paths
                            // reach that line.
                            return;
                        } else {
                            sendMsg(1, resultMap.get("message"));
                        }
                    } else {
                        sendMsg(1, "网络连接异常");
                    }
                } catch (YlzHttpException y) {
                    sendMsg(1, y.getMessage());
                } catch (ConnectTimeoutException e1) {
                    sendMsg(1, "连接超时");
                } catch (Exception e) {
                    sendMsg(1, "请求失败");
                }
                progress.hideDialog();
            }
        });
    }


    /**
     * First network step, called only after isRequestTextStep1 passes. It sends phone, SMS code
     * and card number; on errorcode "00" it keeps entity.tn and sends message 2 to switch to the
     * password form.
     */
    public void getTn() {
        ThreadPoolUtil.getInstance().submit(new Runnable() {
            @Override
            public void run() {

                Map<String, String> map = new HashMap<>();

                progress.showProgressDialog();
                try {
                    map.put("phone", phone.getText().toString());
                    map.put("verCode", reset_verification_code.getText().toString());
                    // The card text goes through StringUtils.replaceBlank before sending. It is
                    // sent even when the card row is hidden, in which case it is usually empty.
                    map.put("cardNo", StringUtils.replaceBlank(rla_account.getText().toString()));
                    Gson gson = new Gson();
                    String s = HttpUtil.sendHttpPost(gson.toJson(map), "https://pay.example:10005/app/forgetPwd");
                    if (s != null) {
                        Map<String, Object> resultMap = gson.fromJson(s, Map.class);
                        if ("00".equals((String) resultMap.get("errorcode"))) {
                            // With an untyped Map, Gson turns the nested "entity" object into
                            // another Map. The cast reads "tn" from it as a String.
                            Map<String, String> entityMap = (Map<String, String>) resultMap.get("entity");
                            tn = entityMap.get("tn");
                            sendMsg(2, "");
                        } else {
                            sendMsg(1, (String) resultMap.get("message"));
                        }
                    } else {
                        sendMsg(1, "网络连接异常");
                    }
                } catch (YlzHttpException y) {
                    sendMsg(1, y.getMessage());
                } catch (ConnectTimeoutException e1) {
                    sendMsg(1, "连接超时");
                } catch (Exception e) {
                    sendMsg(1, "请求失败");
                }
                progress.hideDialog();
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure, with one toast each: phone
     * present, code present, a code requested for this phone text, account found, then card number
     * if a link exists.
     */
    public boolean isRequestTextStep1() {
        if ("".equals(phone.getText().toString()) || phone.getText() == null) {
            showToast("手机号不能为空");
            return false;
        } else if ("".equals(reset_verification_code.getText().toString()) || reset_verification_code.getText() == null) {
            showToast("验证码不能为空");
            return false;

        } else if (!hasSendSms) { // 未发送验证码
            showToast("请点击发送验证码");
            return false;

        } else if (!hasOnlinePhone) {
            showToast("未找到该手机账号");
            return false;
        } else if (hasOnlineLink && ("".equals(rla_account.getText().toString()) || rla_account.getText() == null)) {
            rla_account_ll.setVisibility(View.VISIBLE);
            showToast("健康通账号不能为空");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Checks only that both password fields are non-empty. Matching and strength are checked
     * afterwards in onClick.
     */
    public boolean isRequestTextStep2() {
        if ("".equals(reset_password.getText().toString()) || reset_password.getText() == null) {
            showToast("新密码不能为空");
            return false;
        } else if ("".equals(reset_password_confirm.getText().toString()) || reset_password_confirm.getText() == null) {
            showToast("重输密码不能为空");
            return false;
        } else {
            return true;
        }
    }


    /**
     * Requests an SMS code and learns whether the phone has an account and a linked card. The
     * button is disabled and the 60-second countdown starts before the request, and message 4
     * re-enables it.
     */
    public void getCode() {
        if (TextUtils.isEmpty(phone.getText().toString())) {
            showToast("手机号不能为空");
        } else {
            resetVerificationCodeButton.setClickable(false);
            mCountDownTimer.start();
            ThreadPoolUtil.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        Gson gson = new Gson();
                        Map<String, String> params = new HashMap<>();
                        params.put("phone", phone.getText().toString());
                        params.put("type", "002");
                        String resultMessage = HttpUtil.sendHttpPost(gson.toJson(params),
                                "https://pay.example:10005/app/send");
                        // The reply is mapped into ResetPwdIdentifyPro. A null result, or one
                        // without errorcode "00", falls to the else branch.
                        ResetPwdIdentifyPro result = BeanUtil.getBeanFromJson(resultMessage, ResetPwdIdentifyPro.class);
                        if (result != null && "00".equals(result.getErrorcode())) {
                            ResetPwdIdentify entity = result.getEntity();
                            if (entity != null) {
                                // Only a hasOnlineUser value of exactly "1" counts as a found
                                // account. Message 6 then shows or hides the card row according to
                                // hasOnlineLink.
                                if ("1".equals(entity.getHasOnlineUser())) {
                                    showToast(result.getMessage());
                                    hasOnlinePhone = true;
                                    hasOnlineLink = "1".equals(entity.getHasOnlineUserLink());
                                    sendMsg(HANDLER_MESSAGE_IDENTIFY_CODE_SUCCESS, result.getEntity());
                                } else {
                                    hasOnlinePhone = false;
                                    sendMsg(HANDLER_MESSAGE_IDENTIFY_CODE_FAILURE, result.getMessage());
                                }

                                // The link flag is set again from the same entity, so it follows
                                // the reply whether or not an account was found.
                                hasOnlineLink = "1".equals(entity.getHasOnlineUserLink());

                            } else {
                                if (!TextUtils.isEmpty(result.getMessage())) {
                                    sendMsg(HANDLER_MESSAGE_IDENTIFY_CODE_FAILURE, result.getMessage());

                                } else {
                                    sendMsg(HANDLER_MESSAGE_IDENTIFY_CODE_FAILURE, "获取验证码失败");

                                }
                            }
                        } else {
                            // A non-"00" reply that still has a message and an entity is shown as
                            // a toast. It also runs the card-row update and stops the countdown
                            // (message 4). Without an entity it sends message 7, which toasts the
                            // message and also stops the countdown.
                            if (result != null && result.getMessage() != null) {
                                sendMsg(1, result.getMessage());
                                if (result.getEntity() != null) {
                                    ResetPwdIdentify entity = result.getEntity();
                                    hasOnlineLink = "1".equals(entity.getHasOnlineUserLink());
                                    sendMsg(HANDLER_MESSAGE_IDENTIFY_CODE_SUCCESS, entity);
                                    sendMsg(HANDLER_MESSAGE_RESET_VALIDE_CODE, "");
                                } else {
                                    sendMsg(HANDLER_MESSAGE_IDENTIFY_CODE_FAILURE, result.getMessage());
                                }
                            } else {
                                sendMsg(HANDLER_MESSAGE_IDENTIFY_CODE_FAILURE, "获取验证码失败");
                            }
                        }
                        // Reached after any reply handled without an exception, including failure
                        // replies. Step 1 then treats a code as requested, and hasOnlinePhone
                        // decides whether the user can go on.
                        hasSendSms = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        sendMsg(HANDLER_MESSAGE_IDENTIFY_CODE_FAILURE, "获取验证码失败");
                    }
                }
            });
        }
    }

    /**
     * The Handler is created with the activity on the main thread, so worker threads use sendMsg
     * to reach it and every view change below happens there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Object o = msg.obj;
            switch (msg.what) {
                // Moves to step 2 by hiding the first form and showing the password form. After
                // this, onClick runs the step-2 checks.
                case 2:
                    step = 2;
                    step1.setVisibility(View.GONE);
                    step2.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    showToast((String) msg.obj);
                    break;
                // Stops the countdown, re-enables the code button and restores its label. The
                // timer's onFinish and message 7 both send this message.
                case HANDLER_MESSAGE_RESET_VALIDE_CODE:
                    try {
                        mCountDownTimer.cancel();
                        resetVerificationCodeButton.setClickable(true);
                        String txt = getResources().getString(R.string.get_verification_code);
                        resetVerificationCodeButton.setText(txt);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // Reset done: the trimmed phone is saved as the user name, then the login screen
                // opens and this activity finishes.
                case 5:
                    showToast((String) msg.obj);
                    SPHelper.setUserName(phone.getText().toString().trim());
                    IntentUtil.startActivityWithFinish(ResetLoginPwdActivity.this, LoginActivity.class);
                    break;

                // Countdown tick: the button label shows the remaining seconds built in onTick.
                case 3:
                    resetVerificationCodeButton.setText(msg.obj.toString());
                    break;

                // Shows the card row only if hasOnlineLink is set. When the entity has a card
                // type, the label becomes that type's name plus a card-number suffix, and the
                // field hint shows the entity's sample card number.
                case HANDLER_MESSAGE_IDENTIFY_CODE_SUCCESS: {
                    ResetPwdIdentify resetPwdIdentify = (ResetPwdIdentify) o;
                    if (hasOnlineLink) {
                        rla_account_ll.setVisibility(View.VISIBLE);
                        if (resetPwdIdentify != null && resetPwdIdentify.getCardType() != null) {
                            if (mCardTypeText != null) {
                                String cardTypeFromCardCode = CommonUtil.getCardTypeFromCardCode(resetPwdIdentify.getCardType());
                                if (!TextUtils.isEmpty(cardTypeFromCardCode)) {
                                    mCardTypeText.setText(cardTypeFromCardCode + "卡号");
                                }
                            }
                            rla_account.setHint("例如：" + resetPwdIdentify.getCardNo());
                        }
                    } else {
                        rla_account_ll.setVisibility(View.GONE);
                    }

                }
                break;

                // Failure when requesting a code: a String payload is toasted, then message 4 ends
                // the countdown so the user can request again.
                case HANDLER_MESSAGE_IDENTIFY_CODE_FAILURE: {
                    if (o != null && o instanceof String) {
                        showToast((String) o);
                    }
                    //关闭验证码
                    sendEmptyMessage(HANDLER_MESSAGE_RESET_VALIDE_CODE);
                }
                break;


            }
        }
    };


    @Override
    public void sendMsg(int were, Object ob) {
        Message msg = new Message();
        msg.what = were;
        msg.obj = ob;
        mHandler.sendMessage(msg);
    }

    @Override
    public void initView() {
        new CommonTitleBarManager.Builder(getRootView())
                .setLeftDrawable(R.drawable.arrow_gray_back).setBackgroundColor(R.color.white)
                .setMiddlerView(TitleMiddlerViewUtil.createTextView(R.string.rla_title,R.color.topbar_text_color_black))
                .setLeftClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        doAfterBack();
                    }
                })
                .build();
        mCardTypeText = (TextView) findViewById(R.id.rla_card_type);
        progress = new ProgressDialog(this);
        nextButton = (Button) findViewById(R.id.next_button);
        nextButton.setOnClickListener(this);
        resetVerificationCodeButton = (Button) findViewById(R.id.reset_verification_code_button);
        resetVerificationCodeButton.setOnClickListener(this);
        phone = (EditText) findViewById(R.id.rla_phone);
        // Any edit to the phone clears hasSendSms, so a code requested for an earlier number can't
        // be used to pass step 1.
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                hasSendSms = false;
            }
        });
        // A "phone" extra from the launching intent pre-fills the field. This also fires the
        // watcher, so hasSendSms stays false.
        String stringExtra = getIntent().getStringExtra("phone");
        if (!StringUtils.isEmpty(stringExtra)) {
            phone.setText(stringExtra);
        }
        reset_verification_code = (EditText) findViewById(R.id.reset_verification_code);
        step1 = (LinearLayout) findViewById(R.id.step1);
        step2 = (LinearLayout) findViewById(R.id.step2);
        rla_account_ll = (LinearLayout) findViewById(R.id.rla_account_ll);
        reset_password = (EditText) findViewById(R.id.reset_password);
        reset_password_confirm = (EditText) findViewById(R.id.reset_password_confirm);
        rla_account = (EditText) findViewById(R.id.rla_account);

        // The reset_find_phone link opens SmsIdentifyActivity without leaving this screen.
        findViewById(R.id.reset_find_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.startActivity(ResetLoginPwdActivity.this, SmsIdentifyActivity.class);
            }
        });

        countDownText = getResources().getString(R.string.count_down_verification_code);

        // A 60-second timer ticking each second. Each tick sends message 3 and the finish sends
        // message 4.
        mCountDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, for example 59400 ms left gives 59 followed
                // by the countdown text.
                sendMsg(3, (millisUntilFinished / 1000) + countDownText);
            }

            @Override
            public void onFinish() {
                sendMsg(HANDLER_MESSAGE_RESET_VALIDE_CODE, "");
            }
        };
    }

    @Override
    public void doInitEvent() {

    }

    @Override
    public void doForDestory() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    public void doForRefresh() {

    }
}

/*
 * Account-recovery screen. It sends an SMS code to a phone number, checks the code the user types,
 * and on success opens BankIdentifyActivity with the phone and the returned validPhoneTn. Network
 * calls run on background threads through startThread and report back through sendMsg to
 * handleMessage. handleMessage starts the 60-second countdown, re-enables the send button, or
 * moves to the next screen. mSentPhone links the two steps: it is set only after a send succeeds,
 * and it is the number that gets checked, even if the phone field is edited later.
 */
package com.fenbetor.ylzpayment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.fenbetor.ylzpayment.app.activity.CommonThirdActivity;
import com.fenbetor.ylzpayment.app.activity.home.BankIdentifyActivity;
import com.fenbetor.ylzpayment.app.bean.home.ValidCode;
import com.fenbetor.ylzpayment.app.config.UrlConfig;
import com.fenbetor.ylzpayment.app.util.AppManager;
import com.fenbetor.ylzpayment.app.util.CommonUtil;
import com.fenbetor.ylzpayment.app.util.HttpUtil;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 短信验证手机号(找回账号)：手机号收到的验证码通过后，带着 phone 和 validPhoneTn 进入银行卡认证。
 * extras："phone" 预填的手机号，"title" 标题(默认"找回账号")。
 */
public class SmsIdentifyActivity extends CommonThirdActivity {

    /** 短信已发送，开始倒计时 */
    private static final int HANDLER_MESSAGE_SMS_SENT = 101;
    /** 发送失败，恢复按钮 */
    private static final int HANDLER_MESSAGE_SMS_FAILED = 102;
    /** 验证通过，进入下一步 */
    private static final int HANDLER_MESSAGE_VALID = 103;
    /** 找回账号的短信类型 */
    private static final String SMS_TYPE = "003";

    private EditText mPhoneText;
    private EditText mCodeText;
    private Button mGetCode;
    private Button mNext;
    /**
     * Only one timer runs at a time: startCountDown cancels the previous one, and doForDestory
     * cancels it so ticks stop touching the button.
     */
    private CountDownTimer timer;
    /** 已发送验证码的手机号 */
    private String mSentPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_sms_identify);
        AppManager.getInstance().addActivity(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // HANDLER_MESSAGE_VALID carries the validPhoneTn string in msg.obj. Every message is then
        // passed to super.handleMessage as well.
        switch (msg.what) {
            case HANDLER_MESSAGE_SMS_SENT:
                startCountDown();
                break;
            case HANDLER_MESSAGE_SMS_FAILED:
                // Only the failure path re-enables the button here. On success it stays disabled
                // until the countdown finishes.
                mGetCode.setEnabled(true);
                break;
            case HANDLER_MESSAGE_VALID:
                Bundle bundle = new Bundle();
                // Uses the number the code was sent to, not whatever is now in the phone field.
                bundle.putString("phone", mSentPhone);
                bundle.putString("validPhoneTn", (String) msg.obj);
                IntentUtil.startActivityWithBundle(this, BankIdentifyActivity.class, bundle);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void initView() {
        String title = getIntent().getStringExtra("title");
        new CommonTitleBarManager.Builder(getRootView())
                .setLeftDrawable(R.drawable.arrow_gray_back)
                .setBackgroundColor(R.color.white)
                .setMiddlerView(TitleMiddlerViewUtil.createTextView(TextUtils.isEmpty(title) ? "找回账号" : title, R.color.topbar_text_color_black))
                .setLeftClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        doAfterBack();
                    }
                })
                .build();
        mPhoneText = (EditText) findViewById(R.id.sms_identify_phone);
        mCodeText = (EditText) findViewById(R.id.sms_identify_code);
        mGetCode = (Button) findViewById(R.id.sms_identify_get_code);
        mNext = (Button) findViewById(R.id.sms_identify_next);
        // Only pre-fills the field; the user can change the number before sending.
        String phone = getIntent().getStringExtra("phone");
        if (!TextUtils.isEmpty(phone)) {
            mPhoneText.setText(phone);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void doInitEvent() {
        mGetCode.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                sendCode();
            }
        });
        mNext.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                validCode();
            }
        });
    }

    /**
     * 发送验证码 /app/send {phone, type}
     */
    private void sendCode() {
        final String phone = mPhoneText.getText().toString().trim();
        // An invalid number stops here, before the button is disabled or any request starts.
        if (!CommonUtil.validatePhone(phone)) {
            showToast("请输入正确的手机号");
            return;
        }
        // Disabled before the request, so the button cannot start a second request while this one
        // runs.
        mGetCode.setEnabled(false);
        progress.showProgressDialog();
        startThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> params = new HashMap<>();
                    params.put("phone", phone);
                    params.put("type", SMS_TYPE);
                    String result = HttpUtil.sendHttpPost(new Gson().toJson(params), UrlConfig.SMS_URL);
                    JSONObject root = new JSONObject(result);
                    // "00" in errorcode means success. Any other code shows the server's message,
                    // or a fixed text when the message key is absent.
                    if ("00".equals(root.optString("errorcode"))) {
                        // Set only on success, so validCode refuses to run until a send has
                        // succeeded.
                        mSentPhone = phone;
                        sendMsg(HANDLER_MESSAGE_SHOW_TOAST, "短信发送成功");
                        sendMsg(HANDLER_MESSAGE_SMS_SENT);
                    } else {
                        sendMsg(HANDLER_MESSAGE_SHOW_TOAST, root.optString("message", "短信发送失败"));
                        sendMsg(HANDLER_MESSAGE_SMS_FAILED);
                    }
                } catch (Exception e) {
                    sendMsg(HANDLER_MESSAGE_SHOW_TOAST, "短信发送失败");
                    sendMsg(HANDLER_MESSAGE_SMS_FAILED);
                }
                // The progress dialog is hidden on every path, after the result messages have been
                // sent.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.hideDialog();
                    }
                });
            }
        });
    }

    /**
     * 校验验证码 /app/validPhone {phone, verCode}，entity 为 ValidCode{validPhoneTn}
     */
    private void validCode() {
        final String code = mCodeText.getText().toString().trim();
        // A successful send is required first, because the code is checked against mSentPhone.
        if (TextUtils.isEmpty(mSentPhone)) {
            showToast("请点击发送验证码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showToast("验证码不能为空");
            return;
        }
        progress.showProgressDialog();
        startThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> params = new HashMap<>();
                    params.put("phone", mSentPhone);
                    params.put("verCode", code);
                    String result = HttpUtil.sendHttpPost(new Gson().toJson(params), UrlConfig.VALID_PHONE_CODE);
                    JSONObject root = new JSONObject(result);
                    JSONObject entity = root.optJSONObject("entity");
                    // A missing entity leaves validCode null, which leads to the failure branch.
                    ValidCode validCode = entity == null ? null : new Gson().fromJson(entity.toString(), ValidCode.class);
                    // Success needs errorcode "00" and a non-empty validPhoneTn. Otherwise only a
                    // toast is shown, and the user can try again.
                    if ("00".equals(root.optString("errorcode")) && validCode != null
                            && !TextUtils.isEmpty(validCode.getValidPhoneTn())) {
                        sendMsg(HANDLER_MESSAGE_VALID, validCode.getValidPhoneTn());
                    } else {
                        sendMsg(HANDLER_MESSAGE_SHOW_TOAST, root.optString("message", "验证失败"));
                    }
                } catch (Exception e) {
                    sendMsg(HANDLER_MESSAGE_SHOW_TOAST, "验证失败");
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.hideDialog();
                    }
                });
            }
        });
    }

    private void startCountDown() {
        // The suffix follows the remaining whole seconds. For example, 59000 ms left shows 59
        // followed by the suffix.
        final String suffix = getResources().getString(R.string.count_down_verification_code);
        if (timer != null) {
            timer.cancel();
        }
        // 60 s in total with a tick each second. onFinish restores the label and re-enables the
        // button.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mGetCode.setText(millisUntilFinished / 1000 + suffix);
            }

            @Override
            public void onFinish() {
                mGetCode.setText(R.string.get_verification_code);
                mGetCode.setEnabled(true);
            }
        };
        timer.start();
    }

    @Override
    public void doForRefresh() {

    }

    @Override
    public void doForDestory() {
        // Stops the timer so onTick and onFinish no longer touch the button after the screen is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }
}

/*
 * Moves a logged-in account to a new phone number through three HTTP endpoints, with every request
 * made on a worker thread. Tapping the code button starts a 60-second countdown and asks the
 * server to text a code. If that succeeds, the code checks whether the new number is already
 * registered, which sets hasRegiste and shows or hides the password row. Submitting posts the
 * number, the code, the old password from the launching intent and the optional new password; on
 * success the user is logged out and the screen closes. Worker threads report back only through
 * sendMsg, and handleMessage applies the results to the views.
 */
package com.fenbetor.ylzpayment.app.activity.mime;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.SlidingActivity;
import com.fenbetor.ylzpayment.app.bean.BeanUtil;
import com.fenbetor.ylzpayment.app.bean.login.ResetPwdIdentifyPro;
import com.fenbetor.ylzpayment.app.manager.UserInfosManager;
import com.fenbetor.ylzpayment.app.util.AppManager;
import com.fenbetor.ylzpayment.app.util.HttpUtil;
import com.fenbetor.ylzpayment.app.util.LoginUtil;
import com.fenbetor.ylzpayment.app.util.PasswordTool;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.event.MessageEvent;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改手机号
 */
public class ChangeMobileActivity extends SlidingActivity {

    /**
     * Private message codes handled by handleMessage. Any other code, such as the 33369 used for
     * plain text notices, reaches the switch's default and then super.handleMessage.
     */
    private static final int HANDLER_MESSAGE_TIMER_CLICK = 0X0065;
    private static final int HANDLER_MESSAGE_TIMER_OVER = 0X0066;
    private static final int HANDLER_MESSAGE_CHANGE_MOBILE_FAILURE = 0X0067;
    private static final int HANDLER_MESSAGE_CHANGE_MOBILE_SUCCESS = 0X0068;
    private static final int HANDLER_MESSAGE_VALID_PHONE_RESULT = 0X0069;

    @BindView(R.id.change_phone_phone)
    EditText mPhoneText;

    @BindView(R.id.change_phone_code)
    EditText mCodeText;

    @BindView(R.id.change_phone_pwd)
    EditText mPwdText;

    @BindView(R.id.change_phone_code_valid)
    Button mValidCode;

    @BindView(R.id.change_phone_submit)
    Button mSubmit;

    @BindView(R.id.change_phone_pwd_layout)
    LinearLayout mPwdLayout;

    /**
     * Current password taken from the launching intent in doInitEvent; it is sent as pwdFrom with
     * every change request.
     */
    private String mOldPwd;

    //验证码按钮倒计时
    private CountDownTimer mCountDownTimer;
    //点击获取验证码时 提示文字
    private String countDownText;
    /**
     * verificaText is the button label restored when the countdown ends or a send fails;
     * countDownText is appended to the remaining seconds while counting.
     */
    private String verificaText;
    //该手机号码是否注册过老百姓账户
    private boolean hasRegiste = false;

    /**
     * Receives what background work posts through sendMsg, so button text, toasts and layout
     * change only here. Every message, handled or not, is then passed to super.handleMessage.
     */
    @Override
    public boolean handleMessage(Message message) {
        Object obj = message.obj;
        switch (message.what) {
            case HANDLER_MESSAGE_TIMER_CLICK://验证码 正在倒计时中
                mValidCode.setText(obj.toString());
                break;
            case HANDLER_MESSAGE_TIMER_OVER://验证码 倒计时结束
                mValidCode.setClickable(true);
                mValidCode.setText(obj.toString());
                break;
            case HANDLER_MESSAGE_CHANGE_MOBILE_FAILURE://修改手机号失败
                showToast((String)obj);
                break;
            case HANDLER_MESSAGE_CHANGE_MOBILE_SUCCESS://修改手机号成功
                showToast((String)obj);
                // On success the session is logged out, wallet details are flagged for reload,
                // event 116 goes to the default EventBus and the screen is closed.
                LoginUtil.loginOut(this);
                //清空个人钱包信息
                UserInfosManager.setNeedRefreshAccountDetail(true);
                //清空积分界面数据
                EventBus.getDefault().post(new MessageEvent(116));
                doAfterBack();

                break;
            // Posted by checkNewPhoneHasRegister after it sets hasRegiste. The password row is
            // visible only for an already-registered number, which matches the check in
            // changePhone that then requires a new password.
            case HANDLER_MESSAGE_VALID_PHONE_RESULT:
                if (hasRegiste) {//该手机号码已注册,需要输入新密码
                    mPwdLayout.setVisibility(View.VISIBLE);
                } else {
                    mPwdLayout.setVisibility(View.GONE);
                }
            default:
                break;
        }
        return super.handleMessage(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_change_mobile);
        AppManager.getInstance().addActivity(this);
    }

    @Override
    public void initView() {
        new CommonTitleBarManager.Builder(getRootView())
                .setLeftDrawable(R.drawable.arrow_gray_back)
                .setBackgroundColor(R.color.white)
                .setMiddlerView(TitleMiddlerViewUtil.createTextView(R.string.change_mobile, R.color.topbar_text_color_black))
                .setLeftClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        doAfterBack();
                    }
                })
                .build();

        mValidCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });

        // Labels are loaded before the timer is built because its callbacks read them.
        verificaText = getResources().getString(R.string.get_verification_code);
        countDownText = getResources().getString(R.string.count_down_verification_code);

        // Counts 60 s in 1 s steps. onTick uses integer division, so with 59400 ms left the button
        // reads "59" followed by countDownText.
        mCountDownTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                sendMsg(HANDLER_MESSAGE_TIMER_CLICK, (millisUntilFinished / 1000) + countDownText);
            }

            @Override
            public void onFinish() {
                sendMsg(HANDLER_MESSAGE_TIMER_OVER, verificaText);
            }
        };


        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePhone();
            }
        });
    }

    /**
     * 修改手机号码
     */
    private void changePhone() {
        // Runs on a worker thread. Each validation failure hides the progress dialog itself before
        // returning, because return skips the hideDialog call after the try block.
        startThread(new Runnable() {
            @Override
            public void run() {
                try {
                    progress.showProgressDialog();
                    //获取手机号码
                    String phone = mPhoneText.getText().toString();
                    //获取验证码
                    String verifyCode = mCodeText.getText().toString();
                    //获取旧密码
                    String oldPwd = mOldPwd;
                    //获取新密码
                    String newPwd = mPwdText.getText().toString();

                    if (TextUtils.isEmpty(phone)) {
                        progress.hideDialog();
                        sendMsg(33369, "手机号码不能为空");
                        return;
                    }
                    if (TextUtils.isEmpty(verifyCode)) {
                        progress.hideDialog();
                        sendMsg(33369, "验证码不能为空");
                        return;
                    }
                    //如果该手机号码已注册，则密码不能为空
                    if (TextUtils.isEmpty(newPwd) && hasRegiste) {
                        progress.hideDialog();
                        sendMsg(33369, "密码不能为空");
                        return;
                    }

                    Gson gson = new Gson();
                    // Both passwords are wrapped with the same value derived from the stored login
                    // name, so pwdFrom and pwdTo are encoded the same way.
                    String pwdRs = PasswordTool.getPwdRs(UserInfosManager.getLoginName());
                    Map<String, String> sendParams = new HashMap<>();
                    sendParams.put("pwdFrom", PasswordTool.getPwdWithPrefixAndSuffixAndRs(oldPwd, pwdRs));
                    sendParams.put("verCode", verifyCode);
                    sendParams.put("phone", phone);
                    sendParams.put("pwdTo", PasswordTool.getPwdWithPrefixAndSuffixAndRs(newPwd, pwdRs));

                    // The reply is parsed into a plain Map. errorcode "00" means success; "09" and
                    // every other code show the server's message as a failure.
                    Map resultMap = gson.fromJson(HttpUtil.sendHttpPost(gson.toJson(sendParams), "https://www.payment.example:10005/app/onlineUserDataMigration"), Map.class);
                    if ("00".equals((String) resultMap.get("errorcode"))) {
                        sendMsg(HANDLER_MESSAGE_CHANGE_MOBILE_SUCCESS, (String) resultMap.get("message"));
                    } else if ("09".equals((String) resultMap.get("errorcode"))) {

                        sendMsg(HANDLER_MESSAGE_CHANGE_MOBILE_FAILURE, (String) resultMap.get("message"));
                    } else {
                        sendMsg(HANDLER_MESSAGE_CHANGE_MOBILE_FAILURE, (String) resultMap.get("message"));
                    }

                } catch (Exception e) {
                    // Any exception, including a reply that cannot be parsed, shows a generic
                    // failure text.
                    sendMsg(HANDLER_MESSAGE_CHANGE_MOBILE_FAILURE, "修改失败");
                    e.printStackTrace();
                }
                // Reached after success, server failure and exception alike, and closes the dialog
                // opened at the start.
                progress.hideDialog();

            }
        });
    }


    /**
     * Called from the code button. An empty number only shows a toast. Otherwise the button is
     * made unclickable and the countdown started before the request runs, so repeated taps cannot
     * start parallel sends.
     */
    public void getCode() {
        final String phone = mPhoneText.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            showToast("手机号不能为空");
        } else {
            //请求服务器向该手机发送验证码
            mValidCode.setClickable(false);
            mCountDownTimer.start();
            startThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Gson gson = new Gson();
                        Map<String, String> sendParams = new HashMap<>();
                        sendParams.put("phone", phone);
                        sendParams.put("type", "001");
                        String response = HttpUtil.sendHttpPost(gson.toJson(sendParams),
                                "https://www.payment.example:10005/app/send");
                        ResetPwdIdentifyPro resetPwdIdentifyPro =
                                BeanUtil.getBeanFromJson(response, ResetPwdIdentifyPro.class);

                        // Only a parsed reply with errorcode "00" counts as sent. The registration
                        // lookup then runs synchronously on this same worker thread before the
                        // success notice is posted.
                        if (resetPwdIdentifyPro != null && "00".equals(resetPwdIdentifyPro.getErrorcode())) {
                            //发送验证码成功后，判断该手机号码是否注册过老百姓账户
                            checkNewPhoneHasRegister(phone);
                            resetPwdIdentifyPro.getEntity();
                            if (!"https://www.payment.example:10005".startsWith("https://")) {
                                ChangeMobileActivity.this.showToast(resetPwdIdentifyPro.getMessage());
                            } else {
                                ChangeMobileActivity.this.sendMsg(33369, "短信发送成功");
                            }

                        } else {
                            // After a failed send the server's message is shown when present. The
                            // label is then reset through HANDLER_MESSAGE_TIMER_OVER, which also
                            // makes the button clickable again. The timer is cancelled, and cancel
                            // never calls onFinish.
                            if (null != resetPwdIdentifyPro && null != resetPwdIdentifyPro.getMessage()) {
                                ChangeMobileActivity.this.sendMsg(33369, resetPwdIdentifyPro.getMessage());
                            } else {
                                ChangeMobileActivity.this.sendMsg(33369, "发送验证码失败");
                            }
                            ChangeMobileActivity.this.sendMsg(HANDLER_MESSAGE_TIMER_OVER, verificaText);
                            // The field is read once into a local because doForDestory may set it
                            // to null while this thread is still running.
                            CountDownTimer timer = mCountDownTimer;
                            if (timer != null) {
                                timer.cancel();
                            }
                        }
                    } catch (Exception e) {
                        // Network or parse exceptions get the same recovery as a failed reply.
                        ChangeMobileActivity.this.sendMsg(33369, "发送验证码失败");
                        ChangeMobileActivity.this.sendMsg(HANDLER_MESSAGE_TIMER_OVER, verificaText);
                        CountDownTimer timer = mCountDownTimer;
                        if (timer != null) {
                            timer.cancel();
                        }
                    }
                }
            });
        }
    }

    /**
     * 根据手机号码查询是否存在老百姓账户
     */
    private void checkNewPhoneHasRegister(final String phone) {
        //判断该手机号码是否已注册
        try {
            // With errorcode "00", an entity "has" equal to the string "1" sets hasRegiste to true
            // and any other value sets it to false, and then the handler toggles the password row.
            // Any other errorcode leaves hasRegiste unchanged and only shows the message.
            Gson gson = new Gson();
            Map<String, String> sendParams = new HashMap<>();
            sendParams.put("phone", phone);
            Map resultMap = gson.fromJson(HttpUtil.sendHttpPost(gson.toJson(sendParams),
                    "https://www.payment.example:10005/app/phoneHasRegistered"), Map.class);

            if ("00".equals((String) resultMap.get("errorcode"))) {
                Map entityMap = (Map) resultMap.get("entity");
                //已注册
                if ("1".equals(entityMap.get("has"))) {
                    hasRegiste = true;
                } else {
                    hasRegiste = false;
                }
                sendMsg(HANDLER_MESSAGE_VALID_PHONE_RESULT, (String) resultMap.get("message"));
            } else {
                sendMsg(33369, (String) resultMap.get("message"));
            }
        } catch (Exception e) {
            // A failed request or a missing entity map lands here and leaves hasRegiste as it was.
            e.printStackTrace();
            sendMsg(33369, "验证手机失败");
        }

    }

    @Override
    public void doInitEvent() {
        // Read once during setup. If the extra is absent, mOldPwd stays null and is passed to
        // PasswordTool as it is when pwdFrom is built.
        mOldPwd = getIntent().getStringExtra("mOldPwd");
    }

    @Override
    public void doForRefresh() {

    }

    @Override
    public void doForDestory() {
        // Stops pending ticks so the timer posts no further messages. The null assignment is why
        // the worker threads check the field before cancelling.
        mCountDownTimer.cancel();
        mCountDownTimer = null;
    }
}

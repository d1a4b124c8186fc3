/*
 * Builds a registration screen in code, with rows for phone number, SMS code and login password
 * and a next button, and runs two background network calls from it. Sending a code disables the
 * send button and starts a Timer that posts countdown messages every second, while a worker thread
 * requests the code. Registering sends the phone, code and encrypted password, then branches on
 * the link info the server returns. Results reach the screen as message codes through
 * handleMessage, which updates or re-enables the send button or opens account selection, and then
 * passes every message on to the base class. State shared with other pages goes through static
 * fields on PayConfig and PayActivity.
 */
package com.fenbetor.ylzpayment.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenbetor.ylzpayment.sdk.activity.PayActivity;
import com.fenbetor.ylzpayment.sdk.bean.BeanUtil;
import com.fenbetor.ylzpayment.sdk.bean.account.Account;
import com.fenbetor.ylzpayment.sdk.bean.account.AccountEntity;
import com.fenbetor.ylzpayment.sdk.bean.account.OpenSms;
import com.fenbetor.ylzpayment.sdk.style.selector.BlueGradientStateDrawable;
import com.fenbetor.ylzpayment.sdk.util.InputValidator;
import com.fenbetor.ylzpayment.sdk.util.request.RequestBuilder;
import com.fenbetor.ylzpayment.sdk.util.PayUtil;
import com.fenbetor.ylzpayment.sdk.util.DensityUtil2;
import com.fenbetor.ylzpayment.sdk.util.Config;
import com.fenbetor.ylzpayment.sdk.util.HttpRequest;
import com.fenbetor.ylzpayment.sdk.util.PasswordEncryptor;
import com.fenbetor.ylzpayment.sdk.util.RandomUtil;
import com.fenbetor.ylzpayment.sdk.util.ResourceLoader;
import com.fenbetor.ylzpayment.sdk.pay.PayConfig;
import com.fenbetor.ylzpayment.sdk.view.edittext.ClearEditText;
import com.fenbetor.ylzpayment.sdk.view.RightActionTitleBar;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity {

    /**
     * Request codes checked in onActivityResult; they hold the same values as the public
     * REQUEST_ACCOUNT_OPEN and REQUEST_ACCOUNT_SELECT constants at the end of the class.
     */
    private static final int REQUEST_CODE_ACCOUNT_OPEN_ALIAS = 101;//注册账户页面的请求码
    private static final int REQUEST_CODE_ACCOUNT_SELECT_ALIAS = 102;//账户选择页面请求码

    /**
     * Message codes the countdown timer task in sendSms hands to sendMessage once per second. The
     * failure branches of the SMS request also send END, which ends the countdown early.
     */
    private static final int HANDLER_MESSAGE_COUNTDOWN_TICK = 104;//验证码倒计时的tick
    private static final int HANDLER_MESSAGE_COUNTDOWN_END = 105;//验证码倒计时的end

    /**
     * The view fields are all assigned in initViews. The null checks in setListeners and
     * handleMessage guard against them being unset.
     */
    ScrollView scrollView;//布局控件：滚动对象
    LinearLayout contentLayout;//布局控件：内容容器
    RightActionTitleBar titleBar;//布局控件：标题

    TextView phoneLabel;
    EditText phoneEdit;//手机号输入框
    TextView codeLabel;
    EditText codeEdit;//验证码输入框
    TextView passwordLabel;//密码标签
    EditText passwordEdit;//密码输入框
    ImageView eyeIcon;//显示或隐藏密码的眼睛图标
    TextView sendCodeButton;//发送验证码按钮

    Button nextButton;//下一步

    /**
     * This is a new Timer for each sendSms call. It is cancelled by the END message and in
     * onDestroy.
     */
    Timer countDownTimer;//倒计时实现对象
    /**
     * Seconds left in the countdown. sendSms sets it to 120, the timer task decrements it after
     * each post, and the TICK handler reads it when it builds the button text.
     */
    int countdownSeconds;

    // 密码是否明文显示
    boolean passwordVisible = false;
    // 查看密码图标
    BitmapDrawable eyeOpenDrawable = new BitmapDrawable(null, new ResourceLoader().decodeResource(Config.BASE_PATH + "/res/sdk_icon_eye_selected.png"));
    // 密码不可见
    BitmapDrawable eyeClosedDrawable = new BitmapDrawable(null, new ResourceLoader().decodeResource(Config.BASE_PATH + "/res/sdk_icon_eye.png"));

    /**
     * Message codes below 104 to 108 that are not handled here, such as 2310, which carries
     * toast-style text from the worker threads, fall through to default. Every message is then
     * passed to super.handleMessage.
     */
    @Override
    public boolean handleMessage(Message message) {
        Object object = message.obj;
        switch (message.what) {
            case HANDLER_MESSAGE_COUNTDOWN_TICK:
                if (sendCodeButton != null) {
                    // Shows the current value of countdownSeconds, for example "87 S", while the
                    // button stays unclickable.
                    sendCodeButton.setText(countdownSeconds + " S");
                }
                break;
            case HANDLER_MESSAGE_COUNTDOWN_END:
                if (sendCodeButton != null) {
                    try {
                        // The countdown timer is stopped here and when the page is destroyed. The
                        // failure paths in sendSms post END early, which ends the countdown before
                        // 0 and lets the user ask for a new code straight away.
                        if (null != countDownTimer) {
                            countDownTimer.cancel();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only END makes the button clickable again, whether it comes from the
                    // countdown reaching 0 or from a failed request. A successful send keeps it
                    // locked for the full two minutes.
                    sendCodeButton.setClickable(true);//可以继续获取验证码
                    sendCodeButton.setText("发送验证码");
                }
                break;
            // Sent by register when the server reports several linked accounts. The AccountEntity
            // from the response rides in message.obj.
            case HANDLER_MESSAGE_LOGIN_MULIT_ACC:
                if (object != null && object instanceof AccountEntity) {
                    AccountEntity entity = (AccountEntity) object;
                    // The entity goes to AccountSelectActivity under the extra key
                    // "accountEntity". Because this page then finishes, it never receives that
                    // page's result.
                    Intent intent = new Intent(this, AccountSelectActivity.class);
                    intent.putExtra("accountEntity", entity);
                    startActivity(intent);
                    finish();
                } else {
                    // A missing obj, or an obj of the wrong type, is reported as a login failure
                    // and the page stays open.
                    sendMessage(2310, "登录失败");
                }
                break;
            default:
                break;
        }
        return super.handleMessage(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must exist before setListeners runs, because setListeners dereferences eyeIcon
        // without a null check.
        initViews();
        setListeners();
    }

    // 设置事件监听器
    private void setListeners() {
        if (titleBar != null) {
            titleBar.setBackOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title-bar back action does the same as onBackPressed. It flags
                    // PayActivity to close and reports cancellation with result code 6001 before
                    // finishing.
                    PayActivity.closePage = true;
                    PayConfig.notifyResult(false, 6001, "用户取消");
                    finish();
                }
            });
        }

        if (sendCodeButton != null) {
            sendCodeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The phone is checked in this order: empty first, then
                    // InputValidator.isMobilePhone. Only a number that passes both starts sendSms.
                    if (TextUtils.isEmpty(phoneEdit.getText())) {//验证手机号
                        showToast("手机号不能为空");
                    } else if (!InputValidator.isMobilePhone(phoneEdit.getText().toString())) {
                        showToast("请输入正确的手机号码");
                    } else {
                        sendSms();
                    }
                }
            });
        }

        if (nextButton != null) {
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //1:验证手机号
                    if (TextUtils.isEmpty(phoneEdit.getText())) {//验证手机号
                        showToast("手机号不能为空");
                    } else if (!InputValidator.isMobilePhone(phoneEdit.getText().toString())) {
                        showToast("请输入正确的手机号码");
                    } else {
                        if (TextUtils.isEmpty(codeEdit.getText())) {
                            showToast("验证码不能为空");
                        } else {
                            String statusMessage = checkPassword();
                            // checkPassword returns the literal "yes" on success and a user-facing
                            // message otherwise, so the comparison here must match that sentinel
                            // exactly.
                            if (!statusMessage.equals("yes")) {
                                showToast(statusMessage);
                            } else {
                                register();
                            }
                        }
                    }
                }
            });
        }

        // 显示或隐藏密码
        eyeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // passwordVisible mirrors the current input type. Each tap flips it and swaps both
                // the icon and the input type, so the text switches between masked and plain.
                if (passwordVisible) {
                    passwordVisible = false;
                    eyeIcon.setImageDrawable(eyeClosedDrawable);
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    passwordVisible = true;
                    eyeIcon.setImageDrawable(eyeOpenDrawable);
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);
                }
            }
        });
    }

    /**
     * Builds the view tree root LinearLayout, then ScrollView, then a vertical contentLayout
     * holding the title bar, three input rows separated by 1px lines, and the next button. It
     * finishes with setContentView.
     */
    private void initViews() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 0);
        LinearLayout viewgroup_activity = new LinearLayout(this);
        layoutParams.width = layoutParams.MATCH_PARENT;
        layoutParams.height = layoutParams.MATCH_PARENT;
        viewgroup_activity.setLayoutParams(layoutParams);

        //布局：滚动容器
        scrollView = new ScrollView(this);
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = layoutParams.MATCH_PARENT;
        layoutParams.height = layoutParams.MATCH_PARENT;
        scrollView.setBackgroundColor(Color.parseColor("#ffffff"));
        scrollView.setLayoutParams(layoutParams);

        // 内容容器与滚动容器共用同一个布局参数
        contentLayout = new LinearLayout(this);
        // Because layoutParams is still the ScrollView's object here, these assignments also write
        // to the ScrollView's params. Both sides already hold MATCH_PARENT, so nothing changes.
        layoutParams.width = layoutParams.MATCH_PARENT;
        layoutParams.height = layoutParams.MATCH_PARENT;
        contentLayout.setLayoutParams(layoutParams);
        contentLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        HashMap<String, Object> entity = new HashMap<String, Object>();
        entity.put("title", "\t注册");
        entity.put("titleColor", "#222222");
        entity.put("backgroundColor", "#ffffff");
        // The right title is only spaces, so the bar shows no visible right-hand action text.
        entity.put("rightTitle", "    ");
        titleBar = new RightActionTitleBar(this, entity);

        View line = new View(this);//分割线
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = layoutParams.MATCH_PARENT;
        layoutParams.height = 1;
        line.setBackgroundColor(Color.parseColor("#b9b9b9"));
        line.setLayoutParams(layoutParams);

        LinearLayout lineLayout = new LinearLayout(this);
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        // The 60dp top margin pushes the first row down from the title bar. The 12dp side margins
        // line it up with the divider lines below.
        layoutParams.topMargin = DensityUtil2.dip2px(this, 60);
        layoutParams.leftMargin = DensityUtil2.dip2px(this, 12);
        layoutParams.rightMargin = DensityUtil2.dip2px(this, 12);
        layoutParams.gravity = Gravity.CENTER;
        lineLayout.setLayoutParams(layoutParams);
        lineLayout.setOrientation(LinearLayout.HORIZONTAL);

        phoneLabel = new TextView(this);//手机号
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = DensityUtil2.dip2px(this, 70);
        layoutParams.height = LayoutParams.MATCH_PARENT;
        phoneLabel.setLayoutParams(layoutParams);
        phoneLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        phoneLabel.setTextColor(Color.parseColor("#595959"));
        phoneLabel.setTextSize(15);
        phoneLabel.setText("手机号");

        // Each ClearEditText is declared as an EditText field, so only EditText methods are used
        // on it here.
        phoneEdit = new ClearEditText(this);
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        // With the label fixed at 70dp, MATCH_PARENT lets the phone field take the rest of the
        // row.
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = DensityUtil2.dip2px(this, 50);
        phoneEdit.setLayoutParams(layoutParams);
        phoneEdit.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        phoneEdit.setTextColor(Color.parseColor("#595959"));
        phoneEdit.setPadding(DensityUtil2.dip2px(this, 5), 0, 0, 0);
        phoneEdit.setTextSize(15);
        phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneEdit.setBackgroundDrawable(null);
        phoneEdit.setHintTextColor(Color.parseColor("#9f9f9f"));
        // The 11-character limit combines with numeric input, so the field cannot hold more than
        // 11 digits before InputValidator checks it.
        phoneEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(11)
        });
        phoneEdit.setHint("请输入手机号");

        lineLayout.addView(phoneLabel);
        lineLayout.addView(phoneEdit);

        View lineView = new View(this);//分割线
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = 1;
        layoutParams.leftMargin = DensityUtil2.dip2px(this, 12);
        layoutParams.rightMargin = DensityUtil2.dip2px(this, 12);
        lineView.setLayoutParams(layoutParams);
        lineView.setBackgroundColor(Color.parseColor("#b9b9b9"));

        LinearLayout codeLineLayout = new LinearLayout(this);
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.leftMargin = DensityUtil2.dip2px(this, 12);
        codeLineLayout.setLayoutParams(layoutParams);
        codeLineLayout.setOrientation(LinearLayout.HORIZONTAL);

        codeLabel = new TextView(this);//验证码
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = DensityUtil2.dip2px(this, 70);
        layoutParams.height = LayoutParams.MATCH_PARENT;
        codeLabel.setLayoutParams(layoutParams);
        codeLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        codeLabel.setTextColor(Color.parseColor("#595959"));
        codeLabel.setTextSize(15);
        codeLabel.setText("验证码");

        codeEdit = new ClearEditText(this);
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        // Width 0 with weight 1 makes the code field take whatever is left after the 70dp label,
        // the 1px divider and the 100dp send button. The 10dp right margin keeps it off the
        // divider.
        layoutParams.width = 0;
        layoutParams.height = DensityUtil2.dip2px(this, 50);
        layoutParams.weight = 1;
        layoutParams.rightMargin = DensityUtil2.dip2px(this, 10);
        codeEdit.setLayoutParams(layoutParams);
        codeEdit.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        codeEdit.setTextColor(Color.parseColor("#595959"));
        codeEdit.setPadding(DensityUtil2.dip2px(this, 5), 0, 0, 0);
        codeEdit.setTextSize(15);
        codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeEdit.setBackgroundDrawable(null);
        // The code field accepts at most 7 digits. The next button only checks that it is not
        // empty; the server judges the value.
        codeEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(7)
        });

        codeEdit.setHint("请输入验证码");
        codeEdit.setHintTextColor(Color.parseColor("#9f9f9f"));

        // A vertical 1px divider between the code field and the send button, inset 8dp top and
        // bottom so it is shorter than the row.
        View lineView2 = new View(this);
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.height = LayoutParams.MATCH_PARENT;
        layoutParams.width = 1;
        layoutParams.topMargin = DensityUtil2.dip2px(this, 8);
        layoutParams.bottomMargin = DensityUtil2.dip2px(this, 8);
        lineView2.setLayoutParams(layoutParams);
        lineView2.setBackgroundColor(Color.parseColor("#b9b9b9"));

        // The send button is a TextView and not a Button. setClickable(false) in sendSms and
        // setClickable(true) on END are what lock and unlock it.
        sendCodeButton = new TextView(this);
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = DensityUtil2.dip2px(this, 100);
        layoutParams.height = LayoutParams.MATCH_PARENT;
        sendCodeButton.setGravity(Gravity.CENTER);
        sendCodeButton.setLayoutParams(layoutParams);
        sendCodeButton.setTextColor(Color.parseColor("#2583eb"));
        sendCodeButton.setText("发送验证码");
        sendCodeButton.setTextSize(14);

        codeLineLayout.addView(codeLabel);
        codeLineLayout.addView(codeEdit);
        codeLineLayout.addView(lineView2);
        codeLineLayout.addView(sendCodeButton);

        View lineView3 = new View(this);//分割线
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = 1;
        layoutParams.leftMargin = DensityUtil2.dip2px(this, 12);
        layoutParams.rightMargin = DensityUtil2.dip2px(this, 12);
        lineView3.setLayoutParams(layoutParams);
        lineView3.setBackgroundColor(Color.parseColor("#b9b9b9"));

        LinearLayout passwordLineLayout = new LinearLayout(this);//密码布局
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.leftMargin = DensityUtil2.dip2px(this, 12);
        layoutParams.rightMargin = DensityUtil2.dip2px(this, 12);
        layoutParams.gravity = Gravity.CENTER;
        passwordLineLayout.setLayoutParams(layoutParams);
        passwordLineLayout.setOrientation(LinearLayout.HORIZONTAL);

        passwordLabel = new TextView(this);//密码标签
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = DensityUtil2.dip2px(this, 70);
        layoutParams.height = LayoutParams.MATCH_PARENT;
        passwordLabel.setLayoutParams(layoutParams);
        passwordLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        passwordLabel.setTextColor(Color.parseColor("#595959"));
        passwordLabel.setTextSize(15);
        passwordLabel.setText("登录密码");

        passwordEdit = new ClearEditText(this);//密码输入框
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        // As with the code field, weight 1 leaves room for the 70dp label and the 25dp eye icon on
        // the same row.
        layoutParams.width = 0;
        layoutParams.weight = 1;
        layoutParams.height = DensityUtil2.dip2px(this, 50);
        layoutParams.rightMargin = DensityUtil2.dip2px(this, 5);
        passwordEdit.setLayoutParams(layoutParams);
        passwordEdit.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        passwordEdit.setTextColor(Color.parseColor("#595959"));
        passwordEdit.setPadding(DensityUtil2.dip2px(this, 5), 0, 0, 0);
        passwordEdit.setTextSize(15);
        passwordEdit.setBackgroundDrawable(null);
        // The password starts masked, which matches passwordVisible being false and the closed-eye
        // icon set below.
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordEdit.setHint("请输入密码");
        passwordEdit.setHintTextColor(Color.parseColor("#9f9f9f"));

        eyeIcon = new ImageView(this);//显示或隐藏密码的眼睛图标
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = DensityUtil2.dip2px(this, 25);
        layoutParams.height = DensityUtil2.dip2px(this, 16);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        eyeIcon.setLayoutParams(layoutParams);
        // The padding is in raw pixels, not dp, unlike the other sizes here, which go through
        // DensityUtil2.dip2px.
        eyeIcon.setPadding(2, 4, 2, 4);
        eyeIcon.setImageDrawable(eyeClosedDrawable);

        passwordLineLayout.addView(passwordLabel);
        passwordLineLayout.addView(passwordEdit);
        passwordLineLayout.addView(eyeIcon);

        View phoneTrunk = new View(this);//分割线
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = 1;
        layoutParams.leftMargin = DensityUtil2.dip2px(this, 12);
        layoutParams.rightMargin = DensityUtil2.dip2px(this, 12);
        phoneTrunk.setLayoutParams(layoutParams);
        phoneTrunk.setBackgroundColor(Color.parseColor("#b9b9b9"));

        nextButton = new Button(this);
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = DensityUtil2.dip2px(this, 45);
        layoutParams.topMargin = DensityUtil2.dip2px(this, 50);
        layoutParams.leftMargin = DensityUtil2.dip2px(this, 12);
        layoutParams.rightMargin = DensityUtil2.dip2px(this, 12);
        nextButton.setLayoutParams(layoutParams);
        nextButton.setBackgroundDrawable(new BlueGradientStateDrawable(this));
        nextButton.setText("下一步");
        nextButton.setTextSize(17);
        nextButton.setTextColor(Color.parseColor("#ffffff"));

        // The order of addView sets the vertical order on screen: title, line, phone, line, code,
        // line, password, line, button.
        contentLayout.addView(titleBar);//添加标题
        contentLayout.addView(line);//分割线
        contentLayout.addView(lineLayout);//手机号
        contentLayout.addView(lineView);//分割线
        contentLayout.addView(codeLineLayout);//验证码
        contentLayout.addView(lineView3);//分割线
        contentLayout.addView(passwordLineLayout);//密码
        contentLayout.addView(phoneTrunk);//分割线
        contentLayout.addView(nextButton);//下一步
        scrollView.addView(contentLayout);
        viewgroup_activity.addView(scrollView);
        setContentView(viewgroup_activity);
    }

    /**
     * 发送短信
     */
    public void sendSms() {
        // The button is locked before the request starts, so a second tap cannot start another
        // timer while this one runs.
        sendCodeButton.setClickable(false);
        countdownSeconds = 120;

        countDownTimer = new Timer();
        // With delay 0 and period 1000 ms, the task first runs at once with 120 and sends TICK,
        // then counts down. After 120 ticks (values 120 to 1), the run that sees 0 sends END,
        // about two minutes after the tap.
        countDownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (countdownSeconds <= 0) {
                    sendMessage(HANDLER_MESSAGE_COUNTDOWN_END, "");
                } else {
                    sendMessage(HANDLER_MESSAGE_COUNTDOWN_TICK, "");
                }
                countdownSeconds--;
            }
        }, 0, 1000);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The request runs on a new thread so the network call does not block the caller.
                // The loading dialog is dismissed at the end on both the success and exception
                // paths.
                loadingDialog.showMessage("正在获取验证码");
                try {
                    // The same 20-character random string must go to both buildRequest and
                    // connect, because each call takes it as an argument for this one request.
                    String xrandomStr = RandomUtil.randomString(20);
                    // A TreeMap iterates its keys in sorted order, so the parameters always come
                    // out as mobilePhone then service.
                    Map<String, String> params = new TreeMap<String, String>();
                    params.put("mobilePhone", phoneEdit.getText().toString());
                    params.put("service", "userAuthorize");

                    String param = RequestBuilder.buildRequest(params, xrandomStr);
                    String result = HttpRequest.connect(param, Config.PUBLIC_REQUEST_URL, xrandomStr);
                    OpenSms openSms = BeanUtil.getOpenSms(result);
                    if (Config.CODE_SUCCESS.equals(openSms.getErrorcode())) {
                        // When PayConfig.enabled is set, the server's own message is shown.
                        // Otherwise a fixed success text is shown.
                        if (PayConfig.enabled) {
                            sendMessage(2310, openSms.getMessage());
                        } else {
                            sendMessage(2310, "短信发送成功");
                        }
                        // signTn is stored in the static PayConfig only when the response has an
                        // entity with a non-empty value. Otherwise any earlier value stays.
                        if (openSms.getEntity() != null && !TextUtils.isEmpty(openSms.getEntity().getSignTn())) {
                            PayConfig.signTn = openSms.getEntity().getSignTn();
                        }
                    } else if (!TextUtils.isEmpty(openSms.getMessage())) {
                        sendMessage(2310, openSms.getMessage());
                        sendMessage(HANDLER_MESSAGE_COUNTDOWN_END, "");//结束发送验证码
                    } else {
                        sendMessage(2310, "获取验证码失败");
                        sendMessage(HANDLER_MESSAGE_COUNTDOWN_END, "");//结束发送验证码
                    }
                } catch (Exception e) {
                    sendMessage(2310, "获取验证码失败");
                    sendMessage(HANDLER_MESSAGE_COUNTDOWN_END, "");//结束发送验证码
                }
                loadingDialog.dismiss();
            }
        }).start();

    }

    /**
     * 注册
     */
    public void register() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // phone is declared outside the try so the "00" branch can pass it to the
                // account-opening page.
                String phone = null;
                loadingDialog.showMessage("正在注册");
                try {
                    phone = phoneEdit.getText().toString();
                    String xrandomStr = RandomUtil.randomString(20);
                    //加密密码
                    Map<String, String> params = new TreeMap<String, String>();
                    params.put("mobilePhone", phone);
                    params.put("verCode", codeEdit.getText().toString());
                    // Only the encrypted form of the password goes into the request. The plain
                    // text stays in the field.
                    params.put("userPwd", PasswordEncryptor.encrypt(passwordEdit.getText().toString()));
                    params.put("service", "getOpenId");
                    // isDefault is always sent as "N" from this page.
                    params.put("isDefault", "N");
                    String param = RequestBuilder.buildRequest(params, xrandomStr);
                    String result = HttpRequest.connect(param, Config.PUBLIC_REQUEST_URL, xrandomStr);

                    Account account = BeanUtil.getAccount(result);
                    // On success the branch depends on linkInfo. "02" means several accounts and
                    // opens selection through handleMessage. "01" means a single account: it
                    // stores the openId and sets PayActivity.sendOrder. "00" means no account and
                    // opens AccountOpenActivity.
                    if (Config.CODE_SUCCESS.equals(account.getErrorcode())) {
                        String linkinfo = account.getEntity().getLinkInfo();
                        if (!TextUtils.isEmpty(linkinfo)) {
                            if (linkinfo.equals("02")) {    //02:多个账户，进入账户选择页面
                                sendMessage(2310, account.getMessage());
                                // The entity goes to handleMessage as message.obj, which must be
                                // an AccountEntity or the handler reports a login failure.
                                sendMessage(HANDLER_MESSAGE_LOGIN_MULIT_ACC, account.getEntity());
                            } else if (linkinfo.equals("01")) {   //01:单个账户，保存openId
                                PayConfig.openId = account.getEntity().getOpenId();
                                sendMessage(2310, "注册成功");
                                // This page stays open on the single-account path. Only the static
                                // flag and openId tell other pages that registration finished.
                                PayActivity.sendOrder = true;
                            } else if (linkinfo.equals("00")) {   //00:无账户，进入账户开通页面
                                Intent intent = new Intent(new Intent(RegisterActivity.this, AccountOpenActivity.class));
                                // The phone the user typed is passed on under the extra "phone",
                                // so the account-opening page can use it.
                                intent.putExtra("phone", phone);
                                startActivity(intent);
                                finish();
                            }
                        }
                    } else if (!TextUtils.isEmpty(account.getMessage())) {
                        sendMessage(2310, account.getMessage());
                    } else {
                        sendMessage(2310, "注册失败");
                    }
                } catch (Exception e) {
                    // Any exception, including a response that BeanUtil cannot turn into an
                    // Account, ends here with the generic failure text.
                    sendMessage(2310, "注册失败");
                }
                loadingDialog.dismiss();
            }
        }).start();
    }

    /**
     * Returns "yes" when the password passes, otherwise the first failing rule's message. For
     * example, "abc12" fails the length check at 5 characters. "abc123" passes length and then
     * depends on PayUtil.isAlphanumeric.
     */
    public String checkPassword() {
        if (passwordEdit == null) {
            return "密码不能为空";
        } else if (TextUtils.isEmpty(passwordEdit.getText())) {
            return "密码不能为空";
        } else if (passwordEdit.getText().length() < 6) {
            return "密码长度不能短于6位";
        } else if (!PayUtil.isAlphanumeric(passwordEdit.getText().toString())) {
            return "密码只能包含字母,数字和下划线";
        } else {
            return "yes";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK from either the account-opening or the account-selection request, this page
        // reports RESULT_OK to its own caller and closes. Any other result leaves it open.
        if (requestCode == REQUEST_CODE_ACCOUNT_OPEN_ALIAS) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        } else if (requestCode == REQUEST_CODE_ACCOUNT_SELECT_ALIAS) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first and finishes the page, then the cancellation is
        // reported in the same way as the title-bar back action.
        super.onBackPressed();
        PayActivity.closePage = true;
        PayConfig.notifyResult(false, 6001, "用户取消");
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops further TICK and END posts after the page is gone. The countdown
        // is otherwise stopped only by an END message.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * This is a compile-time constant, so the switch in handleMessage can use it even though it is
     * declared below that method.
     */
    public static final int HANDLER_MESSAGE_LOGIN_MULIT_ACC = 108;
    /**
     * 进入注册账户
     */
    public static final int REQUEST_ACCOUNT_OPEN = 101;

    /**
     * 进入账户选择
     */
    public static final int REQUEST_ACCOUNT_SELECT = 102;
}

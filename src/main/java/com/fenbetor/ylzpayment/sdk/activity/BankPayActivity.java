/*
 * Runs the SMS-confirmed bank card payment step and reports the outcome back to the activity that
 * started it. onCreate reads the bank, order, amount and password extras, builds the screen, and
 * starts the first round with smsMode true. Each round is driven by getPreposeTn, which first
 * fetches a fresh transaction serial tn. MessageHandler then calls sendSms or bankPay depending on
 * smsMode, and both of those requests encrypt the password with that tn. Worker threads share tn,
 * orderFormNo, smsMode and inputPassword with the main thread, and they report back only through
 * sendMsg, so every UI change and every next step runs inside MessageHandler.handleMessage.
 */
package com.fenbetor.ylzpayment.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenbetor.ylzpayment.sdk.exception.YlzHttpException;
import com.fenbetor.ylzpayment.sdk.style.selector.FlatStateDrawable;
import com.fenbetor.ylzpayment.sdk.ui.drawable.EmptyBoxDrawable;
import com.fenbetor.ylzpayment.sdk.ui.drawable.FilledBoxDrawable;
import com.fenbetor.ylzpayment.sdk.ui.theme.ThemeColors;
import com.fenbetor.ylzpayment.sdk.ui.widget.ViewFactory;
import com.fenbetor.ylzpayment.sdk.util.Config;
import com.fenbetor.ylzpayment.sdk.util.DensityUtil2;
import com.fenbetor.ylzpayment.sdk.util.HttpRequest;
import com.fenbetor.ylzpayment.sdk.util.PasswordEncryptor;
import com.fenbetor.ylzpayment.sdk.util.PayUtil;
import com.fenbetor.ylzpayment.sdk.util.ResourceLoader;
import com.fenbetor.ylzpayment.sdk.util.ToastUtil;
import com.fenbetor.ylzpayment.sdk.view.dialog.ProgressDialog2;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.TreeMap;

/**
 * Shows a bottom panel with a six-box code display and an on-screen number pad, and has no XML
 * layout; the panel is built entirely in initLayout.
 */
public class BankPayActivity extends YlzActivity {
    /**
     * Codes are grouped by hundreds: 1xx for the serial request, 2xx for the SMS request, 3xx for
     * the countdown, 4xx for the payment result and 911 for a missing order number. They must stay
     * distinct because handleMessage switches on them.
     */
    private static final int MSG_TN_READY = 101;                         //交易流水初始化完成
    private static final int MSG_TN_ERROR = 102;                         //交易流水初始化错误
    private static final int MSG_NOT_REAL_NAME = 103;                    //尚未实名认证
    private static final int MSG_NO_PAY_PASSWORD = 104;                  //尚未设置交易密码
    private static final int MSG_SMS_SENT = 201;                         //短信发送成功
    /**
     * Posted when the SMS request returns CODE_04013; the handler finishes with result state "1"
     * instead of letting the user keep entering the code.
     */
    private static final int MSG_PAY_DONE_SMS_ERROR = 202;
    private static final int MSG_SMS_ERROR = 203;                        //验证码发送失败
    private static final int MSG_COUNTDOWN_TICK = 301;                   //倒计时
    private static final int MSG_PAY_SUCCESS = 401;                      //支付成功
    private static final int MSG_PAY_FAILED = 402;                       //支付失败
    /**
     * Posted by bankPay when no orderFormNo has been cached, which means no SMS request has
     * succeeded yet.
     */
    private static final int MSG_INCOMPLETE_CARD = 911;                  //未获取到订单号
    /**
     * Cached from the entity of a successful SMS response; bankPay refuses to pay while it is
     * empty and sends it under two parameter names.
     */
    String orderFormNo;
    /**
     * Parsed from the "bank" extra and merged into both the SMS and the payment request maps;
     * onCreate closes the screen if it is null.
     */
    Map<String, String> bankInfo;                                       //银行信息
    /**
     * Parsed from the "order" extra and copied into every request map, including the serial
     * request.
     */
    Map<String, String> orderInfo;                                      //订单信息
    /**
     * Sent as both tranAmt and totalAmt in the SMS request.
     */
    String money;                                                       //支付金额
    /**
     * Held as passed in and encrypted again with the current tn for every request that needs it.
     */
    String payPassword;                                                 //支付密码
    /**
     * Shown by getPreposeTn and dismissed on each path that ends a round, either by a worker
     * thread or by the handler.
     */
    ProgressDialog2 loadingDialog;
    /**
     * Serial from the payTn service. It is refreshed before every SMS and payment request because
     * it is the first argument to PasswordEncryptor.encrypt, and it is set to null when payTn
     * returns an unhandled error code.
     */
    String tn;
    /**
     * Must be set before getPreposeTn is called, because MSG_TN_READY reads it to choose between
     * sendSms and bankPay.
     */
    boolean smsMode;                                                    //true：发送验证码，false：付款
    private TextView sendCodeButton;                                   //发送验证码按钮
    /**
     * Digits typed on the pad, changed only on the main thread by onKeyClick and read by bankPay's
     * worker thread as validCode.
     */
    private StringBuilder inputPassword = new StringBuilder();         //输入的验证码
    /**
     * Slots 0 to 5 are filled by getInputPwd during initLayout; onKeyClick redraws all six after
     * each key press.
     */
    TextView[] pwdTextViews = new TextView[6];                          //验证码显示
    FrameLayout[] pwdBoxes = new FrameLayout[6];
    /**
     * Seconds left before the send button is re-enabled; reset by sendSms and decremented by
     * MSG_COUNTDOWN_TICK.
     */
    int countdown = 60;
    /**
     * Created together with the activity on the main thread, so messages posted from worker
     * threads are handled on the UI thread.
     */
    MessageHandler handler = new MessageHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The loading dialog is created before the extras are checked, so a rejected start can
        // still call doFinish without having shown anything.
        super.onCreate(savedInstanceState);
        loadingDialog = new ProgressDialog2(this);

        String bankJSON = getIntent().getStringExtra("bank");
        try {
            Gson gson = new Gson();
            // A parse failure is only logged. bankInfo then stays null and the check below closes
            // the screen; a missing extra also leaves it null.
            bankInfo = gson.fromJson(bankJSON, Map.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bankInfo == null) {
            ToastUtil.showShort(this, "没有获取到银行信息");
            doFinish();
            return;
        }

        String orderJSON = getIntent().getStringExtra("order");
        try {
            Gson gson = new Gson();
            // No null check follows. If orderInfo is left null, the putAll in getPreposeTn throws
            // inside its try block, and the round ends as MSG_TN_ERROR.
            orderInfo = gson.fromJson(orderJSON, Map.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        money = getIntent().getStringExtra("money");
        // An empty amount string passes this check; only a missing extra stops the screen.
        if (money == null) {
            ToastUtil.showShort(this, "没有获取到支付金额");
            doFinish();
            return;
        }

        payPassword = getIntent().getStringExtra("password");
        // The password must be non-empty because every SMS and payment request sends it in
        // encrypted form.
        if (TextUtils.isEmpty(payPassword)) {
            ToastUtil.showShort(this, "没有获取到密码");
            doFinish();
            return;
        }

        //初始化界面
        initLayout();

        // initLayout above must run after the bankInfo check because it reads accountPhone from
        // it. Starting in SMS mode makes the first round go onCreate → getPreposeTn → MSG_TN_READY
        // → sendSms, so a code is sent as soon as the screen opens.
        smsMode = true;
        // 获取交易流水，再继续下一步
        getPreposeTn();
    }

    /**
     * 获取交易流水
     */
    public void getPreposeTn() {

        // Only the dialog text depends on the mode; the serial request itself is the same for
        // sending a code and for paying.
        if (smsMode) {
            loadingDialog.showMessage("正在发送验证码");
        } else {
            loadingDialog.showMessage("正在付款");
        }

        // The network call runs on a new thread, and its results come back only through sendMsg.
        new Thread() {
            @Override
            public void run() {
                try {
                    // TreeMap keeps the parameters ordered by key before they are handed to
                    // sendSignedRequest.
                    Map<String, String> param = new TreeMap<>();
                    param.putAll(orderInfo);
                    // Put after putAll, so it replaces any "service" key that orderInfo carries.
                    param.put("service", "payTn");

                    Map result = HttpRequest.sendSignedRequest(param);
                    // Comparing from the constant side means a missing errorcode falls through to
                    // the final else as MSG_TN_ERROR.
                    if (Config.CODE_SUCCESS.equals(result.get("errorcode"))) {
                        Map<String, String> entity = (Map<String, String>) result.get("entity");
                        // tn is stored before the message is posted, so the follow-up request
                        // started by the handler encrypts with this new serial.
                        tn = entity.get("tn");

                        sendMsg(MSG_TN_READY, "");
                    } else if (Config.CODE_04015.equals(result.get("errorcode"))) {
                        sendMsg(MSG_NOT_REAL_NAME, null);
                        loadingDialog.dismissDialog();
                    } else if (Config.CODE_04019.equals(result.get("errorcode"))) {
                        sendMsg(MSG_NOT_REAL_NAME, null);
                        loadingDialog.dismissDialog();
                    } else if (Config.CODE_04016.equals(result.get("errorcode"))) {
                        // CODE_04016 sends the user to set a payment password, and the dialog is
                        // dismissed here for the same reason.
                        sendMsg(MSG_NO_PAY_PASSWORD, null);
                        loadingDialog.dismissDialog();
                    } else {
                        // tn is cleared so the stale serial is not kept. The server's message
                        // becomes the toast text, and a null message shows no toast.
                        tn = null;
                        sendMsg(MSG_TN_ERROR, result.get("message"));
                    }

                } catch (YlzHttpException e) {
                    // Both catch blocks report MSG_TN_ERROR with the exception message; the
                    // handler dismisses the dialog for that code.
                    e.printStackTrace();
                    sendMsg(MSG_TN_ERROR, e.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    sendMsg(MSG_TN_ERROR, e.getMessage());
                }
            }
        }.start();
    }

    /**
     * 发送短信验证码
     */
    public void sendSms() {

        // The button is locked and the countdown started before the request is sent. The first
        // tick is posted at once: with countdown 60 it shows "59S后重新获取", and the ticks keep going
        // each second until the count reaches 1, when the button is re-enabled, about 58 seconds
        // after the first tick.
        countdown = 60;
        sendCodeButton.setEnabled(false);
        // Removes the ticks of an earlier countdown so that two tick chains never decrement the
        // counter twice per second.
        handler.removeMessages(MSG_COUNTDOWN_TICK);
        sendMsg(MSG_COUNTDOWN_TICK, null);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> param = new TreeMap<>();
                    PasswordEncryptor passwordEncryptor = new PasswordEncryptor();

                    // bankInfo is merged first and orderInfo second, so order keys win on a clash;
                    // the explicit puts below override both.
                    param.putAll(bankInfo);
                    param.putAll(orderInfo);
                    // Uses the tn that the round's payTn call has just stored.
                    param.put("accountPwd", passwordEncryptor.encrypt(tn, payPassword));
                    param.put("tranAmt", money);
                    param.put("totalAmt", money);
                    // Holder and card values are copied from bankInfo under the request names,
                    // read through the Config key constants.
                    param.put("bankHolderIdNo", bankInfo.get(Config.KEY_BANK_HOLDER_ID_NO));
                    param.put("bankHolderName", bankInfo.get(Config.KEY_BANK_HOLDER_NAME));
                    param.put("bankCardNo", bankInfo.get(Config.KEY_BANK_CARD_NO));
                    param.put("bankPhoneNo", bankInfo.get(Config.KEY_BANK_PHONE_NO));
                    param.put("bankType", bankInfo.get("bankType"));
                    param.put("service", "quickPayTradeSMS");

                    Map result = HttpRequest.sendSignedRequest(param);
                    if (Config.CODE_SUCCESS.equals(result.get("errorcode"))) {
                        //需要缓存订单号
                        orderFormNo = ((Map<String, String>) result.get("entity")).get("orderFormNo");
                        // If the success response has no entity, the lookup above throws and the
                        // catch reports MSG_SMS_ERROR, so orderFormNo is set only from a real
                        // entity.
                        sendMsg(MSG_SMS_SENT, result.get("message"));
                    } else if (Config.CODE_04013.equals(result.get("errorcode"))) {
                        // CODE_04013 is passed on with the server's message and ends the screen
                        // with result state "1".
                        sendMsg(MSG_PAY_DONE_SMS_ERROR, result.get("message"));
                    } else {
                        //其他错误
                        sendMsg(MSG_SMS_ERROR, result.get("message"));
                    }
                } catch (YlzHttpException e) {
                    // Any exception is reduced to the fixed text "验证码发送失败", which also makes the
                    // handler unlock the send button.
                    e.printStackTrace();
                    sendMsg(MSG_SMS_ERROR, "验证码发送失败");
                } catch (Exception e) {
                    e.printStackTrace();
                    sendMsg(MSG_SMS_ERROR, "验证码发送失败");
                }

                // Outside the try block, so the dialog is dismissed after every outcome, including
                // exceptions.
                loadingDialog.dismissDialog();
            }
        }).start();

    }

    /**
     * 银行卡支付
     */
    public void bankPay() {

        // Reached only through MSG_TN_READY with smsMode false, after onKeyClick has collected six
        // digits.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Without an order number from a successful SMS request the payment is not
                // attempted; the handler dismisses the dialog and shows the toast.
                if (TextUtils.isEmpty(orderFormNo)) {
                    // 没有获取到订单号
                    sendMsg(MSG_INCOMPLETE_CARD, "请完善银行卡信息");
                } else {
                    try {
                        Map<String, String> param = new TreeMap<>();
                        // The merge order here is the reverse of sendSms: bank keys override order
                        // keys.
                        param.putAll(orderInfo);
                        param.putAll(bankInfo);

                        //短信验证码
                        param.put("validCode", inputPassword.toString());

                        // The password is encrypted with the tn fetched at the start of this
                        // payment round, not with the one used for the SMS request.
                        PasswordEncryptor passwordEncryptor = new PasswordEncryptor();
                        param.put("accountPwd", passwordEncryptor.encrypt(tn, payPassword));

                        //使用缓存的订单号
                        param.put("orderFormNo", orderFormNo);
                        // The cached number is sent as both orderFormNo and bankOrderFormNo.
                        param.put("bankOrderFormNo", orderFormNo);

                        param.put("service", "quickPayTradeRecharge");

                        Map result = HttpRequest.sendSignedRequest(param);
                        // Every outcome ends the screen. Success gives state "0". CODE_04008 gives
                        // state "2" with a fixed message that the funds were moved elsewhere. Any
                        // other code gives state "2" with the server's message, or "支付失败" when
                        // that message is empty.
                        if (Config.CODE_SUCCESS.equals(result.get("errorcode"))) {
                            sendMsg(MSG_PAY_SUCCESS, "支付成功");
                        } else if (Config.CODE_04008.equals(result.get("errorcode"))) {
                            sendMsg(MSG_PAY_FAILED, "支付失败,资金已经转移入健康通");
                        } else if (!TextUtils.isEmpty((String) result.get("message"))) {
                            sendMsg(MSG_PAY_FAILED, result.get("message"));
                        } else {
                            sendMsg(MSG_PAY_FAILED, "支付失败");
                        }
                    } catch (YlzHttpException e) {
                        // Exceptions, including a non-String message failing the cast above, end
                        // as a plain "支付失败".
                        sendMsg(MSG_PAY_FAILED, "支付失败");
                        e.printStackTrace();
                    } catch (Exception e) {
                        sendMsg(MSG_PAY_FAILED, "支付失败");
                        e.printStackTrace();
                    }

                    // Dismissed only on the branch that sent a request; the MSG_INCOMPLETE_CARD
                    // path is dismissed by the handler.
                    loadingDialog.dismissDialog();
                }
            }
        }).start();

    }

    /**
     * 发送消息到主线程
     */
    public void sendMsg(int what, Object obj) {
        // obtainMessage takes a pooled Message already targeted at handler. The method can be
        // called from any thread, and handleMessage always runs on the main looper.
        Message message = handler.obtainMessage();
        message.what = what;
        message.obj = obj;
        handler.sendMessage(message);
    }

    /**
     * 构建界面
     */
    public void initLayout() {
        // The view tree is a full-screen mask frame holding a bottom-anchored vertical panel. From
        // top to bottom the panel holds the title row, a divider, the sent-to line, the phone
        // number, the six code boxes, the send button and four keypad rows.
        ResourceLoader loader = new ResourceLoader();

        FrameLayout.LayoutParams contentParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setLayoutParams(contentParam);
        frameLayout.setBackgroundColor(ThemeColors.MASK_BACKGROUND);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Bottom gravity pins the panel to the bottom edge while the mask fills the rest of the
        // screen.
        layoutParams.gravity = Gravity.BOTTOM;

        LinearLayout llContainer = new LinearLayout(this);
        llContainer.setOrientation(LinearLayout.VERTICAL);
        llContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        llContainer.setLayoutParams(layoutParams);
        llContainer.setBackgroundColor(ThemeColors.PANEL_BACKGROUND);

        //////////////////////////////////////////////////////////////////////
        // 头
        LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtil2.dp2px(this, 47));

        // The title row is 47 dp high; the close icon sits on the left and the title text is
        // centered in the same frame.
        FrameLayout titleFrameLayout = new FrameLayout(this);
        titleFrameLayout.setLayoutParams(titleParam);

        ImageView imageView = new ImageView(this);
        FrameLayout.LayoutParams imageParam = new FrameLayout.LayoutParams(
                DensityUtil2.dp2px(this, 26),
                DensityUtil2.dp2px(this, 26));
        imageParam.gravity = Gravity.CENTER_VERTICAL;
        imageParam.leftMargin = DensityUtil2.dp2px(this, 24);
        imageView.setLayoutParams(imageParam);
        imageView.setPadding(
                DensityUtil2.dp2px(this, 4),
                DensityUtil2.dp2px(this, 4),
                DensityUtil2.dp2px(this, 4),
                DensityUtil2.dp2px(this, 4));

        // The icon is decoded through ResourceLoader from a path under Config.BASE_PATH, not from
        // Android resources.
        Bitmap bitmap = loader.decodeResource(Config.BASE_PATH + "/res/crop_ic_cancel.png");
        imageView.setImageBitmap(bitmap);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing here sets no result, so the caller receives whatever result Android
                // reports for a plain finish.
                BankPayActivity.this.doFinish();
            }
        });

        TextView title = new TextView(this);
        FrameLayout.LayoutParams titleTextParam = new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        titleTextParam.gravity = Gravity.CENTER;
        title.setLayoutParams(titleParam);
        title.setTextColor(ThemeColors.TEXT_PRIMARY);
        title.setTextSize(18);
        title.setText("请输入手机验证码");
        // This later call replaces the params set above, so the title uses titleTextParam and is
        // centered in the frame.
        title.setLayoutParams(titleTextParam);

        titleFrameLayout.addView(imageView);
        titleFrameLayout.addView(title);

        //////////////////////////////////////////////////////////////////////
        // 分隔
        View line = ViewFactory.createDivider(this, 3);

        //////////////////////////////////////////////////////////////////////
        // 已发送验证码至
        LinearLayout.LayoutParams contentTextParam1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each text row gets its own params object so that its margins can differ: 34 dp above the
        // sent-to line, and 10 dp above and 28 dp below the number.
        contentTextParam1.weight = 17;
        contentTextParam1.topMargin = DensityUtil2.dp2px(this, 34);

        TextView sentTo = new TextView(this);
        sentTo.setLayoutParams(contentTextParam1);
        sentTo.setTextColor(ThemeColors.TEXT_PRIMARY);
        sentTo.setTextSize(14);
        sentTo.setText("已发送验证码至");

        //////////////////////////////////////////////////////////////////////
        // 手机号码
        LinearLayout.LayoutParams contentTextParam2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        contentTextParam2.weight = 17;
        contentTextParam2.topMargin = DensityUtil2.dp2px(this, 10);
        contentTextParam2.bottomMargin = DensityUtil2.dp2px(this, 28);

        TextView phoneNumber = new TextView(this);
        phoneNumber.setLayoutParams(contentTextParam2);
        phoneNumber.getPaint().setFakeBoldText(true);
        phoneNumber.setTextColor(ThemeColors.TEXT_PRIMARY);
        phoneNumber.setTextSize(37);
        // The phone text itself is set further down, after the code boxes are added.
        if (bankInfo.get("accountPhone") != null) {
            PayUtil.maskMiddle(bankInfo.get("accountPhone"), 4);
        }

        //////////////////////////////////////////////////////////////////////
        // PIN
        LinearLayout.LayoutParams pinsParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins of 28 dp and 34 dp set the gap between the phone number, the code boxes and the
        // send button.
        pinsParam.topMargin = DensityUtil2.dp2px(this, 28);
        pinsParam.bottomMargin = DensityUtil2.dp2px(this, 34);

        LinearLayout pins = new LinearLayout(this);
        pins.setGravity(Gravity.CENTER);
        pins.setOrientation(LinearLayout.HORIZONTAL);
        pins.setLayoutParams(pinsParam);

        // Two spacers of weight 1, one on each side, take the leftover width equally so that the
        // six fixed-size boxes stay centered.
        LinearLayout.LayoutParams space1Param = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.MATCH_PARENT);
        space1Param.weight = 1;
        View space1 = new View(this);
        space1.setLayoutParams(space1Param);

        LinearLayout.LayoutParams space2Param = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.MATCH_PARENT);
        space2Param.weight = 1;
        View space2 = new View(this);
        space2.setLayoutParams(space2Param);


        //////////////////////////////////////////////////////////////////////
        // 发送验证码
        LinearLayout.LayoutParams textViewParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        textViewParam.weight = 17;
        textViewParam.bottomMargin = DensityUtil2.dp2px(this, 62);

        // Kept as a field because sendSms disables it and the handler's countdown and error cases
        // change its text and state.
        sendCodeButton = new TextView(this);
        sendCodeButton.setLayoutParams(textViewParam);
        sendCodeButton.setTextColor(ThemeColors.ACCENT);
        sendCodeButton.setTextSize(16);
        sendCodeButton.setText("点击发送验证码");
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // smsMode is forced back to true because a payment attempt may have left it false;
                // resending then starts a full new round with a fresh tn.
                if (sendCodeButton.isEnabled()) {
                    smsMode = true;
                    getPreposeTn();
                }
            }
        });

        /////////////////////////////////////////////////////////////////
        // 组装
        pins.addView(space1);
        // Boxes are added between the two spacers in index order, which fills pwdBoxes and
        // pwdTextViews from 0 to 5.
        for (int i = 0; i < 6; i++) {
            getInputPwd(pins, i);
        }
        pins.addView(space2);

        // The number is shown exactly as stored in bankInfo; when accountPhone is absent the view
        // stays empty.
        if (bankInfo.get("accountPhone") != null) {
            phoneNumber.setText(bankInfo.get("accountPhone"));
        }

        /////////////////////////////////////////////////////////////////
        // 键盘
        LinearLayout ll1 = new LinearLayout(this);
        // Four rows of three keys give the layout 1 2 3, 4 5 6, 7 8 9 and C 0 delete, with a key
        // divider between neighbours.
        ll1.setOrientation(LinearLayout.HORIZONTAL);
        ll1.setBackgroundColor(ThemeColors.PANEL_BACKGROUND);
        ll1.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        ll1.addView(getInputKey(1));
        ll1.addView(ViewFactory.createKeyDivider(this));
        ll1.addView(getInputKey(2));
        ll1.addView(ViewFactory.createKeyDivider(this));
        ll1.addView(getInputKey(3));

        LinearLayout ll2 = new LinearLayout(this);
        ll2.setOrientation(LinearLayout.HORIZONTAL);
        ll2.setBackgroundColor(ThemeColors.PANEL_BACKGROUND);
        ll2.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        ll2.addView(getInputKey(4));
        ll2.addView(ViewFactory.createKeyDivider(this));
        ll2.addView(getInputKey(5));
        ll2.addView(ViewFactory.createKeyDivider(this));
        ll2.addView(getInputKey(6));

        LinearLayout ll3 = new LinearLayout(this);
        ll3.setOrientation(LinearLayout.HORIZONTAL);
        ll3.setBackgroundColor(ThemeColors.PANEL_BACKGROUND);
        ll3.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        ll3.addView(getInputKey(7));
        ll3.addView(ViewFactory.createKeyDivider(this));
        ll3.addView(getInputKey(8));
        ll3.addView(ViewFactory.createKeyDivider(this));
        ll3.addView(getInputKey(9));

        LinearLayout ll4 = new LinearLayout(this);
        ll4.setOrientation(LinearLayout.HORIZONTAL);
        ll4.setBackgroundColor(ThemeColors.PANEL_BACKGROUND);
        ll4.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // 10 builds the clear key and -1 the delete key, matching the codes that onKeyClick
        // handles.
        ll4.addView(getInputKey(10));
        ll4.addView(ViewFactory.createKeyDivider(this));
        ll4.addView(getInputKey(0));
        ll4.addView(ViewFactory.createKeyDivider(this));
        ll4.addView(getInputKey(-1));

        llContainer.addView(titleFrameLayout);
        // The views are added in top-to-bottom order, with a row divider above each keypad row.
        llContainer.addView(line);
        llContainer.addView(sentTo);
        llContainer.addView(phoneNumber);
        llContainer.addView(pins);
        llContainer.addView(sendCodeButton);
        llContainer.addView(ViewFactory.createRowDivider(this));
        llContainer.addView(ll1);
        llContainer.addView(ViewFactory.createRowDivider(this));
        llContainer.addView(ll2);
        llContainer.addView(ViewFactory.createRowDivider(this));
        llContainer.addView(ll3);
        llContainer.addView(ViewFactory.createRowDivider(this));
        llContainer.addView(ll4);
        frameLayout.addView(llContainer);

        setContentView(frameLayout);
    }

    /**
     * 获取输入按键
     *
     * @param key 0-9,-1表示删除,10表示清空
     */
    public View getInputKey(final int key) {

        // Width 0 with weight 1 makes the three keys in a row share its width equally.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1;

        View view = null;
        // Digits 0 to 9 become text buttons; any key value outside 0 to 10 and -1 returns null.
        if (key < 10 && key >= 0) {
            Button button = new Button(this);
            view = button;

            button.setPadding(0, DensityUtil2.dp2px(this, 10), 0, DensityUtil2.dp2px(this, 10));
            button.setTextColor(ThemeColors.KEY_TEXT);
            button.setGravity(Gravity.CENTER);
            button.setBackgroundDrawable(new FlatStateDrawable(this));
            button.setTextSize(23);
            button.setText("" + key);
            button.setLayoutParams(params);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onKeyClick(key);
                }
            });
        } else if (key == -1) {
            ImageButton imageButton = new ImageButton(this);
            view = imageButton;

            imageButton.setPadding(0, DensityUtil2.dp2px(this, 10), 0, DensityUtil2.dp2px(this, 10));
            imageButton.setBackgroundDrawable(new FlatStateDrawable(this));
            // The second padding call overrides the first, so the delete icon gets 15 dp of
            // vertical padding.
            imageButton.setPadding(0, DensityUtil2.dp2px(this, 15), 0, DensityUtil2.dp2px(this, 15));

            ResourceLoader loader = new ResourceLoader();

            Bitmap bitmap = loader.decodeResource(Config.BASE_PATH + "/res/icon_back.png");
            imageButton.setImageBitmap(bitmap);
            imageButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageButton.setLayoutParams(params);

            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onKeyClick(key);
                }
            });
        } else if (key == 10) {
            // The clear key looks like a digit key but shows "C" and passes 10 to onKeyClick.
            Button button = new Button(this);
            view = button;

            button.setPadding(0, DensityUtil2.dp2px(this, 10), 0, DensityUtil2.dp2px(this, 10));
            button.setTextColor(ThemeColors.KEY_TEXT);
            button.setGravity(Gravity.CENTER);
            button.setBackgroundDrawable(new FlatStateDrawable(this));
            button.setTextSize(23);
            button.setText("C");
            button.setLayoutParams(params);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onKeyClick(key);
                }
            });
        }

        return view;
    }

    /**
     * 按键被点击
     */
    public void onKeyClick(int key) {
        //点击数字键
        if (key < 10 && key >= 0) {
            // Digits are appended with no length limit. After six digits a further digit gives
            // length 7: only the first six are shown, and no new payment starts because the check
            // below wants exactly 6.
            inputPassword.append(key);
        }
        //点击删除键
        else if (key == -1) {
            // Delete and clear do nothing on an empty input.
            if (inputPassword.length() >= 1) {
                inputPassword.deleteCharAt(inputPassword.length() - 1);
            }
        }
        //点击清空键
        else if (key == 10) {
            if (inputPassword.length() >= 1) {
                inputPassword.delete(0, inputPassword.length());
            }
        }

        // All six boxes are redrawn on every key press. For example, with input "123" boxes 0 to 2
        // show 1, 2 and 3 on a filled background, and boxes 3 to 5 are blank on an empty
        // background.
        for (int j = 0; j < 6; j++) {
            if (j < inputPassword.length()) {
                pwdTextViews[j].setText("" + inputPassword.charAt(j));
                pwdBoxes[j].setBackgroundDrawable(new FilledBoxDrawable(this));
            } else {
                pwdTextViews[j].setText("");
                pwdBoxes[j].setBackgroundDrawable(new EmptyBoxDrawable(this));
            }
        }

        // The sixth digit starts a payment round: smsMode goes false, then getPreposeTn fetches a
        // new tn, and MSG_TN_READY calls bankPay with the code.
        if (inputPassword.length() == 6) {
            smsMode = false;
            // 获取交易流水，再继续下一步
            getPreposeTn();
        }
    }

    /**
     * 创建一个验证码输入框并加入父布局
     */
    public void getInputPwd(ViewGroup parent, int index) {
        // Each box is 46 dp square with 5 dp side margins, and index must be 0 to 5 to fit the
        // arrays.
        pwdBoxes[index] = new FrameLayout(this);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                DensityUtil2.dp2px(this, 46),
                DensityUtil2.dp2px(this, 46));
        params.setMargins(DensityUtil2.dp2px(this, 5), 0, DensityUtil2.dp2px(this, 5), 0);

        pwdBoxes[index].setBackgroundDrawable(new EmptyBoxDrawable(this));
        pwdBoxes[index].setLayoutParams(params);

        FrameLayout.LayoutParams textViewParam = new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        textViewParam.gravity = Gravity.CENTER;
        pwdTextViews[index] = new TextView(this);
        pwdTextViews[index].setTextSize(30);
        pwdTextViews[index].setTextColor(ThemeColors.TEXT_PRIMARY);
        pwdTextViews[index].getPaint().setFakeBoldText(true);
        pwdTextViews[index].setLayoutParams(textViewParam);
        pwdBoxes[index].addView(pwdTextViews[index]);

        parent.addView(pwdBoxes[index]);
    }


    @Override
    public void doFinish() {
        // Every exit in this class goes through here, including the result cases in
        // MessageHandler, which call setResult first.
        super.doFinish();
        finish();
    }

    /**
     * 消息处理类
     */
    private static class MessageHandler extends Handler {
        /**
         * Holding the activity weakly means pending messages, such as a countdown tick delayed by
         * one second, do not keep a closed activity in memory; messages that arrive after it is
         * collected are ignored.
         */
        private final WeakReference<BankPayActivity> activityRef;

        public MessageHandler(BankPayActivity activity) {
            this.activityRef = new WeakReference<BankPayActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The activity is looked up once per message, and every case runs only when it is
            // still reachable.
            BankPayActivity activity = activityRef.get();

            Object obj = msg.obj;

            if (activity != null) {
                switch (msg.what) {
                    case MSG_TN_READY:
                        if (activity.smsMode) {
                            // This branch closes the two-step round: with smsMode true the new tn
                            // is used to request a code, and with smsMode false it is used to pay.
                            activity.sendSms();
                        } else {
                            activity.bankPay();
                        }
                        break;
                    case MSG_TN_ERROR:
                        //交易流水初始化错误
                        activity.loadingDialog.dismissDialog();
                        // The dialog is dismissed first because the serial request leaves it open
                        // on this path.
                        showToast((String) obj);
                        break;
                    case MSG_NOT_REAL_NAME:
                        showToast("尚未实名，请实名认证");
                        // Opens the identity screen and closes this one without setting a result.
                        activity.startActivity(new Intent(activity, IdentifyActivity.class));
                        activity.doFinish();
                        break;
                    case MSG_NO_PAY_PASSWORD:
                        showToast("尚未设置支付密码，请设置");
                        // Opens the password setup screen and closes this one, also without a
                        // result.
                        activity.startActivity(new Intent(activity, SetPasswordActivity.class));
                        activity.doFinish();
                        break;
                    case MSG_SMS_SENT:
                        //短信发送成功
                        showToast((String) obj);
                        break;
                    case MSG_PAY_DONE_SMS_ERROR:
                        Intent intent1 = new Intent();
                        Bundle bundle1 = new Bundle();
                        // Every result is sent with RESULT_OK, so callers tell the cases apart by
                        // the "state" string in the "bundle" extra: "0" success, "1" this
                        // SMS-stage code, "2" failure.
                        bundle1.putString("state", "1");
                        bundle1.putString("message", (String) obj);
                        intent1.putExtra("bundle", bundle1);
                        activity.setResult(Activity.RESULT_OK, intent1);
                        activity.doFinish();
                        break;
                    case MSG_SMS_ERROR:
                        //验证码发送失败
                        showToast((String) obj);
                        // Setting countdown to -1 ends any running tick chain: the next tick sees
                        // a value of 1 or less, re-enables the button and schedules nothing
                        // further.
                        activity.countdown = -1;
                        activity.sendCodeButton.setEnabled(true);
                        activity.sendCodeButton.setText("点击发送验证码");
                        break;
                    case MSG_COUNTDOWN_TICK:
                        // When the check is reached with countdown 2, it drops to 1, shows
                        // "1S后重新获取" and schedules one more tick, which then re-enables the button.
                        if (activity.countdown <= 1) {
                            activity.sendCodeButton.setEnabled(true);
                            activity.sendCodeButton.setText("点击发送验证码");
                        } else {
                            activity.countdown--;
                            activity.sendCodeButton.setText(activity.countdown + "S后重新获取");
                            sendEmptyMessageDelayed(MSG_COUNTDOWN_TICK, 1000);
                        }
                        break;
                    case MSG_PAY_SUCCESS:
                        Intent intent2 = new Intent();
                        Bundle bundle2 = new Bundle();
                        // State "0" reports a successful payment, with the fixed text "支付成功" as
                        // the message.
                        bundle2.putString("state", "0");
                        bundle2.putString("message", (String) obj);
                        intent2.putExtra("bundle", bundle2);
                        activity.setResult(Activity.RESULT_OK, intent2);
                        activity.doFinish();
                        break;
                    case MSG_PAY_FAILED:
                        Intent intent3 = new Intent();
                        Bundle bundle3 = new Bundle();
                        // State "2" covers every failed payment, carrying the failure text chosen
                        // in bankPay.
                        bundle3.putString("state", "2");
                        bundle3.putString("message", (String) obj);
                        intent3.putExtra("bundle", bundle3);
                        activity.setResult(Activity.RESULT_OK, intent3);
                        activity.doFinish();
                        break;
                    case MSG_INCOMPLETE_CARD:
                        // bankPay skips its own dismissal on this path, so the dialog is closed
                        // here.
                        activity.loadingDialog.dismissDialog();
                        showToast((String) obj);
                        break;
                    default:
                        break;
                }
            }

        }

        /**
         * 显示信息
         */
        private void showToast(String text) {
            // Null or empty text shows nothing, as it does when an exception has no message.
            BankPayActivity activity = activityRef.get();
            if (activity != null && !TextUtils.isEmpty(text)) {
                ToastUtil.showShort(activity, text);
            }
        }
    }
}

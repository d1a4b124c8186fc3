/*
 * Shows a bottom payment panel where the user types a six-digit payment password on an on-screen
 * keypad and then pays from account balance or with a chosen bank card. onCreate reads the order
 * from the Intent. It either uses a ready order entity as is or places the order through sendOrder
 * on a background thread. Every worker thread reports back by posting a message code to
 * PayHandler, which updates the UI or starts the next step on the main thread. Balance payment
 * runs getPreposeTn to get a transaction number, then balancePay encrypts the password with it and
 * submits; bank payment is handed to BankPayActivity. Results go out through
 * PayConfig.notifyResult, and onResume acts on the static sendOrder and closePage flags.
 */
package com.fenbetor.ylzpayment.sdk.activity;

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
import com.fenbetor.ylzpayment.sdk.pay.PayConfig;
import com.fenbetor.ylzpayment.sdk.ui.theme.ThemeColors;
import com.fenbetor.ylzpayment.sdk.ui.drawable.DotDrawable;
import com.fenbetor.ylzpayment.sdk.ui.drawable.EmptyBoxDrawable;
import com.fenbetor.ylzpayment.sdk.ui.drawable.FilledBoxDrawable;
import com.fenbetor.ylzpayment.sdk.ui.widget.ViewFactory;
import com.fenbetor.ylzpayment.sdk.ui.LoginActivity;
import com.fenbetor.ylzpayment.sdk.ui.RegisterActivity;
import com.fenbetor.ylzpayment.sdk.util.Config;
import com.fenbetor.ylzpayment.sdk.util.DensityUtil2;
import com.fenbetor.ylzpayment.sdk.util.HttpRequest;
import com.fenbetor.ylzpayment.sdk.util.ImageLoader;
import com.fenbetor.ylzpayment.sdk.util.Logger;
import com.fenbetor.ylzpayment.sdk.util.PasswordEncryptor;
import com.fenbetor.ylzpayment.sdk.util.PayUtil;
import com.fenbetor.ylzpayment.sdk.util.ResourceLoader;
import com.fenbetor.ylzpayment.sdk.util.ToastUtil;
import com.fenbetor.ylzpayment.sdk.view.dialog.ProgressDialog2;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 类说明：支付密码输入界面，账户余额支付或银行卡支付
 */
public class PayActivity extends YlzActivity {

    /**
     * Request codes for startActivityForResult, matched only in onActivityResult. Some share
     * values with MSG_ codes, but the two sets are only ever compared against their own kind, so
     * the overlap has no effect.
     */
    private static final int REQUEST_CHANGE_PAY_TYPE = 101;
    private static final int REQUEST_BANK_PAY = 102;
    private static final int REQUEST_SET_PASSWORD = 103;
    /**
     * Message codes for PayHandler. Its switch matches these names, so renumbering a constant
     * needs no change there.
     */
    private static final int MSG_SHOW_LOGIN = 101;
    private static final int MSG_ORDER_SUCCESS = 102;
    private static final int MSG_NEED_REAL_NAME = 103;
    private static final int MSG_NEED_SET_PASSWORD = 104;
    private static final int MSG_OPENID_OK = 201;
    private static final int MSG_OPENID_FAILED = 202;
    private static final int MSG_NOT_REGISTERED = 203;
    private static final int MSG_TN_OK = 301;
    private static final int MSG_TN_FAILED = 302;
    private static final int MSG_BALANCE_PAY_SUCCESS = 401;
    private static final int MSG_BALANCE_PAY_FAILED = 402;
    private static final int MSG_TOAST_ERROR = 901;
    /**
     * Digits typed so far. onKeyClick edits it and redraws the boxes, startPay checks its length,
     * and balancePay reads it from a worker thread to build the encrypted password.
     */
    private StringBuilder password = new StringBuilder();
    /**
     * Merchant order request parsed from the KEY_PAY_DATA extra and sent by sendOrder. A TreeMap
     * keeps its keys in sorted order when iterated.
     */
    Map<String, String> orderParams = new TreeMap<>();
    /**
     * Order entity from the server, taken either from the "mOrderEneity" extra or merged in from
     * sendOrder's response. getPreposeTn and balancePay reuse this same map as their request body
     * and add service and accountPwd keys to it.
     */
    Map<String, String> orderData = new TreeMap<>();
    /**
     * Card chosen in ChangePayTypeActivity. Null means balance payment, and both startPay and
     * showPayType branch on that.
     */
    Map<String, String> bankInfo;
    Gson gson = new Gson();
    /**
     * Six password slots, filled by getInputPwd during initLayout. onKeyClick dereferences every
     * slot, so it must not run before initLayout.
     */
    View[] dotViews = new View[6];
    FrameLayout[] pwdBoxes = new FrameLayout[6];
    /**
     * Created while the activity is constructed on the main thread, so it takes that thread's
     * Looper and all handleMessage work runs there.
     */
    PayHandler handler = new PayHandler(this);
    private TextView cardNameView;
    private TextView payTypeView;
    /**
     * Transaction number set by getPreposeTn and used by balancePay as the encryption input. A
     * failed payTn response resets it to null.
     */
    private String prepayTn;
    private TextView amountView;
    private ImageView payTypeIcon;
    /**
     * Created in onCreate before any request thread can start. It is dismissed both from worker
     * threads and from PayHandler.
     */
    ProgressDialog2 loadingDialog;
    ImageLoader imageLoader;
    /**
     * Static flags checked and cleared in onResume. Setting sendOrder makes the screen place the
     * order again when it next resumes; setting closePage makes it close.
     */
    public static boolean sendOrder;
    public static boolean closePage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clear values left by an earlier instance, so that its requests do not fire on the first
        // resume of this one.
        closePage = false;
        sendOrder = false;
        imageLoader = new ImageLoader(this);
        Intent intent = getIntent();
        String orderParams_valid = intent.getStringExtra(Config.KEY_PAY_DATA);
        String orderData_valid = intent.getStringExtra("mOrderEneity");
        // With neither extra present there is no order to show. Report code 4001 and stop before
        // any layout is built.
        if (TextUtils.isEmpty(orderParams_valid) && TextUtils.isEmpty(orderData_valid)) {
            PayConfig.notifyResult(false, 4001, "订单错误");
            doFinish();
            return;
        }
        if (!TextUtils.isEmpty(orderParams_valid)) {
            Map data = gson.fromJson(orderParams_valid, Map.class);
            orderParams.putAll(data);
            data.clear();
            // orderParams was just created as a field, so this fires only when the JSON object had
            // no entries.
            if (orderParams == null || orderParams.size() <= 0) {
                PayConfig.notifyResult(false, 4001, "订单错误");
                doFinish();
            }
        }
        loadingDialog = new ProgressDialog2(this);
        // Ready-entity path: no network ordering. The flagTime stamp uses the yyyyMMddHHmmssSSS
        // pattern, which gives 17 digits. The message is handled only after onCreate returns, so
        // initLayout has already created cardNameView and payTypeView by the time sendOrderSuccess
        // runs.
        if (orderData_valid != null) {
            Map data = new Gson().fromJson(orderData_valid, Map.class);
            orderData.putAll(data);
            orderData.put("flagTime", new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()));
            sendMsg(MSG_ORDER_SUCCESS, null);
        } else {
            // The result of this request also arrives through the handler, so it likewise lands
            // after initLayout has built the views.
            sendOrder();
        }
        initLayout();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Another screen can set closePage before this one comes back to the foreground; the flag
        // is cleared first so it acts only once.
        if (closePage) {
            closePage = false;
            doFinish();
        }
        // Set, for example, after real-name or login screens finish, so the order is placed again
        // with the new account state.
        if (sendOrder) {
            sendOrder = false;
            sendOrder();
        }
    }


    /**
     * Fills the account line and the balance label once order data exists. If cardNo starts with
     * "3500.", the first five characters are removed, so "3500.123456" becomes "123456". The
     * result is then passed to PayUtil.maskMiddle with 3.
     */
    public void sendOrderSuccess() {
        if (orderData != null && orderParams != null) {
            String b_tag = "余额支付";
            if (cardNameView != null&& orderData.get("cardNo") != null) {
                String orderNumber = orderData.get("cardNo");
                String realNo = orderNumber;
                if (orderNumber.startsWith("3500.")) {
                    realNo = orderNumber.substring(5, orderNumber.length());
                }
                cardNameView.setText("健康通(" + PayUtil.maskMiddle(realNo, 3) + ")");
            }
            // A balanceState of "0" gives the 余额不足 label; every other value gives 余额支付.
            if (payTypeView != null&& orderData.get("balanceState") != null) {
                if (orderData.get("balanceState").equalsIgnoreCase("0")) {
                    b_tag = "余额不足";
                } else if (orderData.get("balanceState").equalsIgnoreCase("1")) {
                    b_tag = "余额支付";
                } else if (orderData.get("balanceState").equalsIgnoreCase("1")) {
                    b_tag = "余额支付";
                } else {
                    b_tag = "余额支付";
                }
            }
            // For example, a balance of "12.50" produces "余额支付(可用余额：¥12.50)".
            if (orderData != null && orderData.get("balance") != null) {
                String balance = orderData.get("balance");
                b_tag += "(可用余额：¥" + balance + ")";
            }
            // Dereferenced without a null check, so this depends on initLayout having run first,
            // as explained at the call sites in onCreate.
            payTypeView.setText(b_tag);
        }
    }

    /**
     * 获取下单数据
     */
    public void sendOrder() {
        // The dialog stays up until a response branch dismisses it. In the login branch it stays
        // up on purpose and is dismissed later by getOpenIdBySbCard or by PayHandler.
        loadingDialog.showMessage("正在下单");
        new Thread(new Runnable() {
            @Override
            public void run() {
                Logger.debug("jktPay", "NotmalDialog sendOrder");
                Map<String, Object> responseMap;
                try {
                    // Sends the merchant parameters and then branches on the response's errorcode.
                    responseMap = HttpRequest.sendSignedRequest(orderParams);
                    if (Config.CODE_SUCCESS.equals(responseMap
                            .get("errorcode"))) {
                        // Merges the entity into orderData, so keys from the Intent entity path
                        // and from this response live in one map.
                        orderData.putAll((Map<? extends String, ? extends String>) responseMap.get("entity"));
                        sendMsg(MSG_ORDER_SUCCESS, null);
                        loadingDialog.dismissDialog();
                    } else if (Config.CODE_00200.equals(responseMap
                            .get("errorcode"))) {
                        Map data2 = (Map) responseMap.get("entity");
                        PayConfig.signTn = (String) data2.get("signTn");
                        String msg = data2.get("mobilePhone") + "==" + data2.get("userId");
                        sendMsg(MSG_SHOW_LOGIN, msg);
                    } else if (Config.CODE_04003.equals(responseMap
                            .get("errorcode"))) {
                        // Entity type "1" asks for real-name verification and "2" asks for a
                        // payment password. Any other type only closes the dialog.
                        Map data2 = (Map) responseMap.get("entity");
                        if ("1".equals(data2
                                .get("type"))) {
                            sendMsg(MSG_NEED_REAL_NAME, null);
                        } else if ("2".equals(data2.get("type"))) {
                            sendMsg(MSG_NEED_SET_PASSWORD, null);
                        }
                        loadingDialog.dismissDialog();
                    } else if (Config.CODE_04015.equals(responseMap
                            .get("errorcode"))) {
                        sendMsg(MSG_NEED_REAL_NAME, null);
                        loadingDialog.dismissDialog();
                    } else if (Config.CODE_04016.equals(responseMap
                            .get("errorcode"))) {
                        sendMsg(MSG_NEED_SET_PASSWORD, null);
                        loadingDialog.dismissDialog();
                    } else if (Config.CODE_04019.equals(responseMap
                            .get("errorcode"))) {
                        sendMsg(MSG_NEED_REAL_NAME, null);
                        loadingDialog.dismissDialog();
                    } else {
                        loadingDialog.dismissDialog();
                        if (responseMap.get("message") != null){
                            PayConfig.notifyResult(false, 6006, (String) responseMap.get("message"));
                        }else {
                            PayConfig.notifyResult(false, 6006, "下单失败");
                        }
                        doFinish();
                    }
                    // Runs after every branch above. A non-empty signTn in the entity replaces
                    // PayConfig.signTn.
                    Map<String, String> signTn = (Map<String, String>) responseMap.get("entity");
                    if (signTn != null) {
                        String signTn2 = signTn.get("signTn");
                        if (!TextUtils.isEmpty(signTn2)) {
                            PayConfig.signTn = signTn2;
                        }
                    }

                } catch (YlzHttpException e1) {
                    e1.printStackTrace();
                    PayConfig.notifyResult(false, 6006, "下单失败");
                    doFinish();
                } catch (Exception e) {
                    e.printStackTrace();
                    PayConfig.notifyResult(false, 6006, "下单失败");
                    doFinish();
                }
            }
        }).start();

    }


    /**
     * 根据身份证号，银行卡号，开户姓名获取openid
     *
     * @param userName 开户姓名
     * @param idNo     身份证号
     * @param cardNo   银行卡号
     */
    public void getOpenIdBySbCard(String userName, String idNo, String cardNo) {
        // Asks the server for an openId using fixed idType and cardType "01", the merchant id and
        // service userOpenIdBySbCard. Errorcode "00000" with a non-empty openId stores the id in
        // PayConfig and in orderParams, then posts MSG_OPENID_OK, which places the order again.
        // CODE_00011 means the user is not registered. Every other result, including a null
        // response or an exception, posts MSG_OPENID_FAILED, which opens the login screen.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> o_params = new TreeMap<>();
                    o_params.put("idType", "01");
                    o_params.put("idNo", idNo);
                    o_params.put("cardType", "01");
                    o_params.put("cardNo", cardNo);
                    o_params.put("userName", userName);
                    o_params.put("mId", PayConfig.merchantId);
                    o_params.put("service", "userOpenIdBySbCard");
                    Map<String, Object> responseMap = HttpRequest.sendSignedRequest(o_params);
                    // Closes the dialog that sendOrder left showing on its login branch.
                    loadingDialog.dismissDialog();
                    if (responseMap != null) {
                        String errorcode = (String) responseMap.get("errorcode");
                        if (!TextUtils.isEmpty(errorcode) && errorcode.equalsIgnoreCase("00000")) {
                            Map entityMap = (Map) responseMap.get("entity");
                            if (entityMap != null) {
                                String openId = (String) entityMap.get("openId");
                                if (!TextUtils.isEmpty(openId)) {
                                    PayConfig.openId = openId;
                                    orderParams.put("openId",openId);
                                    sendMsg(MSG_OPENID_OK, null);
                                } else {
                                    sendMsg(MSG_OPENID_FAILED, "获取openid失败,请手动登录");
                                }
                            } else {
                                sendMsg(MSG_OPENID_FAILED, "获取openid失败,请手动登录");
                            }
                        } else if (!TextUtils.isEmpty(errorcode) && Config.CODE_00011.equals(responseMap.get("errorcode"))) {
                            sendMsg(MSG_NOT_REGISTERED, null);
                        } else {
                            sendMsg(MSG_OPENID_FAILED, "获取openid失败,请手动登录");
                        }
                    } else {
                        sendMsg(MSG_OPENID_FAILED, "获取openid失败,请手动登录");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sendMsg(MSG_OPENID_FAILED, "获取openid失败,请手动登录");
                }
            }
        }).start();
    }

    /**
     * 校验输入的支付密码并发起支付
     */
    public void startPay() {
        //获取支付密码
        if (password == null || "".equals(password.toString())) {
            // onKeyClick calls this only at six digits, so these two checks cover other callers.
            ToastUtil.showShort(this, "支付密码不能为空");
        } else {

            if (password.toString().length() < 6) {
                ToastUtil.showShort(this, "支付密码长度需要6位");
            } else {
                // The choice made in ChangePayTypeActivity decides the route: no card means
                // balance payment here, a card means BankPayActivity.
                if (bankInfo == null) {
                    //使用余额支付
                    getPreposeTn();
                } else {
                    //使用银行卡支付
                    Intent intent = new Intent(this, BankPayActivity.class);
                    JSONObject o_bankInfo = new JSONObject(bankInfo);

                    intent.putExtra("bank", o_bankInfo.toString());
                    JSONObject o_order = new JSONObject(orderData);
                    intent.putExtra("order", o_order.toString());
                    intent.putExtra("password", password.toString());
                    // The merchant's totalFee is preferred; the entity's money is used only when
                    // totalFee is absent.
                    intent.putExtra("money", orderParams.get("totalFee") != null ? orderParams.get("totalFee") : orderData.get("money"));

                    // Clears the typed digits after the password was already copied into the
                    // extras, so the boxes are empty when the user comes back.
                    onKeyClick(10);
                    startActivityForResult(intent, REQUEST_BANK_PAY);
                }
            }
        }

    }

    /**
     * 获取支付凭证流水号
     */
    public void getPreposeTn() {
        // First half of balance payment. On success MSG_TN_OK makes PayHandler call balancePay, so
        // the two requests run one after the other with the dialog still showing. Failure codes
        // other than the real-name and password ones post MSG_TN_FAILED, which closes the dialog
        // and clears the input.
        loadingDialog.showMessage(
                "正在支付");
        new Thread() {
            @Override
            public void run() {
                Map<String, Object> responseMap;
                try {
                    // This overwrites any earlier service value in the shared map; balancePay
                    // later sets it to "pay".
                    orderData.put("service", "payTn");
                    responseMap = HttpRequest.sendSignedRequest(orderData);
                    if (Config.CODE_SUCCESS.equals(responseMap
                            .get("errorcode"))) {
                        Map<String, String> entity = (Map<String, String>) responseMap.get("entity");
                        prepayTn = entity.get("tn");
                        sendMsg(MSG_TN_OK, "");
                    } else if (Config.CODE_04015.equals(responseMap
                            .get("errorcode"))) {
                        sendMsg(MSG_NEED_REAL_NAME, null);

                        loadingDialog.dismissDialog();

                    } else if (Config.CODE_04019.equals(responseMap
                            .get("errorcode"))) {
                        sendMsg(MSG_NEED_REAL_NAME, null);
                        loadingDialog.dismissDialog();
                    } else if (Config.CODE_04016.equals(responseMap
                            .get("errorcode"))) {
                        sendMsg(MSG_NEED_SET_PASSWORD, null);
                        loadingDialog.dismissDialog();
                    } else {
                        // Cleared so that balancePay cannot use a number from an earlier attempt.
                        prepayTn = null;
                        sendMsg(MSG_TN_FAILED, responseMap.get("message"));
                    }

                } catch (YlzHttpException e1) {
                    e1.printStackTrace();
                    sendMsg(MSG_TN_FAILED, e1.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    sendMsg(MSG_TN_FAILED, e.getMessage());
                }
            }
        }.start();
    }

    /**
     * 余额支付
     */
    public void balancePay() {
        // Second half of balance payment; it depends on prepayTn having been set by getPreposeTn.
        // The password is encrypted with the transaction number and sent as accountPwd together
        // with service=pay in the same orderData map.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> responseMap;
                try {
                    PasswordEncryptor passwordEncrypt = new PasswordEncryptor();
                    String accountPwd = passwordEncrypt.encrypt(prepayTn, password.toString());
                    orderData.put("accountPwd", accountPwd);
                    orderData.put("service", "pay");
                    responseMap = HttpRequest.sendSignedRequest(orderData);
                    // Dismissed before branching, so no branch below leaves the dialog showing.
                    loadingDialog.dismissDialog();
                    if (Config.CODE_SUCCESS.equals(responseMap.get("errorcode"))) {
                        sendMsg(MSG_BALANCE_PAY_SUCCESS, null);
                    } else if (Config.CODE_04015.equals(responseMap.get("errorcode"))) {
                        sendMsg(MSG_NEED_REAL_NAME, null);
                        loadingDialog.dismissDialog();
                    } else if (Config.CODE_04019.equals(responseMap.get("errorcode"))) {
                        sendMsg(MSG_NEED_REAL_NAME, null);
                        loadingDialog.dismissDialog();
                    } else if (Config.CODE_04016.equals(responseMap.get("errorcode"))) {
                        sendMsg(MSG_NEED_SET_PASSWORD, null);
                        loadingDialog.dismissDialog();
                    } else {
                        // An empty or missing server message falls back to 支付失败.
                        // MSG_BALANCE_PAY_FAILED also clears the typed digits.
                        if (TextUtils.isEmpty((String) responseMap.get("message"))) {
                            sendMsg(MSG_BALANCE_PAY_FAILED, "支付失败");
                        } else {
                            sendMsg(MSG_BALANCE_PAY_FAILED, (String) responseMap.get("message"));
                        }
                    }
                } catch (YlzHttpException e1) {
                    e1.printStackTrace();
                    sendMsg(MSG_BALANCE_PAY_FAILED, "支付失败");
                } catch (Exception e) {
                    e.printStackTrace();
                    sendMsg(MSG_BALANCE_PAY_FAILED, "支付失败");
                }
            }
        }).start();
    }

    /**
     * Safe to call from worker threads. The message is queued on the handler's Looper, so
     * handleMessage runs later on the main thread.
     */
    public void sendMsg(int flag, Object obj) {
        Message msg = handler.obtainMessage();
        msg.what = flag;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    @Override
    public void doFinish() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every branch below requires RESULT_OK, so any other result code is ignored for all three
        // request codes.
        super.onActivityResult(requestCode, resultCode, data);
        // The bundle's "bank" JSON becomes the selected card. A missing bundle, key or Intent
        // switches back to balance. A parse failure keeps the previously selected card.
        if (requestCode == REQUEST_CHANGE_PAY_TYPE && resultCode == RESULT_OK) {// 切换支付方式
            if (data != null) {
                Bundle bundle = data.getBundleExtra("bundle");
                String bank = null;
                if (bundle != null) {
                    bank = bundle.getString("bank");
                }
                if (bank != null) {
                    try {
                        bankInfo = new Gson().fromJson(bank, Map.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    bankInfo = null;
                }
            } else {
                bankInfo = null;
            }
            showPayType();
        } else if (requestCode == REQUEST_BANK_PAY && resultCode == RESULT_OK) {// 银行卡支付完成
            if (data != null) {
                Bundle bundle = data.getBundleExtra("bundle");
                if (bundle != null) {
                    String message = bundle.getString("message");
                    String state = bundle.getString("state");
                    if (message == null) {
                        message = "未知错误";
                    }
                    if ("0".equals(state)) {

                        PayConfig.notifyResult(true, 9000, "支付成功");
                        doFinish();

                    } else if ("1".equals(state)) {

                        ToastUtil.showShort(this, message);

                    } else if ("2".equals(state)) {
                        PayConfig.notifyResult(false, 4000, message);
                        doFinish();
                    }
                }
            }
        } else if (requestCode == REQUEST_SET_PASSWORD && resultCode == RESULT_OK) {// 设置支付密码
            if (data != null) {
                Bundle bundle = data.getBundleExtra("bundle");
                if (bundle != null) {
                    String message = bundle.getString("message");
                    String state = bundle.getString("state");
                    if (message == null) {
                        message = "未知错误";
                    }

                    if ("0".equals(state)) {
                        sendOrder();
                    } else if ("1".equals(state)) {
                        ToastUtil.showShort(this, message);
                        doFinish();
                    }
                }
            }
        }
    }

    /**
     * Redraws the payment-method row after a change. The balance branch repeats the labelling from
     * sendOrderSuccess and restores the logo icon. The card branch shows the bank name plus its
     * last four digits: accountNo "1234567890" gives "(尾号7890)", and numbers of four or fewer
     * digits are shown whole. Without a bank name it shows 银行卡支付 and no digits.
     */
    public void showPayType() {
        if (bankInfo == null) {
            String b_tag = "余额支付";
            if (payTypeView != null && orderData.get("balanceState") != null) {
                if (orderData.get("balanceState").equalsIgnoreCase("0")) {
                    b_tag = "余额不足";
                } else if (orderData.get("balanceState").equalsIgnoreCase("1")) {
                    b_tag = "余额支付";
                } else if (orderData.get("balanceState").equalsIgnoreCase("1")) {
                    b_tag = "余额支付";
                } else {
                    b_tag = "余额支付";
                }
            }
            if (orderData != null && orderData.get("balance") != null) {
                String balance = orderData.get("balance");
                b_tag += "(可用余额：¥" + balance + ")";
            }
            payTypeView.setText(b_tag);
            //图片
            ResourceLoader loader = new ResourceLoader();
            Bitmap bitmap = loader.decodeResource(Config.BASE_PATH + "/res/sdk_icon_logo.png");
            payTypeIcon.setImageBitmap(bitmap);
        } else {
            String bankName = "";
            if (!TextUtils.isEmpty(bankInfo.get("bankName"))) {
                bankName = bankInfo.get("bankName");
                if (!TextUtils.isEmpty(bankInfo.get("accountNo"))) {
                    String num = bankInfo.get("accountNo");
                    if (num.length() > 4) {
                        bankName += "(尾号" + num.substring(num.length() - 4, num.length()) + ")";
                    } else {
                        bankName += "(尾号" + num + ")";
                    }
                }
            } else {
                bankName = "银行卡支付";
            }
            payTypeView.setText(bankName);
            //图片
            String imageUrl = bankInfo.get("bankImageUrl");
            if (!TextUtils.isEmpty(imageUrl)) {
                // Absolute URLs are loaded as is; any other value is treated as a path under
                // Config.YIKATONG_URL.
                if (imageUrl.startsWith("http")) {
                    imageLoader.display(payTypeIcon, 
                            imageUrl);
                }else {
                    imageLoader.display(payTypeIcon,
                            Config.YIKATONG_URL + imageUrl);
                }
            }


        }
    }

    /**
     * 初始化UI
     */
    public void initLayout() {

        // Builds the whole UI in code. A full-screen masked FrameLayout holds a bottom-aligned
        // vertical panel with a header, amount, order line, payment-method row, six password boxes
        // and a four-row keypad.
        ResourceLoader loader = new ResourceLoader();
        LinearLayout parentLl; //主布局

        //最外层布局
        FrameLayout.LayoutParams wrapContent = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout mFrameLayout = new FrameLayout(this);
        mFrameLayout.setLayoutParams(wrapContent);
        mFrameLayout.setBackgroundColor(ThemeColors.maskBackground);


        //底部面板布局
        FrameLayout.LayoutParams wrapContent2 = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        wrapContent2.gravity = Gravity.BOTTOM;
        parentLl = new LinearLayout(this);
        parentLl.setOrientation(LinearLayout.VERTICAL);
        parentLl.setGravity(Gravity.CENTER_HORIZONTAL);
        parentLl.setLayoutParams(wrapContent2);
        parentLl.setBackgroundColor(ThemeColors.panelBackground);

        //取消关闭按钮+标题
        FrameLayout head = new FrameLayout(this);
        LinearLayout.LayoutParams headParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dip2px(this, 47));
        head.setLayoutParams(headParams);
        ImageView close = new ImageView(this);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(DensityUtil2.dip2px(this, 26), DensityUtil2.dip2px(this, 26));
        closeParams.gravity = Gravity.CENTER_VERTICAL;
        closeParams.leftMargin = DensityUtil2.dip2px(this, 24);
        close.setLayoutParams(closeParams);
        close.setPadding(DensityUtil2.dip2px(this, 4), DensityUtil2.dip2px(this, 4), DensityUtil2.dip2px(this, 4), DensityUtil2.dip2px(this, 4));
        Bitmap bitmap = loader.decodeResource(Config.BASE_PATH + "/res/crop_ic_cancel.png");
        close.setImageBitmap(bitmap);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Closing from the header reports the same 6001 cancel code as the back button.
                PayConfig.notifyResult(false, 6001, "用户取消");
                doFinish();
            }
        });
        TextView title = new TextView(this);
        FrameLayout.LayoutParams titParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titParams.gravity = Gravity.CENTER;
        title.setLayoutParams(headParams);
        title.setTextColor(ThemeColors.normalTextColor);
        title.setTextSize(18);
        title.setText("请输入支付密码");
        title.setLayoutParams(titParams);
        head.addView(close);
        head.addView(title);
        View line1 = ViewFactory.createDivider(this, 3);

        //金额
        amountView = new TextView(this);
        LinearLayout.LayoutParams amountPar = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        amountPar.weight = 17;
        amountPar.topMargin = DensityUtil2.dip2px(this, 30);
        amountView.setLayoutParams(amountPar);
        amountView.setTextColor(ThemeColors.primaryTextColor);
        amountView.getPaint().setFakeBoldText(true);
        amountView.setTextSize(37);
        // The merchant's totalFee is preferred, as in startPay, so the shown amount matches the
        // amount sent to bank payment.
        if (orderParams != null && orderParams.get("totalFee") != null) {
            amountView.setText("¥ " + orderParams.get("totalFee"));
        } else if (orderData != null && orderData.get("money") != null) {
            amountView.setText("¥ " + orderData.get("money"));
        }

        //卡号或订单名称
        cardNameView = new TextView(this);
        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cardParams.weight = 17;
        cardParams.topMargin = DensityUtil2.dip2px(this, 10);
        cardParams.bottomMargin = DensityUtil2.dip2px(this, 28);
        cardNameView.setLayoutParams(cardParams);
        cardNameView.setTextColor(ThemeColors.primaryTextColor);

        cardNameView.setTextSize(16);
        // Shows the order subject at first. sendOrderSuccess replaces it with the account text
        // when the order carries a cardNo.
        if (orderParams != null && orderParams.get("subject") != null) {
            cardNameView.setText(orderParams.get("subject"));
        } else if (orderData != null && orderData.get("subject") != null) {
            cardNameView.setText(orderData.get("subject"));
        }

        View line2 = ViewFactory.createIndentedDivider(this, 1, 10, 10);

        //选择支付方式   外层布局
        LinearLayout typePar = new LinearLayout(this);
        LinearLayout.LayoutParams typeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        typePar.setGravity(Gravity.CENTER_VERTICAL);
        typePar.setOrientation(LinearLayout.HORIZONTAL);
        typePar.setPadding(DensityUtil2.dip2px(this, 30), DensityUtil2.dip2px(this, 18),
                DensityUtil2.dip2px(this, 30), DensityUtil2.dip2px(this, 18));
        typePar.setLayoutParams(typeParams);
        // Passes the balance and the currently selected card id, so the chooser can show the
        // current state. The choice comes back through REQUEST_CHANGE_PAY_TYPE.
        typePar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PayActivity.this, ChangePayTypeActivity.class);
                if (orderData != null && orderData.get("balance") != null) {
                    intent.putExtra("balance", orderData.get("balance"));
                }
                if (bankInfo != null && bankInfo.get("bankCardId") != null) {
                    intent.putExtra("bankCardId", bankInfo.get("bankCardId"));
                }
                startActivityForResult(intent, REQUEST_CHANGE_PAY_TYPE);
            }
        });
        payTypeIcon = new ImageView(this);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(DensityUtil2.dip2px(this, 26), DensityUtil2.dip2px(this, 26));
        iconParams.rightMargin = DensityUtil2.dip2px(this, 12);
        payTypeIcon.setLayoutParams(iconParams);
        Bitmap payIcon = loader.decodeResource(Config.BASE_PATH + "/res/sdk_icon_logo.png");
        payTypeIcon.setImageBitmap(payIcon);

        payTypeView = new TextView(this);
        LinearLayout.LayoutParams payTypeParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        payTypeParams.weight = 1;
        payTypeView.setLayoutParams(payTypeParams);
        payTypeView.setTextColor(ThemeColors.normalTextColor);
        payTypeView.setTextSize(16);
        payTypeView.setText("余额支付");
        ImageView arrow = new ImageView(this);
        LinearLayout.LayoutParams arrowPar = new LinearLayout.LayoutParams(
                DensityUtil2.dip2px(this, 8), DensityUtil2.dip2px(this, 16));
        arrow.setLayoutParams(arrowPar);
        Bitmap arrowIcon = loader.decodeResource(Config.BASE_PATH + "/res/sdk_arrow_right.png");
        arrow.setImageBitmap(arrowIcon);

        typePar.addView(payTypeIcon);
        typePar.addView(payTypeView);
        typePar.addView(arrow);


        //分隔线
        View line3 = ViewFactory.createIndentedDivider(this, 1, 10, 10);

        //输入密码布局   外层布局
        LinearLayout inputPar = new LinearLayout(this);
        LinearLayout.LayoutParams inputParParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inputParParams.topMargin = DensityUtil2.dip2px(this, 22);
        inputParParams.bottomMargin = DensityUtil2.dip2px(this, 25);
        inputPar.setGravity(Gravity.CENTER);
        inputPar.setOrientation(LinearLayout.HORIZONTAL);
        inputPar.setLayoutParams(inputParParams);

        // Two zero-width spacers with weight 1 on either side of the boxes share the leftover
        // width equally, which centres the six boxes.
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        viewParams.weight = 1;
        View view = new View(this);
        view.setLayoutParams(viewParams);
        View view2 = new View(this);
        LinearLayout.LayoutParams viewParams2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        viewParams2.weight = 1;
        view2.setLayoutParams(viewParams2);

        inputPar.addView(view);
        //6个输入密码边框
        for (int i = 0; i < 6; i++) {
            getInputPwd(inputPar, i);
        }
        inputPar.addView(view2);

        //数字键盘
        LinearLayout keyPar1 = new LinearLayout(this);
        keyPar1.setOrientation(LinearLayout.HORIZONTAL);
        keyPar1.setBackgroundColor(ThemeColors.panelBackground);
        LinearLayout.LayoutParams keyPar1Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        keyPar1.setLayoutParams(keyPar1Params);
        keyPar1.addView(getInputKey(1));
        keyPar1.addView(ViewFactory.createKeyDivider(this));
        keyPar1.addView(getInputKey(2));
        keyPar1.addView(ViewFactory.createKeyDivider(this));
        keyPar1.addView(getInputKey(3));

        LinearLayout keyPar2 = new LinearLayout(this);
        keyPar2.setOrientation(LinearLayout.HORIZONTAL);
        keyPar2.setBackgroundColor(ThemeColors.panelBackground);
        LinearLayout.LayoutParams keyPar2Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        keyPar2.setLayoutParams(keyPar2Params);
        keyPar2.addView(getInputKey(4));
        keyPar2.addView(ViewFactory.createKeyDivider(this));
        keyPar2.addView(getInputKey(5));
        keyPar2.addView(ViewFactory.createKeyDivider(this));
        keyPar2.addView(getInputKey(6));

        LinearLayout keyPar3 = new LinearLayout(this);
        keyPar3.setOrientation(LinearLayout.HORIZONTAL);
        keyPar3.setBackgroundColor(ThemeColors.panelBackground);
        LinearLayout.LayoutParams keyPar3Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        keyPar3.setLayoutParams(keyPar3Params);
        keyPar3.addView(getInputKey(7));
        keyPar3.addView(ViewFactory.createKeyDivider(this));
        keyPar3.addView(getInputKey(8));
        keyPar3.addView(ViewFactory.createKeyDivider(this));
        keyPar3.addView(getInputKey(9));

        LinearLayout keyPar4 = new LinearLayout(this);
        keyPar4.setOrientation(LinearLayout.HORIZONTAL);
        keyPar4.setBackgroundColor(ThemeColors.panelBackground);
        LinearLayout.LayoutParams keyPar4Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        keyPar4.setLayoutParams(keyPar4Params);
        // The bottom row is clear (10), 0 and delete (-1), using the codes that onKeyClick
        // understands.
        keyPar4.addView(getInputKey(10));
        keyPar4.addView(ViewFactory.createKeyDivider(this));
        keyPar4.addView(getInputKey(0));
        keyPar4.addView(ViewFactory.createKeyDivider(this));
        keyPar4.addView(getInputKey(-1));


        parentLl.addView(head);//取消布局
        parentLl.addView(line1);
        parentLl.addView(amountView);
        parentLl.addView(cardNameView);
        parentLl.addView(line2);
        parentLl.addView(typePar);
        parentLl.addView(line3);
        parentLl.addView(inputPar);  //6位密码框
        parentLl.addView(ViewFactory.createRowDivider(this));
        parentLl.addView(keyPar1);
        parentLl.addView(ViewFactory.createRowDivider(this));
        parentLl.addView(keyPar2);
        parentLl.addView(ViewFactory.createRowDivider(this));
        parentLl.addView(keyPar3);
        parentLl.addView(ViewFactory.createRowDivider(this));
        parentLl.addView(keyPar4);

        mFrameLayout.addView(parentLl);

        // Nothing is inflated from resources; this frame is the whole content view.
        setContentView(mFrameLayout);

    }

    /**
     * 创建键盘按钮：0~9为数字，-1为回删，10为清空
     */
    public View getInputKey(final int inputNum) {
        // Width 0 with weight 1 makes the three keys in a row split it equally. Values other than
        // 0 to 10 and -1 return null.
        View view = null;
        LinearLayout.LayoutParams keyParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        keyParams.weight = 1;
        if (inputNum < 10 && inputNum >= 0) {//0~9
            Button key = new Button(this);
            key.setPadding(0, DensityUtil2.dip2px(this, 10), 0, DensityUtil2.dip2px(this, 10));
            key.setTextColor(ThemeColors.keyTextColor);
            key.setGravity(Gravity.CENTER);
            key.setBackgroundDrawable(new FlatStateDrawable(this));
            key.setTextSize(23);
            key.setText("" + inputNum);
            key.setLayoutParams(keyParams);
            view = key;
            key.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onKeyClick(inputNum);
                }
            });
        } else if (inputNum == -1) {//回删
            ImageButton delete = new ImageButton(this);
            delete.setPadding(0, DensityUtil2.dip2px(this, 10), 0, DensityUtil2.dip2px(this, 10));
            delete.setBackgroundDrawable(new FlatStateDrawable(this));
            delete.setPadding(0, DensityUtil2.dip2px(this, 15), 0, DensityUtil2.dip2px(this, 15));
            ResourceLoader loader = new ResourceLoader();
            Bitmap delIcon = loader.decodeResource(Config.BASE_PATH + "/res/icon_back.png");
            delete.setImageBitmap(delIcon);
            delete.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            delete.setLayoutParams(keyParams);
            view = delete;
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onKeyClick(-1);
                }
            });

        } else if (inputNum == 10) {//清空输入
            Button clear = new Button(this);
            clear.setPadding(0, DensityUtil2.dip2px(this, 10), 0, DensityUtil2.dip2px(this, 10));
            clear.setTextColor(ThemeColors.keyTextColor);
            clear.setGravity(Gravity.CENTER);
            clear.setBackgroundDrawable(new FlatStateDrawable(this));
            clear.setTextSize(23);
            clear.setText("C");
            clear.setLayoutParams(keyParams);
            view = clear;
            clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onKeyClick(10);
                }
            });
        }
        return view;
    }


    /**
     * 每个数字的输入框  父布局，输入框索引
     *
     * @param boxPar   父布局
     * @param position 输入框索引
     */
    public void getInputPwd(final ViewGroup boxPar, int position) {
        //输入密码   框
        pwdBoxes[position] = new FrameLayout(this);
        LinearLayout.LayoutParams wrapContent = new LinearLayout.LayoutParams(DensityUtil2.dip2px(this, 46), DensityUtil2.dip2px(this, 46));
        wrapContent.setMargins(DensityUtil2.dip2px(this, 5), 0, DensityUtil2.dip2px(this, 5), 0);
        pwdBoxes[position].setBackgroundDrawable(new EmptyBoxDrawable(this));
        pwdBoxes[position].setLayoutParams(wrapContent);

        //图标
        FrameLayout.LayoutParams inputWrapContent = new FrameLayout.LayoutParams(DensityUtil2.dip2px(this, 12), DensityUtil2.dip2px(this, 12));
        inputWrapContent.gravity = Gravity.CENTER;
        dotViews[position] = new View(this);
        dotViews[position].setBackgroundDrawable(new DotDrawable(this));
        dotViews[position].setVisibility(View.INVISIBLE);
        dotViews[position].setLayoutParams(inputWrapContent);
        pwdBoxes[position].addView(dotViews[position]);

        boxPar.addView(pwdBoxes[position]);
    }


    /**
     * 键盘点击事件
     *
     * @param keyVal 0~9为数字，-1为回删，10为清空
     */
    public void onKeyClick(int keyVal) {
        // Digits are appended, -1 removes the last character and 10 clears everything. Delete or
        // clear on an empty buffer changes nothing.
        if (keyVal < 10 && keyVal >= 0) {//0~9
            password.append(keyVal);
        } else if (keyVal == -1) {//回删
            if (password.length() >= 1) {
                password.deleteCharAt(password.length() - 1);
            }

        } else if (keyVal == 10) {//清空输入
            if (password.length() >= 1) {
                password.delete(0, password.length());
            }
        }
        // Redraws all six slots from the buffer length. With "123" typed, slots 0 to 2 are filled
        // and slots 3 to 5 are empty.
        for (int i = 0; i < 6; i++) {//刷新密码框显示
            if (i < password.length()) {
                dotViews[i].setVisibility(View.VISIBLE);
                pwdBoxes[i].setBackgroundDrawable(new FilledBoxDrawable(this));
            } else {
                dotViews[i].setVisibility(View.INVISIBLE);
                pwdBoxes[i].setBackgroundDrawable(new EmptyBoxDrawable(this));
            }
        }
        // Only exactly six digits start payment. The bank path and the failure handlers clear the
        // buffer again through onKeyClick(10).
        if (password.length() == 6) {//输满6位后发起支付
            startPay();
        }
    }

    @Override
    public void onBackPressed() {
        // The parent call finishes the activity; cancel code 6001 is reported afterwards.
        super.onBackPressed();
        PayConfig.notifyResult(false, 6001, "用户取消");

    }


    /**
     * Static, and holds the activity only through a WeakReference, so queued messages do not keep
     * a finished screen reachable. Messages that arrive after the activity is gone are dropped.
     */
    private static class PayHandler extends Handler {
        private final WeakReference<PayActivity> activityRef;

        public PayHandler(PayActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PayActivity activity = activityRef.get();
            Object obj = msg.obj;
            if (activity != null) {
                switch (msg.what) {
                    case MSG_BALANCE_PAY_SUCCESS:
                        PayConfig.notifyResult(true, 9000, "支付成功");
                        activity.doFinish();

                        break;
                    case MSG_BALANCE_PAY_FAILED:
                        activity.onKeyClick(10);
                        showToast((String) obj);
                        break;
                    case MSG_SHOW_LOGIN:
                        // When appId, channel and appSecret are all set, it tries to get an openId
                        // without a login screen, passing appSecret, channel and appId as the
                        // userName, idNo and cardNo arguments. Otherwise it opens LoginActivity
                        // with whatever phone and userId came from sendOrder.
                        if (PayConfig.appId != null &&
                                PayConfig.channel != null &&
                                PayConfig.appSecret != null) {
                            activity.getOpenIdBySbCard(PayConfig.appSecret,
                                    PayConfig.channel, PayConfig.appId);
                        } else {
                            activity.loadingDialog.dismissDialog();
                            //未登陆
                            Intent intent = new Intent(activity, LoginActivity.class);
                            String msgtmp = (String) obj;
                            if (msgtmp != null) {
                                // A limit of -1 keeps a trailing empty part, so "p==" gives ["p",
                                // ""]. A phone shorter than 11 characters or an empty userId is
                                // not passed on.
                                String[] splitInfo = msgtmp.split("==", -1);
                                if (splitInfo[0] != null && splitInfo[0].length() >= 11) {
                                    intent.putExtra("mobilePhone", splitInfo[0]);
                                }
                                if (splitInfo[1] != null && splitInfo[1].length() > 0) {
                                    intent.putExtra("userId", splitInfo[1]);
                                }
                            }
                            activity.startActivity(intent);
                        }
                        break;

                    case MSG_ORDER_SUCCESS:

                        activity.sendOrderSuccess();
                        break;

                    // Opens verification and clears the typed digits. Once that screen is done,
                    // the sendOrder flag is how the order is retried on resume.
                    case MSG_NEED_REAL_NAME:
                        showToast("尚未实名，请实名认证");
                        activity.startActivity(new Intent(activity, IdentifyActivity.class));
                        activity.onKeyClick(10);
                        break;
                    case MSG_NEED_SET_PASSWORD:
                        showToast("尚未设置支付密码，请设置");
                        Intent setpassIntent = new Intent(activity, SetPasswordActivity.class);
                        // Started for a result, so onActivityResult can place the order again or
                        // close the screen.
                        activity.startActivityForResult(setpassIntent, REQUEST_SET_PASSWORD);
                        activity.onKeyClick(10);
                        break;
                    case MSG_OPENID_OK:
                        activity.sendOrder();
                        break;
                    case MSG_OPENID_FAILED:
                        showToast((String) obj);
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                        break;
                    case MSG_NOT_REGISTERED:
                        showToast("尚未注册健康通,请注册");
                        // Registration is offered only when an appId is configured; otherwise it
                        // falls back to login.
                        if (!TextUtils.isEmpty(PayConfig.appId)) {
                            activity.startActivity(new Intent(activity, RegisterActivity.class));
                        } else {
                            activity.startActivity(new Intent(activity, LoginActivity.class));
                        }

                        break;
                    case MSG_TN_OK:
                        // The dialog from getPreposeTn stays up until balancePay's response
                        // dismisses it.
                        activity.balancePay();
                        break;
                    case MSG_TN_FAILED:
                        activity.loadingDialog.dismissDialog();
                        activity.onKeyClick(10);
                        showToast((String) obj);
                        break;
                    case MSG_TOAST_ERROR:
                        showToast((String) obj);
                        break;
                }
            }

        }

        private void showToast(String text) {
            // Looked up again because the message may outlive the activity. Null or empty text
            // shows nothing, so a failure without a message clears the input silently.
            PayActivity activity = activityRef.get();
            if (activity != null) {
                if (!TextUtils.isEmpty(text)) {
                    ToastUtil.showShort(activity, text);
                }
            }
        }
    }


}

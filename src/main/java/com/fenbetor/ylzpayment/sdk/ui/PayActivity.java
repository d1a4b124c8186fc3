/*
 * Runs the payment screen. It reads a JSON map of order parameters from the launching Intent, and
 * only when that parsing yields a map does it build a blank white screen and hand the map to a
 * PayPasswordDialog. The dialog reports back through onActivityCallBack with a map whose "type"
 * entry picks one of four actions: finish with a message, open a URL, finish and relaunch payment
 * through PayManager, or move to LoginActivity. A cancel reports an error result through
 * ActivityResultSender and also posts a RespBean to the PayManager handler. Separately, each
 * resume starts a background fetch of the bank list while BankCache holds none.
 */
package com.fenbetor.ylzpayment.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenbetor.ylzpayment.sdk.activity.ActivityCallback;
import com.fenbetor.ylzpayment.sdk.bean.BeanUtil;
import com.fenbetor.ylzpayment.sdk.bean.RespBean;
import com.fenbetor.ylzpayment.sdk.bean.bank.Bank;
import com.fenbetor.ylzpayment.sdk.session.BankCache;
import com.fenbetor.ylzpayment.sdk.exception.YlzHttpException;
import com.fenbetor.ylzpayment.sdk.util.BrowserLauncher;
import com.fenbetor.ylzpayment.sdk.util.ActivityResultSender;
import com.fenbetor.ylzpayment.sdk.util.request.RequestBuilder;
import com.fenbetor.ylzpayment.sdk.util.ErrorCodes;
import com.fenbetor.ylzpayment.sdk.util.PayUtil;
import com.fenbetor.ylzpayment.sdk.util.Config;
import com.fenbetor.ylzpayment.sdk.util.HttpRequest;
import com.fenbetor.ylzpayment.sdk.util.Logger;
import com.fenbetor.ylzpayment.sdk.util.RandomUtil;
import com.fenbetor.ylzpayment.sdk.pay.PayManager;
import com.fenbetor.ylzpayment.sdk.view.dialog.PayPasswordDialog;

import java.util.Map;
import java.util.TreeMap;

/**
 * 支付dialogActivity
 */
public class PayActivity extends Activity implements ActivityCallback {
    //订单参数 map
    private Map<String, String> params;
    //弹出输入框
    private PayPasswordDialog payDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("jktPay", "PayActivity");
        initData();
        // initData leaves params null on all three failure paths (missing extra, JSON giving null,
        // parse exception), after each has already passed an error result to ActivityResultSender.
        // The view and dialog are then never built, and payDialog stays null.
        if (params == null) {
            return;
        }
        initView();
    }

    @Override
    protected void onResume() {
        // This runs on every resume, even after onCreate returned early with no params;
        // getBankType itself skips the request once the cache is filled.
        super.onResume();
        //获取所有可用银行列表数据
        getBankType();
    }

    /**
     * 控制activity布局和展示弹出输入框
     */
    private void initView() {
        Logger.debug("jktPay", "PayActivity initView");
        LayoutParams layoutParams = new LayoutParams(0, 0);
        LinearLayout linerLayout = new LinearLayout(this);
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        linerLayout.setLayoutParams(layoutParams);
        linerLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        setContentView(linerLayout);

        // The activity is passed as the ActivityCallback, so the dialog's results arrive in
        // onActivityCallBack.
        payDialog = new PayPasswordDialog(this, null, this);
        payDialog.setOrderParams(params);

        payDialog.setCancelClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A cancel reports twice: error JSON for USER_CANCEL_CODE goes to
                // ActivityResultSender, and a failed RespBean with code 6001 goes to the
                // PayManager handler if one exists.
                ActivityResultSender.finishWithResult(PayActivity.this, PayUtil.errorResponseJson(ErrorCodes.USER_CANCEL_CODE, ErrorCodes.ERROR_MESSAGES.get(ErrorCodes.USER_CANCEL_CODE)));
                sendResult(6001, false, "用户取消");
            }
        });
        payDialog.sendOrder();
    }

    /**
     * 获取Intent传来的数据
     */
    private void initData() {
        Logger.debug("jktPay", "PayActivity initData");
        String datas = getIntent().getStringExtra(Config.KEY_PAY_DATA);
        if (datas == null) {
            ActivityResultSender.finishWithResult(this, PayUtil.errorResponseJson(ErrorCodes.PARAM_EMPTY_CODE, ErrorCodes.ERROR_MESSAGES.get(ErrorCodes.PARAM_EMPTY_CODE)));
            return;
        }
        Gson gson = new Gson();
        try {
            // Gson returns null for an empty string, so such an extra ends up in the params==null
            // branch below.
            params = gson.fromJson(datas, new TypeToken<Map<String, String>>() {
            }.getType());
            if(params==null){
                ActivityResultSender.finishWithResult(this, PayUtil.errorResponseJson(
                        ErrorCodes.PARAM_EMPTY_CODE, ErrorCodes.ERROR_MESSAGES.get(ErrorCodes.PARAM_EMPTY_CODE)));
            }
        } catch (Exception e) {
            ActivityResultSender.finishWithResult(this, PayUtil.errorResponseJson(
                    ErrorCodes.PARAM_CONVERT_FAIL_CODE, ErrorCodes.ERROR_MESSAGES.get(ErrorCodes.PARAM_CONVERT_FAIL_CODE)));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // payDialog is null when onCreate returned early, so this guard avoids a
        // NullPointerException; releaseDialogs is called before dismiss.
        if (payDialog != null) {
            payDialog.releaseDialogs();
            payDialog.dismiss();
        }
    }

    /**
     * Every branch tests the same "type" entry, so at most one runs, and a map with no "type" or
     * an unknown value does nothing. Type 3 passes an empty result string before PayManager
     * relaunches payment on the UI thread.
     */
    @Override
    public void onActivityCallBack(Map<String, String> map) {
        // 结束并返回消息
        if ("1".equals(map.get("type"))) {
            ActivityResultSender.finishWithResult(PayActivity.this, map.get("msg"));
        }
        //打开url
        if ("2".equals(map.get("type"))) {
            BrowserLauncher.openUrl(map.get("url"), this);
        }
        //结束并继续支付流程
        if ("3".equals(map.get("type"))) {
            ActivityResultSender.finishWithResult(this, "");
            PayManager.launchPayOnUiThread();
        }
        //跳转登录，msg格式为 手机号==用户id
        if ("4".equals(map.get("type"))) {
            String msg = map.get("msg");
			// For example, splitting "13800000000==42" on "==" gives ["13800000000", "42"], so
			// both extras are set. "123==" gives ["123"] because split drops trailing empty
			// strings, and 123 is shorter than 11 characters, so no extra is set.
			Intent intent = new Intent(this, LoginActivity.class);
			if (msg != null) {
				String[] strings = msg.split("==");
				if (strings[0] != null && strings[0].length() >= 11) {
					intent.putExtra("mobilePhone", strings[0]);
				}
				if (strings.length > 1 && strings[1] != null && strings[1].length() > 0) {
					intent.putExtra("userId", strings[1]);
				}
			}
			startActivity(intent);
			finish();
        }
    }

    private void sendResult(int code, boolean type, String msg) {
        // When PayManager has no handler, nothing is sent. Otherwise the code, success flag and
        // message travel as a RespBean in msg.obj, not in the what or arg fields.
        Handler handler = PayManager.getHandler();
        if (handler != null) {
            RespBean respBean = new RespBean();
            respBean.setMessage(msg);
            respBean.setErrCode(code);
            respBean.setSuccess(type);
            Message message = handler.obtainMessage();
            message.obj = respBean;
            handler.sendMessage(message);
        }
    }

    public void getBankType() {
        Logger.debug("jktPay", "PayActivity getBankType");
        //银行列表尚未缓存时请求
        if (BankCache.bank == null) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        String requId = RandomUtil.randomString(Config.PAGE_SIZE);
                        Map<String, String> param = new TreeMap<String, String>();
                        param.put("service", "queryBankList");
                        String requestParam = RequestBuilder
                                .buildSignedRequest(param, requId);
                        String result = HttpRequest.postJson(requestParam,
                                requId);
                        Bank bank = BeanUtil.getBank(result);
                        // Only a response whose error code equals Config.CODE_SUCCESS is cached.
                        // Exceptions are only printed, and nothing is reported to the user.
                        if (Config.CODE_SUCCESS.equals(bank.getErrorcode())) {
                            BankCache.bank = bank;
                        }
                    } catch (YlzHttpException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            thread.start();
        }
    }
}

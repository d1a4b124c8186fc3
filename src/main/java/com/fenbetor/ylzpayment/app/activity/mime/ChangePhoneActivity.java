/*
 * Walks the user through changing the login phone number in up to three screens within one
 * activity, and the step field chooses which input layout is visible. The next button validates
 * the current step's input on the UI thread. Step two starts a background registration check, and
 * the final step starts a background migration request. Both worker threads report back through
 * sendMsg, which posts to a Handler created on the UI thread, so that handleMessage can show
 * toasts, advance or reset the step, or log the user out. The hasRegiste flag, set by the
 * registration check, decides whether step three asks for a password.
 */
package com.fenbetor.ylzpayment.app.activity.mime;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.CommonActivity;
import com.fenbetor.ylzpayment.app.exception.YlzHttpException;
import com.fenbetor.ylzpayment.app.manager.UserInfosManager;
import com.fenbetor.ylzpayment.app.util.AppManager;
import com.fenbetor.ylzpayment.app.util.CommonUtil;
import com.fenbetor.ylzpayment.app.util.HttpUtil;
import com.fenbetor.ylzpayment.app.util.LoginUtil;
import com.fenbetor.ylzpayment.app.util.PasswordTool;
import com.fenbetor.ylzpayment.app.util.ThreadPoolUtil;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.app.view.dialog.ProgressDialog;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangePhoneActivity extends CommonActivity implements Handler.Callback, View.OnClickListener {
    private Handler handler = null;
    private ProgressDialog progress;
    private LinearLayout step_one_ll;//步骤一，登录密码
    private LinearLayout step_two_ll;//步骤二，新手机号
    private LinearLayout step_four_ll;//步骤四，密码

    private EditText step_one_et;//步骤一，登陆密码
    private EditText step_two_et;//步骤二，新手机号
    private EditText step_four_et;//步骤四，密码

    private Button next_button;

    /**
     * Current screen: 1 is the login password, 2 is the new phone and 3 is the final confirmation.
     * initNextOrBackView redraws the screen from this value, and the back button lowers it until
     * step 1 closes the screen.
     */
    private int step = 1;// step 1 step 2 step 3

    /**
     * Set by PhoneRegisteredCheckThread before it sends message 2. When true, step three shows
     * step_four_ll and requires its password. When false, step three shows no input, and the
     * migration is sent with whatever step_four_et holds.
     */
    private boolean hasRegiste = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_change_phone);
        /** Adding this activity to array of activies */
        AppManager.getInstance().addActivity(this);
        initview();

        LoginUtil.autoCheckLogin(ChangePhoneActivity.this);
    }

    private void initview() {
        new CommonTitleBarManager.Builder(getRootView())
                .setLeftDrawable(R.drawable.arrow_gray_back)
                .setBackgroundColor(R.color.white)
                .setMiddlerView(TitleMiddlerViewUtil
                        .createTextView("更改手机号", R.color.topbar_text_color_black))
                .setLeftClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        initBackButtonClick();
                    }
                })
                .build();
        progress = new ProgressDialog(this);
        // The Handler is built here on the UI thread, so messages that worker threads post through
        // sendMsg are handled on the UI thread, where views may be touched.
        handler = new Handler(this);

        step_one_ll = (LinearLayout) findViewById(R.id.step_one_ll);
        step_two_ll = (LinearLayout) findViewById(R.id.step_two_ll);
        step_four_ll = (LinearLayout) findViewById(R.id.step_four_ll);
        step_one_et = (EditText) findViewById(R.id.step_one_et);
        step_two_et = (EditText) findViewById(R.id.step_two_et);
        step_four_et = (EditText) findViewById(R.id.step_four_et);
        next_button = (Button) findViewById(R.id.next_button);

        next_button.setOnClickListener(this);

    }

    private void initNextButtonClick() {
        // The empty-input checks come first, one per step, so the later branches only see filled
        // fields. In step 3 the password is required only when the new phone is already
        // registered.
        if (step == 1 && (step_one_et.getText().toString() == null || "".equals(step_one_et.getText().toString()))) {
            showToast("账号密码不能为空");
        } else if (step == 2 && (step_two_et.getText().toString() == null || "".equals
                (step_two_et.getText().toString()))) {
            showToast("手机号不能为空");
        } else if (step == 3 && hasRegiste && (step_four_et.getText().toString() == null || "".equals(step_four_et
                .getText().toString()))) {
            showToast("密码不能为空");
        } else if (step == 2) {// 下一步点击验证
            if (!CommonUtil.validatePhone(step_two_et.getText().toString())) {
                showToast("手机号格式不正确");
            } else if (UserInfosManager.getLoginName().equals(step_two_et.getText().toString())) {
                showToast("手机号不能与登录手机号一样");
            } else {
                getPhoneHasRegistered();
            }
        } else if (step > 2) {// 最后点击验证
            step = 3;
            // 验证密码
            onlineUserDataMigration();
        } else {
            // Reached only from step 1 with a password entered; this moves to step 2 and swaps the
            // layouts.
            if (step == 1) {
                step++;
            }
            initNextOrBackView();
        }
    }

    /**
     * Back from step 1 leaves the screen. From steps 2 and 3 it goes one step down and redraws,
     * without clearing the typed text or hasRegiste.
     */
    private void initBackButtonClick() {
        if (step == 1) {
            doAfterBack();
        } else {
            step--;
            initNextOrBackView();
        }
    }

    /**
     * Shows exactly one layout per step, except step 3 with an unregistered phone, where all three
     * are hidden and only the confirm button remains.
     */
    private void initNextOrBackView() {
        switch (step) {
            case 1:
                next_button.setText("下一步");
                step_one_ll.setVisibility(View.VISIBLE);
                step_two_ll.setVisibility(View.GONE);
                step_four_ll.setVisibility(View.GONE);

                break;
            case 2:
                next_button.setText("下一步");
                step_one_ll.setVisibility(View.GONE);
                step_two_ll.setVisibility(View.VISIBLE);
                step_four_ll.setVisibility(View.GONE);

                break;
            case 3:
                next_button.setText("确定");
                if (!hasRegiste) {
                    step_one_ll.setVisibility(View.GONE);
                    step_two_ll.setVisibility(View.GONE);
                    step_four_ll.setVisibility(View.GONE);
                } else {
                    step_one_ll.setVisibility(View.GONE);
                    step_two_ll.setVisibility(View.GONE);
                    step_four_ll.setVisibility(View.VISIBLE);
                }

                break;

            default:
                break;
        }
    }

    /* 发送验证码事件 */
    private void codeButtonClick() {
        // Validates the new phone, then runs a 60-second countdown and the SMS request side by
        // side.
        final String s = step_two_et.getText().toString();
        if ("".equals(s) || s == null) {
            showToast("手机号不能为空");
        } else {
            if (!CommonUtil.validatePhone(step_two_et.getText().toString())) {
                showToast("手机号格式不正确");
            } else {
                final Timer timer = new Timer();
                final String getCodeText = getResources().getString(R.string.get_verification_code);
                final String countDownText = getResources().getString(R.string.count_down_verification_code);

                // Fires at once and then every 1000 ms. The countdown sends what=3 messages for
                // 60, 59 … 0, which is 61 ticks. On the next tick it sends what=4 with the
                // original button text and cancels itself.
                timer.schedule(new TimerTask() {
                    private int countdown = 60;

                    @Override
                    public void run() {
                        if (countdown >= 0) {
                            sendMsg(3, (countdown--) + countDownText);
                        } else {
                            sendMsg(4, getCodeText);
                            timer.cancel();
                        }


                    }

                }, 0, 1000);

                // The SMS request runs on the shared pool while the timer ticks. A non-"00" code,
                // bad JSON or a connection timeout also sends what=4 and cancels the timer.
                // YlzHttpException and other exceptions only show a toast and let the countdown
                // continue.
                ThreadPoolUtil.getInstance().submit(new Runnable() {

                    @Override
                    public void run() {
                        JSONObject requestJson = new JSONObject();
                        try {
                            requestJson.put("phone", s);
                            requestJson.put("type", "001");
                            String httpPostStr = HttpUtil.sendHttpPost(requestJson,
                                    "https://www.pay.example:10005/app/send");
                            Gson gson = new Gson();
                            // Gson parses the reply into a plain Map, so errorcode must be a JSON
                            // string for the cast and the "00" comparison to succeed.
                            Map<String, Object> map = gson.fromJson(httpPostStr, Map.class);
                            String code = (String) map.get("errorcode");
                            if ("00".equals(code)) {
                                sendMsg(1, (String) map.get("message"));
                            } else {
                                sendMsg(1, "短信发送失败");
                                sendMsg(4, getCodeText);
                                timer.cancel();
                            }
                        } catch (JSONException e) {
                            sendMsg(1, "数据异常");
                            sendMsg(4, getCodeText);
                            timer.cancel();
                        } catch (YlzHttpException e) {
                            sendMsg(1, e.getMessage());
                        } catch (ConnectTimeoutException e) {
                            sendMsg(1, "连接超时");
                            sendMsg(4, getCodeText);
                            timer.cancel();
                        } catch (Exception e) {
                            sendMsg(1, "请求失败");
                        }
                    }
                });
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_button:
                initNextButtonClick();
                break;

            default:
                break;
        }
    }

    /**
     * Callable from any thread: the message is queued on the handler created in initview and is
     * processed later by handleMessage on the UI thread.
     */
    public void sendMsg(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);

    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 1:
                String text1 = (String) message.obj;
                showToast(text1);
                break;

            case 2:
                step = 3;
                initNextOrBackView();
                break;
            case 5:
                String text4 = (String) message.obj;
                showToast(text4);
                LoginUtil.loginOut(ChangePhoneActivity.this);
                break;
            case 6:
                step = 1;
                String text5 = (String) message.obj;
                showToast(text5);
                initNextOrBackView();
                break;

            default:
                break;
        }
        return false;
    }

    /**
     * 查询手机是否注册
     */
    public void getPhoneHasRegistered() {
        // The dialog is shown here on the UI thread. The worker thread hides it once it finishes,
        // whether or not the request succeeded.
        progress.showProgressDialog();
        new PhoneRegisteredCheckThread().start();
    }

    /**
     * 手机是否注册check线程
     */
    class PhoneRegisteredCheckThread extends Thread {

        @Override
        public void run() {
            Gson gson = new Gson();

            try {
                // Reads the phone text at run time, so the value present when the thread runs is
                // what gets checked.
                String phone = step_two_et.getText().toString();
                if (phone != null && !"".equals(phone)) {
                    Map<String, Object> map = new HashMap<>();

                    map.put("phone", phone);
                    String requestJson = gson.toJson(map);
                    String httpPostStr = HttpUtil.sendHttpPost(requestJson,
                            "https://www.pay.example:10005/app/phoneHasRegistered");
                    Map<String, Object> messageMap = gson.fromJson(httpPostStr, Map.class);
                    String code = (String) messageMap.get("errorcode");
                    if ("00".equals(code)) { // 成功

                        // hasRegiste becomes true only when entity.has is the string "1". Gson
                        // maps a JSON number to a Double, which would leave the flag false.
                        Map<String, Object> obj = (Map<String, Object>) messageMap.get("entity");
                        Object has = obj.get("has");
                        if ("1".equals(has)) {
                            hasRegiste = true;
                        } else {
                            hasRegiste = false;
                        }
                        // The flag is written before message 2 is queued, so the step 3 layout
                        // chosen in handleMessage sees the new value.
                        sendMsg(2, (String) messageMap.get("message"));
                    } else {
                        sendMsg(1, (String) messageMap.get("message"));
                    }
                } else {
                    sendMsg(1, "手机号不能为空");
                }
            } catch (YlzHttpException e) {
                sendMsg(1, e.getMessage());
            } catch (Exception e) {
                // Any other failure, including a missing entity, shows the exception message as a
                // toast and leaves the step unchanged.
                sendMsg(1, e.getMessage());
            }
            progress.hideDialog();
        }
    }

    /**
     * 迁移用户数据
     */
    public void onlineUserDataMigration() {
        progress.showProgressDialog();
        new OnlineMigrationThread().start();
    }

    /**
     * 迁移用户线程
     */
    class OnlineMigrationThread extends Thread {

        @Override
        public void run() {
            Gson gson = new Gson();

            try {
                // All three fields are read on the worker thread. Both passwords are wrapped with
                // the same rs, which is derived from the current login name, so pwdFrom and pwdTo
                // are prepared identically.
                String pwd = step_one_et.getText().toString();
                String phone = step_two_et.getText().toString();
                String newPwd = step_four_et.getText().toString();

                String rs = PasswordTool.getPwdRs(UserInfosManager.getLoginName());
                Map<String, Object> map = new HashMap<>();

                map.put("pwdFrom", PasswordTool.getPwdWithPrefixAndSuffixAndRs(pwd, rs));
                map.put("phone", phone);
                map.put("pwdTo", PasswordTool.getPwdWithPrefixAndSuffixAndRs(newPwd, rs));

                String requestJson = gson.toJson(map);
                String httpPostStr = HttpUtil.sendHttpPost(requestJson,
                        "https://www.pay.example:10005/app/onlineUserDataMigration");
                Map<String, Object> messageMap = gson.fromJson(httpPostStr, Map.class);
                String code = (String) messageMap.get("errorcode");
                // Result "00" leads to logout (message 5). "09" restarts the flow at step 1
                // (message 6). Any other code only shows the server message.
                if ("00".equals(code)) { // 成功
                    sendMsg(5, (String) messageMap.get("message"));

                } else if ("09".equals(code)) {
                    sendMsg(6, (String) messageMap.get("message"));

                } else {
                    sendMsg(1, (String) messageMap.get("message"));
                }

            } catch (YlzHttpException e) {
                sendMsg(1, e.getMessage());
            } catch (Exception e) {
                sendMsg(1, e.getMessage());
            }
            progress.hideDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)

    {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests 101 and 201 finish this screen unless they return 111 and 211 respectively.
        // Other request codes are ignored.
        if (requestCode == 101
                && resultCode == 111) {
        } else if (requestCode == 201
                && resultCode == 211) {
        } else if (requestCode == 101) {
            finish();
        } else if (requestCode == 201) {
            finish();
        }
    }
}

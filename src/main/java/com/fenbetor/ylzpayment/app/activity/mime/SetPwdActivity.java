/*
 * Lets the user set a new password for the phone number and tn value passed in the intent's
 * "bundle" extra. initView reads those values and doInitEvent wires the submit button to setPwd.
 * setPwd validates the two fields on the UI thread, then a background task posts phone, tn and the
 * prefixed password as JSON to the reset endpoint. Results come back as handler messages:
 * HANDLER_MESSAGE_LOGIN opens the login screen after a successful reset, while the 33369 and 1
 * messages fall through to the base class's handleMessage.
 */
package com.fenbetor.ylzpayment.app.activity.mime;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.CommonThirdActivity;
import com.fenbetor.ylzpayment.app.bean.BeanUtil;
import com.fenbetor.ylzpayment.app.bean.CommonMessage;
import com.fenbetor.ylzpayment.app.util.AppManager;
import com.fenbetor.ylzpayment.app.util.CommonUtil;
import com.fenbetor.ylzpayment.app.util.HttpUtil;
import com.fenbetor.ylzpayment.app.util.PasswordTool;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.app.view.dialog.ProgressDialog;
import com.fenbetor.ylzpayment.login.activity.LoginActivity;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Description : 设置密码
 */
public class SetPwdActivity extends CommonThirdActivity {

    /**
     * 进入登录界面
     */
    private static final int HANDLER_MESSAGE_LOGIN = 101;

    /**
     * Password entry. Its text is checked for emptiness, minimum length and allowed characters
     * before it is sent.
     */
    private EditText mPasswordText;

    /**
     * Confirmation entry. It must be non-empty and exactly equal to the password text.
     */
    private EditText mComPasswordText;

    private Button mSubmit;

    /**
     * 手机号
     */
    private String mPhone;

    /**
     * Read from the "validPhoneTn" extra and sent as tn with the reset. It is "" when the extra is
     * absent.
     */
    private String mTn;
    /**
     * 进度条弹框
     */
    private ProgressDialog progress;


    @Override
    public boolean handleMessage(Message msg) {
        // Only HANDLER_MESSAGE_LOGIN is handled here. Every message, including that one, is also
        // passed to the base class, which receives the 33369 and 1 messages sent by setPwd since
        // they match no case here.
        switch (msg.what) {
            case HANDLER_MESSAGE_LOGIN:{
                // Opens the login screen without finishing this activity.
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);

            }break;

            default:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_set_pwd);
        // 将该activity放进Manager中管理起来
        AppManager.getInstance().addActivity(this);
    }


    @Override
    public void initView() {
        new CommonTitleBarManager.Builder(getRootView())
                .setLeftDrawable(R.drawable.arrow_gray_back)
                .setBackgroundColor(R.color.white)
                .setMiddlerView(TitleMiddlerViewUtil.createTextView(R.string.set_pwd, R.color.topbar_text_color_black))
                .setLeftClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        doAfterBack();
                    }
                })
                .build();
        // 初始化进度框
        progress = new ProgressDialog(this);

        mPasswordText = (EditText) findViewById(R.id.set_pwd_pwd);
        mComPasswordText = (EditText) findViewById(R.id.set_pwd_c_pwd);
        mSubmit = (Button)findViewById(R.id.set_pwd_submit);

        Intent intent = getIntent();
        // Both values come from the nested bundle. A missing key becomes "", so the request always
        // sends strings rather than null.
        Bundle bundle = intent.getBundleExtra("bundle");
        mTn = bundle.getString("validPhoneTn");
        mPhone = bundle.getString("accountPhoneNum");
        if (mPhone == null){
            mPhone = "";
        }
        if (mTn == null){
            mTn = "";
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void doInitEvent() {
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPwd();
            }
        });
    }

    /**
     * 重置密码
     */
    private void setPwd(){
        // Checks run in this order and stop at the first failure: empty password, too short,
        // disallowed characters, empty confirmation, mismatch. Empty and mismatch errors go
        // through sendMsg, while length and character errors go through showToast.
        final String password = mPasswordText.getText().toString();
        String comPassword = mComPasswordText.getText().toString();
        if (TextUtils.isEmpty(password)){
            sendMsg(33369, "请输入密码");
            return;
        }else if (!CommonUtil.validateLoginPwd(password)){
            showToast("密码长度不能短于6位");
            return;
        }else if (!CommonUtil.validateLoginPwdChar(password)){
            showToast("密码只能包含字母,数字,符号三种");
            return;
        }else if (TextUtils.isEmpty(comPassword)){
            sendMsg(33369, "两次输入密码不一致");
            return;
        }else if (!comPassword.equals(password)){
            sendMsg(33369, "两次输入密码不一致");
            return;
        }
        // Reached only when every check passed. The network call runs off the UI thread via
        // startThread.
        startThread(new Runnable() {
            @Override
            public void run() {
                // hideDialog sits after the try/catch, so the dialog is hidden after success,
                // server error and exception alike.
                progress.showProgressDialog();
                try {
                    Gson gson = new Gson();
                    Map<String,Object> params =  new HashMap<>();
                    params.put("phone", mPhone);
                    params.put("tn", mTn);
                    // The password is sent through PasswordTool.getPwdWithPrefix, not as typed,
                    // and Gson serializes the map into the JSON body.
                    params.put("code", PasswordTool.getPwdWithPrefix(password));

                    // 转换为json字符串
                    String jsonStr = gson.toJson(params);
                    String url = "https://pay.example:10005/app/resetCode";
                    String responseStr = HttpUtil.sendHttpPost(jsonStr, url);
                    CommonMessage msg = BeanUtil.getBeanFromJson(responseStr, CommonMessage.class);
                    // Errorcode "00" sends a notice and then the login message. Otherwise the
                    // server's message is shown if present, else a default failure text.
                    if (msg != null && "00".equals(msg.getErrorcode())) {
                        sendMsg(33369, "设置成功，已经指定为您开户");
                        sendMsg(HANDLER_MESSAGE_LOGIN, "");
                    }else if (msg != null && msg.getMessage() != null){
                        sendMsg(33369, msg.getMessage());
                    }else {
                        sendMsg(33369, "设置密码失败");
                    }
                } catch (Exception e) {
                    // An exception reports its message with what 1 instead of 33369.
                    sendMsg(1, e.getMessage());
                }
                // 隐藏加载框
                progress.hideDialog();
            }
        });
    }


    @Override
    public void doForRefresh() {

    }

    @Override
    public void doForDestory() {

    }
}

/*
 * Confirms the signed-in user's password before a change of linked social-security card, ID card
 * or mobile number, chosen by the "mSource" intent extra. initView shows the stored mobile number
 * masked, and the submit button runs validPwd. validPwd checks the field, then logs in again on a
 * thread-pool task with the stored online phone, the transformed password and the device id. A
 * successful response refreshes the login data held by UserInfosManager, stores the decrypted
 * device token and sends HANDLER_MESSAGE_LOGIN_SUCCESS. handleMessage then opens the screen
 * matching mSource through IntentUtil.startActivityWithFinish.
 */
package com.fenbetor.ylzpayment.app.activity.mime;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.SlidingActivity;
import com.fenbetor.ylzpayment.app.bean.BeanUtil;
import com.fenbetor.ylzpayment.app.bean.login.LoginPro;
import com.fenbetor.ylzpayment.app.manager.UserInfosManager;
import com.fenbetor.ylzpayment.app.util.AppManager;
import com.fenbetor.ylzpayment.app.util.AppUtil;
import com.fenbetor.ylzpayment.app.util.DeviceUtil;
import com.fenbetor.ylzpayment.app.util.HttpUtil;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.LoginUtil;
import com.fenbetor.ylzpayment.app.util.PasswordTool;
import com.fenbetor.ylzpayment.app.util.SharedPreferencesUtil;
import com.fenbetor.ylzpayment.app.util.StringUtils;
import com.fenbetor.ylzpayment.app.util.ThreadPoolUtil;
import com.fenbetor.ylzpayment.app.util.aes.AES;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.app.view.dialog.ProgressDialog;
import com.fenbetor.ylzpayment.login.bean.OnlineUser;
import com.fenbetor.ylzpayment.login.bean.OnlineUserLinkDTO;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

import org.json.JSONObject;

/**
 * Description : 验证密码
 */
public class ValidPwdActivity extends SlidingActivity {
    /**
     * 验证成功
     */
    private static final int HANDLER_MESSAGE_LOGIN_SUCCESS = 101;


    /**
     * ValidPwdActivity_ViewBinding assigns these three views from their ids. They are null before
     * binding and after unbind.
     */
    @BindView(R.id.valid_pwd_username)
    TextView mUsername;

    @BindView(R.id.valid_pwd_pwd)
    EditText mPassword;

    @BindView(R.id.valid_pwd_submit)
    Button mSubmit;

    /**
     * 进度条弹框
     */
    private ProgressDialog progress;

    /**
     * 跳转来源
     * 101：换社保卡
     * 102：换身份证
     * 103：换手机号
     */
    private String mSource;

    @Override
    public boolean handleMessage(Message msg) {
        ContentValues cv;
        switch (msg.what) {
            case HANDLER_MESSAGE_LOGIN_SUCCESS:{
                Object obj = msg.obj;
                // initView replaces a null mSource with "", which keeps this String switch from
                // throwing NullPointerException. Any value other than the three listed opens
                // nothing.
                switch (mSource) {
                    case "101":
                        // 重置社保卡信息
                        IntentUtil.startActivityWithFinish(this, ChangeSbCardActivity.class);
                        break;
                    case "102":
                        // 重置身份证信息
                        IntentUtil.startActivityWithFinish(this, ChangeIdcardActivity.class);
                        break;
                    case "103":
                        // 更换手机号，带上原密码
                        cv = new ContentValues();
                        // msg.obj is the typed password that validPwd sent with this message,
                        // forwarded to ChangeMobileActivity as mOldPwd.
                        cv.put("mOldPwd", obj.toString());
                        IntentUtil.startActivityWithFinish(this, ChangeMobileActivity.class, true, cv);
                        break;
                }
                break;
            }
            default:
                break;
        }
        // Every message also reaches the base class, which receives the 33369 failure messages
        // sent by validPwd.
        return super.handleMessage(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_valid_pwd);
        // 将该activity放进Manager中管理起来
        AppManager.getInstance().addActivity(this);
        // 自动判断登录状态
        LoginUtil.autoCheckLogin(this);
    }

    @Override
    public void initView() {
        new CommonTitleBarManager.Builder(getRootView())
                .setLeftDrawable(R.drawable.arrow_gray_back)
                .setBackgroundColor(R.color.white)
                .setMiddlerView(TitleMiddlerViewUtil.createTextView(R.string.valid_pwd, R.color.topbar_text_color_black))
                .setLeftClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        doAfterBack();
                    }
                })
                .build();

        // 初始化进度框
        progress = new ProgressDialog(this);

        // 获得跳转来源
        mSource =  getIntent().getStringExtra("mSource");
        if (mSource == null) {
            mSource = "";
        }

        // 手机号中间部分用*号隐藏后显示
        String mobilePhone = UserInfosManager.getLoginEntity().getOnlineUserLinkDto().getMobilePhone();
        // Keeps characters 0-2, puts five asterisks in place of characters 3-6 and keeps the rest
        // from index 7. An 11-digit number thus shows its first 3 digits, five asterisks and its
        // last 4 digits.
        if (!TextUtils.isEmpty(mobilePhone)) {
            StringBuilder mobileBuilder = new StringBuilder(mobilePhone.substring(0, 3)).append("*****").append(mobilePhone.substring(7, mobilePhone.length()));
            mUsername.setText(mobileBuilder.toString());
        }

    }


    @Override
    public void doInitEvent() {
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 验证密码
                validPwd();
            }
        });
    }


    /**
     * 验证密码
     */
    private void validPwd() {
        // 非空校验
        boolean result = isRequestText();
        // 请求登陆
        if (result) {
            // Phone, password and device id are read on the UI thread before the task is
            // submitted. The login uses getOnlinePhone, while the masked display uses
            // getMobilePhone.
            final String onlinePhone = UserInfosManager.getLoginEntity().getOnlineUserLinkDto().getOnlinePhone();
            final String password = mPassword.getText().toString();
            final String deviceUid = DeviceUtil.getUUid(this);

            // 提交登陆请求
            ThreadPoolUtil.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    // hideDialog follows the catch, so the dialog is hidden whatever the outcome.
                    progress.showProgressDialog();
                    String response = "";
                    JSONObject json = new JSONObject();
                    try {
                        json.put("onlinePhone", onlinePhone);
                        // The password is combined with the online phone by PasswordTool before
                        // sending, not sent as typed.
                        json.put("onlinePwd", PasswordTool.getPwdWithPrefixAndSuffix(password, onlinePhone));
                        json.put("deviceUid", deviceUid);
                        String url = "https://pay.example:10005/app/login";
                        response = HttpUtil.sendHttpPost(json, url);

                        // The response is parsed twice: as a JSONObject to read errorcode and the
                        // raw entity, and as a LoginPro whose entity replaces the stored login
                        // entity.
                        JSONObject jsonObject = new JSONObject(response);
                        LoginPro usersPro = BeanUtil.getBeanFromJson(response, LoginPro.class);
                        if ("00".equals(jsonObject.get("errorcode"))) {
                            // 获取返回结果中的onlineUser和onlineUserLinkDto
                            JSONObject jsonEntity = new JSONObject(jsonObject.get("entity").toString());
                            if (usersPro != null) {
                                UserInfosManager.setLoginEntity(usersPro.getEntity());
                            }
                            UserInfosManager.setLoginName(onlinePhone);
                            OnlineUser onlineUser = BeanUtil.getBeanFromJson(jsonEntity.getString("onlineUser"), OnlineUser.class);
                            // 解密设备token并保存到本地
                            if (!StringUtils.isEmpty(deviceUid)) {
                                // The AES key is the device id without its first 8 characters, and
                                // the first 14 characters of the decrypted text are dropped. The
                                // result is saved through addByEncode under the "002101" key and
                                // in UserInfosManager.
                                String devicetoken = AES.decrypt(deviceUid.substring(8), onlineUser.getDeviceToken()).substring(14);
                                SharedPreferencesUtil.getInstance().addByEncode("002101", devicetoken);
                                UserInfosManager.setDeviceToken(devicetoken);
                            }

                            // 返回了关联信息时保存用户信息
                            if ("01".equals(jsonEntity.getString("linkInfo"))) {
                                UserInfosManager.setOnlineUserLinkDTO(new Gson().fromJson(jsonEntity.getString("onlineUserLinkDto"), OnlineUserLinkDTO.class));
                            }
                            // 验证成功
                            sendMsg(HANDLER_MESSAGE_LOGIN_SUCCESS, password);
                        } else {
                            // A non-"00" errorcode and any exception, such as a missing entity
                            // field or a failed decryption, produce the same failure message.
                            sendMsg(33369, "验证失败");
                        }

                    } catch (Exception e) {
                        sendMsg(33369, "验证失败");
                        e.printStackTrace();
                    }
                    progress.hideDialog();
                }
            });
        }
    }

    /**
     * 判断页面输入框中的内容不为空
     *
     * @return 密码不为空时返回true
     */
    public boolean isRequestText()
    {
        boolean isfalg = false;
        // Returns true only for non-empty text. Otherwise it shows a toast built from two string
        // resources and moves focus to the password field.
        if (!"".equals(mPassword.getText().toString()) && mPassword.getText() != null) {
            isfalg = true;
        } else {
            showToast(AppUtil.getStrById(this, R.string.login_password) + AppUtil.getStrById(this, R.string.null_tip));
            mPassword.requestFocus();
        }

        return isfalg;
    }

    @Override
    public void doForRefresh() {

    }

    @Override
    public void doForDestory() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result 111 for request 101, or 211 for request 201, leaves the screen open with nothing
        // to do. Any other result for request 101 or 201 finishes it, and other codes are ignored.
        if (requestCode == 101 && resultCode == 111) {
        } else if (requestCode == 201 && resultCode == 211) {
        }else if (requestCode == 101) {
            finish();
        }else if (requestCode == 201) {
            finish();
        }
    }
}

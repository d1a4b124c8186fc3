/*
 * Lets a logged-in user replace the ID card number on their account. The current number is shown
 * from UserInfosManager. Pressing submit validates the new number, then posts it inside
 * startThread. On errorcode "00" it logs in again with stored values to refresh the saved login
 * data, and only then sends the success message. handleMessage reacts by flagging the home screen
 * for refresh, posting a MessageEvent and closing the screen; failures are sent as message 33369
 * carrying a text.
 */
package com.fenbetor.ylzpayment.app.activity.mime;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.SlidingActivity;
import com.fenbetor.ylzpayment.app.bean.BeanUtil;
import com.fenbetor.ylzpayment.app.bean.CommonMessage;
import com.fenbetor.ylzpayment.app.bean.login.LoginPro;
import com.fenbetor.ylzpayment.app.manager.UserInfosManager;
import com.fenbetor.ylzpayment.app.util.CommonUtil;
import com.fenbetor.ylzpayment.app.util.DateHelper;
import com.fenbetor.ylzpayment.app.util.DeviceUtil;
import com.fenbetor.ylzpayment.app.util.HttpUtil;
import com.fenbetor.ylzpayment.app.util.LoginUtil;
import com.fenbetor.ylzpayment.app.util.StringUtils;
import com.fenbetor.ylzpayment.app.util.aes.AES;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.app.view.dialog.ProgressDialog;
import com.fenbetor.ylzpayment.app.view.editview.ClearEditText;
import com.fenbetor.ylzpayment.event.MessageEvent;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 修改身份证号码
 */
public class ChangeIdcardActivity extends SlidingActivity implements View.OnClickListener {

    /**
     * 控件
     */
    @BindView(R.id.change_idcard_old_idcard)
    TextView mOldIdcard;    //原始身份证号
    @BindView(R.id.change_idcard_idcard)
    ClearEditText mIdcard;  //身份证号码
    @BindView(R.id.change_idcard_submit)
    Button mSubmit;         //提交按钮

    /**
     * Created in initView, then shown and hidden from the submit thread.
     */
    private ProgressDialog progress;

    //消息处理参数
    private static final int HANDLER_MESSAGE_SUBMIT_SUCCESS=101; //修改身份证号码成功

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case HANDLER_MESSAGE_SUBMIT_SUCCESS:    //身份证号码修改成功
                // These steps run only after autoLogin has returned, because the submit thread
                // sends the success message after that call.
                UserInfosManager.setNeedRefreshHome(true);
                //发送刷新事件
                EventBus.getDefault().post(new MessageEvent(116));
                doAfterBack();
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_change_idcard);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_idcard_submit:    //提交按钮
                // submitUserInfo starts no thread when isRequestAccountText returns false.
                submitUserInfo();
                break;
            default:
                break;
        }
    }

    /**
     * 提交修改后的身份证号码
     */
    private void submitUserInfo() {
        //判断数据是否填写完整
        if (isRequestAccountText())
            startThread(new Runnable() {
                @Override
                public void run() {
                    progress.showProgressDialog();
                    JSONObject jsonObj = new JSONObject();
                    try {
                        // The body is {"pIdno": the entered number}, taken exactly as typed.
                        jsonObj.put("pIdno",mIdcard.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        sendMsg(33369, "参数错误");                        //请求失败
                    }
                    if (jsonObj != null)
                        try {
                            String json = HttpUtil.sendHttpPost(jsonObj, "https://api.example:10005/app/changeIdNo");
                            // The reply is parsed twice. CommonMessage supplies the message text,
                            // and a raw JSONObject supplies errorcode for the success test. A null
                            // CommonMessage counts as a failure.
                            CommonMessage response = BeanUtil.getBeanFromJson(json, CommonMessage.class);
                            if (response != null) {
                                JSONObject jsonBean = new JSONObject(json);
                                if ("00".equals(jsonBean.get("errorcode"))) {
                                    // autoLogin runs synchronously and swallows its own errors, so
                                    // success is reported even if the re-login fails.
                                    autoLogin();    //调用自动登录
                                    sendMsg(HANDLER_MESSAGE_SUBMIT_SUCCESS);
                                } else {
                                    // The server's message is shown when present; otherwise the
                                    // generic failure text is used.
                                    if (response.getMessage() != null)
                                        sendMsg(33369, response.getMessage());
                                    else
                                        sendMsg(33369, "请求失败");
                                }
                            } else {
                                sendMsg(33369, "请求失败");
                            }
                        } catch (Exception e) {
                            // Any exception from the request or the JSON parsing ends as the same
                            // generic failure text.
                            sendMsg(33369, "请求失败");
                        }
                    // Reached on every path, so the dialog is hidden after both success and
                    // failure.
                    progress.hideDialog();
                }
            });
    }

    /**
     * 判断是否填写数据完整
     */
    public boolean isRequestAccountText() {
        //判断身份证号码是否填写
        if (TextUtils.isEmpty(mIdcard.getText())) {
            //显示输入错误信息
            showToast("身份证不能为空");
            return false;
        }
        //判断身份证号码格式
        String chkInfo = CommonUtil.validateIDCard(mIdcard.getText().toString());
        if (!TextUtils.isEmpty(chkInfo)) {
            //显示输入错误信息
            showToast(chkInfo);
            return false;
        }
        return true;
    }

    @Override
    public void initView() {
        //标题居中显示
        new CommonTitleBarManager.Builder(getRootView())
                .setLeftDrawable(R.drawable.arrow_gray_back).setBackgroundColor(R.color.white)
                .setMiddlerView(TitleMiddlerViewUtil.createTextView("修改信息", R.color.topbar_text_color_black))
                .setLeftClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // Backing out reports RESULT_CANCELED to an activity that started this one
                        // for a result.
                        setResult(RESULT_CANCELED);
                        doAfterBack();
                    }
                }).build();
        try {
            // progress is created before the login lookup. If that lookup chain throws, the dialog
            // still exists and only the old number stays blank.
            progress = new ProgressDialog(this);
            //设置初始身份证号码
            mOldIdcard.setText(UserInfosManager.getLoginEntity().getOnlineUserLinkDto().getIdNo());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doInitEvent() {
        // The activity handles the click itself and dispatches on the view id in onClick.
        mSubmit.setOnClickListener(this);
    }

    @Override
    public void doForRefresh() {

    }

    @Override
    public void doForDestory() {

    }

    //自动登录
    private void autoLogin()  {
        // Rebuilds a login request from the remembered user name, the device UUID and a value
        // stored encoded under key "002101".
        String ump = sputil.get("manager.user.remberUserName");
        String  strUUID = DeviceUtil.getUUid(ChangeIdcardActivity.this);
        String  strpn = sputil.getByDecode("002101");

        JSONObject jb = new JSONObject();
        try {
            jb.put("onlinePhone", ump);
            // The token comes from AES.encrypt, given the UUID from its ninth character on and a
            // 14-character yyyyMMddHHmmss timestamp followed by the stored value. A null UUID or
            // one shorter than 8 characters throws here, and the exception is caught below.
            jb.put("deviceToken", AES.encrypt(strUUID.substring(8), DateHelper.dateToString(new Date(), "yyyyMMddHHmmss") + strpn));
            String resJson = HttpUtil.sendHttpPost(jb, "https://api.example:10005/app/login");

            LoginPro response = BeanUtil.getBeanFromJson(resJson, LoginPro.class);
            // Only errorcode "00" updates stored state. Any other reply leaves the previous login
            // data as it was.
            if (response != null && response.getErrorcode() != null && "00".equals(response.getErrorcode())) {
                //表明登录成功
                //保存该用户登录信息
                UserInfosManager.setLoginEntity(response.getEntity());
                //保存登录用户名
                UserInfosManager.setLoginName(ump);
                //保存用户CUID
                if (!StringUtils.isEmpty(strUUID)) {
                    // The same UUID part is used to AES.decrypt LoginUtil's device token.
                    // substring(14) drops the first 14 characters, the length the timestamp
                    // pattern above produces. The rest is saved encoded under "002101" and set in
                    // UserInfosManager.
                    String CUID_value = AES.decrypt(strUUID.substring(8), LoginUtil.getDeviceToken());
                    sputil.addByEncode("002101", CUID_value.substring(14));
                    UserInfosManager.setDeviceToken(CUID_value.substring(14));
                }

                if ("01".equals(response.getEntity().getLinkInfo())) {
                    UserInfosManager.setLoginEntity(response.getEntity());
                }
            }
        } catch (Exception e) {
            // Errors are only printed, so the caller cannot tell whether the re-login succeeded.
            e.printStackTrace();
        }
    }
}

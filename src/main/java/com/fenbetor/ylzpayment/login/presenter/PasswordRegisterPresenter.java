/*
 * Completes registration after phone verification. The constructor takes a "phone,code" pair and
 * keeps both parts for the later request. validatePassword checks the two password fields, and
 * register sends the phone, the code and the prefixed password. A successful response stores the
 * returned online user and saves its phone locally. EventBus events then tell subscribers whether
 * an existing account link came back.
 */
package com.fenbetor.ylzpayment.login.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.kaozhibao.mylibrary.okhttp.callback.GenericsCallback;
import com.umeng.analytics.MobclickAgent;
import com.fenbetor.ylzpayment.app.YlzPaymentApplication;
import com.fenbetor.ylzpayment.app.manager.UserInfosManager;
import com.fenbetor.ylzpayment.app.util.CommonUtil;
import com.fenbetor.ylzpayment.app.util.DeviceUtil;
import com.fenbetor.ylzpayment.app.util.PasswordTool;
import com.fenbetor.ylzpayment.app.util.SPHelper;
import com.fenbetor.ylzpayment.app.util.StringUtils;
import com.fenbetor.ylzpayment.event.MessageEvent;
import com.fenbetor.ylzpayment.http.HttpRequester;
import com.fenbetor.ylzpayment.http.ResponseParser;
import com.fenbetor.ylzpayment.login.bean.OnlineUser;
import com.fenbetor.ylzpayment.login.bean.UserLoginPro;
import com.fenbetor.ylzpayment.login.view.BaseLoginView;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class PasswordRegisterPresenter implements Presenter {

    /**
     * The verification string is split at construction, so phone and verCode are set before
     * register can run.
     */
    public PasswordRegisterPresenter(String verifyInfo) {
        setPhoneAndCode(verifyInfo);
    }

    private BaseLoginView view;

    private String phone;

    private String verCode;

    /**
     * The string must contain a comma with text on both sides. "13800000000,123456" gives phone
     * 13800000000 and code 123456. Without a comma, infos[1] is out of bounds. This is the same
     * "phone,code" shape that SmsCodePresenter.submitVerifyCode posts with event 111.
     */
    public void setPhoneAndCode(String verifyInfo) {
        String[] infos = verifyInfo.split(",");
        this.phone = infos[0];
        this.verCode = infos[1];
    }

    @Override
    public void attachView(BaseLoginView view) {
        this.view = view;
    }

    /**
     * The checks run in order and only the first failure is shown: empty password, empty
     * confirmation, mismatch, then the character rule.
     */
    public boolean validatePassword(String password, String confirmPassword) {
        boolean isValid = false;
        if (TextUtils.isEmpty(password)) {
            view.showToast("密码不能为空");
        } else if (StringUtils.isEmpty(confirmPassword)) {
            view.showToast("确认密码不能为空");
        } else if (!password.equals(confirmPassword)) {
            view.showToast("两次密码输入不匹配");
        } else if (!CommonUtil.validateLoginPwdChar(password)) {
            // If the character rule fails, a space takes precedence over length. "ab 12" reports
            // the space, while "abc1" reports fewer than 6 characters. Other failures get the
            // generic character message.
            String toastMessage = "密码只能包含字母，数字或符号";
            if (password.contains(" ")) {
                toastMessage = "密码不能包含空格";
            } else if (password.length() < 6) {
                toastMessage = "密码不能少于6位字符";
            }
            view.showToast(toastMessage);
        } else {
            isValid = true;
        }
        return isValid;
    }

    public void register(String onlinePwd) {
        view.showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("onlinePhone", phone);
        params.put("verCode", verCode);
        // The password is sent with the prefix added by PasswordTool, never as typed.
        params.put("onlinePwd", PasswordTool.getPwdWithPrefix(onlinePwd));
        DeviceUtil.setPromoteParam(params, YlzPaymentApplication.application);
        new HttpRequester().send(HttpRequester.buildRequest("https://www.service.example:10005/app/online_registe", params),
                new GenericsCallback<UserLoginPro>(new ResponseParser()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                view.hideLoading();
                view.showToast("注册失败");
            }

            @Override
            public void onResponse(UserLoginPro response, int id) {
                view.hideLoading();
                if (response == null) {
                    view.showToast("注册失败");
                } else {
                    switch (response.getErrorcode()) {
                        // Success logs the Register analytics event. It stores the parsed online
                        // user, sets it as the login name and saves its phone locally.
                        case "00":
                            JSONObject entity = response.getEntity();
                            MobclickAgent.onEvent(YlzPaymentApplication.application,"Register");
                            Gson gson = new Gson();
                            OnlineUser onlineUser = gson.fromJson(entity.getString("onlineUser"), OnlineUser.class);
                            UserInfosManager.setOnlineUser(onlineUser);
                            UserInfosManager.setLoginName(onlineUser.getOnlinePhone());
                            //保存到本地
                            SPHelper.setUserName(onlineUser.getOnlinePhone());
                            String linkDto = entity.getString("onlineUserLinkDto");//已开户用户信息
                            // A non-empty link JSON is forwarded with event 112. Without one, a
                            // toast tells the user to go on, and events 108 then 114 are posted in
                            // that order.
                            if (!TextUtils.isEmpty(linkDto)) {
                                EventBus.getDefault().post(new MessageEvent(112, linkDto));
                            } else {
                                view.showToast("注册成功,继续开通账户操作");
                                EventBus.getDefault().post(new MessageEvent(108));
                                EventBus.getDefault().post(new MessageEvent(114));
                            }
                            break;
                        // Every non-success code shows the server message and posts event 110
                        // carrying the phone.
                        default:
                            view.showToast(response.getMessage());
                            EventBus.getDefault().post(new MessageEvent(110,phone));
                            break;
                    }
                }
            }
        });
    }
}

/*
 * Handles the SMS step of registration. The presenter sends a code to a phone and runs a 60-second
 * resend countdown whose hints go to the view. It then checks the phone and code the user entered.
 * If the server accepts them, the pair is broadcast as "phone,code" with event 111 for the
 * password step. startTimer must not run after destroy, because destroy sets the timer to null.
 */
package com.fenbetor.ylzpayment.login.presenter;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.kaozhibao.mylibrary.http.XBaseResponse;
import com.kaozhibao.mylibrary.okhttp.callback.GenericsCallback;
import com.umeng.analytics.MobclickAgent;
import com.fenbetor.ylzpayment.app.YlzPaymentApplication;
import com.fenbetor.ylzpayment.app.util.CommonUtil;
import com.fenbetor.ylzpayment.event.MessageEvent;
import com.fenbetor.ylzpayment.http.HttpRequester;
import com.fenbetor.ylzpayment.http.ResponseParser;
import com.fenbetor.ylzpayment.login.view.BaseLoginView;
import com.fenbetor.ylzpayment.login.view.SigninView;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class SmsCodePresenter implements Presenter{

    /**
     * 60 seconds in total, ticking once per second.
     */
    private static final int COUNTDOWN_MILLIS=1000*60;

    private static final int TICK_INTERVAL_MILLIS=1000;

    /**
     * Must be a SigninView, since attachView casts to it. The timer callbacks use it, so it must
     * be attached before startTimer.
     */
    private SigninView view;

    private CountDownTimer timer=new CountDownTimer(COUNTDOWN_MILLIS,TICK_INTERVAL_MILLIS){

        @Override
        public void onTick(long millisUntilFinished) {
            // The remaining milliseconds are cut down to whole seconds, so 59500 ms left shows
            // "59S后重发".
            String hint=String.format("%sS后重发",String.valueOf(millisUntilFinished/1000));
            view.showHint(hint);
        }

        @Override
        public void onFinish() {
            // When the countdown runs out, the request button is offered again.
            view.onPrevStep();
        }
    };


    @Override
    public void attachView(BaseLoginView view) {
        this.view=(SigninView)view;
    }

    public void startTimer(){
        timer.start();
    }

    public void destroy(){
        cancelTimer();
        timer=null;
    }

    /**
     * Only "00" confirms the send, with an analytics event, a toast and onConfirm. A null response
     * or an unknown code shows a failure toast or the server message.
     */
    public void sendSmsCode(String phone){
        view.onNetworkError();
        Map<String,String> params=new HashMap<>();
        params.put("phone",phone);

        view.showLoading();
        new HttpRequester().send(HttpRequester.buildRequest("https://www.service.example:10005/app/sendOnlinePhoneRegisteSms",params),
                new GenericsCallback<XBaseResponse>(new ResponseParser()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                view.showToast("短信发送失败，请重试");
                view.hideLoading();
            }

            @Override
            public void onResponse(XBaseResponse response, int id) {
                view.hideLoading();
                if(response==null){
                    view.showToast("短信发送失败，请重试");
                }else{
                    switch (response.getErrorcode()){
                        case "00":
                            MobclickAgent.onEvent(YlzPaymentApplication.application,"GetRegisterCode");
                            view.showToast("短信发送成功");
                            view.onConfirm();
                            break;
                        // Code "15": the phone is registered already, the view offers to recover it.
                        case "15":
                            view.onNextStep();
                            break;
                        default:
                            view.showToast(response.getMessage());
                            break;
                    }
                }
            }
        });
    }

    /**
     * The phone format is checked first and the code's emptiness second. Only when both pass is a
     * request made, carrying just the phone and code.
     */
    public void submitVerifyCode(final String phone,final String verCode){
        if(!CommonUtil.validatePhone(phone)){
            view.showToast("请输入正确的手机号");
        }else if(TextUtils.isEmpty(verCode)){
            view.showToast("验证码不能为空");
        }else {
            view.onNetworkError();
            view.showLoading();
            Map<String, String> params = new HashMap<>();
            params.put("onlinePhone", phone);
            params.put("verCode", verCode);
            new HttpRequester().send(HttpRequester.buildRequest("https://www.service.example:10005/app/online_registe", params),
                    new GenericsCallback<XBaseResponse>(new ResponseParser()) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    view.hideLoading();
                    view.showToast("短信验证失败");
                }

                @Override
                public void onResponse(XBaseResponse response, int id) {
                    view.hideLoading();
                    // For a failure, the server message is shown when present, otherwise a fixed
                    // text. A null response always gets the fixed text.
                    if(response==null|| !"00".equals(response.getErrorcode())){
                        view.showToast(response==null||TextUtils.isEmpty(response.getMessage())?"短信验证失败":response.getMessage());
                    }else{
                        MobclickAgent.onEvent(YlzPaymentApplication.application,"verifyRegisterCode");
                        view.onCancel();
                        // The payload joins phone and code with a comma.
                        // PasswordRegisterPresenter.setPhoneAndCode splits that exact format.
                        EventBus.getDefault().post(new MessageEvent(111,phone+","+verCode));
                    }
                }
            });
        }
    }

    /**
     * The null check lets this run after destroy has dropped the timer. The view is notified
     * before the timer is cancelled.
     */
    public void cancelTimer(){
        view.onRetry();
        if(timer!=null)
            timer.cancel();
    }

}

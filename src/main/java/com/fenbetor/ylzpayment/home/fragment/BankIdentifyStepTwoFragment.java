/*
 * Checks the SMS code for the bank-identity step and runs the resend countdown. readArguments
 * stores the bundle from step one and shows the phone number. submitCode posts the code with
 * validPhoneTn to bankAuth on a worker thread. A "00" result makes handleMessage open
 * SetPwdActivity with that same bundle. startCountdown runs a one-second Timer that relabels
 * codeButton through messages and makes it clickable again at the end. Tapping the button asks the
 * StepTwoListener for a new code and restarts the countdown.
 */
package com.fenbetor.ylzpayment.home.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.mime.SetPwdActivity;
import com.fenbetor.ylzpayment.app.bean.BeanUtil;
import com.fenbetor.ylzpayment.app.bean.CommonMessage;
import com.fenbetor.ylzpayment.app.frament.CustomSecFragment;
import com.fenbetor.ylzpayment.app.util.HttpUtil;
import com.fenbetor.ylzpayment.app.util.IntentUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class BankIdentifyStepTwoFragment extends CustomSecFragment {
    /**
     * These ids repeat step one's values, but each fragment matches them only in its own
     * handleMessage.
     */
    private static final int MSG_COUNTDOWN_TICK=101;
    private static final int MSG_COUNTDOWN_END=102;
    private static final int MSG_VERIFY_OK=103;

    public interface StepTwoListener{
        public void onReady();
        public void onCodeRequested();
    }
    /**
     * Only onCodeRequested is called from the code button; onReady is called from
     * onActivityCreated.
     */
    StepTwoListener listener;

    public void setListener(StepTwoListener listener) {
        this.listener = listener;
    }

    private TextView phoneText;

    private EditText codeEdit;

    private Button codeButton;
    private Button submitButton;

    private String validPhoneTn;
    /**
     * The whole bundle is kept so that SetPwdActivity receives everything step one passed along.
     */
    private Bundle arguments;

    private String stage="1";
    /**
     * Only one timer is live at a time, because startCountdown cancels the previous one before
     * scheduling.
     */
    Timer countdownTimer;
    @Override
    public boolean handleMessage(Message msg) {
        Object obj=msg.obj;
        switch (msg.what){
            case MSG_COUNTDOWN_TICK:
                codeButton.setText((String)obj);
                break;
            case MSG_COUNTDOWN_END:
                codeButton.setClickable(true);
                codeButton.setText((String)obj);
                break;
            // A successful verification moves on only when validPhoneTn is non-empty; otherwise
            // nothing visible happens.
            case MSG_VERIFY_OK:
                if(!TextUtils.isEmpty(this.validPhoneTn)){
                    IntentUtil.startActivityWithBundle(mActivity, SetPwdActivity.class,arguments);
                }
                break;
        }
        return super.handleMessage(msg);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_bank_identify_step_two, null);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(listener!=null){
            listener.onReady();
        }
    }

    @Override
    public void doInitView() {
        phoneText=(TextView)mRootView.findViewById(R.id.bank_identifty_step2_phone);

        codeEdit=(EditText)mRootView.findViewById(R.id.bank_identifty_step2_code);

        codeButton=(Button)mRootView.findViewById(R.id.bank_identifty_step2_code_btn);

        submitButton=(Button)mRootView.findViewById(R.id.bank_identifty_step2_submit);

    }

    @Override
    public void doInitEvent() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCode();
            }
        });

        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is unclickable while a countdown runs, so it can only be tapped after
                // MSG_COUNTDOWN_END re-enables it.
                listener.onCodeRequested();
                startCountdown();
            }
        });

        // The countdown starts as soon as the events are wired, before any tap.
        startCountdown();
    }

    /**
     * Writes to phoneText, so this must be called after doInitView has found the views. A missing
     * phone shows as an empty string.
     */
    public void readArguments(Bundle bundle) {
        this.arguments=bundle;
        this.validPhoneTn=bundle.getString("validPhoneTn");
        if(this.validPhoneTn==null){
            this.validPhoneTn="";
        }
        String phone=bundle.getString("phone");
        if(phone==null){
            phone="";
        }
        this.phoneText.setText(phone);
    }

    @Override
    public void doForRefresh() {

    }

    @Override
    public void doForDestory() {

    }

    public void onPageReady(){

    }

    public void onPageHidden(){

    }

    /**
     * 提交验证码
     */
    public void submitCode(){
        // An empty code shows a message and sends no request.
        if(TextUtils.isEmpty(codeEdit.getText().toString())){
            sendMsg(33369, "验证码不能为空");
            return;
        }
        startThread(new Runnable() {
            @Override
            public void run() {
                progress.showProgressDialog();
                try {
                    String validCode=codeEdit.getText().toString();
                    Gson gson=new Gson();
                    Map map=new HashMap();
                    map.put("validCode",validCode);
                    map.put("validUser", "y");
                    map.put("validPhoneTn",validPhoneTn);
                    CommonMessage rVal= BeanUtil.getBeanFromJson(HttpUtil.sendHttpPost(gson.toJson(map), "https://api.example:10005/app/bankAuth"), CommonMessage.class);
                    // A null parse result throws here and is caught below as the generic error.
                    if("00".equals(rVal.getErrorcode())){
                        sendMsg(MSG_VERIFY_OK,"");
                    }else{
                        sendMsg(33369,rVal.getMessage());
                    }
                }catch (Exception e){
                    sendMsg(33369,"验证出错");
                }
                progress.hideDialog();
            }
        });
    }

    // 开始倒计时
    public void startCountdown() {
        codeButton.setClickable(false);
        final String codeLabel=getResources().getString(R.string.get_verification_code);
        final String countdownLabel=getResources().getString(R.string.count_down_verification_code);
        sendMsg(3,codeLabel);
        // Cancelling first stops two timers from ticking the same label.
        if(countdownTimer!=null){
            countdownTimer.cancel();
        }
        countdownTimer=new Timer();
        countdownTimer.schedule(new TimerTask() {
            // The task runs at 0 ms and then every 1000 ms. It shows 60, 59 and so on down to 0,
            // which is 61 ticks. On the 62nd run, at about 61 s, it restores codeLabel and cancels
            // the timer.
            private int secondsLeft=60;

            @Override
            public void run() {
                if (secondsLeft >=0){
                    sendMsg(MSG_COUNTDOWN_TICK,(secondsLeft--)+countdownLabel);
                }else{
                    sendMsg(MSG_COUNTDOWN_END,codeLabel);
                    countdownTimer.cancel();
                }
            }
        }, 0, 1000);
    }
}

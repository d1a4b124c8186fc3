/*
 * Validates the first bank-identity step and requests an SMS code for it. submitInfo checks the
 * five inputs on the UI thread, then posts them as JSON to bankAuthSms on a worker thread. Each
 * outcome comes back as a message id that handleMessage turns into UI work. On success, the
 * returned BankSmsValid goes to the StepOneListener. When the server answers "14", the bank picker
 * row is revealed, and a bank chosen through setBank is included in the next submit. readArguments
 * must run before submitting so that validPhoneTn and phone are set.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.bean.BeanUtil;
import com.fenbetor.ylzpayment.app.bean.home.BankSmsValid;
import com.fenbetor.ylzpayment.app.bean.home.BankSmsValidPro;
import com.fenbetor.ylzpayment.app.dto.SortModel;
import com.fenbetor.ylzpayment.app.frament.CustomSecFragment;
import com.fenbetor.ylzpayment.app.ui.BankPySelectActivity;
import com.fenbetor.ylzpayment.app.util.CommonUtil;
import com.fenbetor.ylzpayment.app.util.HttpUtil;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.StringUtils;
import com.fenbetor.ylzpayment.app.view.dialog.InstructionDialog;

import java.util.HashMap;
import java.util.Map;

public class BankIdentifyStepOneFragment extends CustomSecFragment {
    /**
     * Request code for the bank picker started from bankLayout. This class never reads that result
     * itself; setBank is the public way to apply the chosen bank.
     */
    private static final int REQUEST_BANK_SELECT=101;

    /**
     * Handler message ids are matched only in handleMessage and are separate from activity request
     * codes, so sharing the value 101 with REQUEST_BANK_SELECT does not collide.
     */
    private static final int MSG_SHOW_BANK_LAYOUT=101;
    private static final int MSG_SMS_VALID=102;

    /**
     * onReady fires from onActivityCreated. onSmsRequested receives the server entity, the phone
     * text in phoneEdit at handling time, and the phone passed in through readArguments.
     */
    public interface StepOneListener{
        public void onReady();
        public void onSmsRequested(BankSmsValid bankSmsValid,String inputPhone,String phone);
    }
    /**
     * May be null; both call sites in this class check it before use.
     */
    StepOneListener listener;

    public void setListener(StepOneListener listener) {
        this.listener = listener;
    }

    private EditText nameEdit;
    private EditText idCardEdit;
    private EditText sbCardEdit;
    private EditText bankCardEdit;
    private EditText phoneEdit;

    private LinearLayout bankLayout;
    private TextView bankNameText;

    private ImageView bankCardIntroIcon;
    private ImageView phoneIntroIcon;

    private Button submitButton;

    /**
     * validPhoneTn and phone come from readArguments. bankType stays null until setBank runs, and
     * it is sent only when non-empty.
     */
    private String validPhoneTn;
    private String phone;
    private String bankType;

    private InstructionDialog bankCardDialog,phoneDialog;

    /**
     * Runs the UI-side half of submitInfo's results. Every message, matched here or not, is also
     * passed on to super.handleMessage.
     */
    @Override
    public boolean handleMessage(Message msg) {
        Object obj=msg.obj;
        switch (msg.what){
            case MSG_SHOW_BANK_LAYOUT:
                bankLayout.setVisibility(View.VISIBLE);
                break;
            case MSG_SMS_VALID:
                BankSmsValid bankSmsValid=(BankSmsValid)obj;
                if(listener!=null){
                    // phoneEdit is read when the message is handled, so an edit made while the
                    // request was in flight is what the listener receives.
                    listener.onSmsRequested(bankSmsValid,phoneEdit.getText().toString(),phone);
                }
                break;
        }
        return super.handleMessage(msg);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_bank_identify_step_one, null);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Tells the host once the activity exists, so the host can configure this fragment from
        // that point on.
        if(listener!=null){
            listener.onReady();
        }
    }

    @Override
    public void doInitView() {

        nameEdit=(EditText)mRootView.findViewById(R.id.bank_identifty_step1_name);
        idCardEdit=(EditText)mRootView.findViewById(R.id.bank_identifty_step1_idcard);
        sbCardEdit=(EditText)mRootView.findViewById(R.id.bank_identifty_step1_sbcard);
        bankCardEdit=(EditText)mRootView.findViewById(R.id.bank_identifty_step1_bankcard);
        phoneEdit=(EditText)mRootView.findViewById(R.id.bank_identifty_step1_phone);

        bankLayout=(LinearLayout)mRootView.findViewById(R.id.bank_identifty_step1_bank);
        bankNameText=(TextView)mRootView.findViewById(R.id.bank_identifty_step1_bank_name);

        bankCardIntroIcon=(ImageView)mRootView.findViewById(R.id.bank_identifty_step1_intro_bankcard);
        phoneIntroIcon=(ImageView)mRootView.findViewById(R.id.bank_identifty_step1_intro_phone);

        submitButton=(Button)mRootView.findViewById(R.id.bank_identifty_step1_submit);

        // Starts hidden and is shown only when a submit gets errorcode "14".
        bankLayout.setVisibility(View.GONE);
    }

    @Override
    public void doInitEvent() {
        bankCardIntroIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBankCardInstruction();
            }
        });

        phoneIntroIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhoneInstruction();
            }
        });

        bankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.startActivityForResult(mActivity, BankPySelectActivity.class, true, REQUEST_BANK_SELECT);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitInfo();
            }
        });
    }

    /**
     * A null bundle throws here. validPhoneTn is normalised to "", but phone is not: a missing key
     * leaves it null, because the empty string set first is overwritten.
     */
    public void readArguments(Bundle bundle) {
        this.phone="";
        this.validPhoneTn=bundle.getString("validPhoneTn");
        this.phone=bundle.getString("phone");
        if(this.validPhoneTn==null){
            this.validPhoneTn="";
        }
    }

    @Override
    public void doForRefresh() {

    }

    @Override
    public void doForDestory() {

    }

    /**
     * 显示银行卡说明
     */
    public void showBankCardInstruction(){
        // Each dialog is built on first use and reused after that.
        if(this.bankCardDialog==null){
            this.bankCardDialog=new InstructionDialog(mActivity,"银行卡说明",R.style.dialogFull,100);
        }
        this.bankCardDialog.showDialog();
    }

    /**
     * 显示手机号说明
     */
    public void showPhoneInstruction(){
        if(this.phoneDialog==null){
            this.phoneDialog=new InstructionDialog(mActivity,"手机号说明",R.style.dialogFull,100, R.layout.normal_dialog_instro_main_content_bank_phone,R.layout.normal_dialog_instro_second_content_bank_phone);
        }
        this.phoneDialog.showDialog();
    }

    private int selectedIndex=0;
    /**
     * 设置银行卡类型
     */
    public void setBank(SortModel sortModel){
        // sortModel must be non-null. Its id becomes bankType, which the next submitInfo sends as
        // rechargeBankType.
        this.bankNameText.setText(sortModel.getName());
        this.bankType=sortModel.getId();
    }

    /**
     * 提交信息
     */
    public void submitInfo(){

        // Text is read on the UI thread and captured as finals for the worker runnable.
        final String name=this.nameEdit.getText().toString();
        final String idCard=this.idCardEdit.getText().toString();
        final String sbCard=this.sbCardEdit.getText().toString();
        final String bankCard=this.bankCardEdit.getText().toString();
        final String phoneInput=this.phoneEdit.getText().toString();

        // The checks run in this order, and the first failure shows its toast and returns without
        // sending anything.
        if(TextUtils.isEmpty(name)){
            showToast("姓名不能为空");
            return;
        }

        if(TextUtils.isEmpty(idCard)){
            showToast("身份证不能为空");
            return;
        }

        if(TextUtils.isEmpty(sbCard)){
            showToast("社保卡不能为空");
            return;
        }

        if(TextUtils.isEmpty(bankCard)){
            showToast("银行卡号不能为空");
            return;
        }

        if(TextUtils.isEmpty(phoneInput)){
            showToast("手机号不能为空");
            return;
        }

        if(!CommonUtil.validatePhone(phoneInput)){
            showToast("手机号格式不正确");
            return;
        }

        // The network call runs off the UI thread, so results return as messages rather than
        // touching views directly.
        startThread(new Runnable() {
            @Override
            public void run() {
                progress.showProgressDialog();
                try {
                    Gson gson=new Gson();
                    Map map=new HashMap();
                    map.put("phoneNo",phoneInput);
                    map.put("cardNo",bankCard);
                    // validUser "y" and userCardType "01" are fixed in every request.
                    map.put("validUser","y");
                    map.put("userCardNo",sbCard);
                    map.put("userCardType","01");
                    map.put("idno",idCard);
                    map.put("name",name);
                    if(!StringUtils.isEmpty(bankType)){
                        map.put("rechargeBankType",bankType);
                    }
                    // Always sent, and it is "" when readArguments found no value.
                    map.put("validPhoneTn",validPhoneTn);
                    BankSmsValidPro rVal=BeanUtil.getBeanFromJson(HttpUtil.sendHttpPost(gson.toJson(map), "https://api.example:10005/app/bankAuthSms"), BankSmsValidPro.class);
                    // "00" forwards the entity. "14" shows the server message and reveals the bank
                    // row. "98" with the repeat-request message is handled like success and
                    // forwards its entity. Any other code shows the server message. A null parse
                    // result shows the generic error.
                    if(rVal!=null){
                        if("00".equals(rVal.getErrorcode())){
                            BankSmsValid bankSmsValid=rVal.getEntity();
                            sendMsg(MSG_SMS_VALID, bankSmsValid);
                        }else if("14".equals(rVal.getErrorcode())){
                            sendMsg(33369,rVal.getMessage());
                            sendMsg(MSG_SHOW_BANK_LAYOUT,"");
                        }else if("请勿重复发送获取验证码请求".equals(rVal.getMessage())&&"98".equals(rVal.getErrorcode())){
                            BankSmsValid bankSmsValid=rVal.getEntity();
                            sendMsg(MSG_SMS_VALID, bankSmsValid);
                        }else{
                            sendMsg(33369,rVal.getMessage());
                        }
                    }else{
                        sendMsg(33369,"验证出错");
                    }
                }catch (Exception e){
                    sendMsg(33369,"验证出错");
                }
                progress.hideDialog();
            }
        });
    }
}

/*
 * Runs a two-step bank card identity check. In step one the user enters a social card number, a
 * bank card number and a phone number, and may pick a bank type; these are posted to bankAuthSms.
 * If the server accepts them, the returned authType and amount are stored, a 60-second resend
 * countdown starts and the view switches to step two. Step two posts the code to bankAuth, and the
 * result is routed by bankUserValidate and mValidPhoneTn. Worker threads send their results as
 * sendMsg codes, and the UI changes for each code are made in handleMessage.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;

import com.google.gson.Gson;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.SlidingActivity;
import com.fenbetor.ylzpayment.app.activity.mime.SetPwdActivity;
import com.fenbetor.ylzpayment.app.dto.SortModel;
import com.fenbetor.ylzpayment.app.exception.YlzHttpException;
import com.fenbetor.ylzpayment.app.manager.IdentifiMsg;
import com.fenbetor.ylzpayment.app.manager.UserInfosManager;
import com.fenbetor.ylzpayment.app.pojo.BankIdentifiDto;
import com.fenbetor.ylzpayment.app.util.CommonUtil;
import com.fenbetor.ylzpayment.app.util.HttpUtil;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.SerializableMap;
import com.fenbetor.ylzpayment.app.util.StringUtils;
import com.fenbetor.ylzpayment.app.util.ThreadPoolUtil;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.app.view.dialog.InstructionDialog;
import com.fenbetor.ylzpayment.app.view.editview.ClearEditText;
import com.fenbetor.ylzpayment.event.MessageEvent;
import com.fenbetor.ylzpayment.login.bean.OnlineUserLinkDTO;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 银行卡认证
 */
public class IdentifiBankActivity extends SlidingActivity implements
        View.OnClickListener {
    /**
     * Intent extra keys and marker values shared with the screens that start this one or read its
     * result; BANKUSERVALIDATELABEL and BankValidateNeedRefreshUserDataLabel both hold "y", and
     * equals() is compared against them.
     */
    public static final String BANKUSERVALIDATE = "bankUserValidate";
    public static final String BANKUSERVALIDATENAME = "name";
    public static final String BANKUSERVALIDATELABEL = "y";
    public static final String BANKUSERVALIDATEIDNO = "idno";
    public static final String BANKUSERVALIDATECARDTYPE = "userCardType";
    public static final String BANKUSERVALIDATECARDNO = "userCardNo";
    public static final String BankValidateOnlineLink = "onlineLink";
    public static final String BankValidateNeedRefreshUserData = "isNeedRefresh";
    public static final String BankValidateNeedRefreshUserDataLabel = "y";
    public static final String LEVEL = "level";
    /**
     * The views are bound by ButterKnife from identifi_bank_activity; step1 and step2 are the two
     * panels that stepViewChange swaps between.
     */
    @BindView(R.id.change_id_type)
    LinearLayout change_id_type;
    @BindView(R.id.step1)
    LinearLayout step1;
    @BindView(R.id.step2_money)
    LinearLayout step2_money;
    @BindView(R.id.step2)
    LinearLayout step2;
    @BindView(R.id.idba_bank_type_ll)
    LinearLayout idba_bank_type_ll;
    @BindView(R.id.idba_bank_type_tv)
    TextView idba_bank_type_tv;
    @BindView(R.id.idba_bank_card_no)
    ClearEditText idba_bank_card_no;
    @BindView(R.id.idba_name_tv)
    TextView idba_name_tv;
    @BindView(R.id.idba_amount)
    TextView idba_amount;
    @BindView(R.id.idba_idno_tv)
    TextView idba_idno_tv;
    @BindView(R.id.idba_phone)
    TextView idba_phone;
    @BindView(R.id.idba_ssid_et)
    EditText idba_ssid_et;
    @BindView(R.id.idba_phone_tv)
    TextView idba_phone_tv;
    @BindView(R.id.idba_valid_code)
    TextView idba_valid_code;
    @BindView(R.id.idba_ver_code_bt)
    Button idba_ver_code_bt;
    @BindView(R.id.idba_next_bt)
    Button idba_next_bt;
    @BindView(R.id.bank_phone_instr)
    ImageView bank_phone_instr;
    @BindView(R.id.bank_no_instr)
    ImageView bank_no_instr;
    /**
     * Both instruction dialogs are created on first use and reused on later taps.
     */
    private InstructionDialog bankNoDialog;
    private InstructionDialog bankPhoneDialog;
    private Dialog jumpPwdConfirmDialog;
    private String bankType;
    private String verificaText;// 获取验证码字符串
    private String countDownText;// 获取倒计时字符串
    // 数据加载完成后，改变状态码，改变控件显示
    private int step = 1;
    /**
     * Replaced by the authType the SMS response returns; "02" makes step two show the charge
     * amount.
     */
    private String identifyType = "01";// 认证类型默认01
    /**
     * Replaced by the formatted amount only when authType is "02"; otherwise "1" stays unused.
     */
    private String chargeMoney = "1";
    private String name = "";
    private String idno = "";
    private String userCardType = "";
    /**
     * Set to "y" when identity data was handed in, from IdentifiMsg or from intent extras. This
     * decides which name and ID number are shown, whether identity fields are sent, and how a
     * successful bankAuth ends.
     */
    private String bankUserValidate = "";
    private String bankValidateNeedRefreshUserData = "";
    private String needJumpPwd;
    @BindString(R.string.iba203)
    String nextStr;
    @BindString(R.string.iba208)
    String finishStr;
    /**
     * Replaced by a fresh Timer in smsTime each time a code is requested.
     */
    private Timer timer = new Timer();
    /**
     * This handler code is used only for a successful bankAuth when identity data was not handed
     * in but a phone token is present; its case falls through to the SetPwdActivity launch in
     * handleMessage.
     */
    private static final int HANDLER_MESSAGE_FIND_PHONE = 0x0065;
    /**
     * Comes from the "validPhoneTn" extra, with null stored as "", so the emptiness checks and
     * request parameters never see null.
     */
    public String mValidPhoneTn;
    private String level;
    /**
     * Defaults that stay in place when the age request fails or returns empty values.
     */
    private int mIdentifyMaxAge = 18;// 高级认证所需必要参数，最大年龄
    private int mIdentifyMinAge = 0;// 高级认证所需必要参数，最小年龄

    /**
     * 获取高级认证参数
     */
    public void getIdentifyAge() {
        // The request runs off the main thread, so a slow network does not block the UI.
        startThread(new Runnable() {

            @Override
            public void run() {
                try {
                    String strUrls = "https://service.example:10005/app/getCredentialsCertifyReq";
                    String txt = HttpUtil.sendHttpPost(strUrls);
                    JSONObject json = new JSONObject(txt);
                    // If the errorcode field is empty, the defaults are kept. A missing errorcode,
                    // missing entity or missing age field makes getString/getJSONObject throw a
                    // JSONException, which the catch below turns into a toast.
                    if (json == null
                            || TextUtils.isEmpty(json.getString("errorcode"))) {
                        return;
                    }

                    JSONObject dataItem = json.getJSONObject("entity");
                    String mIdentifyMaxAgeStr = dataItem.getString("maxAge");
                    String mIdentifyMinAgeStr = dataItem.getString("minAge");

                    if (!TextUtils.isEmpty(mIdentifyMaxAgeStr)) {
                        // A non-numeric value makes parseInt throw; the catch reports it and the
                        // age default stays.
                        mIdentifyMaxAge = Integer.parseInt(mIdentifyMaxAgeStr);
                    }
                    if (!TextUtils.isEmpty(mIdentifyMinAgeStr)) {
                        mIdentifyMinAge = Integer.parseInt(mIdentifyMinAgeStr);
                    }

                } catch (Exception e) {
                    // Code 1 is shown as a toast by handleMessage.
                    sendMsg(1, e.getMessage());

                }

            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.identifi_bank_activity);
    }

    @Override
    public void doInitEvent() {
        idba_ver_code_bt.setOnClickListener(this);
        idba_next_bt.setOnClickListener(this);
        idba_bank_type_ll.setOnClickListener(this);
        bank_phone_instr.setOnClickListener(this);
        bank_no_instr.setOnClickListener(this);
        change_id_type.setOnClickListener(this);
    }

    /**
     * 显示银行卡说明dialog
     */
    public void showBankNoDialog() {
        if (bankNoDialog == null) {
            // Built with only a title and style; the phone dialog below also supplies its two
            // content layouts.
            bankNoDialog = new InstructionDialog(this, "银行卡说明",
                    R.style.dialogFull, 100);
        }
        bankNoDialog.showDialog();
    }

    /**
     * 显示手机号说明dialog
     */
    public void showBankPhoneDialog() {
        if (bankPhoneDialog == null) {
            bankPhoneDialog = new InstructionDialog(this, "手机号说明",
                    R.style.dialogFull, 100,
                    R.layout.normal_dialog_instro_main_content_bank_phone,
                    R.layout.normal_dialog_instro_second_content_bank_phone);
        }
        bankPhoneDialog.showDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.idba_bank_type_ll:
                // The chosen bank comes back in onActivityResult under BANKTYPEREQUEST.
                IntentUtil.startActivityForResult(this, BankPySelectActivity.class, BANKTYPEREQUEST);
                break;
            case R.id.bank_no_instr:
                showBankNoDialog();
                break;
            case R.id.bank_phone_instr:
                showBankPhoneDialog();
                break;
            case R.id.idba_ver_code_bt:// 获取验证码
                getBankAuthSms();
                break;
            case R.id.idba_next_bt:// 实名认证//完成
                // The same button requests the code in step one and submits it in step two.
                mainButtonClick();

                break;
            case R.id.change_id_type:
                //切换身份证类型
                IntentUtil.startActivityWithFinish(this, IdentifiPhotoActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Its value, 7684, differs from the 101 and 201 request codes that onActivityResult also
     * checks.
     */
    public static final int BANKTYPEREQUEST = 0x1e04;

    /**
     * Only refreshes views; callers that also need the step field changed use stepChange.
     */
    public void stepViewChange(int s) {
        if (s == 1) {
            step1.setVisibility(View.VISIBLE);
            step2.setVisibility(View.GONE);
            OnlineUserLinkDTO onlineUserLinkDTO = UserInfosManager.getOnlineUserLinkDTO();
            if (null != onlineUserLinkDTO) {
                // Identity data that was handed in wins over the logged-in user's stored name and
                // ID number.
                if (BANKUSERVALIDATELABEL.equals(bankUserValidate)) {
                    idba_name_tv.setText(name);
                    idba_idno_tv.setText(idno);
                } else {
                    idba_name_tv.setText(onlineUserLinkDTO.getUserName());
                    idba_idno_tv.setText(onlineUserLinkDTO.getIdNo());
                    // The social card field is pre-filled with the stored card number minus its
                    // first five characters; for example "ABCDE12345" becomes "12345", and a value
                    // of exactly five characters gives an empty field.
                    if (onlineUserLinkDTO.getCardNo() != null && onlineUserLinkDTO.getCardNo().length() >= 5) {
                        idba_ssid_et.setText(onlineUserLinkDTO.getCardNo().substring(5));
                    }
                }
            }
            idba_next_bt.setText(nextStr);
        } else if (s == 2) {
            step1.setVisibility(View.GONE);
            step2.setVisibility(View.VISIBLE);
            // The amount row appears only for authType "02"; for example, an amount formatted to
            // "0.01" shows as "0.01元".
            if ("02".equals(identifyType)) {
                step2_money.setVisibility(View.VISIBLE);
                idba_amount.setText(chargeMoney + "元");
            } else {
                step2_money.setVisibility(View.GONE);
            }
            idba_next_bt.setText(finishStr);
            // The phone entered in step one is copied to step two for display, and the code field
            // is cleared so an old code is not submitted again.
            idba_phone_tv.setText(idba_phone.getText());
            idba_valid_code.setText("");
        }
    }

    public void stepChange(int s) {
        step = s;
        stepViewChange(s);
    }

    public void mainButtonClick() {
        if (step == 1) {
            getBankAuthSms();
        } else if (step == 2) {
            getBankAuth();
        }
    }

    /**
     * bankType is sent as rechargeBankType in the next SMS request; until a bank is picked, it
     * stays null and is left out.
     */
    public void setBankType(SortModel sortModel) {
        idba_bank_type_tv.setText(sortModel.getName());
        bankType = sortModel.getId();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case BANKTYPEREQUEST:
                if (RESULT_OK == resultCode) {
                    try {
                        // Any failure reading the extra, such as a null intent, is caught and only
                        // printed, leaving the previous bank choice unchanged.
                        SortModel bank = (SortModel) data.getExtras().getSerializable("sortModel");
                        setBankType(bank);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
        // These checks run after the switch for every request code. Request 101 or 201 with its
        // matching result (111 or 211) reloads the data. Any other result for those two requests
        // closes this screen.
        if (requestCode == 101 && resultCode == 111) {
            initData();
        } else if (requestCode == 201 && resultCode == 211) {
            initData();
        } else if (requestCode == 101) {
            finish();
        } else if (requestCode == 201) {
            finish();
        }
    }

    @Override
    public void doAfterBack() {
        // Back in step two returns to step one instead of leaving the screen.
        if (step != 1) {
            stepChange(step - 1);
        } else {
            super.doAfterBack();
        }
    }

    @Override
    public void initView() {
        new CommonTitleBarManager.Builder(getRootView())
                .setLeftDrawable(R.drawable.arrow_gray_back)
                .setBackgroundColor(R.color.white)
                .setMiddlerView(TitleMiddlerViewUtil.createTextView("高级实名认证", R.color.topbar_text_color_black))
                .setLeftClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        doAfterBack();
                    }
                })
                .build();
        // The password dialog is built up front because handleMessage may show it after a
        // successful check.
        initJumpPwdConfirmDialog();
        // Fires the age request in the background; the screen does not wait for it.
        getIdentifyAge();
        mValidPhoneTn = getIntent().getStringExtra("validPhoneTn");
        if (mValidPhoneTn == null) {
            mValidPhoneTn = "";
        }
    }

    @Override
    public void initData() {
        // These texts are read by smsTime and the countdown task, so they must be loaded before a
        // code is requested.
        verificaText = getResources().getString(
                R.string.get_verification_code);
        countDownText = getResources().getString(
                R.string.count_down_verification_code);
        // Draws the current step before the identity data below is loaded, so the name and ID
        // fields are set again directly once it is known.
        stepViewChange(step);
        try {
            // Identity data pending in IdentifiMsg takes priority over the intent extras. The
            // refresh flag is read only from that source, so intent-driven entries never reach the
            // refresh path.
            if (IdentifiMsg.isNeedIdentifi()) {
                BankIdentifiDto bankIdentifiDto = IdentifiMsg
                        .getBankIdentifiDto();
                bankUserValidate = bankIdentifiDto.getBankUserValidate();
                bankValidateNeedRefreshUserData = bankIdentifiDto
                        .getBankValidateNeedRefreshUserData();
                if (BANKUSERVALIDATELABEL.equals(bankUserValidate)) {
                    name = bankIdentifiDto.getName();
                    idno = bankIdentifiDto.getIdno();
                    userCardType = bankIdentifiDto.getUserCardType();
                    idba_name_tv.setText(name);
                    idba_idno_tv.setText(idno);
                }
            } else if (BANKUSERVALIDATELABEL.equals(getIntent().getStringExtra(BANKUSERVALIDATE))) {
                // IdentifiMsgInputActivity hands the identity data over as extras
                bankUserValidate = BANKUSERVALIDATELABEL;
                name = getIntent().getStringExtra("name");
                idno = getIntent().getStringExtra("idno");
                userCardType = getIntent().getStringExtra("userCardType");
                idba_name_tv.setText(name);
                idba_idno_tv.setText(idno);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // After a failure the screen falls back to the non-validating path, so no identity
            // fields are sent.
            bankUserValidate = "";
        }

    }

    public void initJumpPwdConfirmDialog() {
        View view = View.inflate(this, R.layout.normal_dialog_enter, null);
        jumpPwdConfirmDialog = new Dialog(this, R.style.dialogFull);
        jumpPwdConfirmDialog.setContentView(view);
        // The dialog can't be dismissed by back or outside taps, so its enter button is the only
        // way out.
        jumpPwdConfirmDialog.setCanceledOnTouchOutside(false);
        jumpPwdConfirmDialog.setCancelable(false);
        // The dialog is sized to the screen width minus 100 pixels; for example, 1080 gives 980.
        ViewGroup.LayoutParams lp = jumpPwdConfirmDialog.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        lp.width = dm.widthPixels - 100;
        jumpPwdConfirmDialog.getWindow().findViewById(R.id.enter)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View tv) {
                        // Finishes with RESULT_OK first, then opens the payment-password screen.
                        finishThis();
                        jumpPwdConfirmDialog.dismiss();
                        IntentUtil.startActivity(IdentifiBankActivity.this, EditTranPasswordActivity.class);
                    }
                });
        ((TextView) jumpPwdConfirmDialog.getWindow().findViewById(
                R.id.dialog_content))
                .setText("您的认证等级已经提升,请设置支付密码,保障资金安全");
    }

    public void finishThis() {
        // Ends the flow with RESULT_OK; finishThis(int) stores the outcome and level for the
        // caller.
        finishThis(Activity.RESULT_OK);
    }

    public void finishThis(int code) {
        // The result code and level are stored in IdentifiMsg and also returned to the caller as
        // the "level" extra. The level is null if no successful bankAuth set it.
        IdentifiMsg.setBankIdentifiResult(code);
        IdentifiMsg.setLevel(level);
        Intent intent = new Intent();
        intent.putExtra(LEVEL, level);
        setResult(code, intent);
        IntentUtil.finishActivity(this);
    }

    public void smsTime() {
        // The button stays disabled until the countdown sends code 4.
        idba_ver_code_bt.setClickable(false);
        sendMsg(3, verificaText);
        // A java.util.Timer can't take new tasks once cancelled, so any running countdown is
        // stopped and a new Timer is created for the next one.
        timer.cancel();
        timer = new Timer();
        // Ticks start at once and repeat every second.
        timer.schedule(new CountDownTask(this), 0, 1000);
    }

    /**
     * 获取银行卡验证短信
     */
    public void getBankAuthSms() {
        // Checks run in order: social card number, bank card number, phone present, phone format.
        // The first one that fails shows a toast and no request is sent.
        if (TextUtils.isEmpty(idba_ssid_et.getText().toString().trim())) {
            showToast("社保卡号不能为空");
            return;
        }
        if (!"".equals(idba_bank_card_no.getText().toString())) {
            if (idba_bank_card_no.getText() != null) {
                if (!"".equals(idba_phone.getText().toString())) {
                    if (idba_phone.getText() != null) {
                        if (!CommonUtil.validatePhone(idba_phone.getText()
                                .toString())) {
                            showToast("手机号格式不正确");
                        } else {
                            // The network call runs on the shared thread pool; results come back
                            // to handleMessage through sendMsg codes.
                            ThreadPoolUtil.getInstance().submit(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            progress.showProgressDialog();
                                            try {

                                                String strUrls = "https://service.example:10005/app/bankAuthSms";
                                                Gson
                                                        gson = new Gson();
                                                Map<String, String> param = new HashMap<String, String>();
                                                // The bank type is sent only once the user has
                                                // picked one, which is normally after a "14" reply
                                                // has shown the selector.
                                                if (!StringUtils
                                                        .isEmpty(bankType)) {
                                                    param.put(
                                                            "rechargeBankType",
                                                            bankType);
                                                }
                                                // The identity fields are added only when identity
                                                // data was handed in; the name and ID number are
                                                // read from the displayed views.
                                                if (BANKUSERVALIDATELABEL.equals(bankUserValidate)) {
                                                    param.put("validUser",
                                                            "y");
                                                    param.put("userCardNo",
                                                            idba_ssid_et.getText().toString().trim());
                                                    param.put("userCardType", userCardType);
                                                    param.put("idno", idba_idno_tv.getText().toString());
                                                    param.put("name", idba_name_tv.getText().toString());
                                                    param.put("validPhoneTn", mValidPhoneTn);
                                                }
                                                param.put("phoneNo", idba_phone
                                                        .getText().toString());
                                                param.put(
                                                        "cardNo",
                                                        idba_bank_card_no
                                                                .getText()
                                                                .toString());
                                                String response = HttpUtil
                                                        .sendHttpPost(
                                                                gson.toJson(param),
                                                                strUrls);
                                                Map result = gson
                                                        .fromJson(response, Map.class);
                                                String success = (String) result
                                                        .get("errorcode");
                                                // "00" shows the server message, then code 2 stores
                                                // the authType, starts the countdown and moves to
                                                // step two.
                                                if ("00".equals(success)) {
                                                    Map returnBody = (Map) result
                                                            .get("entity");
                                                    sendMsg(1,
                                                            (String) result.get("message"));
                                                    sendMsg(2, returnBody);
                                                } else if ("14".equals(success)) {
                                                    sendMsg(1,
                                                            (String) result.get("message"));
                                                    sendMsg(5, "");
                                                } else if ("请勿重复发送获取验证码请求"
                                                        .equals((String) result
                                                                .get("message"))
                                                        && "98".equals(success)) {
                                                    Map returnBody = (Map) result
                                                            .get("entity");
                                                    sendMsg(2, returnBody);
                                                } else {
                                                    sendMsg(1,
                                                            (String) result.get("message"));
                                                }
                                            } catch (YlzHttpException e) {
                                                sendMsg(1, e.getMessage());
                                            } catch (Exception e) {
                                                sendMsg(1, e.getMessage());
                                            }
                                            // The progress dialog is hidden whether the request
                                            // succeeds or fails, since both catch blocks fall
                                            // through to here.
                                            progress.hideDialog();
                                        }

                                    });
                        }
                    }
                } else {
                    showToast("手机号不能为空");
                }
            }
        } else {
            showToast("银行卡号不能为空");
        }
    }

    /**
     * 完成实名认证
     */
    public void getBankAuth() {
        // Runs after step two, sending the code the user typed into the step-two field.
        ThreadPoolUtil.getInstance().submit(
                new Runnable() {
                    @Override
                    public void run() {
                        progress.showProgressDialog();
                        try {

                            String strUrls = "https://service.example:10005/app/bankAuth";
                            Gson gson = new Gson();
                            Map<String, String> param = new HashMap<String, String>();
                            param.put("validCode",
                                    idba_valid_code.getText().toString());
                            // validUser is sent when identity data was handed in or when a phone
                            // token exists. validPhoneTn itself is sent every time, even when it
                            // is "".
                            if (BANKUSERVALIDATELABEL.equals(bankUserValidate) || !TextUtils.isEmpty(mValidPhoneTn)) {
                                param.put("validUser", "y");
                            }
                            param.put("validPhoneTn", mValidPhoneTn);
                            String response = HttpUtil.sendHttpPost(
                                    gson.toJson(param), strUrls);
                            Map result = gson.fromJson(response,
                                    Map.class);
                            String success = (String) result.get("errorcode");
                            if ("00".equals(success)) {
                                Map returnBody = (Map) result.get("entity");
                                // Only errorcode "00" counts as success; any other reply shows the
                                // server message and keeps the user on step two.
                                doAfterBankAuthSuccess(returnBody, (String) result.get("message"));
                            } else {
                                sendMsg(1, (String) result.get("message"));
                            }
                        } catch (YlzHttpException e) {
                            sendMsg(1, e.getMessage());
                        } catch (Exception e) {
                            sendMsg(1, e.getMessage());
                        }
                        progress.hideDialog();
                    }

                });
    }

    /**
     * Chooses how the screen ends after a successful bankAuth: code 7 (refresh user data) or code
     * 8 (return raw data) when identity data was handed in; otherwise code
     * HANDLER_MESSAGE_FIND_PHONE when a phone token exists, or code 6 with a message toast.
     */
    public void doAfterBankAuthSuccess(Map returnBody, String msg) {
        if (BANKUSERVALIDATELABEL.equals(bankUserValidate)) {
            if (BankValidateNeedRefreshUserDataLabel.equals(bankValidateNeedRefreshUserData)) {
                sendMsg(7, returnBody);
            } else {
                sendMsg(8, returnBody);
            }
        } else {
            if (!TextUtils.isEmpty(mValidPhoneTn)) {
                sendMsg(HANDLER_MESSAGE_FIND_PHONE, "");
            } else {
                if (msg != null) {
                    sendMsg(1, msg);
                }
                sendMsg(6, returnBody);
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean handleMessage(Message msg) {
        try {
            // Codes 1 to 4 update the toast, step and countdown. Codes 6 and 7 return without
            // reaching the code after the switch. Only code 8 and HANDLER_MESSAGE_FIND_PHONE break
            // out of the switch and reach the SetPwdActivity launch below.
            switch (msg.what) {
                case 1:
                    showToast((String) msg.obj);
                    return false;
                case 2:
                    Map returnBody = (Map) msg.obj;
                    // Code 2 follows an accepted SMS request: it records the auth type, starts the
                    // countdown and switches to step two.
                    identifyType = (String) returnBody.get("authType");
                    if ("02".equals(identifyType)) {
                        chargeMoney = CommonUtil.formatAmountBySpot((String) returnBody.get("amount"));
                    }
                    smsTime();
                    stepChange(2);
                    return false;
                case 3:
                    idba_ver_code_bt.setText(msg.obj.toString());
                    return false;
                case 4:
                    // Code 4 is sent by the countdown once it passes zero; it stops the timer and
                    // makes the button usable again.
                    timer.cancel();
                    idba_ver_code_bt.setClickable(true);
                    idba_ver_code_bt.setText(msg.obj.toString());
                    return false;
                case 5:
                    idba_bank_type_ll.setVisibility(View.VISIBLE);
                    return false;
                case 6:
                    // Event 107 is posted before the level is read; codes 7 and 8 post the same
                    // event.
                    EventBus.getDefault().post(new MessageEvent(107));
                    Map returnBody1 = (Map) msg.obj;
                    level = (String) returnBody1.get("level");
                    needJumpPwd = (String) returnBody1.get("needJumpPwd");// 作为标准的认证判断是否需要设置交易密码
                    // A non-empty level updates the cached user's certification level and flags
                    // the home screen for refresh.
                    if (!StringUtils.isEmpty(level)) {
                        UserInfosManager.getOnlineUserLinkDTO().setLinkCertLevel(level);
                        UserInfosManager.setNeedRefreshHome(true);
                    }
                    // "Y" asks the user to set a payment password through the dialog; any other
                    // value ends the flow at once.
                    if ("Y".equals(needJumpPwd)) {
                        jumpPwdConfirmDialog.show();
                    } else {
                        finishThis();
                    }
                    return false;
                case 7:
                    EventBus.getDefault().post(new MessageEvent(107));
                    Map returnBody2 = (Map) msg.obj;
                    Gson gson = new Gson();
                    if (returnBody2.get("onlineUserLinkDto") != null) {
                        // The entity map is turned into an OnlineUserLinkDTO by round-tripping it
                        // through JSON. If no user data came back, the screen finishes with
                        // RESULT_CANCELED.
                        UserInfosManager.setOnlineUserLinkDTO(gson.fromJson(gson.toJson(returnBody2.get("onlineUserLinkDto")), OnlineUserLinkDTO.class));
                        finishThis();
                    } else {
                        finishThis(Activity.RESULT_CANCELED);
                    }
                    return false;
                case 8:
                    EventBus.getDefault().post(new MessageEvent(107));
                    Map returnBody3 = (Map) msg.obj;
                    Intent intent = new Intent();
                    SerializableMap serializableMap = new SerializableMap();
                    // The raw user map goes back under the "onlineLink" extra with RESULT_OK.
                    // Unlike finishThis, this path does not store the result or level in
                    // IdentifiMsg.
                    serializableMap.setMap((Map) returnBody3.get("onlineUserLinkDto"));
                    intent.putExtra(BankValidateOnlineLink, serializableMap);
                    setResult(Activity.RESULT_OK, intent);
                    IntentUtil.finishActivity(this);
                    break;
                case HANDLER_MESSAGE_FIND_PHONE:
                    break;
                default:
                    return false;
            }
            // Opens SetPwdActivity with the phone token and the "phone" extra (null sent as "")
            // only when a token exists, closing this screen.
            if (!TextUtils.isEmpty(mValidPhoneTn)) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("validPhoneTn", mValidPhoneTn);
                String phone = getIntent().getStringExtra("phone");
                contentValues.put("phone", phone == null ? "" : phone);
                IntentUtil.startActivityWithFinish(this, SetPwdActivity.class, true, contentValues);
            }
        } catch (Exception e) {
            // Any failure in these UI steps, such as a missing map entry or a failed cast, shows a
            // generic toast instead of crashing the screen.
            showToast("异常:msg98787");
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void doForRefresh() {

    }

    /**
     * The resend countdown runs on the Timer thread and sends each tick to handleMessage, where
     * the button text is changed.
     */
    private static class CountDownTask extends TimerTask {

        /**
         * A SoftReference is used so the timer thread does not hold the activity strongly. Once
         * the activity is gone or finishing, the task cancels itself.
         */
        private SoftReference<Activity> activityRef;
        /**
         * Starts at 60 and drops by one each tick.
         */
        private int remainingSeconds;

        public CountDownTask(IdentifiBankActivity activity) {
            this.activityRef = new SoftReference<Activity>(activity);
            this.remainingSeconds = 60;
        }

        @Override
        public void run() {
            IdentifiBankActivity activity = (IdentifiBankActivity) activityRef.get();
            if (activity == null || activity.isFinishing()) {
                cancel();
                return;
            }
            if (remainingSeconds >= 0) {
                activity.sendMsg(3, remainingSeconds-- + activity.countDownText);
            } else {
                activity.sendMsg(4, activity.verificaText);
            }
        }
    }

    @Override
    public void doForDestory() {
    }

}

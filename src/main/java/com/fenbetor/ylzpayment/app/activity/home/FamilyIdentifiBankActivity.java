/*
 * Runs a two-step bank card verification flow, shown under the title "接管账户", and returns its
 * outcome to the caller. Step 1 checks the card number, phone, ID number and social security card
 * number, then posts them to the bank SMS endpoint. Step 2 posts the SMS code to the bank auth
 * endpoint. Both requests run on a pool thread and hand results back through sendMsg codes that
 * handleMessage turns into toasts, step changes, a countdown or finishing the activity. The shared
 * fields step, identifyType, bankUserValidate and level tie these stages together.
 */
package com.fenbetor.ylzpayment.app.activity.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;

import com.google.gson.Gson;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.CommonSecActivity;
import com.fenbetor.ylzpayment.app.dto.SortModel;
import com.fenbetor.ylzpayment.app.exception.YlzHttpException;
import com.fenbetor.ylzpayment.app.manager.IdentifiMsg;
import com.fenbetor.ylzpayment.app.manager.UserInfosManager;
import com.fenbetor.ylzpayment.app.pojo.BankIdentifiDto;
import com.fenbetor.ylzpayment.app.ui.BankPySelectActivity;
import com.fenbetor.ylzpayment.app.ui.EditTranPasswordActivity;
import com.fenbetor.ylzpayment.app.util.CommonUtil;
import com.fenbetor.ylzpayment.app.util.HttpUtil;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.LoginUtil;
import com.fenbetor.ylzpayment.app.util.SerializableMap;
import com.fenbetor.ylzpayment.app.util.StringUtils;
import com.fenbetor.ylzpayment.app.util.ThreadPoolUtil;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.app.view.dialog.InstructionDialog;
import com.fenbetor.ylzpayment.login.bean.OnlineUserLinkDTO;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Receives clicks for the card-type row, the two help icons, the code button and the main button
 * through the single onClick below.
 */
public class FamilyIdentifiBankActivity extends CommonSecActivity implements View.OnClickListener {
    @BindView(R.id.idba_name_tv)
    TextView idba_name_tv;
    @BindView(R.id.idba_idno_tv)
    TextView idba_idno_tv;

    @BindView(R.id.step1)
    LinearLayout step1;
    @BindView(R.id.step2)
    LinearLayout step2;
    @BindView(R.id.step2_money)
    LinearLayout step2_money;

    /**
     * Current step, either 1 or 2; it decides what mainButtonClick sends and whether back returns
     * to step 1 or leaves the screen.
     */
    private int step = 1;

    /**
     * Replaced by the "authType" value of a successful SMS response; only "02" makes step 2 show
     * the amount row.
     */
    private String identifyType = "01";//鉴权类型
    /**
     * Shown in step 2 only when identifyType is "02", after being replaced by the formatted
     * "amount" from the SMS response.
     */
    private String chargeMoney = "1";
    private String name = "";
    private String idno = "";
    /**
     * When equal to "y", step 1 shows the name and ID from the BankIdentifiDto, both requests add
     * validUser, the SMS request adds identity fields, and success routes to message 7 or 8
     * instead of 6.
     */
    private String bankUserValidate = "";
    /**
     * Checked only when bankUserValidate is "y": "y" leads to message 7, which stores the returned
     * user data, and anything else leads to message 8.
     */
    private String bankValidateNeedRefreshUserData = "";

    @BindView(R.id.bank_phone_instr)
    ImageView bank_phone_instr;
    @BindView(R.id.bank_no_instr)
    ImageView bank_no_instr;

    @BindView(R.id.idba_bank_card_no)
    TextView idba_bank_card_no;
    @BindView(R.id.idba_bank_type_ll)
    LinearLayout idba_bank_type_ll;
    @BindView(R.id.idba_bank_type_tv)
    TextView idba_bank_type_tv;
    @BindView(R.id.idba_phone)
    TextView idba_phone;

    @BindView(R.id.idba_phone_tv)
    TextView idba_phone_tv;
    @BindView(R.id.idba_amount)
    TextView idba_amount;
    @BindView(R.id.idba_valid_code)
    TextView idba_valid_code;


    /**
     * Id of the bank picked in BankPySelectActivity; it is sent as rechargeBankType only when
     * non-empty.
     */
    private String bankType;

    @BindView(R.id.idba_ver_code_bt)
    Button idba_ver_code_bt;
    @BindView(R.id.idba_next_bt)
    Button idba_next_bt;

    @BindString(R.string.iba208)
    String finishStr;
    @BindString(R.string.iba203)
    String nextStr;

    private InstructionDialog bankNoDialog;
    private InstructionDialog bankPhoneDialog;
    @BindView(R.id.register_ssid)
    EditText register_ssid;
    /**
     * Built once in initView and shown only by message 6 when needJumpPwd is "Y".
     */
    private Dialog jumpPwdConfirmDialog;
    //上送步骤完成后，业务内部等级
    private String level;
    //完成后，需要进入交易密码设置
    private String needJumpPwd;
    /**
     * Read from the "familyId" intent extra, so it is null when the extra is absent; it is sent
     * only in "y" mode.
     */
    private String mFamilyId;

    /**
     * Replaced on each smsTime call, because a cancelled Timer cannot schedule again.
     */
    private Timer timer = new Timer();

    /**
     * Request code that matches the BankPySelectActivity result in onActivityResult.
     */
    public static final int BANKTYPEREQUEST = 7684;
    /**
     * Both "y" labels are lowercase, while needJumpPwd is compared with uppercase "Y".
     */
    public static final String BANKUSERVALIDATELABEL = "y";
    public static final String BankValidateNeedRefreshUserDataLabel = "y";
    /**
     * Intent extra key for the SerializableMap returned by message 8.
     */
    public static final String BankValidateOnlineLink="onlineLink";

    /**
     * Intent extra key under which finishThis returns the level from message 6.
     */
    public static final String LEVEL = "level";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.family_identifi_bank_activity);
        //检查登录
        LoginUtil.autoCheckLogin(this);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown task, so it no longer posts messages 3 and 4 after the screen is
        // gone.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void initView() {

        new CommonTitleBarManager.Builder(getRootView())
                .setLeftDrawable(R.drawable.arrow_gray_back)
                .setBackgroundColor(R.color.white)
                .setMiddlerView(TitleMiddlerViewUtil.createTextView("接管账户", R.color.topbar_text_color_black))
                .setLeftClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        // Goes through doAfterBack, so from step 2 the title arrow returns to step
                        // 1 instead of closing.
                        doAfterBack();
                    }
                }).build();


        idba_ver_code_bt.setOnClickListener(this);
        idba_next_bt.setOnClickListener(this);
        idba_bank_type_ll.setOnClickListener(this);
        bank_phone_instr.setOnClickListener(this);
        bank_no_instr.setOnClickListener(this);

        // The dialog is built before any message 6 can arrive, so handleMessage can show it
        // directly.
        initJumpPwdConfirmDialog();
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        mFamilyId = intent.getStringExtra("familyId");
        // At this point bankUserValidate is still empty on the first call, so step 1 fills name
        // and ID from the online user; the block below overwrites them in "y" mode.
        stepViewChange(step);
        try {
            // When no identification is pending, only the online user data from stepViewChange is
            // shown.
            if (IdentifiMsg.isNeedIdentifi()) {
                BankIdentifiDto bankIdentifiDto = IdentifiMsg.getBankIdentifiDto();
                bankUserValidate = bankIdentifiDto.getBankUserValidate();
                bankValidateNeedRefreshUserData = bankIdentifiDto.getBankValidateNeedRefreshUserData();
                if (BANKUSERVALIDATELABEL.equals(bankUserValidate)) {
                    name = bankIdentifiDto.getName();
                    idno = bankIdentifiDto.getIdno();
                    idba_name_tv.setText(name);
                    idba_idno_tv.setText(idno);
                }

                // A non-empty ID from the DTO is shown and locked whether or not bankUserValidate
                // is "y".
                if(!TextUtils.isEmpty(bankIdentifiDto.getIdno())){
                    idba_idno_tv.setText(bankIdentifiDto.getIdno());
                    idba_idno_tv.setEnabled(false);
                }

                if(!TextUtils.isEmpty(bankIdentifiDto.getUserCardNo())){
                    // The DTO card number is split by CommonUtil before display and the field is
                    // locked, so the user cannot edit what getBankAuthSms sends as userCardNo.
                    register_ssid.setText(CommonUtil.splitBySpot(bankIdentifiDto.getUserCardNo()));
                    register_ssid.setEnabled(false);
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure falls back to normal mode, so requests omit validUser and the identity
            // fields.
            bankUserValidate = "";
        }
    }


    /**
     * The dialog cannot be cancelled by touch or back, so its enter button is the only way out;
     * that button finishes with RESULT_OK and opens the password screen.
     */
    public void initJumpPwdConfirmDialog() {
        View jumpPwdConfirmView = View.inflate(this,
                R.layout.normal_dialog_enter, null);
        jumpPwdConfirmDialog = new Dialog(this, R.style.dialogFull);
        jumpPwdConfirmDialog.setContentView(jumpPwdConfirmView);
        jumpPwdConfirmDialog.setCanceledOnTouchOutside(false);
        jumpPwdConfirmDialog.setCancelable(false);
        Window window = jumpPwdConfirmDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // The width is the screen width minus 100 pixels, for example 1080 − 100 = 980.
        int margin = 100;
        lp.width = screenWidth - margin;
        window.findViewById(R.id.enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result and level are recorded before the password screen starts.
                finishThis();
                jumpPwdConfirmDialog.dismiss();
                // 跳转到设置支付密码界面
                IntentUtil.startActivity(FamilyIdentifiBankActivity.this,
                        EditTranPasswordActivity.class);
            }
        });
        TextView RequestMessageContent = (TextView) window
                .findViewById(R.id.dialog_content);
        RequestMessageContent
                .setText("您的认证等级已经提升,请设置支付密码,保障资金安全");
    }

    /**
     * 功能描述： 结束Activity并且返回结果数据 <br>
     */
    public void finishThis() {
        finishThis(RESULT_OK);
    }

    /**
     * 功能描述： 结束Activity并且返回结果数据 <br>
     *
     * @param resultCode
     */
    public void finishThis(int resultCode) {
        // The result code and level are stored in IdentifiMsg and also returned in the result
        // intent, so callers can read them either way.
        IdentifiMsg.setBankIdentifiResult(resultCode);
        IdentifiMsg.setLevel(level);

        Intent intent = new Intent();
        intent.putExtra(LEVEL, level);
        setResult(resultCode, intent);
        IntentUtil.finishActivity(this);
    }

    /**
     * Only updates views; the step field itself changes through stepChange.
     */
    public void stepViewChange(int s) {
        if (s == 1) {

            step1.setVisibility(View.VISIBLE);
            step2.setVisibility(View.GONE);
            OnlineUserLinkDTO onlineUserLinkDTO = UserInfosManager.getOnlineUserLinkDTO();
            if (onlineUserLinkDTO != null) {
                // In "y" mode, name and idno from the DTO take priority over the online user's own
                // name and ID.
                if (BANKUSERVALIDATELABEL.equals(bankUserValidate)) {
                    idba_name_tv.setText(name);
                    idba_idno_tv.setText(idno);
                } else {
                    idba_name_tv.setText(onlineUserLinkDTO.getUserName());
                    idba_idno_tv.setText(onlineUserLinkDTO.getIdNo());
                }
            }
            // The main button reads the next label in step 1 and the finish label in step 2.
            idba_next_bt.setText(nextStr);
        } else if (s == 2) {

            step1.setVisibility(View.GONE);
            step2.setVisibility(View.VISIBLE);

            // "02" appears to be the amount-based check, so the amount row is shown, for example
            // "1元" before any response; every other type hides it.
            if ("02".equals(identifyType)) {
                step2_money.setVisibility(View.VISIBLE);
                idba_amount.setText(chargeMoney + "元");
            } else {
                //不鉴权，则隐藏
                step2_money.setVisibility(View.GONE);
            }
            idba_next_bt.setText(finishStr);

            // Shows the phone entered in step 1 and clears any earlier code, so going back and
            // forth never resends an old code.
            idba_phone_tv.setText(idba_phone.getText());
            idba_valid_code.setText("");

        }
    }

    /**
     * The single place where step changes, keeping the field and the visible views in sync.
     */
    public void stepChange(int step) {
        this.step = step;
        stepViewChange(step);
    }

    public void mainButtonClick() {
        if (step == 1) {

            // In step 1 the main button does the same as the code button.
            getBankAuthSms();
        } else if (step == 2) {
            getBankAuth();
        }
    }

    public void setBankType(SortModel sortModel) {
        idba_bank_type_tv.setText(sortModel.getName());
        bankType = sortModel.getId();
    }

    @Override
    public void doAfterBack() {
        // Back from step 2 returns to step 1 and keeps the entered values; only back from step 1
        // uses the base behaviour.
        if (step != 1) {
            stepChange(1);
        } else {
            super.doAfterBack();
        }
    }

    public void showBankNoDialog() {
        // Created lazily on first use and reused afterwards.
        if (bankNoDialog == null) {
            bankNoDialog = new InstructionDialog(this, "银行卡说明",
                    R.style.dialogFull, 100);
        }
        bankNoDialog.showDialog();
    }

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
                IntentUtil.startActivityForResult(this, BankPySelectActivity.class, true, BANKTYPEREQUEST);
                break;
            case R.id.bank_no_instr:
                showBankNoDialog();
                break;
            case R.id.bank_phone_instr:
                showBankPhoneDialog();
                break;
            case R.id.idba_ver_code_bt:
                // This button is disabled during the countdown by setClickable(false) and enabled
                // again by message 4.
                getBankAuthSms();
                break;
            case R.id.idba_next_bt:
                mainButtonClick();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case BANKTYPEREQUEST:
                if (RESULT_OK == resultCode) {
                    try {
                        // If extras or "sortModel" are missing, the exception is only logged and
                        // the previous bank type stays.
                        SortModel sortModel = (SortModel) data.getExtras()
                                .getSerializable("sortModel");
                        setBankType(sortModel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
        }
        // Request codes 101 and 201 reload the data on results 111 and 211; any other result for
        // them closes the screen.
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
    public boolean handleMessage(Message msg) {
        // Message codes: 1 toast, 2 code sent, 3 countdown text, 4 countdown done, 5 show bank
        // selector, 6 normal success, 7 store refreshed user, 8 return raw user map. Any exception
        // shows a fixed toast.
        try {
            switch (msg.what) {
                case 1:
                    String text = (String) msg.obj;
                    showToast(text);
                    break;
                case 2:
                    Map entity = (Map) msg.obj;
                    // A response without "authType" leaves identifyType null, so step 2 hides the
                    // amount row.
                    identifyType = (String) entity.get("authType");
                    if ("02".equals(identifyType)) {
                        chargeMoney = CommonUtil.formatAmountBySpot((String) entity.get("amount"));
                    }
                    // The countdown starts before switching to step 2, so the code button is
                    // already disabled when step 2 shows.
                    smsTime();
                    stepChange(2);
                    break;
                case 3:
                    idba_ver_code_bt
                            .setText(msg.obj.toString());
                    break;
                case 4:
                    // Re-enables the code button that smsTime disabled.
                    idba_ver_code_bt.setClickable(true);
                    idba_ver_code_bt
                            .setText(msg.obj.toString());
                    break;
                case 5:
                    // Sent for errorcode "14", revealing the bank type row so the user can pick a
                    // bank and retry.
                    idba_bank_type_ll.setVisibility(View.VISIBLE);
                    break;
                case 6:
                    Map entity3 = (Map) msg.obj;
                    level = (String) entity3.get("level");
                    needJumpPwd = (String) entity3.get("needJumpPwd");
                    // An empty level leaves the stored user level and the home refresh flag
                    // unchanged.
                    if (!StringUtils.isEmpty(level)) {
                        UserInfosManager.getOnlineUserLinkDTO().setLinkCertLevel(level);
                        UserInfosManager.setNeedRefreshHome(true);
                    }
                    // Only an exact "Y" routes through the password dialog; anything else finishes
                    // at once with RESULT_OK.
                    if ("Y".equals(needJumpPwd)) {
                        jumpPwdConfirmDialog.show();
                    } else {
                        finishThis();
                    }
                    break;
                case 7:
                    Map entity4 = (Map) msg.obj;
                    Gson gson4 = new Gson();
                    if(entity4.get("onlineUserLinkDto")!=null){
                        // Gson parses the nested object as a map, so it is written back to JSON
                        // and read as OnlineUserLinkDTO. Both branches finish with RESULT_OK.
                        UserInfosManager.setOnlineUserLinkDTO(gson4.fromJson(gson4.toJson(entity4.get("onlineUserLinkDto")), OnlineUserLinkDTO.class));
                        finishThis();
                    }else{
                        finishThis();
                    }

                    break;
                case 8:
                    Map entity5 = (Map) msg.obj;
                    Intent intent = new Intent();
                    SerializableMap serializableMap = new SerializableMap();
                   // The raw map is wrapped in SerializableMap so it can travel as an intent
                   // extra.
                   serializableMap.setMap((Map)entity5.get("onlineUserLinkDto"));
                    intent.putExtra(BankValidateOnlineLink,serializableMap);
                    // -1 equals RESULT_OK; unlike finishThis, this path does not update
                    // IdentifiMsg or return a level.
                    setResult(-1,intent);
                    IntentUtil.finishActivity(this);
                    break;

            }
        } catch (Exception e) {
            showToast("异常:msg98787");
            e.printStackTrace();
        }
        // Returns false after every message code.
        return false;
    }

    public void smsTime() {

        idba_ver_code_bt.setClickable(false);
        final String getCodeText = getResources().getString(R.string.get_verification_code);
        final String countDownFormat = getResources().getString(
                R.string.count_down_verification_code);
        // Read but not used by the countdown.
        final String telephone = idba_phone.getText().toString();
        sendMsg(
                3,
                getCodeText);

        // Cancels any countdown still running, so a repeated request does not leave two tasks
        // counting at once.
        timer.cancel();
        timer = new Timer();
        TimerTask task = new TimerTask() {
            // Counts 60 down to 0, which is 61 ticks at one second each; the 62nd tick sends
            // message 4 and stops the timer.
            private int countdown = 60;
            public void run() {
                if (countdown >= 0) {
                    sendMsg(
                            3,
                            countdown-- + countDownFormat);
                } else {
                    // 重置设置
                    sendMsg(4, getCodeText);
                    timer.cancel();
                }

            }
        };
        // The first tick runs immediately, then one runs every 1000 ms.
        timer.schedule(task, 0, 1000);
    }

    /**
     * 获取银行鉴权验证码
     */
    public void getBankAuthSms() {

        // Checks run in order: card number, phone present, phone format, ID number, social
        // security card number. The first failure shows a toast and nothing is sent.
        if ("".equals(idba_bank_card_no.getText().toString())
                || null == idba_bank_card_no.getText()) {
            showToast("银行卡号不能为空");
        } else {
            if ("".equals(idba_phone.getText().toString())
                    || null == idba_phone.getText()) {
                showToast("手机号不能为空");
            } else {
                if (!CommonUtil.validatePhone(idba_phone.getText().toString())) {
                    showToast("手机号格式不正确");
                } else {
                    if(TextUtils.isEmpty(idba_idno_tv.getText())){
                        showToast("身份证不能为空");
                    }else if(TextUtils.isEmpty(register_ssid.getText())){
                        showToast( "社保卡号不能为空");
                    }else {
                        // The network call runs on a pool thread; every UI change comes back as a
                        // sendMsg code.
                        ThreadPoolUtil.getInstance().submit(new Runnable() {
                            @Override
                            public void run() {
                                progress.showProgressDialog();
                                try {
                                    Gson gson = new Gson();
                                    Map map = new HashMap();
                                    // Without a chosen bank type, rechargeBankType is left out of
                                    // the request.
                                    if (!StringUtils.isEmpty(bankType)) {
                                        map.put("rechargeBankType", bankType);
                                    }
                                    // Only "y" mode sends the identity fields, with userCardType
                                    // fixed to "01"; familyId may be null here.
                                    if(BANKUSERVALIDATELABEL.equals(bankUserValidate)){
                                        map.put("validUser", BANKUSERVALIDATELABEL);
                                        map.put("userCardNo", register_ssid.getText().toString());
                                        map.put("userCardType", "01");
                                        map.put("idno", idba_idno_tv.getText().toString());
                                        map.put("name", idba_name_tv.getText().toString());
                                        map.put("familyId", mFamilyId);
                                    }
                                    map.put("phoneNo",
                                            idba_phone.getText().toString());
                                    map.put("cardNo",
                                            idba_bank_card_no.getText().toString());
                                    String contentStr = gson.toJson(map);
                                    String sendHttpPost = null;
                                    sendHttpPost = HttpUtil.sendHttpPost(
                                            contentStr, "https://www.payservice.example:10005/app/bankAuthSms");
                                    Map fmap = gson.fromJson(sendHttpPost, Map.class);
                                    String returnFlag = (String) fmap.get("errorcode");
                                    // "00" shows the server message, then message 2 starts the
                                    // countdown and moves to step 2.
                                    if ("00".equals(returnFlag)) {
                                        Map entity = (Map) fmap.get("entity");
                                        sendMsg(1, (String) fmap.get("message"));
                                        sendMsg(2, entity);
                                    } else if ("14".equals((String) fmap.get("errorcode"))) {
                                        sendMsg(1, (String) fmap.get("message"));
                                        sendMsg(5, "");
                                    } else {
                                        // Errorcode "98" with this exact duplicate-request message
                                        // is treated as sent: step 2 opens with the returned
                                        // entity and no toast.
                                        if("请勿重复发送获取验证码请求".equals((String) fmap.get("message"))&&"98".equals((String) fmap.get("errorcode"))){
                                            Map entity = (Map) fmap.get("entity");
                                            sendMsg(2, entity);
                                        }else{
                                            sendMsg(1, (String) fmap.get("message"));
                                        }
                                    }
                                } catch (YlzHttpException ex) {
                                    sendMsg(1, ex.getMessage());
                                } catch (Exception ex) {
                                    // Any other failure, including a null response that makes
                                    // fmap.get throw, becomes a toast of the exception message.
                                    sendMsg(1, ex.getMessage());
                                }
                                // Runs after both success and failure because every exception is
                                // caught above.
                                progress.hideDialog();

                            }

                        });
                    }
                }
            }
        }
    }

    /**
     * (银行卡鉴权-文档)
     */
    public void getBankAuth() {

        ThreadPoolUtil.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                progress.showProgressDialog();
                try {
                    Gson gson = new Gson();
                    Map map = new HashMap();
                    // Only the code is sent; the card and phone from step 1 are not sent again.
                    map.put("validCode",
                            idba_valid_code.getText().toString());
                    if(BANKUSERVALIDATELABEL.equals(bankUserValidate)){
                        map.put("validUser", BANKUSERVALIDATELABEL);
                    }
                    String contentStr = gson.toJson(map);
                    String sendHttpPost = null;
                    sendHttpPost = HttpUtil.sendHttpPost(
                            contentStr, "https://www.payservice.example:10005/app/bankAuth");
                    Map fmap = gson.fromJson(sendHttpPost, Map.class);
                    String returnFlag = (String) fmap.get("errorcode");
                    String returnMsg = (String) fmap.get("message");
                    // Only "00" counts as success; any other code shows the server message and
                    // stays in step 2.
                    if ("00".equals(returnFlag)) {

                        Map entity = (Map) fmap.get("entity");
                        doAfterBankAuthSuccess(entity,returnMsg);
                    } else {
                        sendMsg(1, (String) fmap.get("message"));
                    }
                } catch (YlzHttpException ex) {
                    sendMsg(1, ex.getMessage());
                } catch (Exception ex) {
                    sendMsg(1, ex.getMessage());
                }
                progress.hideDialog();

            }

        });
    }

    /**
     * In "y" mode, message 7 or 8 is chosen by bankValidateNeedRefreshUserData. Otherwise the
     * server message, if any, is shown and message 6 handles the level and password check.
     */
    public void doAfterBankAuthSuccess(Map entity,String msg) {
        //判断接管页面
        if(BANKUSERVALIDATELABEL.equals(bankUserValidate)){
            //根据可刷新标示选择是否需要刷新
            if(BANKUSERVALIDATELABEL.equals(bankValidateNeedRefreshUserData)){
                sendMsg(7, entity);
            }else{
                sendMsg(8, entity);
            }
        }else{
            if (msg != null) {
                sendMsg(1, msg);
            }
            sendMsg(6, entity);
        }
    }
}

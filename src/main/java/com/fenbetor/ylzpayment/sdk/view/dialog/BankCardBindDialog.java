/*
 * Builds, entirely in code, a full-screen dialog that cannot be cancelled and that binds a bank
 * card in two screens. Step 1 collects the card number, the phone number and, when required, a
 * six-digit pay password. Step 2 shows the SMS-code row and its countdown button. The
 * "rightErrorCode" entry of requestParams decides which rows appear and which request chain the
 * confirm button starts. Each network call runs on its own Thread and reports back by posting
 * message codes to a Handler, so handleMessage changes views on the thread that built the dialog.
 * Results leave through finishBinding, the ParamsCallback or the ActivityCallback.
 */
package com.fenbetor.ylzpayment.sdk.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenbetor.ylzpayment.sdk.activity.ActivityCallback;
import com.fenbetor.ylzpayment.sdk.bean.BeanUtil;
import com.fenbetor.ylzpayment.sdk.bean.bank.Bank;
import com.fenbetor.ylzpayment.sdk.bean.bank.BankItem;
import com.fenbetor.ylzpayment.sdk.bean.bank.BankType;
import com.fenbetor.ylzpayment.sdk.bean.bank.BankTypeEntityItem;
import com.fenbetor.ylzpayment.sdk.exception.YlzHttpException;
import com.fenbetor.ylzpayment.sdk.pay.PayConfig;
import com.fenbetor.ylzpayment.sdk.pay.PayManager;
import com.fenbetor.ylzpayment.sdk.session.BankCache;
import com.fenbetor.ylzpayment.sdk.style.selector.BlueGradientStateDrawable;
import com.fenbetor.ylzpayment.sdk.style.shape.GrayStrokeDrawable;
import com.fenbetor.ylzpayment.sdk.style.shape.LightBorderDrawable;
import com.fenbetor.ylzpayment.sdk.util.ColorConfig;
import com.fenbetor.ylzpayment.sdk.util.Config;
import com.fenbetor.ylzpayment.sdk.util.DensityUtil2;
import com.fenbetor.ylzpayment.sdk.util.HttpRequest;
import com.fenbetor.ylzpayment.sdk.util.PasswordEncryptor;
import com.fenbetor.ylzpayment.sdk.util.PayUtil;
import com.fenbetor.ylzpayment.sdk.util.RandomUtil;
import com.fenbetor.ylzpayment.sdk.util.ResourceLoader;
import com.fenbetor.ylzpayment.sdk.util.request.RequestBuilder;
import com.fenbetor.ylzpayment.sdk.view.BackTitleBar;
import com.fenbetor.ylzpayment.sdk.view.LabelValueRow;
import com.fenbetor.ylzpayment.sdk.view.LabeledEditRow;
import com.fenbetor.ylzpayment.sdk.view.edittext.ClearEditText;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

/**
 * Implements Handler.Callback so its own handler delivers the background threads' messages to
 * handleMessage. Implements ParamsCallback so that, once this dialog is handed to BankListDialog,
 * a bank map can come back through onParamsChanged.
 */
public class BankCardBindDialog extends BaseDialog implements Handler.Callback, ParamsCallback {
    /**
     * Public codes that queryBankCardType posts: 101 turns the bank row into a tappable picker
     * after a failed lookup, and 102 shows the detected bank.
     */
    public static final int MSG_SHOW_BANK_PICKER = 101;
    public static final int MSG_BANK_TYPE_LOADED = 102;
    /**
     * Receives formParams from dismissWithResult, and only when the confirm button set the
     * "button" marker.
     */
    private ParamsCallback callback;
    /**
     * Holds only 1 or 2. MSG_CODE_SENT moves it to 2, and onBackPressedStep moves it back. setStep
     * itself only lays out views and never writes this field.
     */
    private int step = 1;
    /**
     * Filled from the input rows on each confirm click and extended with "bankOrderFormNo" from
     * SMS responses. sendSmsCode reads the card and phone numbers from here, not from the rows.
     */
    private HashMap<String, String> formParams = new HashMap<>();
    /**
     * Created with this dialog as its callback, so it uses the Looper of the thread that
     * constructs the dialog. Every sendUiMessage call, from any thread, ends in handleMessage on
     * that thread.
     */
    private Handler handler = new Handler(this);
    /**
     * Replaced on each countdown start, because a java.util.Timer that has been cancelled cannot
     * schedule new tasks.
     */
    private Timer codeTimer = new Timer();
    /**
     * The map given to open(). Its only use is the Gson serialisation in finishBinding's success
     * branch.
     */
    private Map openParams;
    /**
     * When set, finishBinding calls its onFinished for non-final results before dismissing this
     * dialog.
     */
    private BaseDialog parentDialog;
    /**
     * Created lazily on the first tap of the bank picker row and reused afterwards. clearCodeTimer
     * releases it.
     */
    private BankListDialog bankListDialog;
    /**
     * Filled either by onParamsChanged from the bank list or by MSG_BANK_TYPE_LOADED from the card
     * lookup. sendSmsCode copies its bank code into requestParams as "bankType".
     */
    private Map<String,String> selectedBank;
    /**
     * Receives type/url maps when a link row is tapped, and result maps from finishBinding. When
     * it is null, link taps do nothing and finishBinding hides or dismisses instead.
     */
    private ActivityCallback activityCallback;

    ScrollView scrollView;
    LinearLayout contentLayout;
    BackTitleBar titleBar;
    LinearLayout bankInfoLayout;
    LinearLayout cardInfoLayout;
    LinearLayout passwordLayout;
    LinearLayout actionLayout;
    Button confirmButton;

    ImageView logoImage;
    TextView bankNameText;
    TextView amountText;
    TextView priceText;

    LabeledEditRow cardNoInput;
    LabelValueRow bankTypeInput;
    LabeledEditRow bankTypeExtraInput;
    LabeledEditRow idCardInput;
    LabeledEditRow phoneInput;
    LabeledEditRow payPasswordInput;
    LabeledEditRow payPasswordConfirmInput;
    EditText smsCodeInput;
    Button getCodeButton;
    LinearLayout authLevelLayout;
    LinearLayout agreementLayout;
    TextView helpLinkView;
    LinearLayout helpLayout;
    LinearLayout payPasswordLayout;

    View dividerView;
    TextView bankLabelView;

    /**
     * The caller's own map, not a copy. setRequestParams, sendSmsCode, bindBankCard,
     * verifyBankCardInfo and the picker tap all write entries into it, so the caller sees those
     * additions. Its "rightErrorCode" entry drives the whole flow.
     */
    private Map<String,String> requestParams;

    /**
     * Subtracted from the screen width in initViews. It is still 0 there when set through the
     * margin constructor, which is why that constructor subtracts it again.
     */
    private int widthMargin = 0;
    /**
     * Fetched by requestSessionToken. verifyBankCardInfo uses it to encrypt the pay password. It
     * is reset to null when the token request fails.
     */
    public String sessionToken;

    /**
     * Private codes posted by the request threads and the countdown timer. Each one is dispatched
     * in handleMessage on the handler's thread.
     */
    static private final int MSG_CODE_SENT = 2;
    static private final int MSG_VERIFY_PHONE_PASS = 3;
    static private final int MSG_START_LOCAL_VERIFY = 4;
    static private final int MSG_START_VERIFY = 5;

    /**
     * A tick carries the remaining seconds as text for the code button. A reset gives the button
     * its clickability back.
     */
    static private final int MSG_CODE_TICK = 96;
    static private final int MSG_CODE_RESET  = 97;

    static private final int MSG_SET_ERROR_TEXT = 98;
    /**
     * Carries either null or a message for finishBinding. The request threads post null, which
     * selects finishBinding's success branch with isEnd false.
     */
    static private final int MSG_FINISH_BANK_BIND = 99;

    /**
     * Delegates with no ParamsCallback and theme 0, so a dismissWithResult call on this instance
     * forwards nothing.
     */
    public BankCardBindDialog(Context context) {
        this(context, null, 0);
    }

    /**
     * activityCallback is assigned after the views and listeners are built. This works because
     * each listener reads the field when it is tapped, not when it is attached.
     */
    public BankCardBindDialog(Context context, ActivityCallback activityCallback) {
        this(context, null, 0);
        this.activityCallback = activityCallback;
    }

    public BankCardBindDialog(Context context, ParamsCallback paramsCallback) {
        this(context, paramsCallback, 0);
    }

    /**
     * Every constructor ends here. initViews must run before bindListeners, because the listeners
     * attach to views that buildContentView creates; bindListeners null-checks each view anyway.
     */
    public BankCardBindDialog(Context context, ParamsCallback paramsCallback, int theme) {
        super(context, theme);
        callback = paramsCallback;
        initViews();
        bindListeners();
    }

    /**
     * initViews has already set the width to the full screen width while widthMargin was still 0.
     * Subtracting here gives the intended width; for example, a 1080-pixel screen with margin 40
     * ends at 1040.
     */
    public BankCardBindDialog(Context context, int theme, int margin) {
        this(context, null, theme);
        widthMargin = margin;
        getWindow().getAttributes().width -= widthMargin;
    }

    private void initViews() {
        // 隐藏Title栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置除Dialog内容以外其它透明
        this.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        // Window features are requested above before setContentView, because Android rejects
        // requestWindowFeature once content has been set.
        View contentView = buildContentView();
        this.setContentView(contentView);
        // 点击Dialog外部不取消
        this.setCanceledOnTouchOutside(false);
        // 不可点击取消
        this.setCancelable(false);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor(""));
        // Replaces the window's default dialog background with a plain GradientDrawable colour.
        this.getWindow().setBackgroundDrawable(gradientDrawable);

        // Edits the window's attribute object in place: the width is the screen width minus the
        // margin, and the height is the full screen height.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        lp.width = dm.widthPixels - widthMargin;
        lp.height = dm.heightPixels;

        // Swallows the Back key itself, since the dialog is not cancelable, and routes it through
        // the same step logic as the title bar's back button.
        setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				boolean consumed = false;
				if(keyCode==KeyEvent.KEYCODE_BACK){
					// Consumes both the DOWN and the UP events so that no default handling runs,
					// but acts only on UP so one press moves back only once.
					consumed = true;
					if (event.getAction() == KeyEvent.ACTION_UP) {
						onBackPressedStep();
					}
				}
				return consumed;
			}

        });
    }

    /**
     * Lays out the step-1 rows from the current requestParams, keeps the caller's params and
     * parent for finishBinding, then shows the dialog.
     */
    public void open(Map params, BaseDialog parent) {
        this.setStep(1);
        openParams = params;
        parentDialog = parent;
        show();
    }

    /**
     * Forwards formParams only when its "button" entry matches the marker that the confirm
     * listener writes, then removes the marker so a later dismiss without a new click forwards
     * nothing. It uses hide(), not dismiss(), so the views and state remain for the next open().
     */
    public void dismissWithResult() {
        if (callback != null) {
            formParams.put("from", "");
            if ("".equals(formParams.get("button"))) {
                callback.onParamsChanged(formParams);
            }
            formParams.remove("button");
        }
        this.hide();
    }

    /**
     * Keeps a reference to the caller's map and writes PayConfig.openId into it. A null map throws
     * at the put.
     */
    public void setRequestParams(Map<String, String> params) {
        requestParams = params;
        params.put("openId", PayConfig.openId);
    }

    public Map<String, String> getRequestParams() {
        return requestParams;
    }

    /**
     * Step 2 goes back to the step-1 screen. Otherwise it reports code 6003 to PayManager and ends
     * the flow. Passing a null message takes finishBinding's branch that removes rightErrorCode,
     * and isEnd true selects the hide path or the "1" result.
     */
    public void onBackPressedStep() {
        if (step == 2) {
            step--;
            setStep(step);
        } else {
            PayManager.notifyResult(false, 6003, "");
            finishBinding(null , true);
        }
    }

    /**
     * Each listener is attached only if its view exists. All three link and code actions read
     * their collaborators when tapped.
     */
    private void bindListeners() {
        if (titleBar != null) {
            titleBar.setBackOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressedStep();
                }
            });
        }
        if (getCodeButton != null) {
            getCodeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the code request from the card and phone numbers stored in formParams,
                    // so it depends on an earlier confirm click having filled them.
                    sendSmsCode();
                }
            });
        }
        if (agreementLayout != null) {
            agreementLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens Config.REAL_NAME_URL through the host activity with type "2". Without
                    // an activityCallback the tap has no effect.
                    if (activityCallback != null){
                        Map<String, String> params = new HashMap<>();
                        params.put("type","2");
                        params.put("url", Config.REAL_NAME_URL);
                        activityCallback.onActivityCallBack(params);
                    }

                }
            });
        }
        if (authLevelLayout != null) {
            authLevelLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens Config.AGREEMENT_URL through the host activity with type "2". Without
                    // an activityCallback the tap has no effect.
                    if (activityCallback != null) {
                        Map<String, String> params = new HashMap<>();
                        params.put("type","2");
                        params.put("url",Config.AGREEMENT_URL);
                        activityCallback.onActivityCallBack(params);
                    }
                }
            });
        }

    }

    /**
     * This setter and the two below use GONE rather than INVISIBLE, so hidden sections take no
     * space in the vertical layout.
     */
    public void setCardInfoVisible(boolean isVisible) {
        if (isVisible) {
            cardInfoLayout.setVisibility(View.VISIBLE);
        } else {
            cardInfoLayout.setVisibility(View.GONE);
        }
    }

    public void setPasswordVisible(boolean isVisible) {
        if (isVisible) {
            passwordLayout.setVisibility(View.VISIBLE);
        } else {
            passwordLayout.setVisibility(View.GONE);
        }
    }

    public void setActionVisible(boolean isVisible) {
        if (isVisible) {
            actionLayout.setVisibility(View.VISIBLE);
        } else {
            actionLayout.setVisibility(View.GONE);
        }
    }

    // 只切换界面显示，不修改当前步骤
    public void setStep(int value) {
        // Step 1 first hides every optional part, then shows parts again from rightErrorCode.
        // CARD_TYPE_CREDIT shows both the card and password sections. ID_TYPE_FIRST shows the
        // password section only. ID_TYPE_SECOND shows the card section with its two link rows. Any
        // other value, or no requestParams, leaves only the title, help and confirm button.
        if (value == 1) {
            setCardInfoVisible(false);
            setPasswordVisible(false);
            setActionVisible(false);
            authLevelLayout.setVisibility(View.GONE);
            agreementLayout.setVisibility(View.GONE);
            payPasswordLayout.setVisibility(View.GONE);

            // A pay password is required, so the password inputs and their explanatory line in the
            // help area are shown.
            if(hasRightErrorCode() == true) {
                setPasswordVisible(true);
                payPasswordLayout.setVisibility(View.VISIBLE);
            }
            // Real-name binding is required, so the card, phone and lookup rows are shown along
            // with both link rows.
            if (needsRealName() == true) {
                setCardInfoVisible(true);
                authLevelLayout.setVisibility(View.VISIBLE);
                agreementLayout.setVisibility(View.VISIBLE);
            }
            if (needsPayPasswordOnly() == true) {
                confirmButton.setText("");
            } else {
                confirmButton.setText("");
            }

        } else if (value == 2) {
            // Step 2 shows only the SMS-code row. The link rows are not touched here, so they keep
            // whatever visibility step 1 gave them.
            setCardInfoVisible(false);
            setPasswordVisible(false);
            setActionVisible(true);
            confirmButton.setText("");
        }
    }

    /**
     * True when rightErrorCode is CARD_TYPE_CREDIT or ID_TYPE_FIRST, meaning a pay password must
     * be set. False when requestParams is null.
     */
    public boolean hasRightErrorCode() {
        if(requestParams != null) {
            String rightErrorCode = requestParams.get("rightErrorCode");
            if (Config.CARD_TYPE_CREDIT.equals(rightErrorCode) || Config.ID_TYPE_FIRST.equals(rightErrorCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when rightErrorCode is CARD_TYPE_CREDIT or ID_TYPE_SECOND, meaning card, phone and SMS
     * verification are required. CARD_TYPE_CREDIT makes both this and hasRightErrorCode true.
     */
    public boolean needsRealName() {
        return requestParams != null && (
                Config.CARD_TYPE_CREDIT.equals(requestParams.get("rightErrorCode")) ||
                        Config.ID_TYPE_SECOND.equals(requestParams.get("rightErrorCode"))
        );
    }

    /**
     * True only for ID_TYPE_FIRST; setStep uses it just to choose the confirm button's label.
     */
    public boolean needsPayPasswordOnly() {
        return requestParams != null
                && (Config.ID_TYPE_FIRST.equals(requestParams.get("rightErrorCode")));
    }

    /**
     * Checks the phone before the card, so only the first missing field is reported in a toast.
     */
    private boolean checkPhoneAndCard() {
        if ("".equals(phoneInput.getItemText().toString())
                || phoneInput.getItemText() == null) {
            showToast("手机号不能为空");
        } else if ("".equals(cardNoInput.getItemText().toString())
                || cardNoInput.getItemText() == null) {
            showToast("银行卡号不能为空");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Checks the phone number with PayUtil.isMobileNumber before the card number with
     * PayUtil.isValidLuhn, and stops at the first failure.
     */
    private boolean checkPhoneFormat(){
        if (!PayUtil.isMobileNumber(phoneInput.getItemText().toString())){
            showToast("请输入正确手机号");
        } else if (!PayUtil.isValidLuhn(cardNoInput.getItemText().toString())){
            showToast("");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Only requires the SMS code to be non-empty. The 7-character input filter limits its length.
     */
    private boolean checkSmsCodeFilled() {
        if (smsCodeInput.getText() == null
                || "".equals(smsCodeInput.getText().toString())) {
            showToast("短信验证码不能为空");
        } else {
            return true;
        }
        return false;
    }

    /**
     * The first entry must pass PayUtil.isSixDigits before the two entries are compared, so a
     * short but matching pair still fails at the first check.
     */
    private boolean checkPayPasswords() {
        if (!PayUtil.isSixDigits(payPasswordInput.getItemText())) {
            showToast("");
        } else if (!payPasswordInput.getItemText().equals(
                payPasswordConfirmInput.getItemText())) {
            showToast("两次输入的密码不正确");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Stores the given map as selectedBank and shows its "name". The logo appears only when
     * "imageUrl" is non-empty and is loaded from Config.YIKATONG_URL followed by that path.
     */
    @Override
    public void onParamsChanged(Map<String, String> params) {
        selectedBank = params;
        this.bankTypeInput.setItemText(params.get("name"));
        String imageUrl = params.get("imageUrl");
        if(!TextUtils.isEmpty(imageUrl)){
            bankTypeInput.getItemImage().setVisibility(View.VISIBLE);
            dialogHelper.display(bankTypeInput.getItemImage(), Config.YIKATONG_URL + imageUrl);
        }else {
            bankTypeInput.getItemImage().setVisibility(View.GONE);
        }
    }

    /**
     * Releases and dismisses the bank-list dialog, if one was created, and dismisses the loading
     * dialog. Both null checks allow calling it before either dialog exists.
     */
    public void clearCodeTimer() {
        if (bankListDialog != null) {
            bankListDialog.releaseDialogs();
            bankListDialog.dismiss();
        }
        if (loadingDialog!=null){
            loadingDialog.dismiss();
        }
    }

    /**
     * A null toastMessage marks success: rightErrorCode is removed from the shared requestParams,
     * so a later setStep(1) on the same map shows no required sections. The routing then depends
     * on isEnd and on which of parentDialog and activityCallback are set.
     */
    public void finishBinding(final String toastMessage,boolean isEnd) {
        if (toastMessage == null) {
            // 处理银行卡绑定成功
            requestParams.remove("rightErrorCode");
            new com.google.gson.Gson().toJson(openParams);
        }

        // A non-final result with a parent notifies the parent first and then forwards formParams
        // and hides this dialog.
        if (parentDialog != null && isEnd == false) {
            parentDialog.onFinished();
            dismissWithResult();
        } else if (activityCallback == null) {
            if (isEnd == true) {
                hide();
            } else {
                dismissWithResult();
            }
        } else {
            // With an activityCallback, the result goes to the host instead of hiding this dialog:
            // type "1" for the end of the flow and type "3" for a completed bind.
            if (isEnd == true){
                activityCallback.onActivityCallBack(PayUtil.typeMessageMap("1",""));
            }else {
                activityCallback.onActivityCallBack(PayUtil.typeMessageMap("3",""));
            }
        }
    }

    /**
     * Safe to call from the request threads: the message is queued to the handler, and
     * handleMessage runs later on the handler's Looper thread in posting order.
     */
    public void sendUiMessage(int what, Object obj) {
        Message message = new Message();
        message.what = what;
        message.obj = obj;
        handler.sendMessage(message);
    }

    /**
     * Disables the code button, cancels any running countdown and starts a new Timer task that
     * fires at once and then every 1000 ms.
     */
    public void startCodeCountdown() {
        getCodeButton.setClickable(false);
        sendUiMessage(MSG_CODE_TICK, "");
        codeTimer.cancel();
        codeTimer = new Timer();
        codeTimer.schedule(new TimerTask() {
            // Each run posts the current value, then decrements it. With TIMEOUT_SECONDS at 3, the
            // button shows 3, 2, 1 and 0 at 0 to 3 seconds, and at 4 seconds the reset message
            // re-enables it and the timer cancels itself.
            private int remainingSeconds = Config.TIMEOUT_SECONDS;
            @Override
            public void run() {
                if (remainingSeconds >= 0) {
                    sendUiMessage(MSG_CODE_TICK, (remainingSeconds--)+"");
                } else {
                    sendUiMessage(MSG_CODE_RESET,"");
                    codeTimer.cancel();
                }
            }
        }, 0, 1000);
    }

    /**
     * Runs on the handler's thread, so every view change for background results happens here.
     * message.obj carries text, null or a BankTypeEntityItem, depending on the code.
     */
    @Override
    public boolean handleMessage(Message message) {
        Object obj = message.obj;
        switch (message.what) {
            case MSG_CODE_TICK:
                getCodeButton.setText(message.obj.toString());
                break;
            case MSG_CODE_RESET:
                getCodeButton.setClickable(true);
                getCodeButton.setText(message.obj.toString());
                break;
            case MSG_SET_ERROR_TEXT:
                showToast((String) message.obj);
                break;
            case MSG_START_LOCAL_VERIFY:
                // Reached after requestSessionToken succeeds, and this is where its loading dialog
                // closes. Without a real-name requirement it sends the encrypted password; with
                // one it submits the SMS code to bind the card.
                loadingDialog.dismissDialog();
                if (!needsRealName()) {
                    verifyBankCardInfo();
                } else {
                    addBankCardWithSms();
                }
                break;
            case MSG_START_VERIFY:
                verifyBankCardInfo();
                break;
            case MSG_FINISH_BANK_BIND:
                // A null obj selects finishBinding's success branch, and isEnd false routes to the
                // parent, forward or "3" result.
                this.finishBinding((String) message.obj, false);
                break;
            case MSG_CODE_SENT:
                // The only place step moves to 2. It runs only after a successful code request, so
                // the SMS screen appears only once a code has been issued.
                this.step = 2;
                setStep(step);
                startCodeCountdown();
                break;
            case MSG_VERIFY_PHONE_PASS:
                this.showToast((String) message.obj);
                break;
            case MSG_SHOW_BANK_PICKER:
                // Shows the lookup's error text, then empties the bank row and makes it a tap
                // target for manual selection.
                if(obj != null && (obj instanceof String) ){
                    this.showToast((String)obj);
                }
                bankTypeInput.getItemImage().setVisibility(View.GONE);
                bankTypeInput.setVisibility(View.VISIBLE);
                bankTypeInput.getiEditTextView().setText("");
                bankTypeInput.getiEditTextView().setHint("请选择银行卡");
                // Replaces any earlier listener on the row. Each tap marks requestParams with
                // enterType "bind" before opening the shared bank list.
                bankTypeInput.getiEditTextView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(bankListDialog == null) {
                            bankListDialog = new BankListDialog(getContext(), BankCardBindDialog.this);
                        }
                        requestParams.put("enterType", "bind");
                        bankListDialog.open(null);
                    }
                });
                break;
            case MSG_BANK_TYPE_LOADED:
                // The lookup found the card type: it shows the bank's name and cached logo and
                // removes the picker listener, so a detected bank cannot be swapped by tapping.
                if(obj != null && (obj instanceof BankTypeEntityItem)){
                    BankTypeEntityItem bankType = (BankTypeEntityItem)obj;
                    String imageUrl = this.getBankImageUrl(bankType.getBankCode());
                    if(!TextUtils.isEmpty(imageUrl)){
                        dialogHelper.display(bankTypeInput.getItemImage(), Config.YIKATONG_URL+imageUrl);
                        bankTypeInput.getItemImage().setVisibility(View.VISIBLE);
                    }else {
                        bankTypeInput.getItemImage().setVisibility(View.GONE);
                    }
                    bankTypeInput.setVisibility(View.VISIBLE);
                    bankTypeInput.getiEditTextView().setOnClickListener(null);
                    bankTypeInput.setItemText(bankType.getBankName());

                    // Creates selectedBank if no bank was picked earlier, then stores the code
                    // under the same key that sendSmsCode later reads for "bankType".
                    if(selectedBank == null) {
                        selectedBank = new HashMap<>();
                    }
                    selectedBank.put("", bankType.getBankCode());
                }
                break;
        }
        // Returning false lets Handler also run its own handleMessage after this callback, as
        // Handler.Callback defines.
        return false;
    }

    // 发送短信验证码
    private void sendSmsCode() {
        loadingDialog.showMessage("");
        // The network call runs off the handler's thread. Results come back only through
        // sendUiMessage, and the loading dialog is dismissed after any outcome.
        new Thread() {
            @Override
            public void run() {
                try {
                    com.google.gson.Gson gson = new com.google.gson.Gson();

                    // Copies the card and phone numbers saved in formParams by the last confirm
                    // click into the shared requestParams.
                    requestParams.put(Config.KEY_BANK_CARD_NO, formParams.get(Config.KEY_BANK_CARD_NO));
                    requestParams.put(Config.KEY_BANK_PHONE_NO, formParams.get(Config.KEY_BANK_PHONE_NO));
                    if(selectedBank != null){
                        requestParams.put("bankType",selectedBank.get(""));
                    }
                    // 随机串
                    String nonce = RandomUtil.randomString(Config.PAGE_SIZE);
                    String reqJson = gson.toJson(PayUtil.buildChangePwdParams(requestParams, "", nonce));
                    String resJson = HttpRequest.connect(reqJson, Config.PUBLIC_REQUEST_URL, nonce);
                    Map<String, Object> resMap = gson.fromJson(resJson,Map.class);

                    // On success the server's orderFormNo is kept in formParams and the dialog
                    // moves to step 2. CODE_02007 and any other error code each show the server
                    // message.
                    if (Config.CODE_SUCCESS.equals(resMap.get("errorcode"))) {
                        Map entity = (Map)resMap.get("entity");
                        formParams.put("bankOrderFormNo", (String)entity.get("orderFormNo"));
                        sendUiMessage(MSG_CODE_SENT, "");
                    } else if (Config.CODE_02007.equals(resMap.get("errorcode"))) {
                        sendUiMessage(MSG_VERIFY_PHONE_PASS, resMap.get("message"));
                    } else {
                        sendUiMessage(MSG_SET_ERROR_TEXT, resMap.get("message"));
                    }
                } catch (YlzHttpException e) {
                    sendUiMessage(MSG_SET_ERROR_TEXT, e.getMessage());
                } catch (Exception e) {
                }
                loadingDialog.dismissDialog();
            }
        }.start();
    }

    /**
     * Requests the SMS code for real-name binding from the phone and card rows, using the
     * "addBankCardSms" service.
     */
    private void bindBankCard() {
        loadingDialog.showMessage("");
        new Thread() {
            @Override
            public void run() {
                try {
                    com.google.gson.Gson gson = new com.google.gson.Gson();

                    requestParams.put(Config.KEY_BANK_CARD_NO, formParams.get(Config.KEY_BANK_CARD_NO));
                    requestParams.put(Config.KEY_BANK_PHONE_NO, formParams.get(Config.KEY_BANK_PHONE_NO));

                    // The TreeMap keeps the keys in sorted order when
                    // RequestBuilder.buildSignedRequest reads them, and the same nonce is then
                    // passed to postJson.
                    Map<String, String> paramsMap = new TreeMap<>();
                    paramsMap.put("bankPhoneNo", phoneInput.getItemText());
                    paramsMap.put("bankCardNo", cardNoInput.getItemText());
                    paramsMap.put("service", "addBankCardSms");

                    // 随机串
                    String nonce = RandomUtil.randomString(Config.PAGE_SIZE);
                    String resJson = HttpRequest.postJson(RequestBuilder.buildSignedRequest(paramsMap, nonce), nonce);
                    Map<String, Object> resMap = gson.fromJson(resJson,Map.class);
                    if (Config.CODE_SUCCESS.equals(resMap.get("errorcode"))) {
                        Map entity = (Map)resMap.get("entity");
                        formParams.put("bankOrderFormNo", (String)entity.get("orderFormNo"));
                        sendUiMessage(MSG_CODE_SENT, "");
                    } else if (Config.CODE_02007.equals(resMap.get("errorcode"))) {
                        sendUiMessage(MSG_VERIFY_PHONE_PASS, resMap.get("message"));
                    } else if (Config.CODE_04017.equals(resMap.get("errorcode"))) {
                        sendUiMessage(MSG_FINISH_BANK_BIND,null);
                    }else  {
                        sendUiMessage(MSG_SET_ERROR_TEXT, resMap.get("message"));
                    }
                } catch (YlzHttpException e) {
                    sendUiMessage(MSG_SET_ERROR_TEXT, e.getMessage());
                } catch (Exception e) {
                }
                loadingDialog.dismissDialog();
            }
        }.start();
    }

    /**
     * Submits the card number and the entered SMS code with the "addBankCard" service.
     */
    private void addBankCardWithSms() {
        loadingDialog.showMessage("");
        new Thread() {
            @Override
            public void run() {
                try {
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    PasswordEncryptor encryptor = new PasswordEncryptor();

                    Map<String, String> paramsMap = new TreeMap<>();
                    paramsMap.put("bankCardNo", cardNoInput.getItemText());
                    paramsMap.put("validCode", smsCodeInput.getText().toString());
                    paramsMap.put("service", "addBankCard");

                    // 随机串
                    String nonce = RandomUtil.randomString(Config.PAGE_SIZE);
                    String resJson = HttpRequest.postJson(RequestBuilder.buildSignedRequest(paramsMap, nonce), nonce);

                    Map<String, Object> resMap = gson.fromJson(resJson,Map.class);

                    // Two messages are queued in order, so the server text is shown before
                    // finishBinding runs.
                    if (Config.CODE_SUCCESS.equals(resMap.get("errorcode"))) {
                        sendUiMessage(MSG_SET_ERROR_TEXT, resMap.get("message"));
                        sendUiMessage(MSG_FINISH_BANK_BIND, null);
                    } else if (Config.CODE_04017.equals(resMap.get("errorcode"))) {
                        sendUiMessage(MSG_FINISH_BANK_BIND,null);
                    } else {
                        sendUiMessage(MSG_SET_ERROR_TEXT, resMap.get("message"));
                    }
                } catch (YlzHttpException e) {
                    sendUiMessage(MSG_SET_ERROR_TEXT, e.getMessage());
                }catch (Exception e){
                    e.printStackTrace();
                }
                loadingDialog.dismissDialog();
            }
        }.start();
    }

    /**
     * Expects sessionToken from requestSessionToken, which is why it is started only from
     * MSG_START_LOCAL_VERIFY or MSG_START_VERIFY.
     */
    private void verifyBankCardInfo() {
        loadingDialog.showMessage("");
        new Thread() {
            @Override
            public void run() {
                try {
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    PasswordEncryptor encryptor = new PasswordEncryptor();


                    // 随机串
                    String nonce = RandomUtil.randomString(Config.PAGE_SIZE);

                    // When real-name binding is not required, the pay password is encrypted with
                    // sessionToken by PasswordEncryptor and added to the shared requestParams
                    // before they are packed.
                    if (!needsRealName()) {
                        requestParams.put("", encryptor.encrypt(sessionToken, payPasswordInput.getItemText()));
                    }
                    String reqJson = gson.toJson(PayUtil.buildChangePwdParams(requestParams, "", nonce));

                    String resJson = HttpRequest.connect(reqJson, Config.PUBLIC_REQUEST_URL, nonce);
                    Map<String, Object> resMap = gson.fromJson(resJson,Map.class);

                    // Success shows the server text and then finishes the bind. Any other code
                    // only shows the text and leaves the dialog open for another try.
                    if (Config.CODE_SUCCESS.equals(resMap.get("errorcode"))) {
                        sendUiMessage(MSG_SET_ERROR_TEXT, resMap.get("message"));
                        sendUiMessage(MSG_FINISH_BANK_BIND,null);
                    } else {
                        sendUiMessage(MSG_SET_ERROR_TEXT, resMap.get("message"));
                    }
                } catch (YlzHttpException e) {
                    sendUiMessage(MSG_SET_ERROR_TEXT, e.getMessage());
                }catch (Exception e){
                    e.printStackTrace();
                }
                loadingDialog.dismissDialog();
            }
        }.start();
    }


    /**
     * The first call of the password chains: it fetches a session token with a 20-character nonce
     * and, on success, hands off to MSG_START_LOCAL_VERIFY.
     */
    public void requestSessionToken() {
        loadingDialog.showMessage("");
        new Thread() {
            @Override
            public void run() {
                try {
                    // 随机串
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    String nonce = RandomUtil.randomString(20);
                    String reqJson = gson.toJson(PayUtil.buildChangePwdParams(requestParams, "", nonce));

                    String resJson = HttpRequest.connect(reqJson, Config.PUBLIC_REQUEST_URL, nonce);
                    Map<String, Object> resMap = gson.fromJson(resJson,Map.class);
                    if (Config.CODE_SUCCESS.equals(resMap.get("errorcode"))) {
                        Map entity = (Map)resMap.get("entity");
                        // The token is taken from the response entity. The loading dialog stays up
                        // until handleMessage dismisses it for MSG_START_LOCAL_VERIFY.
                        sessionToken = (String) entity.get("");
                        sendUiMessage(MSG_START_LOCAL_VERIFY, "");
                    } else {
                        // Each failure branch closes the loading dialog here, because no later
                        // message will do it.
                        loadingDialog.dismissDialog();
                        sessionToken = null;
                        sendUiMessage(MSG_SET_ERROR_TEXT, resMap.get("message"));
                    }
                } catch (YlzHttpException e) {
                    loadingDialog.dismissDialog();
                    sendUiMessage(MSG_SET_ERROR_TEXT, e.getMessage());
                } catch (Exception e) {
                    loadingDialog.dismissDialog();
                }
            }
        }.start();
    }

    /**
     * Builds the tree: a root LinearLayout holds a ScrollView, which holds a vertical
     * contentLayout of title bar, info strip, divider, card section, password section, SMS row,
     * help area, link row and confirm button. It also assigns every view field that the other
     * methods use.
     */
    private View buildContentView() {
        LinearLayout.LayoutParams layoutParams = null;
        LinearLayout linearLayout = null;

        // 根布局
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        linearLayout = new LinearLayout(getContext());
        layoutParams.width = 	LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.MATCH_PARENT;
        linearLayout.setLayoutParams(layoutParams);

        // 滚动容器
        scrollView = new ScrollView(getContext());
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = 	LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.MATCH_PARENT;
        scrollView.setBackgroundDrawable(new GrayStrokeDrawable(getContext()));
        scrollView.setLayoutParams(layoutParams);

        // contentLayout is given the same LayoutParams object as scrollView, because layoutParams
        // is not reassigned between them. Both use MATCH_PARENT in each direction.
        contentLayout = new LinearLayout(getContext());
        layoutParams.width = 	LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.MATCH_PARENT;
        contentLayout.setLayoutParams(layoutParams);
        contentLayout.setBackgroundDrawable(new GrayStrokeDrawable(getContext()));
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // One listener instance serves the confirm button and decides the whole request chain from
        // step and rightErrorCode.
        CardBindClickListener listener = new CardBindClickListener();

        // 顶部栏
        HashMap<String, Object> args = new HashMap<>();
        args.put("title", "");

        titleBar = new BackTitleBar(getContext(), args);
        contentLayout.addView(titleBar);

        // 充值信息
        bankInfoLayout = new LinearLayout(getContext());
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = DensityUtil2.dip2px(getContext(), 50);
        bankInfoLayout.setLayoutParams(layoutParams);
        bankInfoLayout.setGravity(Gravity.LEFT|Gravity.CENTER);
        bankInfoLayout.setBackgroundColor(Color.parseColor(""));
        bankInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
        bankInfoLayout.setVisibility(View.GONE);

        logoImage = new ImageView(getContext());
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = DensityUtil2.dip2px(getContext(), 20);
        layoutParams.height = DensityUtil2.dip2px(getContext(), 20);
        layoutParams.leftMargin = DensityUtil2.dip2px(getContext(), 28);
        logoImage.setLayoutParams(layoutParams);
        logoImage.setImageBitmap(new ResourceLoader().loadBitmap("sdk_app_recharge.png"));

        bankNameText = new TextView(getContext());
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.MATCH_PARENT;
        layoutParams.leftMargin = DensityUtil2.dip2px(getContext(), 10);
        bankNameText.setLayoutParams(layoutParams);
        bankNameText.setGravity(Gravity.RIGHT|Gravity.CENTER);
        bankNameText.setTextColor(Color.parseColor(""));
        bankNameText.setText("");

        amountText = new TextView(getContext());
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.MATCH_PARENT;
        amountText.setLayoutParams(layoutParams);
        amountText.setGravity(Gravity.LEFT|Gravity.CENTER);
        amountText.setTextColor(Color.parseColor(""));
        amountText.setTextSize(17);
        amountText.setText("19.90");

        priceText = new TextView(getContext());
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.MATCH_PARENT;
        priceText.setLayoutParams(layoutParams);
        priceText.setGravity(Gravity.RIGHT|Gravity.CENTER);
        priceText.setTextColor(Color.parseColor(""));
        priceText.setText("");

        bankInfoLayout.addView(logoImage);
        bankInfoLayout.addView(bankNameText);
        bankInfoLayout.addView(amountText);
        bankInfoLayout.addView(priceText);

        View divider = new View(getContext());
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = DensityUtil2.dip2px(getContext(), 10);
        divider.setLayoutParams(layoutParams);
        divider.setBackgroundColor(Color.parseColor(""));

        // 银行卡信息
        cardInfoLayout = new LinearLayout(getContext());
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        cardInfoLayout.setLayoutParams(layoutParams);
        cardInfoLayout.setOrientation(LinearLayout.VERTICAL);

        args = new HashMap<>();
        args.put("label", "");
        args.put("hint", "请输入银行卡号");
        cardNoInput = new LabeledEditRow(getContext(), args, null, true);
        cardNoInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        // Leaving the card field starts the bank-type lookup with its current text.
        // queryBankCardType ignores numbers shorter than 16 characters.
        cardNoInput.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus ==  false){
                    queryBankCardType(cardNoInput.getItemText());
                }
            }
        });

        args = new HashMap<>();
        args.put("label", "");
        args.put("hint", "");
        // Stays hidden until a lookup result arrives. It then shows either the detected bank or a
        // picker prompt.
        bankTypeInput = new LabelValueRow(getContext(), args, null);
        bankTypeInput.getiEditTextView().setClickable(true);
        bankTypeInput.setVisibility(View.GONE);

        dividerView = new View(getContext());
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = 1;
        dividerView.setLayoutParams(layoutParams);
        dividerView.setBackgroundColor(Color.parseColor(""));

        args = new HashMap<>();
        args.put("label", "");
        args.put("hint", "");
        // Starts hidden, yet its text is still copied into formParams as the holder name on each
        // confirm click.
        bankTypeExtraInput = new LabeledEditRow(getContext(), args, null);
        bankTypeExtraInput.setVisibility(View.GONE);


        View divider2 = new View(getContext());
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = 1;
        divider2.setLayoutParams(layoutParams);
        divider2.setBackgroundColor(Color.parseColor(""));
        divider2.setVisibility(View.GONE);

        args = new HashMap<>();
        args.put("label", "");
        args.put("hint", "");
        // Starts hidden. Its text is copied into formParams as the holder ID number on each
        // confirm click.
        idCardInput = new LabeledEditRow(getContext(), args, null);
        idCardInput.setVisibility(View.GONE);

        View divider3 = new View(getContext());
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = 1;
        divider3.setLayoutParams(layoutParams);
        divider3.setBackgroundColor(Color.parseColor(""));
        divider3.setVisibility(View.GONE);

        args = new HashMap<>();
        args.put("label", "");
        args.put("hint", "请输入手机号");
        phoneInput = new LabeledEditRow(getContext(), args, null, true);
        phoneInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        // setFilters replaces the row's filter array with an 11-character length limit.
        phoneInput.getEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(11)});

        View divider4 = new View(getContext());
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = 1;
        divider4.setLayoutParams(layoutParams);
        divider4.setBackgroundColor(Color.parseColor(""));

        cardInfoLayout.addView(cardNoInput);
        cardInfoLayout.addView(dividerView);
        cardInfoLayout.addView(bankTypeInput);
        cardInfoLayout.addView(divider2);
        cardInfoLayout.addView(bankTypeExtraInput);
        cardInfoLayout.addView(divider3);
        cardInfoLayout.addView(idCardInput);
        cardInfoLayout.addView(divider4);
        cardInfoLayout.addView(phoneInput);

        // 密码设置
        passwordLayout = new LinearLayout(getContext());
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        passwordLayout.setLayoutParams(layoutParams);
        passwordLayout.setOrientation(LinearLayout.VERTICAL);

        args = new HashMap<>();
        args.put("label", "");
        args.put("hint", "");
        args.put("", "true");
        payPasswordInput = new LabeledEditRow(getContext(), args, null, true);
        // The 6-character limit matches checkPayPasswords' six-digit rule, and the numeric
        // password input type masks the digits.
        payPasswordInput.getEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(6)});
        payPasswordInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

        View divider5 = new View(getContext());
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = 1;
        divider5.setLayoutParams(layoutParams);
        divider5.setBackgroundColor(Color.parseColor(""));

        args = new HashMap<>();
        args.put("label", "");
        args.put("hint", "");
        args.put("", "true");
        payPasswordConfirmInput = new LabeledEditRow(getContext(), args, null, true);
        payPasswordConfirmInput.getEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(6)});
        payPasswordConfirmInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

        View divider6 = new View(getContext());
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = 1;
        divider6.setLayoutParams(layoutParams);
        divider6.setBackgroundColor(Color.parseColor(""));


        passwordLayout.addView(divider5);
        passwordLayout.addView(payPasswordInput);
        passwordLayout.addView(divider6);
        passwordLayout.addView(payPasswordConfirmInput);
        // 操作栏
        actionLayout = new LinearLayout(getContext());

        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.topMargin = DensityUtil2.dip2px(getContext(), 15);
        layoutParams.leftMargin = DensityUtil2.dip2px(getContext(), 10);
        layoutParams.rightMargin = DensityUtil2.dip2px(getContext(), 10);
        actionLayout.setLayoutParams(layoutParams);
        actionLayout.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout cardData = new LinearLayout(getContext());
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.weight = 1;
        cardData.setLayoutParams(layoutParams);
        cardData.setBackgroundDrawable(new LightBorderDrawable(getContext()));
        cardData.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bankNameRow = new LinearLayout(getContext());
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        bankNameRow.setLayoutParams(layoutParams);
        bankNameRow.setOrientation(LinearLayout.HORIZONTAL);

        bankLabelView = new TextView(getContext());
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = DensityUtil2.dip2px(getContext(), 70);
        layoutParams.height = LayoutParams.MATCH_PARENT;
        bankLabelView.setLayoutParams(layoutParams);
        bankLabelView.setGravity(Gravity.RIGHT|Gravity.CENTER);
        bankLabelView.setTextColor(Color.parseColor(""));
        bankLabelView.setTextSize(15);
        bankLabelView.setText("");

        smsCodeInput = new ClearEditText(getContext());
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = DensityUtil2.dip2px(getContext(), 50);
        layoutParams.rightMargin = DensityUtil2.dip2px(getContext(), 10);
        smsCodeInput.setLayoutParams(layoutParams);
        smsCodeInput.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        smsCodeInput.setTextColor(Color.parseColor(""));
        smsCodeInput.setPadding(DensityUtil2.dip2px(getContext(), 5), 0, 0, 0);
        smsCodeInput.setBackgroundDrawable(null);
        smsCodeInput.setTextSize(15);
        smsCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Codes longer than 7 characters cannot be typed, which caps what checkSmsCodeFilled can
        // accept.
        smsCodeInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(7)});
        smsCodeInput.setHint("");
        smsCodeInput.setHintTextColor(Color.parseColor(""));

        bankNameRow.addView(bankLabelView);
        bankNameRow.addView(smsCodeInput);

        cardData.addView(bankNameRow);

        // Its click handler is attached in bindListeners. startCodeCountdown and handleMessage
        // change its text and clickability.
        getCodeButton = new Button(getContext());
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = DensityUtil2.dip2px(getContext(), 100);
        layoutParams.height=DensityUtil2.dip2px(getContext(), 50);
        layoutParams.leftMargin = DensityUtil2.dip2px(getContext(), 10);
        getCodeButton.setLayoutParams(layoutParams);
        getCodeButton.setBackgroundDrawable(new BlueGradientStateDrawable(getContext()));
        getCodeButton.setText("");
        getCodeButton.setTextColor(Color.parseColor(""));

        actionLayout.addView(cardData);
        actionLayout.addView(getCodeButton);


        // 实名认证
        authLevelLayout = new LinearLayout(getContext());
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.topMargin = DensityUtil2.dip2px(getContext(), 10);
        authLevelLayout.setLayoutParams(layoutParams);
        authLevelLayout.setOrientation(LinearLayout.HORIZONTAL);

        ImageView rightImage = new ImageView(getContext());
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = DensityUtil2.dip2px(getContext(), 20);
        layoutParams.height = DensityUtil2.dip2px(getContext(), 20);
        layoutParams.leftMargin = DensityUtil2.dip2px(getContext(), 27);
        rightImage.setLayoutParams(layoutParams);
        rightImage.setImageBitmap(new ResourceLoader().loadBitmap("sdk_right.png"));

        TextView authTextView = new TextView(getContext());
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = DensityUtil2.dip2px(getContext(), 20);
        layoutParams.leftMargin = DensityUtil2.dip2px(getContext(), 5);
        authTextView.setLayoutParams(layoutParams);
        authTextView.setGravity(Gravity.LEFT);
        authTextView.setTextColor(Color.parseColor(""));
        authTextView.setTextSize(15);
        authTextView.setText("");
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = DensityUtil2.dip2px(getContext(), 20);
        helpLinkView = new TextView(getContext());

        helpLinkView.setLayoutParams(layoutParams);
        helpLinkView.setGravity(Gravity.LEFT);
        helpLinkView.setTextColor(Color.parseColor(""));
        helpLinkView.setTextSize(15);
        helpLinkView.setText("");

        authLevelLayout.addView(rightImage);
        authLevelLayout.addView(authTextView);
        authLevelLayout.addView(helpLinkView);

        // 帮助说明区域
        helpLayout = new LinearLayout(getContext());
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.topMargin = DensityUtil2.dip2px(getContext(), 10);
        layoutParams.leftMargin = DensityUtil2.dip2px(getContext(), 27);
        layoutParams.rightMargin = DensityUtil2.dip2px(getContext(), 27);
        helpLayout.setLayoutParams(layoutParams);
        helpLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout helpRow = new LinearLayout(getContext());
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        helpRow.setLayoutParams(layoutParams);
        helpRow.setGravity(Gravity.CENTER_VERTICAL);
        helpRow.setOrientation(LinearLayout.HORIZONTAL);
        ImageView bulbImage = new ImageView(getContext());
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = DensityUtil2.dip2px(getContext(), 15);
        layoutParams.height = DensityUtil2.dip2px(getContext(), 15);
        bulbImage.setLayoutParams(layoutParams);
        bulbImage.setImageBitmap(new ResourceLoader().loadBitmap("sdk_help.png"));

        TextView helpTextView = new TextView(getContext());
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.leftMargin = DensityUtil2.dip2px(getContext(), 5);
        helpTextView.setLayoutParams(layoutParams);
        helpTextView.setTextColor(Color.parseColor(ColorConfig.COLOR_PRIMARY));
        helpTextView.setTextSize(16);
        helpTextView.setText("");

        TextView helpDescView = new TextView(getContext());
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        helpDescView.setLayoutParams(layoutParams);
        helpDescView.setGravity(Gravity.BOTTOM);
        helpDescView.setTextColor(Color.parseColor(ColorConfig.COLOR_PRIMARY));
        helpDescView.setTextSize(12);
        helpDescView.setText("");

        helpRow.addView(bulbImage);
        helpRow.addView(helpTextView);

        // 实名认证 协议和协议文件
        agreementLayout = new LinearLayout(getContext());
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        agreementLayout.setLayoutParams(layoutParams);
        agreementLayout.setGravity(Gravity.CENTER_VERTICAL);
        agreementLayout.setOrientation(LinearLayout.HORIZONTAL);

        TextView agreementTitle = new TextView(getContext());
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        agreementTitle.setLayoutParams(layoutParams);
        agreementTitle.setTextColor(Color.parseColor(ColorConfig.COLOR_BLACK));
        // The bound from Config.AUTH_LIMIT_AMOUNT is concatenated into the visible sentence.
        agreementTitle.setText("● 用户需要使用本人(帐户名和身份证号都是本人的)的银行卡支付"+Config.AUTH_LIMIT_AMOUNT+"元,提升自己的身份认证等级!(点击查看认证等级说明)");


        TextView agreementText = new TextView(getContext());
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        agreementText.setLayoutParams(layoutParams);
        agreementText.setTextColor(Color.parseColor(ColorConfig.COLOR_RED));
        agreementText.setText(Config.AUTH_LIMIT_AMOUNT+"");

        TextView agreementTitleEnd = new TextView(getContext());
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        agreementTitleEnd.setLayoutParams(layoutParams);
        agreementTitleEnd.setTextColor(Color.parseColor(ColorConfig.COLOR_BLACK));
        agreementTitleEnd.setText(",提升自己的身份认证等级!(点击查看认证等级说明)");

        agreementLayout.addView(agreementTitle);

        // 支付密码设置
        payPasswordLayout = new LinearLayout(getContext());
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        payPasswordLayout.setLayoutParams(layoutParams);
        payPasswordLayout.setGravity(Gravity.CENTER_VERTICAL);
        payPasswordLayout.setOrientation(LinearLayout.HORIZONTAL);
        TextView payPasswordTitle = new TextView(getContext());
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        payPasswordTitle.setLayoutParams(layoutParams);
        payPasswordTitle.setTextColor(Color.parseColor(ColorConfig.COLOR_BLACK));
        payPasswordTitle.setText("● 设置支付密码,用于消费");
        payPasswordLayout.addView(payPasswordTitle);

        helpLayout.addView(helpRow);
        helpLayout.addView(agreementLayout);
        helpLayout.addView(payPasswordLayout);

        // A full-width confirm button with 10 dp side margins. Its text is reset by setStep for
        // each screen.
        confirmButton = new Button(getContext());
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = DensityUtil2.dip2px(getContext(), 50);
        layoutParams.leftMargin = DensityUtil2.dip2px(getContext(), 10);
        layoutParams.rightMargin = DensityUtil2.dip2px(getContext(), 10);
        layoutParams.topMargin = DensityUtil2.dip2px(getContext(), 10);
        confirmButton.setLayoutParams(layoutParams);
        confirmButton.setBackgroundDrawable(new BlueGradientStateDrawable(getContext()));
        confirmButton.setText("");
        confirmButton.setTextColor(Color.parseColor(""));
        confirmButton.setTextSize(18);
        confirmButton.setPadding(0, 0, 0, 0);
        confirmButton.setOnClickListener(listener);


        // Sections are added in display order: info strip, divider, card section, password
        // section, SMS row, help area, link row, then the confirm button.
        contentLayout.addView(bankInfoLayout);
        contentLayout.addView(divider);
        contentLayout.addView(cardInfoLayout);
        contentLayout.addView(passwordLayout);
        contentLayout.addView(actionLayout);
        contentLayout.addView(helpLayout);
        contentLayout.addView(authLevelLayout);
        contentLayout.addView(confirmButton);

        scrollView.addView(contentLayout);
        
        linearLayout.addView(scrollView);
        return linearLayout;
    }

    /**
     * Copies every input row into formParams on each click and sets the "button" marker checked by
     * dismissWithResult. It then starts one of three chains, chosen from step and rightErrorCode.
     */
    private class CardBindClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            formParams.put("type", "3");
            formParams.put(Config.KEY_BANK_HOLDER_ID_NO, idCardInput.getItemText());
            formParams.put(Config.KEY_BANK_HOLDER_NAME, bankTypeExtraInput.getItemText());
            formParams.put(Config.KEY_BANK_CARD_NO, cardNoInput.getItemText());
            formParams.put(Config.KEY_BANK_PHONE_NO, phoneInput.getItemText());
            formParams.put("button", "");
            // For CARD_TYPE_CREDIT or ID_TYPE_SECOND on step 1, the phone and card must be present
            // and valid. Passwords are checked only when hasRightErrorCode is also true. Success
            // requests an SMS code through bindBankCard.
            if(step == 1 && needsRealName()) {
                if(checkPhoneAndCard() && checkPhoneFormat() && (!hasRightErrorCode() || checkPayPasswords())) {
                    bindBankCard();
                }
            } else if(step == 1 && hasRightErrorCode()) {
                if(checkPayPasswords()) {
                    requestSessionToken();
                }
            } else if(checkSmsCodeFilled()) {
                if(hasRightErrorCode()) {
                    requestSessionToken();
                } else {
                    addBankCardWithSms();
                }
            }
        }

    }

    public void queryBankCardType(final String bankCardNo){
        // A null number, or one under 16 characters, does nothing, so a 15-digit entry leaves the
        // bank row unchanged.
        if (bankCardNo != null && bankCardNo.length() >= 16){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Shows the loading text from the worker thread before the request and
                    // dismisses it after every outcome.
                    loadingDialog.showMessage("获取银行卡类型");
                    try {
                        Map<String, String> paramsMap = new TreeMap<>();
                        paramsMap.put("service", "queryBankCardType");
                        paramsMap.put("bankCardNo", bankCardNo);

                        // 随机串
                        String nonce = RandomUtil.randomString(20);
                        String reqJson = RequestBuilder.buildSignedRequest(paramsMap, nonce);
                        String resJson = HttpRequest.postJson(reqJson, nonce);

                        BankType bankType = BeanUtil.getBankType(resJson);
                        // Success with a card type posts the detected bank. Success without one, a
                        // failure code or an exception each post the picker message, so manual
                        // bank selection is the fallback.
                        if (Config.CODE_SUCCESS.equals(bankType.getErrorcode())) {
                            if (bankType.getEntity() == null  || bankType.getEntity().getBankCardType() == null){
                                sendUiMessage(MSG_SHOW_BANK_PICKER,"没有检查到银行卡类型，请检查是否输入错误");
                            }else {
                                sendUiMessage(MSG_BANK_TYPE_LOADED,bankType.getEntity().getBankCardType());
                            }
                        } else if (bankType.getMessage() != null) {
                            // A server message is preferred to the default text when the error
                            // code is not a success.
                            sendUiMessage(MSG_SHOW_BANK_PICKER, bankType.getMessage());
                        } else {
                            sendUiMessage(MSG_SHOW_BANK_PICKER, "没有检查到银行卡类型，请检查是否输入错误");
                        }
                    } catch (Exception e) {
                        sendUiMessage(MSG_SHOW_BANK_PICKER, "没有检查到银行卡类型，请检查是否输入错误");
                        e.printStackTrace();
                    }
                    loadingDialog.dismissDialog();
                }
            }).start();
        }
    }

    /**
     * 获取图片的url
     */
    public String getBankImageUrl(String bankCode){
        // Searches the shared BankCache list in order and returns the first match's image path. It
        // returns null when the cache or its entity is missing or no item has this code, and
        // MSG_BANK_TYPE_LOADED then hides the logo.
        Bank bank = BankCache.bank;
        if (bank != null && bank.getEntity() != null && bank.getEntity().getBank() != null){
            for (BankItem bankItem : bank.getEntity().getBank()) {
                if (bankItem.getBankCode().equals(bankCode)){
                    return bankItem.getBankImageUrl();
                }
            }
        }
        return null;
    }

}

/*
 * Builds, entirely in code, a full-screen dialog where the user types a new password twice and an
 * SMS code, then submits them in two server steps. Worker threads make the HTTP calls:
 * requestSmsCode, then submitPassword (which gets an openId), then bindAccount (which uses that
 * openId). Each thread reports back by posting a numbered Message to a Handler, which runs
 * handleMessage on the thread that built the dialog. The params map that the caller sets before
 * display carries request data through every step and gains lockSecond, openId and rightErrorCode
 * along the way. A Timer counts the send-code button down once per second, and results,
 * cancellation and the help request reach the host as maps through ActivityCallback.
 */
package com.fenbetor.ylzpayment.sdk.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenbetor.ylzpayment.sdk.activity.ActivityCallback;
import com.fenbetor.ylzpayment.sdk.style.shape.GrayStrokeDrawable;
import com.fenbetor.ylzpayment.sdk.style.shape.LightBorderDrawable;
import com.fenbetor.ylzpayment.sdk.style.selector.BlueGradientStateDrawable;
import com.fenbetor.ylzpayment.sdk.exception.YlzHttpException;
import com.fenbetor.ylzpayment.sdk.util.ColorConfig;
import com.fenbetor.ylzpayment.sdk.util.Config;
import com.fenbetor.ylzpayment.sdk.util.DensityUtil2;
import com.fenbetor.ylzpayment.sdk.util.ErrorCodes;
import com.fenbetor.ylzpayment.sdk.util.HttpRequest;
import com.fenbetor.ylzpayment.sdk.util.PasswordEncryptor;
import com.fenbetor.ylzpayment.sdk.util.PayUtil;
import com.fenbetor.ylzpayment.sdk.util.RandomUtil;
import com.fenbetor.ylzpayment.sdk.util.ResourceLoader;
import com.fenbetor.ylzpayment.sdk.view.BackTitleBar;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 个人权限密码设置对话框
 */
public class PasswordDialog extends BaseDialog implements Handler.Callback {
    /**
     * These view fields are assigned by buildContentView, which setupWindow calls from the
     * constructor, so they are non-null by the time bindListeners runs.
     */
    BackTitleBar titleBar;
    LinearLayout contentLayout;
    ScrollView scrollView;

    TextView phoneLabel;
    TextView phoneText;
    TextView passwordLabel;
    EditText passwordEdit;
    TextView confirmLabel;
    EditText confirmPasswordEdit;
    TextView sendCodeLabel;
    EditText sendCodeEdit;
    Button sendCodeButton;
    Button submitButton;
    LinearLayout helpLayout;
    // 消息
    private Handler handler = new Handler(this);
    /**
     * Created on the first code 93 message and reused after that.
     */
    private BankCardBindDialog successDialog;
    private ActivityCallback callback;
    // 倒计时
    private Timer countdownTimer = new Timer();
    /**
     * Raw JSON of a successful getOpenId reply; case 94 sets it on the UI thread before BindTask
     * starts, and BindTask both parses it and hands it to the host as the result.
     */
    public String responseJson;

    /**
     * Order matters: setupWindow builds the views, and bindListeners needs them to exist.
     */
    public PasswordDialog(Context context, ActivityCallback callback) {
        super(context);
        this.callback = callback;
        setupWindow();
        bindListeners();
    }

    /**
     * requestWindowFeature must run before setContentView adds content; the dialog refuses outside
     * touches and default cancel, so the only ways out are the back key or the title-bar back
     * button, and both go through close.
     */
    private void setupWindow() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置透明度
        this.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        this.setContentView(buildContentView());
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        // 去除默认背景
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(""));
        this.getWindow().setBackgroundDrawable(drawable);
        // 设置窗口的大小
        WindowManager.LayoutParams wmlp = this.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        // Fills dm with the display size so the window can be stretched to the full screen width
        // and height in pixels.
        this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        wmlp.width = dm.widthPixels;
        wmlp.height = dm.heightPixels;
        this.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key is consumed and routed to close so the host always receives the
                // cancel result; every other key returns false and keeps its default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // 执行点击退出时的操作
                    close();
                    return true;
                } else {
                    return false; // 默认返回 false
                }
            }
        });
    }

    /**
     * Wires clicks on the title-bar back button, the send-code button, the submit button and the
     * help area; each listener is attached only if its view was built.
     */
    private void bindListeners() {
        if (this.titleBar != null) {
            this.titleBar.setBackOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
        }
        if (this.sendCodeButton != null) {
        	this.sendCodeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	/*************请求发送验证码接口********/
                    requestSmsCode();
                }
            });
        }
        if (this.submitButton != null) {
        	this.submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	
                	// Checks run in a fixed order and stop at the first failure, showing one
                	// toast: empty password, fewer than six characters, PayUtil.isAlphanumeric,
                	// mismatch with the confirm field, empty SMS code. For example, "abc123" with
                	// confirm "abc124" passes the first three checks and stops at the mismatch
                	// toast.
                	if (passwordEdit.getText().toString() == null || "".equals(passwordEdit.getText().toString())) {
            			showToast("密码不能为空");
                    }else {
                    	if (!PayUtil.isAtLeastSixChars(passwordEdit.getText().toString())) {
    						showToast("密码长度不能短于6位");
                        }
                    	else {
                    		if (!PayUtil.isAlphanumeric(passwordEdit.getText().toString())) {
        						showToast("密码只能包含字母,数字和下划线");
                            } else {
                            	if (!passwordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())) {
            						showToast("两次输入密码不同");
                                } else {
                                	if (sendCodeEdit.getText().toString() == null || "".equals(sendCodeEdit.getText().toString())) {
            							showToast("验证码不能为空");
                                    }else {
                                    	// Reached only when every check above has passed.
                                    	submitPassword();
                                    }
                                
                                }
                            
                            }
                        
                        }
                    
                    }
                }
            });
        }
        if (this.helpLayout != null) {
        	this.helpLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 通过回调打开帮助网页
                    if (callback != null) {
                        // Type "2" with Config.SITE_URL asks the host to open the help page; the
                        // dialog stays open.
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("type", "2");
                        map.put("url", Config.SITE_URL);
                        callback.onActivityCallBack(map);
                    }
                }
            });
        }

    }

    /**
     * Hides rather than dismisses, so the same instance can be shown again by display, then sends
     * the host a type "1" map built from the user-cancel error code and its message.
     */
    public void close() {
        this.hideDialog();
        if (callback != null) {
            callback.onActivityCallBack(PayUtil.typeMessageMap("1", PayUtil.errorResponseJson(
                    ErrorCodes.USER_CANCEL_CODE,
                    ErrorCodes.ERROR_MESSAGES.get(ErrorCodes.USER_CANCEL_CODE))));
        }
    }

    private Map<String, String> params;

    /**
     * Falls back to Config.TIMEOUT_SECONDS when params is null, the key is missing, or the value
     * won't parse. The value is stored from a Gson number, so 60 arrives as "60.0", and splitting
     * at the dot leaves "60". A missing key gives null and a NullPointerException; a stored "null"
     * gives a NumberFormatException; both are caught and give the default.
     */
    public int getLockSeconds() {
    	int lockSecond = Config.TIMEOUT_SECONDS;
    	if (params != null) {
    		try {
    			String lockStr = params.get("lockSecond");
    			lockSecond = Integer.parseInt(lockStr.split("[.]")[0]);
			} catch (Exception e) {
				lockSecond = Config.TIMEOUT_SECONDS;
			}  		
    	}
    	return lockSecond;
    }

    /**
     * Disables the button, then restarts the one-second ticker. With 60 lock seconds, ticks post
     * 60 down to 0 (61 messages of code 96), and the next tick posts code 97, which re-enables the
     * button, then cancels the timer. Called from display and again after an SMS is sent (code
     * 95).
     */
    public void startCountdown() {
        sendCodeButton.setClickable(false);
        sendUiMessage(96, "");
        countdownTimer.cancel();
        countdownTimer = new Timer();
        countdownTimer.schedule(new TimerTask() {
        	// Read once when the task is created, so a lockSecond stored later affects only the
        	// next countdown.
        	private int itNumber = getLockSeconds();

            public void run() {
                if (itNumber >= 0) {
                    sendUiMessage(96, (itNumber--) + "");
                } else {
                    sendUiMessage(97, "");
                    countdownTimer.cancel();
                }

            }
        }, 0, 1000);
    }

    /**
     * Must be called before display and before any worker thread runs, because those threads write
     * into this map directly. The caller's map is kept by reference, so it sees those writes.
     */
    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, String> getParams() {
        return this.params;
    }

    /**
     * The phone number shown comes from params mobilePhone through PayUtil.maskHead with 4; a
     * missing number shows as empty text.
     */
    public void display() {
        if (params != null) {
        	phoneText.setText(params.get("mobilePhone") == null ? "" : PayUtil
                    .maskHead(params.get("mobilePhone"), 4));
        }
        // 每次展示弹出框的时候启动倒计时
        startCountdown();
        this.show();
    }

    /**
     * hide keeps the dialog and its views alive; close and the host use it to take the dialog off
     * screen.
     */
    public void hideDialog() {
        this.hide();
    }

    /**
     * Safe to call from any thread. Codes used: 93 permission raise needed, 94 openId obtained, 95
     * SMS sent, 96 countdown tick, 97 countdown end, 98 toast, 99 final result to the host.
     */
    private void sendUiMessage(int messageId, Object obj) {
        Message message = new Message();
        message.what = messageId;
        message.obj = obj;
        handler.sendMessage(message);
    }

    /**
     * Runs on the Handler's thread, the only place the view state and successDialog are touched
     * after construction.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 93: {
            	if (this.successDialog == null) {
                    successDialog = new BankCardBindDialog(getContext(), callback);
                }
                // 展示成功界面
                successDialog.setRequestParams(this.getParams());
                // Here msg.obj is the parsed getOpenId reply from BindTask, and the params passed
                // along already hold rightErrorCode from the bind reply.
                successDialog.open((Map<String, Object>) msg.obj, null);
            	this.showToast("操作成功!但需要提升支付权限");
            	break;
            }
            case 94: {
            	// Stored before bindAccount so that BindTask, started just below, can read it.
            	responseJson = (String) msg.obj;
            	bindAccount();
            	break;
            }
            case 95: {
            	// Restarts the countdown with the lockSecond that SendSmsCodeTask just saved in
            	// params; the server message in msg.obj is not shown.
            	startCountdown();
            	break;
            }
            case 96:
                // 倒计时数据改变，修改倒计时数据
                sendCodeButton.setText(msg.obj.toString());
                break;
            case 97:
                sendCodeButton.setClickable(true);
                sendCodeButton.setText(msg.obj.toString());
                break;
            case 98:
                showToast((String) msg.obj);
                break;
            case 99:
                // Unlike close, this case calls callback with no null check, so a callback must be
                // supplied whenever a bind result can arrive.
                callback.onActivityCallBack(PayUtil.typeMessageMap("1",
                        (String) msg.obj));
                break;
            default:
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    /**
     * loadingDialog comes from BaseDialog; the worker thread dismisses it when it finishes.
     */
    public void requestSmsCode() {
        loadingDialog.showMessage("");
        SendSmsCodeTask sendSmsCode = new SendSmsCodeTask();
        sendSmsCode.start();
    }

    /**
     * Background thread that asks the server to send an SMS code and then posts code 95 or 98.
     */
    class SendSmsCodeTask extends Thread {
        public SendSmsCodeTask() {

        }

        @Override
        public void run() {
        	/*****************向后台发送接口******************/
            try {
                Gson gson = new Gson();
                String nonce = RandomUtil.randomString(20);
				// Writes type "005" into the shared params, so it stays there for the later
				// requests built from the same map.
				params.put("type", "005");
                // Action "sendSMS" with a fresh 20-character nonce; the same nonce also goes to
                // HttpRequest.connect along with the body.
                String data = gson.toJson(PayUtil.buildBindCardParams(params,
                        "sendSMS", nonce));
                String json = HttpRequest.connect(data,
                        Config.PUBLIC_REQUEST_URL, nonce);
                // Gson parses into an untyped Map, so errorcode must be a JSON string to equal
                // Config.CODE_SUCCESS, and numbers come back as doubles.
                Map<String, Object> bindMap = gson.fromJson(json, Map.class);
                if (Config.CODE_SUCCESS.equals(bindMap.get("errorcode"))) {
                	Map<String, Object> entityMap = (Map<String, Object>) bindMap.get("entity");
                	// String concatenation turns a numeric lockSecond such as 60 into "60.0", or
                	// into "null" if it is absent; getLockSeconds handles both.
                	params.put("lockSecond", "" + entityMap.get("lockSecond"));
                    sendUiMessage(95,
                            bindMap.get("message"));
                } else {
                	// A server-side failure shows its message as a toast; the countdown is not
                	// restarted.
                	sendUiMessage(98,
                            bindMap.get("message"));
                }
            } catch (YlzHttpException e) {
                // Transport errors and any other exception, including a failed cast of the reply,
                // end as a toast with the exception message.
                sendUiMessage(98, e.getMessage());
            } catch (Exception e) {
                sendUiMessage(98, e.getMessage());
            }
            // Placed after the try/catch so the loading dialog closes on every path.
            loadingDialog.dismissDialog();
        }
    }

    /**
     * Called only from the submit listener after validation has passed.
     */
    public void submitPassword() {
        loadingDialog.showMessage("");
        SubmitPasswordTask sst = new SubmitPasswordTask();
        sst.start();
    }

    /**
     * Called only from case 94, so responseJson is always set from a successful getOpenId reply
     * before BindTask reads it.
     */
    public void bindAccount() {
        loadingDialog.showMessage("");
        BindTask sst = new BindTask();
        sst.start();
    }

    /**
     * 提交密码和验证码，获取openId
     */
    class SubmitPasswordTask extends Thread {
        public SubmitPasswordTask() {
        }

        @Override
        public void run() {
            try {
            	PasswordEncryptor pe = new PasswordEncryptor();
            	params.put("", sendCodeEdit.getText().toString());
	        	// The password is passed through PasswordEncryptor.encrypt before it is stored
	        	// into params for the request.
	        	params.put("", PasswordEncryptor.encrypt(passwordEdit.getText().toString()));
                Gson gson = new Gson();
                String nonce = RandomUtil.randomString(20);
                // Action "getOpenId", built from the same shared params map as the SMS request.
                Map<String, Object> map = PayUtil.buildBindCardParams(params, "getOpenId", nonce);
                
				String data = gson.toJson(map);
                String json = HttpRequest.connect(data, Config.PUBLIC_REQUEST_URL, nonce);
                Map<String, Object> bindMap = gson.fromJson(json, Map.class);
                if (Config.CODE_SUCCESS.equals(bindMap.get("errorcode"))) {
                	// Passes the unparsed JSON so the UI thread can keep it in responseJson for
                	// the next step.
                	sendUiMessage(94, json);
                } else {
                    // Server failure only shows a toast; the user can fix the input and submit
                    // again.
                    sendUiMessage(98, bindMap.get("message"));
                }
            } catch (YlzHttpException e) {
                sendUiMessage(98, e.getMessage());
            } catch (Exception e) {
            	sendUiMessage(98, e.getMessage());
            }
            loadingDialog.dismissDialog();
        }
    }
    
    /**
     * 用获取到的openId提交绑定
     */
    class BindTask extends Thread {

        public BindTask() {
        }


        @Override
        public void run() {
            try {
            	PasswordEncryptor pe = new PasswordEncryptor();
                Gson gson = new Gson();
                String nonce = RandomUtil.randomString(20);
                // 解析获取openId接口的返回结果
                Map<String, Object> bindMap = gson.fromJson(responseJson, Map.class);
                Map<String, Object> entityMap = (Map<String, Object>) bindMap.get("entity");
				// openId
				params.put("openId", (String)entityMap.get("openId"));
                
                // Reads the same map through getParams, so it carries openId and everything the
                // earlier steps added.
                String data = gson.toJson(PayUtil.buildChangePwdParams(getParams(),
                        "", nonce));
                String json = HttpRequest.connect(data,
                        Config.PUBLIC_REQUEST_URL, nonce);
                Map<String, Object> resultMap = gson.fromJson(json, Map.class);
                if (Config.CODE_SUCCESS.equals(resultMap.get("errorcode"))) {
                    // 说明绑定成功
                    sendUiMessage(99, responseJson);
                }

                else if (Config.CODE_04003.equals(resultMap.get("errorcode"))) {
                    // 操作成功，但需要提升支付权限
                    Map<String, Object> entityMap1 = (Map<String, Object>) resultMap
    				.get("entity");
                	params.put("rightErrorCode", (String) entityMap1.get("type"));
                	// Stores the entity type as rightErrorCode for the success dialog, which
                	// receives the parsed getOpenId reply rather than this response.
                	sendUiMessage(93, bindMap);
                } else {
					sendUiMessage(99, responseJson);
                }
            } catch (YlzHttpException e) {
				// Both catch blocks report responseJson to the host rather than showing a toast.
				sendUiMessage(99, responseJson);
            } catch (Exception e) {
				sendUiMessage(99, responseJson);
            }
            // Dismissed after every outcome, as in the other tasks.
            loadingDialog.dismissDialog();
        }
    }

    /**
     * Builds fillLayout > scrollView > contentLayout, with a vertical stack of title bar, info
     * block (phone, divider, password, divider, confirm), SMS row, help block and submit button.
     * The local named params shadows the request-map field only within this method.
     */
    private View buildContentView() {
        // 根布局
        LinearLayout fillLayout = new LinearLayout(getContext());
        // Each LayoutParams starts at 0 by 0 and gets its real width and height from the next
        // lines.
        LayoutParams params = new LayoutParams(0, 0);
        params.width = LayoutParams.FILL_PARENT;
        params.height = LayoutParams.FILL_PARENT;
        fillLayout.setLayoutParams(params);

        this.scrollView = new ScrollView(getContext());
        LayoutParams scrollviewParams = new LayoutParams(0, 0);
        scrollviewParams.width = LayoutParams.FILL_PARENT;
        scrollviewParams.height = LayoutParams.FILL_PARENT;
        this.scrollView.setBackgroundDrawable(new GrayStrokeDrawable(getContext()));
        this.scrollView.setLayoutParams(scrollviewParams);

        this.contentLayout = new LinearLayout(getContext());
        LayoutParams contentLayoutParams = new LayoutParams(0, 0);
        contentLayoutParams.width = LayoutParams.FILL_PARENT;
        contentLayoutParams.height = LayoutParams.FILL_PARENT;
        this.contentLayout.setLayoutParams(contentLayoutParams);
        this.contentLayout.setBackgroundDrawable(new GrayStrokeDrawable(getContext()));
        this.contentLayout.setOrientation(LinearLayout.VERTICAL);
        // 标题
        HashMap<String, Object> options = new HashMap<String, Object>();
        options.put("title", "");
        this.titleBar = new BackTitleBar(getContext(), options);
        LinearLayout infoLayout = new LinearLayout(getContext());
        LayoutParams _infoLayoutParams = new LayoutParams(0, 0);
        _infoLayoutParams.width = LayoutParams.FILL_PARENT;
        _infoLayoutParams.height = LayoutParams.WRAP_CONTENT;
        _infoLayoutParams.leftMargin = DensityUtil2.dpToPx(getContext(), 10);
        _infoLayoutParams.rightMargin = DensityUtil2.dpToPx(getContext(), 10);
        _infoLayoutParams.topMargin = DensityUtil2.dpToPx(getContext(), 15);
        infoLayout.setLayoutParams(_infoLayoutParams);
        infoLayout.setBackgroundDrawable(new LightBorderDrawable(getContext()));
        infoLayout.setOrientation(LinearLayout.VERTICAL);

        // phone
        LinearLayout phoneLayout = new LinearLayout(getContext());
        LayoutParams _phoneLayoutParams = new LayoutParams(0, 0);
        _phoneLayoutParams.width = LayoutParams.FILL_PARENT;
        _phoneLayoutParams.height = LayoutParams.WRAP_CONTENT;
        _phoneLayoutParams.gravity = Gravity.CENTER;
        phoneLayout.setLayoutParams(_phoneLayoutParams);
        phoneLayout.setOrientation(LinearLayout.HORIZONTAL);

        // 手机号左边文字
        this.phoneLabel = new TextView(getContext());
        LayoutParams _phoneLabelParams = new LayoutParams(0, 0);
        // Every row label is 70dp wide so the input fields line up in one column.
        _phoneLabelParams.width = DensityUtil2.dpToPx(getContext(), 70);
        _phoneLabelParams.height = LayoutParams.FILL_PARENT;
        this.phoneLabel.setLayoutParams(_phoneLabelParams);
        this.phoneLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        this.phoneLabel.setTextColor(Color.parseColor(""));
        this.phoneLabel.setTextSize(15.0f);
        this.phoneLabel.setText("");

        phoneText = new TextView(getContext());
        LayoutParams _phoneTextParams = new LayoutParams(0, 0);
        _phoneTextParams.width = LayoutParams.FILL_PARENT;
        _phoneTextParams.height = DensityUtil2.dpToPx(getContext(), 50);
        phoneText.setLayoutParams(_phoneTextParams);
        phoneText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        phoneText.setTextColor(Color.parseColor(""));
        phoneText.setPadding(DensityUtil2.dpToPx(getContext(), 5), 0, 0, 0);// 设置pading
        phoneText.setTextSize(15.0f);
        phoneText.setText("");

        phoneLayout.addView(phoneLabel);
        phoneLayout.addView(phoneText);

        // 分隔线
        View quHuaHaoView = new View(getContext());
        LayoutParams quHuaHaoViewParams = new LayoutParams(0, 0);
        quHuaHaoViewParams.width = LayoutParams.FILL_PARENT;
        // Divider height is 1 raw pixel, not converted from dp like the other sizes.
        quHuaHaoViewParams.height = 1;
        quHuaHaoViewParams.leftMargin = DensityUtil2.dpToPx(getContext(), 10);
        quHuaHaoViewParams.rightMargin = DensityUtil2.dpToPx(getContext(), 10);
        quHuaHaoView.setLayoutParams(quHuaHaoViewParams);
        quHuaHaoView.setBackgroundColor(Color.parseColor(""));
        LinearLayout passwordLayout = new LinearLayout(getContext());
        LayoutParams _passwordLayoutParams = new LayoutParams(0, 0);
        _passwordLayoutParams.width = LayoutParams.FILL_PARENT;
        _passwordLayoutParams.height = LayoutParams.WRAP_CONTENT;
        _passwordLayoutParams.gravity = Gravity.CENTER;
        passwordLayout.setLayoutParams(_passwordLayoutParams);
        passwordLayout.setOrientation(LinearLayout.HORIZONTAL);
        // 左边文字
        this.passwordLabel = new TextView(getContext());
        LayoutParams _labelParams = new LayoutParams(0, 0);
        _labelParams.width = DensityUtil2.dpToPx(getContext(), 70);
        _labelParams.height = LayoutParams.FILL_PARENT;
        this.passwordLabel.setLayoutParams(_labelParams);
        this.passwordLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        this.passwordLabel.setTextColor(Color.parseColor(""));
        this.passwordLabel.setTextSize(15.0f);
        this.passwordLabel.setText("");
        passwordEdit = new EditText(getContext());
        LayoutParams passwordEditParams = new LayoutParams(0, 0);
        passwordEditParams.width = LayoutParams.FILL_PARENT;
        passwordEditParams.height = DensityUtil2.dpToPx(getContext(), 50);
        passwordEdit.setLayoutParams(passwordEditParams);
        passwordEdit.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        passwordEdit.setTextColor(Color.parseColor(""));
        passwordEdit.setPadding(DensityUtil2.dpToPx(getContext(), 5), 0, 0, 0);// 设置pading
        passwordEdit.setTextSize(15.0f);
        passwordEdit.setBackgroundDrawable(null);
        // The password variation masks what is typed; the confirm field below uses the same flags.
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordEdit.setHint("");
        passwordEdit.setHintTextColor(Color.parseColor(""));

        passwordLayout.addView(passwordLabel);
        passwordLayout.addView(passwordEdit);
        // 分隔线
        View simpleDivView = new View(getContext());
        LayoutParams simpleDivViewParams = new LayoutParams(0, 0);
        simpleDivViewParams.width = LayoutParams.FILL_PARENT;
        simpleDivViewParams.height = 1;
        simpleDivViewParams.leftMargin = DensityUtil2.dpToPx(getContext(), 10);
        simpleDivViewParams.rightMargin = DensityUtil2.dpToPx(getContext(), 10);
        simpleDivView.setLayoutParams(simpleDivViewParams);
        simpleDivView.setBackgroundColor(Color.parseColor(""));
        // 第三行
        LinearLayout confirmPasswordLayout = new LinearLayout(getContext());
        LayoutParams _confirmPasswordLayoutParams = new LayoutParams(0, 0);
        _confirmPasswordLayoutParams.width = LayoutParams.FILL_PARENT;
        _confirmPasswordLayoutParams.height = LayoutParams.WRAP_CONTENT;
        _confirmPasswordLayoutParams.gravity = Gravity.CENTER;
        confirmPasswordLayout.setLayoutParams(_confirmPasswordLayoutParams);
        confirmPasswordLayout.setOrientation(LinearLayout.HORIZONTAL);

        // 确认密码左边文字
        this.confirmLabel = new TextView(getContext());
        LayoutParams _labelParams1 = new LayoutParams(0, 0);
        _labelParams1.width = DensityUtil2.dpToPx(getContext(), 70);
        _labelParams1.height = LayoutParams.FILL_PARENT;
        this.confirmLabel.setLayoutParams(_labelParams1);
        this.confirmLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        this.confirmLabel.setTextColor(Color.parseColor(""));
        this.confirmLabel.setTextSize(15.0f);
        this.confirmLabel.setText("");
        // 确认密码输入框
        this.confirmPasswordEdit = new EditText(getContext());
        LayoutParams confirmPasswordEditParams = new LayoutParams(0, 0);
        confirmPasswordEditParams.width = LayoutParams.FILL_PARENT;
        confirmPasswordEditParams.height = DensityUtil2.dpToPx(getContext(), 50);
        confirmPasswordEdit.setLayoutParams(confirmPasswordEditParams);
        confirmPasswordEdit.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        confirmPasswordEdit.setTextColor(Color.parseColor(""));
        confirmPasswordEdit.setPadding(DensityUtil2.dpToPx(getContext(), 5), 0, 0, 0);// 设置pading
        confirmPasswordEdit.setTextSize(15.0f);
        confirmPasswordEdit.setBackgroundDrawable(null);
        confirmPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        confirmPasswordEdit.setHint("");
        confirmPasswordEdit.setHintTextColor(Color.parseColor(""));

        confirmPasswordLayout.addView(confirmLabel);
        confirmPasswordLayout.addView(confirmPasswordEdit);

        infoLayout.addView(phoneLayout);
        infoLayout.addView(quHuaHaoView);
        infoLayout.addView(passwordLayout);
        infoLayout.addView(simpleDivView);
        infoLayout.addView(confirmPasswordLayout);
        
        LinearLayout sendSmsCodeLayout = new LinearLayout(getContext());
        LayoutParams _sendSmsCodeParams = new LayoutParams(0, 0);
        _sendSmsCodeParams.width = LayoutParams.FILL_PARENT;
        _sendSmsCodeParams.height = LayoutParams.WRAP_CONTENT;
        _sendSmsCodeParams.topMargin = DensityUtil2.dpToPx(getContext(), 15);
        _sendSmsCodeParams.leftMargin = DensityUtil2.dpToPx(getContext(), 10);
        _sendSmsCodeParams.rightMargin = DensityUtil2.dpToPx(getContext(), 10);
        sendSmsCodeLayout.setLayoutParams(_sendSmsCodeParams);
        sendSmsCodeLayout.setOrientation(LinearLayout.HORIZONTAL);
        // 验证码外层的LinearLayout
        LinearLayout sendCodeEditlayout = new LinearLayout(getContext());
        LayoutParams sendCodeEditLayoutParams = new LayoutParams(0, 0);
        sendCodeEditLayoutParams.width = LayoutParams.FILL_PARENT;
        sendCodeEditLayoutParams.height = LayoutParams.WRAP_CONTENT;
        // Weight 1 lets the code input box share its row with the fixed 100dp send-code button.
        sendCodeEditLayoutParams.weight = 1;
        sendCodeEditlayout.setLayoutParams(sendCodeEditLayoutParams);
        sendCodeEditlayout.setBackgroundDrawable(new LightBorderDrawable(getContext()));
        sendCodeEditlayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout sendCodeLayout = new LinearLayout(getContext());
        LayoutParams _codeLabelLayoutParams = new LayoutParams(0, 0);
        _codeLabelLayoutParams.width = LayoutParams.FILL_PARENT;
        _codeLabelLayoutParams.height = LayoutParams.WRAP_CONTENT;
        sendCodeLayout.setLayoutParams(_codeLabelLayoutParams);
        sendCodeLayout.setOrientation(LinearLayout.HORIZONTAL);
        // 验证码左边文字
        sendCodeLabel = new TextView(getContext());
        LayoutParams _codeLabelParams = new LayoutParams(0, 0);
        _codeLabelParams.width = DensityUtil2.dpToPx(getContext(), 70);
        _codeLabelParams.height = LayoutParams.FILL_PARENT;
        sendCodeLabel.setLayoutParams(_codeLabelParams);
        sendCodeLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        sendCodeLabel.setTextColor(Color.parseColor(""));
        sendCodeLabel.setTextSize(15.0f);
        sendCodeLabel.setText("");
        // 验证码输入
        sendCodeEdit = new EditText(getContext());
        LayoutParams sendCodeEditParams = new LayoutParams(0, 0);
        sendCodeEditParams.width = LayoutParams.FILL_PARENT;
        sendCodeEditParams.height = DensityUtil2.dpToPx(getContext(), 50);
        sendCodeEdit.setLayoutParams(sendCodeEditParams);
        sendCodeEdit.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        sendCodeEdit.setTextColor(Color.parseColor(""));
        sendCodeEdit.setPadding(DensityUtil2.dpToPx(getContext(), 5), 0, 0, 0);// 设置pading
        sendCodeEdit.setBackgroundDrawable(null);
        sendCodeEdit.setTextSize(15.0f);
        sendCodeEdit.setHint("");
        sendCodeEdit.setHintTextColor(Color.parseColor(""));

        sendCodeLayout.addView(sendCodeLabel);
        sendCodeLayout.addView(sendCodeEdit);

        sendCodeEditlayout.addView(sendCodeLayout);

        // 发送验证码按钮
        sendCodeButton = new Button(getContext());
        LayoutParams sendCodeButtonLayoutParams = new LayoutParams(0, 0);
        sendCodeButtonLayoutParams.width = DensityUtil2.dpToPx(getContext(), 100);
        sendCodeButtonLayoutParams.height = DensityUtil2.dpToPx(getContext(), 50);
        sendCodeButtonLayoutParams.leftMargin = DensityUtil2.dpToPx(getContext(), 10);
        sendCodeButton.setLayoutParams(sendCodeButtonLayoutParams);
        sendCodeButton.setBackgroundDrawable(new BlueGradientStateDrawable(getContext()));
        sendCodeButton.setText("");
        sendCodeButton.setTextColor(Color.parseColor(""));
        sendSmsCodeLayout.addView(sendCodeEditlayout);
        sendSmsCodeLayout.addView(sendCodeButton);
        // 帮助区域
        helpLayout = new LinearLayout(getContext());
        LayoutParams helpLayoutParams = new LayoutParams(0, 0);
        helpLayoutParams.width = LayoutParams.FILL_PARENT;
        helpLayoutParams.height = LayoutParams.WRAP_CONTENT;
        helpLayoutParams.topMargin = DensityUtil2.dpToPx(getContext(), 15);
        helpLayoutParams.leftMargin = DensityUtil2.dpToPx(getContext(), 10);
        helpLayoutParams.rightMargin = DensityUtil2.dpToPx(getContext(), 10);
        helpLayout.setLayoutParams(helpLayoutParams);
        helpLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout alertTextLayout = new LinearLayout(getContext());
        LayoutParams alertTextLayoutParams = new LayoutParams(0, 0);
        alertTextLayoutParams.width = LayoutParams.FILL_PARENT;
        alertTextLayoutParams.height = LayoutParams.WRAP_CONTENT;
        alertTextLayout.setLayoutParams(alertTextLayoutParams);
        alertTextLayout.setGravity(Gravity.CENTER_VERTICAL);
        alertTextLayout.setOrientation(LinearLayout.HORIZONTAL);
        // 帮助图标
        ImageView helpImage = new ImageView(getContext());
        LayoutParams helpImageParams = new LayoutParams(0, 0);
        helpImageParams.width = DensityUtil2.dpToPx(getContext(), 15);
        helpImageParams.height = DensityUtil2.dpToPx(getContext(), 15);
        helpImage.setLayoutParams(helpImageParams);
        // The help icon is loaded by file name through ResourceLoader instead of from Android
        // resources.
        Bitmap helpImageBitmap = new ResourceLoader().loadBitmap("sdk_help.png");
        helpImage.setImageBitmap(helpImageBitmap);

        TextView alertLabel1 = new TextView(getContext());
        LayoutParams alertLabelParams1 = new LayoutParams(0, 0);
        alertLabelParams1.width = LayoutParams.WRAP_CONTENT;
        alertLabelParams1.height = LayoutParams.WRAP_CONTENT;
        alertLabelParams1.leftMargin = DensityUtil2.dpToPx(getContext(), 5);
        alertLabel1.setLayoutParams(alertLabelParams1);
        alertLabel1.setTextColor(Color.parseColor(ColorConfig.COLOR_PRIMARY));
        alertLabel1.setTextSize(16.0f);
        alertLabel1.setText("");

        TextView alertLabel2 = new TextView(getContext());
        LayoutParams alertLabelParams2 = new LayoutParams(0, 0);
        alertLabelParams2.width = LayoutParams.FILL_PARENT;
        alertLabelParams2.height = LayoutParams.WRAP_CONTENT;
        alertLabel2.setLayoutParams(alertLabelParams2);
        alertLabel2.setGravity(Gravity.BOTTOM);
        alertLabel2.setTextColor(Color.parseColor(ColorConfig.COLOR_PRIMARY));
        alertLabel2.setTextSize(12.0f);
        alertLabel2.setText("");

        alertTextLayout.addView(helpImage);
        alertTextLayout.addView(alertLabel1);
        alertTextLayout.addView(alertLabel2);

        TextView alertText = new TextView(getContext());
        LayoutParams alertTextParams = new LayoutParams(0, 0);
        alertTextParams.width = LayoutParams.WRAP_CONTENT;
        alertTextParams.height = LayoutParams.WRAP_CONTENT;
        alertText.setLayoutParams(alertTextParams);
        alertText.setTextColor(Color.parseColor(ColorConfig.COLOR_BLACK));
        alertText.setText("");

        // helpLayout carries the click listener, so tapping the icon, the labels or the text below
        // all open help.
        helpLayout.addView(alertTextLayout);
        helpLayout.addView(alertText);
        // 提交按钮
        this.submitButton = new Button(getContext());
        LayoutParams submitButtonLayoutParams = new LayoutParams(0, 0);
        submitButtonLayoutParams.width = LayoutParams.FILL_PARENT;
        submitButtonLayoutParams.height = DensityUtil2.dpToPx(getContext(), 50);
        submitButtonLayoutParams.topMargin = DensityUtil2.dpToPx(getContext(), 30);
        submitButtonLayoutParams.leftMargin = DensityUtil2.dpToPx(getContext(), 50);
        submitButtonLayoutParams.rightMargin = DensityUtil2.dpToPx(getContext(), 50);
        this.submitButton.setLayoutParams(submitButtonLayoutParams);
        this.submitButton.setBackgroundDrawable(new BlueGradientStateDrawable(getContext()));
        this.submitButton.setText("");
        this.submitButton.setTextColor(Color.parseColor(""));
        // 布局
        this.contentLayout.addView(titleBar);
        this.contentLayout.addView(infoLayout);
        this.contentLayout.addView(sendSmsCodeLayout);
        this.contentLayout.addView(helpLayout);
        this.contentLayout.addView(submitButton);

        // A ScrollView holds only one direct child, so all content is nested in contentLayout.
        this.scrollView.addView(this.contentLayout);
        fillLayout.addView(this.scrollView);

        return fillLayout;
    }
}

/*
 * Runs an SMS-code verification dialog. It shows the masked phone number from the params map, lets
 * the user request and enter a code, then makes two requests in a row to the public request URL.
 * Button taps start worker threads that read and write the shared params map, make the HTTP call,
 * and post numeric messages to the handler; its handleMessage updates widgets, runs the countdown,
 * or passes results to activityCallback. The verify step must succeed before the authorization
 * check runs, because the check reads the openId out of the stored verify response. That check
 * either reports the verify response as a type "1" callback or, on Config.CODE_04003, opens a
 * BankCardBindDialog.
 */
package com.fenbetor.ylzpayment.sdk.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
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
 * A full-screen dialog that cannot be cancelled by touch; network results reach the widgets
 * through handleMessage.
 */
@SuppressWarnings({"unused","deprecation"})
public class VerifyDialog extends BaseDialog implements Handler.Callback {

	// Created during construction, so it is tied to the Looper of the thread that builds the
	// dialog; worker threads and the timer post to it so that widget changes run on that thread.
	private Handler handler = new Handler(this);
	
	// Replaced in startCountdown rather than reused, because a cancelled java.util.Timer rejects
	// new tasks.
	private Timer countdownTimer = new Timer();
	
	// Created on the first 0x5d message and reused for later ones.
	private BankCardBindDialog authHelper;
	
	// Raw JSON text of the successful getOpenId response; UcCheckThread parses openId from it, and
	// it is the payload given to activityCallback on most outcomes of that check.
	public String authResponse;
	
	// Request data supplied by the caller. Worker threads add type, lockSecond, verCode, openId
	// and rightErrorCode to it, so later requests carry values from earlier steps. SendSmsThread
	// and VerifyCodeThread use it without a null check.
	private Map<String, String> params;
	
	// Receives results as maps: type "1" with a JSON string for cancel or completion, and type "2"
	// with a URL for the link area.
	private ActivityCallback activityCallback;
	
	// Built in buildContentView, which runs inside initWindow before bindListeners attaches click
	// handlers to these views.
	ScrollView scrollView;
    LinearLayout contentLayout;
    
    BackTitleBar titleBar;
    
    TextView phoneLabel;
    TextView phoneText;
    TextView codeLabel;
    EditText codeInput;
    Button sendCodeButton;
    LinearLayout linkLayout;
    TextView accountNameText;
    Button confirmButton;
    
    

	// Order matters: initWindow builds the views, and bindListeners can only attach handlers to
	// views that already exist.
	public VerifyDialog(Context context,ActivityCallback activityCallback) {
		super(context);
		this.activityCallback = activityCallback;
		this.initWindow();
		this.bindListeners();
	}

	private void initWindow() {
		// requestWindowFeature has to come before setContentView, because Android refuses feature
		// requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
		
		setContentView(buildContentView());
		
		// Touch-outside and generic cancel are both off, so the exits offered here are the back
		// key, the title-bar back button, and callers hiding the dialog.
		setCanceledOnTouchOutside(false);
        setCancelable(false);
        
        // A transparent window background leaves the GrayStrokeDrawable backgrounds of the content
        // as the visible frame.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#00000000"));
		getWindow().setBackgroundDrawable(drawable);
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Width and height come from the display metrics in pixels; for example, a 1080x1920
		// screen gives 1080 and 1920.
		attributes.width  = dm.widthPixels;
		attributes.height = dm.heightPixels;
		
		setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// The back key is consumed by returning true after a user cancel is reported;
				// other keys return false so default handling continues.
				if(keyCode == KeyEvent.KEYCODE_BACK){
					cancelAuth();
					return true;
				}else{
					return false;
				}
			}});
	}
	
	private void bindListeners() {
		//header//
		if(this.titleBar != null) {
			this.titleBar.setBackOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					cancelAuth();
				}
			});
		}
		
		//content//
		if(this.sendCodeButton != null) {
			this.sendCodeButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					requestSendCode();
				}
			});
		}
		
		if(this.confirmButton != null) {
			this.confirmButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// An empty code is rejected on the device with a toast and no request; any
					// non-empty text, including spaces, is sent as entered.
					if(codeInput.getText().toString() == null || "".equals(codeInput.getText().toString())) {
						showToast("验证码不能为空");
					} else {
						requestVerify();
					}
				}
			});
		}
		
		if(this.linkLayout != null) {
			this.linkLayout.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Sends a type "2" map carrying Config.SITE_URL; nothing happens when no
					// callback was supplied.
					if (activityCallback != null) {
						Map<String, String> message = new HashMap<String, String>();
						message.put("type", "2");
						message.put("url", Config.SITE_URL);
						activityCallback.onActivityCallBack(message);
					}
				}
			});
		}
		
	}
	
	// Hides the dialog rather than dismissing it, then reports a type "1" result whose JSON holds
	// the user-cancel code and its text from ErrorCodes.ERROR_MESSAGES. activityCallback is used
	// here without a null check.
	public void cancelAuth() {
		hideDialog();
		activityCallback.onActivityCallBack(PayUtil.typeMessageMap("1" ,PayUtil.errorResponseJson(ErrorCodes.USER_CANCEL_CODE, ErrorCodes.ERROR_MESSAGES.get(ErrorCodes.USER_CANCEL_CODE))));
	}
	
	// Turns lockSecond in params into whole seconds by cutting at the first dot, so "60.0" gives
	// 60. A missing key, the text "null", or unparsable text raises an exception that falls back
	// to Config.TIMEOUT_SECONDS, which is also the result when params is null.
	public int getLockSecond() {
		int second = Config.TIMEOUT_SECONDS;
		if(params != null) {
			try {
				String lockSecond = params.get("lockSecond");
				second = Integer.parseInt(lockSecond.split("[.]")[0]);
			} catch (Exception e) {
				second = Config.TIMEOUT_SECONDS;
			}
		}
		return second;
	}
	
	// Locks the send button and counts down on a timer thread. With 60 seconds the task fires at
	// once and then every 1000 ms, posting 60 down to 0 over 61 ticks. On the 62nd tick second is
	// -1, so the task posts 97 to unlock the button and cancels the timer.
	public void startCountdown() {
		sendCodeButton.setClickable(false);
		// 96 and 97 are handled as 0x60 and 0x61 in handleMessage: 96 only sets the button text,
		// while 97 also makes the button clickable again.
		postMessage(96, "发送验证码");
		// The previous timer is cancelled first so that a restarted countdown does not run
		// alongside the old one.
		countdownTimer.cancel();
		countdownTimer = new Timer();
		countdownTimer.schedule(new TimerTask(){
			
			// Read once when the task is created, so a lockSecond stored later affects only the
			// next countdown.
			private int second = getLockSecond();
			
			@Override
			public void run() {
				if(second >= 0){
					postMessage(96, (second--) + "秒后重发");
				} else {
					postMessage(97, "发送验证码");
					countdownTimer.cancel();
				}
			}}
		, 0, 1000);
	}
	
	public void setParams(Map<String, String> params) {
		this.params = params;
	}
	
	public Map<String, String> getParams() {
		return this.params;
	}
	
	// Shows the phone number masked by PayUtil.maskHead with 4, and the merchant name or a default
	// label when mName is absent. It then starts the countdown, so the send button is locked when
	// the dialog first shows.
	public void display() {
		if(this.params != null) {
			phoneText.setText(params.get("mobilePhone") == null ? "" : PayUtil.maskHead(params.get("mobilePhone"), 4));
			accountNameText.setText(params.get("mName") == null ? "合作商" : params.get("mName"));
		}
		startCountdown();
		show();
	}
	
	public void hideDialog() {
		// hide() keeps the window attached, so display() can show this same instance again.
		hide();
	}
	
	// Lets any thread hand a value to handleMessage, which runs on the handler's thread.
	private void postMessage(int what,Object obj){
		Message message = new Message();
		message.what = what;
		message.obj = obj;
		handler.sendMessage(message);
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// Codes: 0x5d opens bank-card binding, 0x5e stores the verify response and starts the
		// check, 0x5f starts the countdown, 0x60 and 0x61 update the send button, 0x62 shows an
		// error toast, and 0x63 reports a type "1" result.
		switch (msg.what) {
		case 0x5d:
		{
			if (authHelper == null) {
				authHelper = new BankCardBindDialog(this.getContext(), activityCallback);
			}
			// Passes the same params map, which now also holds the openId and rightErrorCode
			// written by UcCheckThread.
			authHelper.setRequestParams(getParams());
			authHelper.open((Map<String, Object>)msg.obj, null);
			
			showToast("操作成功!但需要提升支付权限");
		}
		break;

		case 0x5e:
		{
			// Stored before requestAuthorize is called, because UcCheckThread reads this field and
			// takes no argument.
			authResponse = (String)msg.obj;
			requestAuthorize();
		}
		break;
		
		case 0x5f:
		{
			startCountdown();
		}
		break;
		case 0x60:
		{
			sendCodeButton.setText(msg.obj.toString());
		}
		break;
		case 0x61:
		{
			sendCodeButton.setClickable(true);
			sendCodeButton.setText(msg.obj.toString());
		}
		break;
		
		case 0x62:
		{
			String errMsg = (String)msg.obj;
			showToast(errMsg);
		}
		break;
		
		case 0x63:
		{
			activityCallback.onActivityCallBack(PayUtil.typeMessageMap("1" , (String)msg.obj));
		}
			break;

		default:
			break;
		}
		// Returning false lets Handler also run its own handleMessage, which is empty for a plain
		// Handler.
		return false;
	}
	
	public void requestSendCode() {
		// Each request shows the loading dialog; the worker thread dismisses it when it finishes,
		// whatever the outcome.
		loadingDialog.showMessage("请稍后");
		new SendSmsThread().start();
	}
	
	public void requestVerify() {
		loadingDialog.showMessage("请稍后");
		new VerifyCodeThread().start();
	}
	
	public void requestAuthorize() {
		loadingDialog.showMessage("请稍后");
		new UcCheckThread().start();
	}
	
	// Builds a scrolling vertical form: a title bar, a bordered phone row, a code input beside a
	// send button, a help area with the merchant sentence, and a confirm button.
	private View buildContentView() {
		//Root//
		LinearLayout.LayoutParams rootlp = new LinearLayout.LayoutParams(0, 0);
		LinearLayout root = new LinearLayout(getContext());
		rootlp.width = LinearLayout.LayoutParams.FILL_PARENT;
		rootlp.height = LinearLayout.LayoutParams.FILL_PARENT;
		root.setLayoutParams(rootlp);
		
		scrollView = new ScrollView(getContext());
		LinearLayout.LayoutParams lp;
	    lp = new LinearLayout.LayoutParams(0, 0);
        lp.width  = LinearLayout.LayoutParams.FILL_PARENT;
        lp.height = LinearLayout.LayoutParams.FILL_PARENT;
	    scrollView.setBackgroundDrawable(new GrayStrokeDrawable(getContext()));
	    scrollView.setLayoutParams(lp);
	    
	    contentLayout = new LinearLayout(getContext());
	    // contentLayout is given the same LayoutParams object as scrollView; both fill their
	    // parent.
	    lp.width  = LinearLayout.LayoutParams.FILL_PARENT;
        lp.height = LinearLayout.LayoutParams.FILL_PARENT;
	    contentLayout.setLayoutParams(lp);
	    contentLayout.setBackgroundDrawable(new GrayStrokeDrawable(getContext()));
	    contentLayout.setOrientation(LinearLayout.VERTICAL);
	    
	    //header//
	    HashMap<String, Object> config = new HashMap<String, Object>();
		config.put("title", "健康通-授权信息验证");
		titleBar = new BackTitleBar(getContext(), config);
	    
	    //phone//
	    LinearLayout phoneLayout = new LinearLayout(getContext());
	    lp = new LinearLayout.LayoutParams(0, 0);
        lp.width  = LinearLayout.LayoutParams.FILL_PARENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.leftMargin = DensityUtil2.dip2px(getContext(), 10);
        lp.rightMargin = DensityUtil2.dip2px(getContext(), 10);
        lp.topMargin = DensityUtil2.dip2px(getContext(), 15);
        phoneLayout.setLayoutParams(lp);
        phoneLayout.setBackgroundDrawable(new LightBorderDrawable(getContext()));
        phoneLayout.setOrientation(LinearLayout.VERTICAL);
        
        LinearLayout phoneRow = new LinearLayout(getContext());
	    lp = new LinearLayout.LayoutParams(0, 0);
        lp.width  = LinearLayout.LayoutParams.FILL_PARENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        phoneRow.setLayoutParams(lp);
        phoneRow.setOrientation(LinearLayout.HORIZONTAL);
        
        phoneLabel = new TextView(getContext());
        lp = new LinearLayout.LayoutParams(0, 0);
        lp.width  = DensityUtil2.dip2px(getContext(), 70);
        lp.height = LinearLayout.LayoutParams.FILL_PARENT;
        phoneLabel.setLayoutParams(lp);
        phoneLabel.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        phoneLabel.setTextColor(Color.parseColor("#595959"));
        phoneLabel.setTextSize(15);
        phoneLabel.setText("手机号");
        
        phoneText = new TextView(getContext());
        lp = new LinearLayout.LayoutParams(0, 0);
        lp.width  = LinearLayout.LayoutParams.FILL_PARENT;
        lp.height = DensityUtil2.dip2px(getContext(), 50);
        phoneText.setLayoutParams(lp);
        phoneText.setGravity(Gravity.LEFT|Gravity.CENTER);
        phoneText.setTextColor(Color.parseColor("#595959"));
        phoneText.setPadding(DensityUtil2.dip2px(getContext(),5), 0, 0, 0);
        phoneText.setTextSize(15);
        phoneText.setText("");
        
        phoneRow.addView(phoneLabel);
        phoneRow.addView(phoneText);
        
        phoneLayout.addView(phoneRow);
        
        //代码与发送按钮//
	    LinearLayout codeRow = new LinearLayout(getContext());
	    lp = new LinearLayout.LayoutParams(0, 0);
        lp.width  = LinearLayout.LayoutParams.FILL_PARENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.topMargin = DensityUtil2.dip2px(getContext(), 15);
        lp.leftMargin = DensityUtil2.dip2px(getContext(), 10);
        lp.rightMargin = DensityUtil2.dip2px(getContext(), 10);
        codeRow.setLayoutParams(lp);
        codeRow.setOrientation(LinearLayout.HORIZONTAL);
        
        LinearLayout codeInputLayout = new LinearLayout(getContext());
	    lp = new LinearLayout.LayoutParams(0, 0);
        lp.width  = LinearLayout.LayoutParams.FILL_PARENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        // Weight 1 lets the input box take the row width left over after the 100dp send button and
        // its 10dp margin.
        lp.weight = 1;
        codeInputLayout.setLayoutParams(lp);
        codeInputLayout.setBackgroundDrawable(new LightBorderDrawable(getContext()));
        codeInputLayout.setOrientation(LinearLayout.VERTICAL);
        
        LinearLayout codeLabelRow = new LinearLayout(getContext());
	    lp = new LinearLayout.LayoutParams(0, 0);
        lp.width  = LinearLayout.LayoutParams.FILL_PARENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        codeLabelRow.setLayoutParams(lp);
        codeLabelRow.setOrientation(LinearLayout.HORIZONTAL);
        
        codeLabel = new TextView(getContext());
        lp = new LinearLayout.LayoutParams(0, 0);
        lp.width  = DensityUtil2.dip2px(getContext(), 70);
        lp.height = LinearLayout.LayoutParams.FILL_PARENT;
        codeLabel.setLayoutParams(lp);
        codeLabel.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        codeLabel.setTextColor(Color.parseColor("#595959"));
        codeLabel.setTextSize(15);
        codeLabel.setText("验证码");
        
        codeInput = new EditText(getContext());
        lp = new LinearLayout.LayoutParams(0, 0);
        lp.width  = LinearLayout.LayoutParams.FILL_PARENT;
        lp.height = DensityUtil2.dip2px(getContext(), 50);
        codeInput.setLayoutParams(lp);
        codeInput.setGravity(Gravity.LEFT|Gravity.CENTER);
        codeInput.setTextColor(Color.parseColor("#595959"));
        codeInput.setPadding(DensityUtil2.dip2px(getContext(),5), 0, 0, 0);
        // With no background of its own, only the surrounding LightBorderDrawable frame shows
        // around the input.
        codeInput.setBackgroundDrawable(null);
        codeInput.setTextSize(15);
        codeInput.setHint("请输入验证码");
        codeInput.setHintTextColor(Color.parseColor("#9f9f9f"));
        
        codeLabelRow.addView(codeLabel);
        codeLabelRow.addView(codeInput);
        
        codeInputLayout.addView(codeLabelRow);

        
        sendCodeButton = new Button(getContext());
        lp = new LinearLayout.LayoutParams(0, 0);
        lp.width  = DensityUtil2.dip2px(getContext(), 100);
        lp.height = DensityUtil2.dip2px(getContext(), 50);
        lp.leftMargin = DensityUtil2.dip2px(getContext(), 10);
        sendCodeButton.setLayoutParams(lp);
        sendCodeButton.setBackgroundDrawable(new BlueGradientStateDrawable(getContext()));
        sendCodeButton.setText("发送验证码");
        sendCodeButton.setTextColor(Color.parseColor("#ffffff"));
        
        codeRow.addView(codeInputLayout);
        codeRow.addView(sendCodeButton);

        
        //说明//
	    linkLayout = new LinearLayout(getContext());
	    lp = new LinearLayout.LayoutParams(0, 0);
        lp.width  = LinearLayout.LayoutParams.FILL_PARENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.topMargin = DensityUtil2.dip2px(getContext(), 15);
        lp.leftMargin = DensityUtil2.dip2px(getContext(), 10);
        lp.rightMargin = DensityUtil2.dip2px(getContext(), 10);
        linkLayout.setLayoutParams(lp);
        linkLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout row1 = new LinearLayout(getContext());
        lp = new LinearLayout.LayoutParams(0, 0);
        lp.width  = LinearLayout.LayoutParams.FILL_PARENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        row1.setLayoutParams(lp);
        row1.setGravity(Gravity.CENTER_VERTICAL);
        row1.setOrientation(LinearLayout.HORIZONTAL);
        
        ImageView infoView = new ImageView(getContext());
        lp = new LinearLayout.LayoutParams(0, 0);
        lp.width  = DensityUtil2.dip2px(getContext(), 15);
        lp.height = DensityUtil2.dip2px(getContext(), 15);
        infoView.setLayoutParams(lp);
        ResourceLoader resourceLoader = new ResourceLoader();
        // The help icon is decoded through ResourceLoader from Config.BASE_PATH followed by
        // /res/sdk_help.png.
        infoView.setImageBitmap(resourceLoader.decodeResource(Config.BASE_PATH + "/res/sdk_help.png"));
        
        TextView headerLabel = new TextView(getContext());
        lp = new LinearLayout.LayoutParams(0, 0);
        lp.width  = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.leftMargin = DensityUtil2.dip2px(getContext(), 5);
        headerLabel.setLayoutParams(lp);
        headerLabel.setTextColor(Color.parseColor(ColorConfig.COLOR_PRIMARY));
        headerLabel.setTextSize(16);
        headerLabel.setText("说明:");
        
        TextView headerTip1 = new TextView(getContext());
        lp = new LinearLayout.LayoutParams(0, 0);
        lp.width  = LinearLayout.LayoutParams.FILL_PARENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        headerTip1.setLayoutParams(lp);
        headerTip1.setGravity(Gravity.BOTTOM);
        headerTip1.setTextColor(Color.parseColor(ColorConfig.COLOR_PRIMARY));
        headerTip1.setTextSize(12);
        headerTip1.setText("(点击进入健康通官网)");
        
        row1.addView(infoView);
        row1.addView(headerLabel);
        
        LinearLayout authorizeRow = new LinearLayout(getContext());
        lp = new LinearLayout.LayoutParams(0, 0);
        lp.width  = LinearLayout.LayoutParams.FILL_PARENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        authorizeRow.setLayoutParams(lp);
        authorizeRow.setGravity(Gravity.CENTER_VERTICAL);
        authorizeRow.setOrientation(LinearLayout.HORIZONTAL);
        
        TextView row2Prifix = new TextView(getContext());
        lp = new LinearLayout.LayoutParams(0, 0);
        lp.width  = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        row2Prifix.setLayoutParams(lp);
        row2Prifix.setTextColor(Color.parseColor(ColorConfig.COLOR_BLACK));
        row2Prifix.setText("通过该授权页面,");
        
        // Filled by display() with mName, between the fixed prefix and suffix text.
        accountNameText = new TextView(getContext());
        lp = new LinearLayout.LayoutParams(0, 0);
        lp.width  = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        accountNameText.setLayoutParams(lp);
        accountNameText.setTextColor(Color.parseColor(ColorConfig.COLOR_BLACK));
        accountNameText.setText("");
        
        TextView row2Suffix = new TextView(getContext());
        lp = new LinearLayout.LayoutParams(0, 0);
        lp.width  = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        row2Suffix.setLayoutParams(lp);
        row2Suffix.setTextColor(Color.parseColor(ColorConfig.COLOR_BLACK));
        row2Suffix.setText("将获取健康通账户部分使用权限");
        
        linkLayout.addView(row1);
        authorizeRow.addView(row2Prifix);
        authorizeRow.addView(accountNameText);
        authorizeRow.addView(row2Suffix);
        linkLayout.addView(authorizeRow);
        
        confirmButton = new Button(getContext());
        lp = new LinearLayout.LayoutParams(0, 0);
        lp.width  = LinearLayout.LayoutParams.FILL_PARENT;
        lp.height = DensityUtil2.dip2px(getContext(), 50);
        lp.topMargin = DensityUtil2.dip2px(getContext(), 30);
        lp.leftMargin = DensityUtil2.dip2px(getContext(), 50);
        lp.rightMargin = DensityUtil2.dip2px(getContext(), 50);
        confirmButton.setLayoutParams(lp);
        confirmButton.setBackgroundDrawable(new BlueGradientStateDrawable(getContext()));
        confirmButton.setText("确定");
        confirmButton.setTextColor(Color.parseColor("#ffffff"));
        
        // Children are stacked top to bottom in this order: title bar, phone box, code row, link
        // area, confirm button.
        contentLayout.addView(titleBar);
        contentLayout.addView(phoneLayout);
        contentLayout.addView(codeRow);
        contentLayout.addView(linkLayout);
        contentLayout.addView(confirmButton);
        
        scrollView.addView(contentLayout);
        root.addView(scrollView);

		return root;
	}
	
	/**
	 * 发送验证码
	 *
	 */
	class SendSmsThread extends Thread {
		
		/**
		 * Sets type to "006" in params and builds sendSMS parameters with a fresh 20-character
		 * nonce, which is also passed to HttpRequest.connect. On success it stores
		 * entity.lockSecond and posts 0x5f to restart the countdown. A failure code or any
		 * exception posts 0x62 with a message for the toast.
		 */
		public void run() {
			try {
				Gson gson = new Gson();
				String nonceStr = RandomUtil.randomString(20);
				params.put("type", "006");
				String data = gson.toJson(PayUtil.buildBindCardParams(params, "sendSMS", nonceStr));
				String resp = HttpRequest.connect(data, Config.PUBLIC_REQUEST_URL, nonceStr);
				Map<String, Object> respMap = gson.fromJson(resp, Map.class);
				Object errorcode = respMap.get("errorcode");
				if (Config.CODE_SUCCESS.equals(errorcode)) {
					Map entity = (Map) respMap
							.get("entity");
					// String concatenation keeps whatever form Gson produced, such as a decimal
					// like "60.0", which getLockSecond trims; a missing value becomes "null" and
					// falls back to the default.
					params.put("lockSecond", ""+entity.get("lockSecond"));
					postMessage(0x5f, respMap.get("message"));
				} else {
					postMessage(0x62, respMap.get("message"));
				}
			} catch (YlzHttpException e) {
				postMessage(0x62, e.getMessage());
			} catch (Exception e) {
				postMessage(0x62, e.getMessage());
			}
			// Reached on every path, since every exception is caught above.
			loadingDialog.dismissDialog();
		}
		
	}
	
	/**
	 * 验证验证码是否正确 获取授权ID
	 *
	 */
	class VerifyCodeThread extends Thread {
		
		/**
		 * Copies the entered code into params as verCode and calls getOpenId. On success it posts
		 * the whole response text as 0x5e, so handleMessage stores it and starts UcCheckThread;
		 * otherwise it posts 0x62.
		 */
		public void run() {
			try {
				PasswordEncryptor encryptor = new PasswordEncryptor();
				getParams().put("verCode", codeInput.getText().toString());
				Gson gson = new Gson();
				String nonceStr = RandomUtil.randomString(20);
				String data = gson.toJson(PayUtil.buildBindCardParams(getParams(),
						"getOpenId", nonceStr));
				String resp = HttpRequest.connect(data, Config.PUBLIC_REQUEST_URL, nonceStr);
				Map<String, Object> respMap = gson.fromJson(resp, Map.class);
				Object errorcode = respMap.get("errorcode");
				if (Config.CODE_SUCCESS.equals(errorcode)) {	
					postMessage(0x5e, resp);
				} else {
					postMessage(0x62, respMap.get("message"));
				}
			} catch (YlzHttpException e) {
				postMessage(0x62, e.getMessage());
			} catch (Exception e) {
				postMessage(0x62, e.getMessage());
			}
			// Runs after either branch or any caught exception, closing the loading dialog shown
			// by requestVerify.
			loadingDialog.dismissDialog();
		}
		
	}
	
	/**
	 * 校验open_id
	 *
	 */
	class UcCheckThread extends Thread {
		
		/**
		 * Reads openId from the entity of authResponse, stores it in params, and calls hasUcOrPd
		 * using buildChangePwdParams with a new nonce.
		 */
		public void run() {
			try {
				PasswordEncryptor encryptor = new PasswordEncryptor();
				Gson gson = new Gson();
				String nonceStr = RandomUtil.randomString(20);
				
				Map<String, Object> authResp = gson.fromJson(authResponse,
						Map.class);
				Map<String, String> entity = (Map<String, String>) authResp
						.get("entity");
				String openId = entity.get("openId");
				
				getParams().put("openId", openId); // 获取到的授权ID
				String data = gson.toJson(PayUtil.buildChangePwdParams(getParams(),
						"hasUcOrPd", nonceStr));
				String resp = HttpRequest.connect(data, Config.PUBLIC_REQUEST_URL, nonceStr);
				Map<String, Object> respMap = gson.fromJson(resp, Map.class);
				Object errorcode = respMap.get("errorcode");

				// Success, any other code, and any exception all post 0x63 with authResponse, so
				// the caller receives the verify response even when this check fails; only
				// Config.CODE_04003 takes a different path.
				if (Config.CODE_SUCCESS.equals(errorcode)) {
					postMessage(0x63, authResponse);
				} else if (Config.CODE_04003.equals(errorcode)) {
					// For 04003 the entity's type is saved as rightErrorCode, and the parsed
					// verify response is sent with 0x5d, which opens bank-card binding instead of
					// reporting a result.
					Map<String, String> tmpEntity = (Map<String, String>) respMap
							.get("entity");
					String type = tmpEntity.get("type");
					getParams().put("rightErrorCode", type);
					// 调起认证
					postMessage(0x5d, authResp);
				} else {
					postMessage(0x63, authResponse);
				}
			} catch (YlzHttpException e) {
				postMessage(0x63, authResponse);
			} catch (Exception e) {
				postMessage(0x63, authResponse);
			}
			// Closes the loading dialog shown by requestAuthorize once the outcome has been
			// posted.
			loadingDialog.dismissDialog();
		}
		
	}

}

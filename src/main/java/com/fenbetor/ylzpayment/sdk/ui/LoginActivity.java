/*
 * Shows a login screen built entirely in code, checks the phone and password the user typed, and
 * sends a signed login request on a worker thread. onCreate builds the views first, then locks the
 * phone field when the starting intent carries a bound number, and only then attaches listeners,
 * so bindListeners relies on fields that initViews assigned. A remembered phone, password and
 * login time are read from LoginStore while the views are built, and written back after a
 * successful login. The worker thread either calls finish itself or posts codes through
 * sendMessage, which handleMessage turns into navigation to account opening or account selection.
 * Static fields on PayActivity and PayConfig carry the outcome to the rest of the payment flow.
 */
package com.fenbetor.ylzpayment.sdk.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbetor.ylzpayment.sdk.activity.PayActivity;
import com.fenbetor.ylzpayment.sdk.bean.BeanUtil;
import com.fenbetor.ylzpayment.sdk.bean.account.Account;
import com.fenbetor.ylzpayment.sdk.bean.account.AccountEntity;
import com.fenbetor.ylzpayment.sdk.style.selector.BlueGradientStateDrawable;
import com.fenbetor.ylzpayment.sdk.style.shape.BlueBorderDrawable;
import com.fenbetor.ylzpayment.sdk.pay.PayConfig;
import com.fenbetor.ylzpayment.sdk.util.DensityUtil2;
import com.fenbetor.ylzpayment.sdk.util.Config;
import com.fenbetor.ylzpayment.sdk.util.HttpRequest;
import com.fenbetor.ylzpayment.sdk.util.PasswordEncryptor;
import com.fenbetor.ylzpayment.sdk.util.ResourceLoader;
import com.fenbetor.ylzpayment.sdk.util.LoginStore;
import com.fenbetor.ylzpayment.sdk.util.PayUtil;
import com.fenbetor.ylzpayment.sdk.view.dialog.TipDialog;
import com.fenbetor.ylzpayment.sdk.view.checkbox.CheckBoxButton;
import com.fenbetor.ylzpayment.sdk.view.edittext.ClearEditText;
import com.fenbetor.ylzpayment.sdk.view.RightActionTitleBar;
import com.fenbetor.ylzpayment.sdk.weight.DropEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 
 * 描述：登录，注册功能
 */
public class LoginActivity extends BaseActivity{
	/**
	 * Message codes that login() posts through sendMessage and that handleMessage dispatches on;
	 * they must stay distinct from each other and from the 2310 code sent along the same path.
	 */
	public static final int HANDLER_MESSAGE_LOGIN_SUCCESS = 101;
	public static final int HANDLER_MESSAGE_LOGIN_NO_OPEN = 102;
	public static final int HANDLER_MESSAGE_LOGIN_MULIT_ACC = 103;
	public static final int HANDLER_MESSAGE_LOGIN_FAILURE = 104;
	
	LinearLayout mainLayout;			//整个布局的容器
	RightActionTitleBar titleBar;						//标题
	DropEditText phoneEdit;		//用户名
	EditText passwordEdit;		//密码
	ImageView eyeIcon;			//眼睛图标
	CheckBoxButton rememberCheck;	//记住密码勾选图标
	TextView registerText;		//注册文本
	Button loginButton;		//登录按钮
	
	/**
	 * Created only when the intent supplies a bound phone number, and null otherwise, which is why
	 * the phone field's click handler checks it before showing it.
	 */
	TipDialog occupiedDialog;		//当前订单被占用对话框
	/**
	 * Never null after onCreate: a missing extra becomes the empty string, so the login request
	 * sends "" rather than null.
	 */
	String userId;		//用户身份标识
	
	/**上次登录的时间*/
	String lastLoginTime = "";
	
	/**旧手机号数据源*/
	List<String> oldPhones = new ArrayList<String>();
	
	/**睁眼图标图片*/
	BitmapDrawable eyeOpenDrawable = new BitmapDrawable(null, new ResourceLoader().decodeResource(Config.BASE_PATH+"/res/sdk_icon_eye_selected.png"));
	
	/**闭眼图标图片*/
	BitmapDrawable eyeClosedDrawable = new BitmapDrawable(null, new ResourceLoader().decodeResource(Config.BASE_PATH+"/res/sdk_icon_eye.png"));
	
	/**眼睛图标是否睁开*/
	boolean passwordVisible = false;
	
	/**
	 * Handles the codes posted from the login thread; every branch still falls through to the base
	 * handler, and its return value is passed back.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		final Object object = msg.obj;
		switch (msg.what) {
		case HANDLER_MESSAGE_LOGIN_SUCCESS:		//登录成功
			// Raises the shared PayActivity flag before this screen closes.
			PayActivity.sendOrder = true;
			finish();
			break;
            
        case HANDLER_MESSAGE_LOGIN_NO_OPEN:    //未开通账户
            Intent intent = new Intent(this, AccountOpenActivity.class);
            // The phone is read from the field when the message is handled, not copied when the
            // request was sent.
            intent.putExtra("phone", phoneEdit.getText().toString());
            startActivity(intent);
            finish();
            break;
            
        case HANDLER_MESSAGE_LOGIN_MULIT_ACC:    //选择账户
        	// Only an AccountEntity payload can be forwarded; any other object, including null,
        	// ends in the same failure text as a plain login failure.
        	if (object != null && object instanceof AccountEntity) {
        		AccountEntity accountEntity = (AccountEntity) object;
				Intent intent1 = new Intent(this, AccountSelectActivity.class);
				intent1.putExtra("accountEntity", accountEntity);
				startActivity(intent1);
				finish();
			}else {
				sendMessage(2310, "登录失败");
			}
            break;

        case HANDLER_MESSAGE_LOGIN_FAILURE:    //登录失败
        	sendMessage(2310, "登录失败");
            break;
            
        default:
			break;
		}
		return super.handleMessage(msg);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must exist before the intent is read, because the locking branch below writes into
		// phoneEdit.
		initViews();
		String mobilePhone = getIntent().getStringExtra("mobilePhone");		//用户手机号
		userId = getIntent().getStringExtra("userId");		//用户id
		if (userId == null)
			userId = "";
		
		//订单已绑定手机号时锁定帐号输入
		if (mobilePhone != null && mobilePhone.length() >= 11) {
			occupiedDialog = new TipDialog(this)
					.setMessage("当前订单已被"+mobilePhone+"占用，如需使用其他帐号支付，请返回商户重新下单");
			occupiedDialog.show();
			// Setting the text here replaces any remembered phone that initViews loaded.
			phoneEdit.setText(mobilePhone);
			// With focus in touch mode turned off, a tap reaches the click listener below and
			// shows the dialog again instead of opening the keyboard for editing.
			phoneEdit.getEditText().setFocusableInTouchMode(false);
			phoneEdit.getEditText().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(occupiedDialog != null){
						occupiedDialog.show();
					}
				}
			});
			// Hiding the clear button and the drop-down of past numbers keeps the bound number
			// from being replaced.
			phoneEdit.setClearable(false);
			phoneEdit.setDropable(false);
		}
		
		// Listeners are attached last, after the phone field may have been locked.
		bindListeners();
	}
	
	/**
     * 构建界面布局
     * @return void
     */
	private void initViews(){
		// The same params object is passed to both topLayout and mainLayout, so both views hold
		// one instance and any later change to it applies to both.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
		
		LinearLayout topLayout = new LinearLayout(this);
		params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		topLayout.setLayoutParams(params);
		
		mainLayout = new LinearLayout(this);
		params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		params.gravity = Gravity.RIGHT;
		mainLayout.setLayoutParams(params);
		mainLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		
		/**********标题区************/
		HashMap<String, Object> titleMap = new HashMap<String, Object>();
		titleMap.put("title", "登录");
		titleMap.put("titleColor", "#222222");
		titleMap.put("rightTitle", "");
		titleMap.put("rightTitleColor", "#2583eb");
		titleMap.put("backgroundColor", "#ffffff");
		// The title bar is configured through string keys; the right title is empty, so the right
		// action shows no text.
		titleBar = new RightActionTitleBar(this, titleMap);
		/**********标题区************/
		
		//标题下面的分割线
		View sperator = new View(this);
		LinearLayout.LayoutParams seperatorParams = new LinearLayout.LayoutParams(0, 0);
		seperatorParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
		seperatorParams.height = 1;
		sperator.setBackgroundColor(Color.parseColor("#b9b9b9"));
		sperator.setLayoutParams(seperatorParams);
		
		//登录界面的logo图标
		ImageView logoImage = new ImageView(this);
		LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(0, 0);
		// 120 dp is converted to pixels for the screen density, so the logo keeps the same
		// physical size on different screens.
		logoParams.width = DensityUtil2.dip2px(this, 120);
		logoParams.height = DensityUtil2.dip2px(this, 120);
		logoParams.gravity = Gravity.CENTER_HORIZONTAL;
		logoParams.topMargin = DensityUtil2.dip2px(this, 40);
		logoImage.setLayoutParams(logoParams);
		logoImage.setBackgroundDrawable(new BitmapDrawable(null, new ResourceLoader().decodeResource(Config.BASE_PATH+"/res/sdk_login_logo.png")));
		
		//登录信息填写区
		LinearLayout contentLayout = new LinearLayout(this);
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(0, 0);
		contentParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		contentParams.topMargin =  DensityUtil2.dip2px(this, 60);
		contentParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		contentParams.leftMargin = DensityUtil2.dip2px(this, 12);
		contentParams.rightMargin = DensityUtil2.dip2px(this, 12);
		contentParams.gravity = Gravity.CENTER;
		contentLayout.setLayoutParams(contentParams);
		contentLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView phoneTitle = new TextView(this);		//手机号标题
		LinearLayout.LayoutParams phoneTitleParams = new LinearLayout.LayoutParams(0, 0);
		phoneTitleParams.width = DensityUtil2.dip2px(this, 50);
		phoneTitleParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		phoneTitle.setLayoutParams(phoneTitleParams);
		phoneTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		phoneTitle.setTextColor(Color.parseColor("#595959"));
		phoneTitle.setTextSize(16);
		phoneTitle.setText("帐 号");
		
		phoneEdit = new DropEditText(this);		//手机号输入框 （可清除）
		LinearLayout.LayoutParams phoneEditParams = new LinearLayout.LayoutParams(0, 0);
		// Zero width with weight 1 gives the field all the horizontal space left after the 50 dp
		// label.
		phoneEditParams.width = 0;
		phoneEditParams.weight = 1;
		phoneEditParams.height = DensityUtil2.dip2px(this, 50);;
		phoneEdit.setLayoutParams(phoneEditParams);
		phoneEdit.getEditText().setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		phoneEdit.getEditText().setTextColor(Color.parseColor("#595959"));
		phoneEdit.setPadding(DensityUtil2.dip2px(this, 5), 0, 0, 0);
		phoneEdit.getEditText().setTextSize(16);
		// Limits typed input to 11 characters, the same length the bound-number rule in onCreate
		// tests for.
		phoneEdit.getEditText().setFilters(new InputFilter[] {new InputFilter.LengthFilter(11)});
		phoneEdit.setBackgroundDrawable(null);
		phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		phoneEdit.getEditText().setHintTextColor(Color.parseColor("#666666"));
		phoneEdit.getEditText().setHint("请输入手机号");
		
		// Must run after phoneEdit is created, because it passes the stored phone history to the
		// field.
		setOldPhone();					//设置旧手机号数据
		
		contentLayout.addView(phoneTitle);
		contentLayout.addView(phoneEdit);
		
		
		View sperator1 = new View(this);
		LinearLayout.LayoutParams seperatorParams1 = new LinearLayout.LayoutParams(0, 0);
		seperatorParams1.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		seperatorParams1.height = 1;
		seperatorParams1.leftMargin = DensityUtil2.dip2px(this, 12);
		seperatorParams1.rightMargin = DensityUtil2.dip2px(this, 12);
		sperator1.setBackgroundColor(Color.parseColor("#b9b9b9"));
		sperator1.setLayoutParams(seperatorParams1);
		
		LinearLayout contentLayout2 = new LinearLayout(this);
		LinearLayout.LayoutParams contentParams2 = new LinearLayout.LayoutParams(0, 0);
		contentParams2.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		contentParams2.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		contentParams2.leftMargin = DensityUtil2.dip2px(this, 12);
		contentParams2.rightMargin = DensityUtil2.dip2px(this, 12);
		contentParams2.gravity = Gravity.CENTER;
		contentLayout2.setLayoutParams(contentParams2);
		contentLayout2.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView passwordTitle = new TextView(this);		//密码标题
		LinearLayout.LayoutParams passwordTitleParams = new LinearLayout.LayoutParams(0, 0);
		passwordTitleParams.width =DensityUtil2.dip2px(this, 50);
		passwordTitleParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		passwordTitle.setLayoutParams(passwordTitleParams);
		passwordTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		passwordTitle.setTextColor(Color.parseColor("#595959"));
		passwordTitle.setTextSize(16);
		passwordTitle.setText("密 码");
		
		passwordEdit = new ClearEditText(this);
		LinearLayout.LayoutParams passwordEditParams = new LinearLayout.LayoutParams(0, 0);
		passwordEditParams.width = 0;
		passwordEditParams.height = DensityUtil2.dip2px(this, 50);
		passwordEditParams.weight = 1;
		passwordEdit.setLayoutParams(passwordEditParams);
		passwordEdit.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		passwordEdit.setTextColor(Color.parseColor("#595959"));
		passwordEdit.setPadding(DensityUtil2.dip2px(this, 5), 0, 0, 0);
		passwordEdit.setTextSize(16);
		passwordEdit.setBackgroundDrawable(null);
		// The password variation combined with the text class hides the typed characters; the eye
		// listener switches between this type and plain text.
		passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		passwordEdit.setHint("请输入密码");
		passwordEdit.setHintTextColor(Color.parseColor("#666666"));
		
		eyeIcon = new ImageView(this); 
		LinearLayout.LayoutParams eyeIconParams = new LinearLayout.LayoutParams(0, 0);
		eyeIconParams.width = DensityUtil2.dip2px(this, 25);
		eyeIconParams.height = DensityUtil2.dip2px(this, 16);
		eyeIconParams.gravity = Gravity.CENTER_VERTICAL;
		eyeIcon.setLayoutParams(eyeIconParams);
		eyeIcon.setPadding(2, 4, 2, 4);
		// Starts with the closed-eye image to match passwordVisible being false.
		eyeIcon.setImageDrawable(eyeClosedDrawable);
		
		contentLayout2.addView(passwordTitle);
		contentLayout2.addView(passwordEdit);
		contentLayout2.addView(eyeIcon);
		
		View sperator2 = new View(this);
		LinearLayout.LayoutParams seperatorParams2 = new LinearLayout.LayoutParams(0, 0);
		seperatorParams2.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		seperatorParams2.leftMargin = DensityUtil2.dip2px(this, 12);
		seperatorParams2.rightMargin = DensityUtil2.dip2px(this, 12);
		seperatorParams2.height = 1;
		sperator2.setBackgroundColor(Color.parseColor("#b9b9b9"));
		sperator2.setLayoutParams(seperatorParams2);
		
		// Zero height with weight 1 takes up the leftover vertical space, which pushes
		// registerText to the bottom of the screen.
		View fixView = new View(this);
		LinearLayout.LayoutParams fixParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0);
		fixParams.weight = 1;
		fixView.setLayoutParams(fixParams);
		
		registerText = new TextView(this);
		LinearLayout.LayoutParams registerTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		registerTextParams.bottomMargin =DensityUtil2.dip2px(this, 20);
		registerTextParams.gravity = Gravity.CENTER_HORIZONTAL;
		registerText.setLayoutParams(registerTextParams);
		registerText.setPadding(DensityUtil2.dip2px(this, 14), DensityUtil2.dip2px(this, 4), DensityUtil2.dip2px(this, 14), DensityUtil2.dip2px(this, 4));
		registerText.setTextColor(Color.parseColor("#2583eb"));
		registerText.setTextSize(16);
		registerText.setBackgroundDrawable(new BlueBorderDrawable(this));
		registerText.setText("快速注册");
		
		loginButton = new Button(this);
		LinearLayout.LayoutParams loginBtnParams = new LinearLayout.LayoutParams(0, 0);
		loginBtnParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		loginBtnParams.height = DensityUtil2.dip2px(this, 45);
		loginBtnParams.topMargin = DensityUtil2.dip2px(this, 30);
		loginBtnParams.leftMargin = DensityUtil2.dip2px(this, 12);
		loginBtnParams.rightMargin = DensityUtil2.dip2px(this, 12);
		loginButton.setLayoutParams(loginBtnParams);
		loginButton.setBackgroundDrawable(new BlueGradientStateDrawable(this));
		loginButton.setText("登  录");
		loginButton.setTextSize(17);
		loginButton.setTextColor(Color.parseColor("#ffffff"));
		
		LinearLayout passwordLayout = new LinearLayout(this);
		LinearLayout.LayoutParams passwordLayoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		passwordLayoutParams.topMargin = DensityUtil2.dip2px(this, 10); 
		passwordLayoutParams.rightMargin = DensityUtil2.dip2px(this, 12);
		passwordLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		passwordLayout.setOrientation(LinearLayout.HORIZONTAL);
		passwordLayout.setLayoutParams(passwordLayoutParams);
		
		rememberCheck = new CheckBoxButton(this);
		LinearLayout.LayoutParams rememberCheckParams = new LinearLayout.LayoutParams(DensityUtil2.dip2px(this, 20), DensityUtil2.dip2px(this, 20));
		rememberCheckParams.topMargin = DensityUtil2.dip2px(this, 3);
		rememberCheck.setLayoutParams(rememberCheckParams);
		passwordLayout.addView(rememberCheck);
		// Unchecked by default; only a complete stored record below turns it on.
		rememberCheck.setCheck(false);
		
		// The stored value is split on a fixed separator into phone, password and last login time,
		// in that order.
		String record = LoginStore.getValidateToken();			//读取本地记录的手机号码，密码，登录时间
		if (!TextUtils.isEmpty(record)) {
			String[] records = record.split("========");
			// All three parts must be present and non-empty; a record that lacks any of them
			// leaves both fields blank and the box unchecked.
			if (records.length > 2) {
				 if (!TextUtils.isEmpty(records[0]) && !TextUtils.isEmpty(records[1]) && !TextUtils.isEmpty(records[2])) {
					 String phone = records[0];
					 String password = records[1];
					 phoneEdit.setText(phone);
					 passwordEdit.setText(password);
					 // The watcher is added after the restored text is set, so restoring does not
					 // fire it; any later edit to the password clears lastLoginTime, and the next
					 // request then sends an empty time.
					 passwordEdit.addTextChangedListener(new TextWatcher() {
						
						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {}
						
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
						
						@Override
						public void afterTextChanged(Editable s) {
							lastLoginTime =  "";
						}
					});
					 // Sent with the next login request until the password is edited.
					 lastLoginTime = records[2];
					 rememberCheck.setCheck(true);
				}
			}
			
		}
		
		TextView rememberText = new TextView(this);
		rememberText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		rememberText.setTextColor(Color.parseColor("#595959"));
		rememberText.setTextSize(12);
		rememberText.setText("记住密码");
		passwordLayout.addView(rememberText);
		
		// The order of addView calls sets the top-to-bottom order of the screen.
		mainLayout.addView(titleBar);				//添加标题
		mainLayout.addView(sperator);			//添加分割线
		mainLayout.addView(logoImage);			//添加logo图标
		mainLayout.addView(contentLayout);
		mainLayout.addView(sperator1);
		mainLayout.addView(contentLayout2);
		mainLayout.addView(sperator2);
		mainLayout.addView(passwordLayout);
		mainLayout.addView(loginButton);
		mainLayout.addView(fixView);
		mainLayout.addView(registerText);
		
		topLayout.addView(mainLayout);
		setContentView(topLayout);
	}
	
	/**
     * 绑定所有的监听器
     * @return void
     */
	private void bindListeners(){
		if(titleBar != null){
			titleBar.setBackOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Marks the page as closed and reports a cancel result with code 6001 before
					// finishing, the same pair onBackPressed sends.
					PayActivity.closePage = true;
					PayConfig.notifyResult(false, 6001, "用户取消");
					finish();
				}
			});
			titleBar.setRightBtnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}
		registerText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,RegisterActivity.class);
				startActivity(intent);
				// Because this screen is finished, returning from registration does not come back
				// to it.
				finish();
			}
		});
		
		if(loginButton != null){
			loginButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The checks run in order and stop at the first failure, so only one toast
					// shows; for example, an empty phone shows only the first toast even when the
					// password is also empty.
					if (TextUtils.isEmpty(phoneEdit.getText())) {
						showToast("手机号不能为空");
					}else if (!PayUtil.isMobileNumber(phoneEdit.getText().toString())) {
						showToast("手机号格式错误");
					}else if ("".equals(passwordEdit.getText().toString())) {
						showToast("密码不能为空");
					}else if(!PayUtil.isAtLeastSixChars(passwordEdit.getText().toString())){
						showToast("密码长度不能短于6位");
					}else if(!PayUtil.isAlphanumeric(passwordEdit.getText().toString())){
						showToast("密码只能包含字母,数字和下划线");
					}else{
						// Reached only when every check above has passed.
						login();
					}
				}
			});
		}
		
		eyeIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap swaps the flag, the icon image and the input type together, so all
				// three always agree.
				if (passwordVisible) {
					passwordVisible = false;
					eyeIcon.setImageDrawable(eyeClosedDrawable);
					passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
				} else {
					passwordVisible = true;
					eyeIcon.setImageDrawable(eyeOpenDrawable);
					passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT);
				}
			}
		});
	}
	
	/**
	 * Returns at once; sending the request, handling the result and dismissing the dialog all
	 * happen on a new thread.
	 */
	public void login(){
        new Thread
                (new Runnable() {
                    @Override
                    public void run() {
                        try {
                        	loadingDialog.showMessage("正在登录");
                            
                            // A TreeMap keeps the request parameters ordered by key.
                            Map<String, String> map = new TreeMap<String, String>();		//网络请求集合
                            //发送登陆请求
                        	map.put("mobilePhone", phoneEdit.getText().toString());
                        	map.put("userId", userId);
                        	// Only the value returned by PasswordEncryptor goes into the request.
                        	map.put("userPwd", PasswordEncryptor.encrypt(passwordEdit.getText().toString()));
                        	map.put("service",  "userLogin");
                        	// Empty unless a remembered record was restored and its password was
                        	// left unedited.
                        	map.put("lastLoginTime", lastLoginTime);
                            
                            //网络请求，并把请求结果转成封装的实体
                            Account account = BeanUtil.getAccount(new JSONObject(HttpRequest.sendSignedRequest(map)).toString());
                            
                            // A null account or a missing error code is treated as a failure.
                            if (account != null && account.getErrorcode() != null) {    //请求成功
								if (Config.CODE_SUCCESS.equals(account.getErrorcode())) {
									//记录登录成功的手机号密码和时间
									if (rememberCheck.isChecked()) {
										LoginStore.saveValidateToken(phoneEdit.getText().toString(), passwordEdit.getText().toString(),account.getEntity() != null ? account.getEntity().getLoginTime() : "");
									}else {
										LoginStore.saveValidateToken("", "", "");
									}
									
									// Each phone that logs in successfully is added to the history
									// that setOldPhone loads into the drop-down.
									LoginStore.addLoginPhone(phoneEdit.getText().toString());
									
									// signTn is replaced only when the server returns a non-empty
									// value.
									if (account.getEntity()!=null && !TextUtils.isEmpty(account.getEntity().getSignTn()))
										PayConfig.signTn = account.getEntity().getSignTn();
									//获取到openid，表示登录成功
									if (account.getEntity()!=null && account.getEntity().getLinkInfo()!=null) {
										String linkInfo = account.getEntity().getLinkInfo();
										if(linkInfo.equals("02"))
											sendMessage(HANDLER_MESSAGE_LOGIN_MULIT_ACC, account.getEntity());    //多个账户选择界面
										else if(linkInfo.equals("01")) {
											PayConfig.openId = account.getEntity().getOpenId();
											PayConfig.accountInfo = account.getEntity();
											PayActivity.sendOrder = true;
											finish();
										}
										else if(linkInfo.equals("00")) {
											sendMessage(HANDLER_MESSAGE_LOGIN_NO_OPEN, "");    //账户未开通
											sendMessage(2310, account.getMessage());
										}
										else {
											PayConfig.openId = account.getEntity().getOpenId();
											PayConfig.accountInfo = account.getEntity();
											PayActivity.sendOrder = true;
											finish();
										}
									}
									else{
										// A null entity or a null linkInfo is also treated as
										// success; when the entity is absent, openId becomes null.
										PayConfig.openId = account.getEntity() != null ? account.getEntity().getOpenId() : null;
										PayConfig.accountInfo = account.getEntity();
										PayActivity.sendOrder = true;
										finish();
									}
									// Posted after every success branch, so for example linkInfo
									// "00" posts the no-open code, then the server message, then
									// this text.
									sendMessage(2310, "登录成功");
								}else if (Config.CODE_00011.equals(account.getErrorcode()) ) {	//未开通
									sendMessage(HANDLER_MESSAGE_LOGIN_NO_OPEN, "");
									sendMessage(2310, account.getMessage());
								}else {
									// An empty server message is replaced by the generic failure
									// text.
									if (TextUtils.isEmpty(account.getMessage())) {
										sendMessage(2310, "登录失败");
									}else {
										sendMessage(2310, account.getMessage());
									}
								}
							}else {
								sendMessage(2310, "登录失败");
							}

						} catch (Exception e) {
							e.printStackTrace();
							sendMessage(2310, "登录失败");
						}
                        // Reached on every path that ends normally or with a caught exception, so
                        // the dialog is dismissed after success as well as failure.
                        loadingDialog.dismissDialog();
                    }
                }).start();
    }
	
	/**
     * 设置旧的手机号码
     * @return void
     */
    public void setOldPhone(){
    	// Replaces oldPhones with the stored history and passes it to phoneEdit; initViews calls
    	// this after creating phoneEdit.
    	oldPhones = LoginStore.getLoginPhones();
    	phoneEdit.setData(oldPhones);
    }
    
	@Override
	public void onBackPressed() {
		// Runs the base back handling first, then sets the same close flag and cancel result as
		// the title bar's back button.
		super.onBackPressed();
		PayActivity.closePage = true;
		PayConfig.notifyResult(false, 6001, "用户取消");
	}
}

/*
 * Drives the phone-and-password login screen and sends the user on according to the server's
 * answer. initView reads the caller's flags and saved preferences and wires the views. login posts
 * device details and a prefixed password from a pool thread and reports each result as a what-code
 * through sendMsg to messageHandler. handleMessage turns those codes into toasts, dialogs and
 * navigation. Depending on the error code and linkInfo, the screen finishes with result 111,
 * prompts to register or activate, opens the identification instruction dialog, or lists linked
 * accounts for bindAccount. Shared state lives in UserInfosManager, IdentifiMsg and preferences,
 * and onResume reacts to identification results that the photo step started here leaves in
 * IdentifiMsg.
 */
package com.fenbetor.ylzpayment.login.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kaozhibao.mylibrary.okhttp.callback.GenericsCallback;
import com.umeng.analytics.MobclickAgent;
import com.fenbetor.trinea.common.dialog.ConfirmDialog;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.SlidingActivity;
import com.fenbetor.ylzpayment.app.adapter.DropEditTextAdapter;
import com.fenbetor.ylzpayment.app.bean.BeanUtil;
import com.fenbetor.ylzpayment.app.bean.login.LoginEntity;
import com.fenbetor.ylzpayment.app.bean.login.UserCert;
import com.fenbetor.ylzpayment.app.manager.IdentifiMsg;
import com.fenbetor.ylzpayment.app.manager.UserInfosManager;
import com.fenbetor.ylzpayment.app.pojo.BankIdentifiDto;
import com.fenbetor.ylzpayment.app.ui.IdentifiPhotoActivity;
import com.fenbetor.ylzpayment.app.ui.MainActivity;
import com.fenbetor.ylzpayment.app.ui.ResetLoginPwdActivity;
import com.fenbetor.ylzpayment.app.util.AppManager;
import com.fenbetor.ylzpayment.app.util.AppUtil;
import com.fenbetor.ylzpayment.app.util.CommonUtil;
import com.fenbetor.ylzpayment.app.util.DeviceUtil;
import com.fenbetor.ylzpayment.app.util.HttpUtil;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.PasswordTool;
import com.fenbetor.ylzpayment.app.util.PhoneAllInfoUtil;
import com.fenbetor.ylzpayment.app.util.SPHelper;
import com.fenbetor.ylzpayment.app.util.SharedPreferencesUtil;
import com.fenbetor.ylzpayment.app.util.StringUtils;
import com.fenbetor.ylzpayment.app.util.ThreadPoolUtil;
import com.fenbetor.ylzpayment.app.util.ToastUtils;
import com.fenbetor.ylzpayment.app.util.UserPhotoUtil;
import com.fenbetor.ylzpayment.app.util.ValidateUtil;
import com.fenbetor.ylzpayment.app.util.aes.AES;
import com.fenbetor.ylzpayment.app.view.dialog.InstructionEnterAndCanelDialog;
import com.fenbetor.ylzpayment.event.MessageEvent;
import com.fenbetor.ylzpayment.http.HttpRequester;
import com.fenbetor.ylzpayment.http.ResponseParser;
import com.fenbetor.ylzpayment.login.bean.OnlineUser;
import com.fenbetor.ylzpayment.login.bean.OnlineUserLinkDTO;
import com.fenbetor.ylzpayment.login.bean.OpenAccountPro;
import com.fenbetor.ylzpayment.weight.dialog.OnlineUserLinkDialog;
import com.fenbetor.ylzpayment.weight.edittext.DropEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * @description 登录界面
 */

public class LoginActivity extends SlidingActivity implements View.OnClickListener {
	/**
	 * Built in initView with this activity as its callback, so messages sent from worker threads
	 * are handled by handleMessage on the looper of the thread that created the handler.
	 */
	private Handler messageHandler = null;

	private ImageView loginSubmitButton;

	private TextView findPasswordView;

	private ImageView registerView;

	private LinearLayout activatePasswordLayout;// 未激活

	private SharedPreferencesUtil preferences = null;
	private DropEditText usernameInput;
	/**
	 * Entries split from the comma-joined string under preference key 002102; they feed the
	 * drop-down suggestions of usernameInput.
	 */
	private List<String> loginHistory;
	private DropEditTextAdapter historyAdapter;
	private EditText passwordInput; // 输入的密码，控件
	private LinearLayout showPwdLayout; // 显示密码ll
	private ImageView showPwdIcon; // 显示密码iv

	/**
	 * Read in onCreate and sent as deviceUid; in login, its text after the first 8 characters is
	 * the AES key that decrypts the server's device token.
	 */
	private String deviceUuid; // 设备uuiD
	/**
	 * Loaded from key 002101 in initView and registered with UserInfosManager; login later writes
	 * a new value to that key and to the manager, but not to this field.
	 */
	private String deviceToken; // 设备token

	/**
	 * Created only by showInEcDialog; hideInecDialog and the enter and close clicks rely on it
	 * already existing.
	 */
	private InstructionEnterAndCanelDialog instructionDialog; // 说明提示对话框进入和取消

	/**
	 * Values 101 and 102 lie outside the 1 to 9 codes of the if-chain in handleMessage, so the
	 * switch and the chain never both act on one message; 101 is also the event code posted on
	 * EventBus.
	 */
	private static final int ACTIVATE_PROMPT_WHAT = 101;
	private static final int REGISTER_PROMPT_WHAT = 102;

	// getIntent
	private String changePwdFlag; // 是否修改密码
	/**
	 * A non-empty value here, like the password-change flag, makes back navigation restart at
	 * MainActivity and lets code 2 in handleMessage redirect.
	 */
	private String forgetHandLockFlag; // 忘记手势密码
	private String failureAutoLoginFlag; // 自动登陆失败
	/**
	 * Read from the intent only when at least one of the three flags is non-empty, otherwise null;
	 * handleMessage code 2 compares it with the logged-in link user id.
	 */
	private String userId;

	/**
	 * Registering with AppManager means killAllActivity in the back and code 2 paths also closes
	 * this screen.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_login);

		AppManager.getInstance().addActivity(this);

		setNeedRunLock(false);
		setNeedRestart(false);

		// 获取手机设备uuid
		deviceUuid = DeviceUtil.getUUid(this);

	}

	// **************************************************************************************************************
	// * 重构父类方法
	// **************************************************************************************************************

	@Override
	public void initView() {
		// Each flag loads userId on its own, so userId is set whenever any flag is present.
		changePwdFlag = getIntent().getStringExtra("justChangePwd");
		if (!TextUtils.isEmpty(changePwdFlag)) {
			userId = getIntent().getStringExtra("userId");
		}
		forgetHandLockFlag = getIntent().getStringExtra("justForgetHandLock");
		if (!TextUtils.isEmpty(forgetHandLockFlag)) {
			userId = getIntent().getStringExtra("userId");
		}
		failureAutoLoginFlag = getIntent().getStringExtra("justFailureAutoLogin");
		if (!TextUtils.isEmpty(failureAutoLoginFlag)) {
			userId = getIntent().getStringExtra("userId");
		}

		// Must exist before any sendMsg call, because login and checkPhoneRegistered send from
		// worker threads.
		messageHandler = new Handler(this);
		preferences = SharedPreferencesUtil.getInstance();

		// 用户点击登录按钮
		loginSubmitButton = (ImageView) findViewById(R.id.login_submit);
		loginSubmitButton.setOnClickListener(this);

		findPasswordView = (TextView) findViewById(R.id.login_find_password);// 找回密码
		findPasswordView.setOnClickListener(this);

		activatePasswordLayout = (LinearLayout) findViewById(R.id.login_activate_password);// 激活账户
		activatePasswordLayout.setOnClickListener(this);

		registerView = (ImageView) findViewById(R.id.login_register);
		registerView.setOnClickListener(this);

		// Fades the register button from fully transparent to opaque.
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		registerView.setAnimation(alphaAnimation);
		alphaAnimation.start();

		// 初始化用户名历史记录控件
		usernameInput = (DropEditText) findViewById(R.id.login_username);
		usernameInput.setHint("请输入手机号");
		// Has to run after preferences is assigned, because loadLoginHistory reads from it.
		loginHistory = loadLoginHistory();// 用户名历史记录
		historyAdapter = new DropEditTextAdapter(this, loginHistory); // 用户名输入自动联想适配器
		usernameInput.setAdapter(historyAdapter);

		// 输入密码
		passwordInput = (EditText) findViewById(R.id.login_password);

		showPwdLayout = (LinearLayout) findViewById(R.id.login_show_pwd_ll); // 显示密码ll
		showPwdLayout.setOnClickListener(this);
		showPwdIcon = (ImageView) findViewById(R.id.login_show_pwd_iv); // 显示密码iv

		SPHelper.getNoticeList();
		// Prefills the name saved by handleMessage codes 2 and 3.
		usernameInput.setText(SPHelper.getUserName());
		// The decoded stored token is pushed into UserInfosManager so that requests can read it
		// from memory before a fresh login.
		deviceToken = preferences.getByDecode("002101");
		UserInfosManager.setDeviceToken(deviceToken);

	}

	@Override
	public void doInitEvent() {
		// 点击返回
		findViewById(R.id.login_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 112 is the result for leaving by back; successful and dialog exits use 111.
				setResult(112);// 设置返回值

				// When any of the three flags came with the intent, every activity tracked by
				// AppManager is cleared and MainActivity is started before doAfterBack; with no
				// flag only doAfterBack runs.
				if (!TextUtils.isEmpty(changePwdFlag)) {//修改密码
                	AppManager.getInstance().killAllActivity();// 先清空所有activity
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));// 再进入主界面
				} else if (!TextUtils.isEmpty(forgetHandLockFlag)) {//忘记手势密码
					AppManager.getInstance().killAllActivity();// 先清空所有activity
					startActivity(new Intent(LoginActivity.this, MainActivity.class));// 再进入主界面
				} else if (!TextUtils.isEmpty(failureAutoLoginFlag)) {//自动登录失败
					AppManager.getInstance().killAllActivity();// 先清空所有activity
					startActivity(new Intent(LoginActivity.this, MainActivity.class));// 再进入主界面
				}

				doAfterBack();
			}
		});


		// The keyboard's Go action submits like the login button; returning true consumes every
		// editor action, so other actions do nothing further.
		passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (EditorInfo.IME_ACTION_GO == actionId) {// 用户点击键盘右下角键盘执行操作
					login();
				}
				return true;
			}
		});
	}

	/**
	 * Example: a stored value "a,b" gives [a, b]; a missing or empty value gives an empty list.
	 */
	private List<String> loadLoginHistory() {
		List<String> history = new ArrayList<String>();
		String historyString = preferences.get("002102");
		if (!TextUtils.isEmpty(historyString)) {
			history.addAll(Arrays.asList(historyString.split(",")));
		}
		return history;
	}


	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Appends the typed name to the stored history and saves it under 002102. Stored "a,b" with
	 * typed "c" gives "a,b,c"; typed "b" keeps "a,b"; nothing stored gives "c". contains is a
	 * substring test on the joined string, so a name found inside any entry also leaves the
	 * history unchanged. handleMessage code 8 calls this after a successful login.
	 */
	public void setLoginHis() {

		// 设置用户登录历史信息
		String loginName = usernameInput.getText().trim();
		// 下面是关于记录下拉框中用户名逻辑
		String loginHistory = preferences.get("002102");
		if (!TextUtils.isEmpty(loginHistory) && !loginHistory.contains(loginName)) {
			StringBuilder builder = new StringBuilder(loginHistory);
			builder.append(",").append(loginName);
			loginName = builder.toString();
		} else if (!TextUtils.isEmpty(loginHistory)) {
			loginName = loginHistory;
		}
		preferences.add("002102", loginName);
	}

	/***
	 * 点击显示密码按钮
	 *
	 * @param isNowState
	 *            当前状态
	 */
	public void showPwd(boolean isNowState) {
		// The icon's selected state records whether the password is shown, and the onClick toggle
		// reads it back. Changing the input type moves the cursor, so the selection is then put
		// back at the end of the text.
		showPwdIcon.setSelected(isNowState);
		if (isNowState) {
			// 显示为明文
			passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
		} else {
			// 显示为暗文
			passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		}
		// 光标移到最后
		passwordInput.setSelection(passwordInput.getText().toString().length());
	}

	/**
	 * showInEcDialog must have run first, because instructionDialog is created only there.
	 */
	public void hideInecDialog() {
		instructionDialog.hideDialog();
	}

	/**
	 * 实名认证页面的请求码
	 * */
	private int bankIdentifiRequestCode = 301;
	/**
	 * Both codes are stored in IdentifiMsg on the enter click; onResume compares them with the
	 * request codes that IdentifiMsg later reports.
	 */
	private int photoIdentifiRequestCode = 302;
	@Override
	public void onResume() {
		// When IdentifiMsg flags a pending identification, RESULT_OK for either matching request
		// restarts the application, and the flag is cleared so the check fires once. Example:
		// enter stores 301, the photo step reports 301 with RESULT_OK, and restartApplication
		// runs.
		if (IdentifiMsg.isNeedIdentifi()) {
			if (bankIdentifiRequestCode == IdentifiMsg.getBankIdentifiRequest() && Activity.RESULT_OK == IdentifiMsg.getBankIdentifiResult()) {
				restartApplication();
			}
			if (photoIdentifiRequestCode == IdentifiMsg.getPhotoIdentifiRequest() && Activity.RESULT_OK == IdentifiMsg.getPhotoIdentifiResult()) {
				restartApplication();
			}
			IdentifiMsg.setNeedIdentifi(false);
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.login_submit) { // 用户点击登录按钮
			login();
		} else if (v.getId() == R.id.login_register) { // 用户点击注册
			// Any typed text goes to NewSigninActivity as phone under request code 201, whose
			// results onActivityResult handles.
			ContentValues values = new ContentValues();
			if (usernameInput != null && usernameInput.getText() != null && usernameInput.getText().toString() != null) {
				values.put("phone", usernameInput.getText().toString() );
			}
			IntentUtil.startActivityForResult(this, NewSigninActivity.class, true, 201, values);

		} else if (v.getId() == R.id.login_find_password) { // 点击找回密码/重置密码
			ContentValues values = new ContentValues();
			// Only text that passes validatePhone is handed to the reset screen; otherwise the
			// screen opens without a phone.
			if(!TextUtils.isEmpty(usernameInput.getText()) &&  CommonUtil.validatePhone(usernameInput.getText().toString())){
				values.put("phone", usernameInput.getText().toString());
			}
			IntentUtil.startActivity(this, ResetLoginPwdActivity.class,values);

		} else if (v.getId() == R.id.login_activate_password) { // 激活账户
			ContentValues values = new ContentValues();
			if (usernameInput != null && usernameInput.getText() != null && usernameInput.getText().toString() != null) {
				values.put("phone", usernameInput.getText().toString() );
			}
			// Uses the same screen and request code as registration; the title value marks
			// activation.
			values.put("title", "激活账户");
			IntentUtil.startActivityForResult(this, NewSigninActivity.class, true, 201, values);
		} else if (v.getId() == R.id.login_show_pwd_ll) { // 显示密码
			showPwd(!showPwdIcon.isSelected());
		} else if (v.getId() == R.id.canel) { // 取消
			// Clears the linked user id; code 6 then shows the toast and opens NewSigninActivity
			// at step 114, before result 111 and doAfterBack.
			UserInfosManager.getOnlineUserLinkDTO().setUserId(null);
			sendMsg(6, "创建账户");
			setResult(111);
			doAfterBack();
		} else if (v.getId() == R.id.close) { // 关闭
			hideInecDialog();
			setResult(111);
			doAfterBack();
		} else if (v.getId() == R.id.enter) { // 进入
			// param is the map given to showInEcDialog from the userCert JSON. Its certName, idNo
			// and userCardNo fill a bank identification record that is parked in IdentifiMsg with
			// both request codes so onResume can match the result. With a null map no photo step
			// starts, but the dialog still hides and the screen finishes with 111.
			Map param = instructionDialog.getParam();
			if(param != null) {
				BankIdentifiDto bankIdentifiDto = new BankIdentifiDto();
				bankIdentifiDto.setBankUserValidate("y");
				bankIdentifiDto.setBankValidateNeedRefreshUserData("y");
				bankIdentifiDto.setName((String) param.get("certName"));
				bankIdentifiDto.setIdno((String) param.get("idNo"));
				bankIdentifiDto.setUserCardNo(CommonUtil.splitBySpot((String) param.get("userCardNo")));
				bankIdentifiDto.setUserCardType("01");
				IdentifiMsg.setBankIdentifiDto(bankIdentifiDto);
				IdentifiMsg.setBankIdentifiRequest(bankIdentifiRequestCode);
				IdentifiMsg.setPhotoIdentifiRequest(photoIdentifiRequestCode);
				ContentValues values = new ContentValues();
				values.put("step", "2");
				IntentUtil.startActivityForResult(this, IdentifiPhotoActivity.class, true, bankIdentifiRequestCode, values);
			}
			hideInecDialog();
			setResult(111);
			finish();
		}
	}

	/**
	 * 登录请求事项
	 */
	public void login() {
		// The offline check comes first; isRequestText then shows its own toast and sets focus, so
		// nothing is sent while a field is empty.
		if (!DeviceUtil.isNetConnected(this)) {
			ToastUtils.showMessageShort("网络连接不可用");
		} else if (isRequestText()) {
			final String phone = usernameInput.getText().toString();
			final String password = passwordInput.getText().toString();

			// Network and parsing run on the thread pool, and every outcome reaches the views
			// through sendMsg.
			ThreadPoolUtil.getInstance().submit(new Runnable() {
				@Override
				public void run() {
					progress.showProgressDialog();

					JSONObject jsonParams = new JSONObject();
					try {
						jsonParams.put("onlinePhone", phone);
						preferences.add("manager.user.remberUserName",phone);
						// The password is not sent as typed; PasswordTool combines it with the
						// phone number.
						jsonParams.put("onlinePwd", PasswordTool.getPwdWithPrefixAndSuffix(password, phone));
						jsonParams.put("deviceUid", deviceUuid);
						jsonParams.put("ip", DeviceUtil.getLocationIp(LoginActivity.this));
						jsonParams.put("address", "厦门");
						jsonParams.put("uuid", DeviceUtil.getUUid(LoginActivity.this));
						jsonParams.put("model", PhoneAllInfoUtil.getPhoneModel());
						jsonParams.put("brand", PhoneAllInfoUtil.getPhoneBrand());
						jsonParams.put("systemName", "ANDROID");
						jsonParams.put("systemVersion", PhoneAllInfoUtil.getFullPhoneInfo().get("versionrelease"));
						jsonParams.put("widthHeight", DeviceUtil.getWidthAndHeight(LoginActivity.this));
						jsonParams.put("other", "其他信息");
						jsonParams.put("token", DeviceUtil.getUUid(LoginActivity.this));
						String jsonResult = HttpUtil.sendHttpPost(jsonParams, "https://pay.example:10005/app/login");
						JSONObject jsonResultObj = new JSONObject(jsonResult);

						// The deviceToken from the response is saved whenever entity.onlineUser
						// exists, even when errorcode is not 00.
						if (jsonResultObj.optJSONObject("entity") != null && jsonResultObj.optJSONObject("entity").optJSONObject("onlineUser") != null) {
							preferences.add("deviceToken",jsonResultObj.optJSONObject("entity").optJSONObject("onlineUser").optString("deviceToken"));
						}
						// 请求返回来的正常信息
						if ("00".equals(jsonResultObj.get("errorcode"))) {
							MobclickAgent.onEvent(LoginActivity.this, "Login");
							// Code 8 queues setLoginHis ahead of the later messages, since the
							// handler delivers them in send order.
							sendMsg(8, "");
							Gson gson = new Gson();
							JSONObject jsonObjectEntity = new JSONObject(jsonResultObj.get("entity").toString());

							UserInfosManager.setLoginName(phone);

							OnlineUser onlineUser = BeanUtil.getBeanFromJson(jsonObjectEntity.getString("onlineUser"), OnlineUser.class);
							UserInfosManager.setOnlineUser(onlineUser);

							if(!StringUtils.isEmpty(deviceUuid) ){
								// The AES key is deviceUuid without its first 8 characters, and
								// the ciphertext is the server's deviceToken; the new token is the
								// plaintext from index 14 on. A failed decrypt or a plaintext
								// shorter than 14 characters throws into the catch, which sends
								// code 7 after code 8 was already sent.
								String decodeStr = AES.decrypt(deviceUuid.substring(8),onlineUser.getDeviceToken());
								String newDeviceToken = decodeStr.substring(14);

								preferences.addByEncode("002101",newDeviceToken);

								// 把deviceToken保存到内存，其他调用接口的地方可直接在内存获取
								UserInfosManager.setDeviceToken(newDeviceToken);
							}


							// linkInfo 00 leads to code 9 when userCert exists and to code 6
							// otherwise; 01 stores the single link and finishes through code 2; 02
							// shows a chooser through code 4. Any other value sends nothing beyond
							// code 8.
							String linkInfo = jsonObjectEntity.getString("linkInfo");

							if ("00".equals(linkInfo)) {
								String userCert = null;
								try {
									// getString throws when userCert is absent, which leaves null
									// and selects code 6.
									userCert = jsonObjectEntity.getString("userCert");
								} catch (Exception e) {

								}
								if (userCert != null) {
									sendMsg(9, jsonObjectEntity.getString("userCert"));
								} else {
									sendMsg(6, "开户操作未完成,继续进行开户操作");
								}
							} else if ("01".equals(linkInfo)) {
								OnlineUserLinkDTO onlineUserLinkDto = gson.fromJson(jsonObjectEntity.getString("onlineUserLinkDto"), OnlineUserLinkDTO.class);
								UserInfosManager.setOnlineUserLinkDTO(onlineUserLinkDto);
								LoginEntity loginEntity = new LoginEntity();
								loginEntity.setLinkInfo("01");
								loginEntity.setOnlineUser(onlineUser);
								loginEntity.setOnlineUserLinkDto(onlineUserLinkDto);
								// LoginEntity gets an empty UserCert here and in the 02 branch.
								loginEntity.setUserCert(new UserCert());
								UserInfosManager.setLoginEntity(loginEntity);

								UserPhotoUtil.getUserPicNoThread();
								sendMsg(2,"");
								// Posted from the worker right after code 2 is queued, so
								// subscribers run independently of handleMessage.
								EventBus.getDefault().post(new com.fenbetor.ylzpayment.event.MessageEvent(ACTIVATE_PROMPT_WHAT));
							} else if ("02".equals(linkInfo)) {
								LoginEntity loginEntity = new LoginEntity();
								loginEntity.setLinkInfo("02");
								loginEntity.setUserCert(new UserCert());
								loginEntity.setOnlineUser(onlineUser);
								UserInfosManager.setLoginEntity(loginEntity);

								// The raw JSON string is passed on; code 4 parses it into
								// List<OnlineUserLinkDTO> for changeUserLinkDialog, whose
								// selection calls bindAccount.
								sendMsg(4, jsonObjectEntity.getString("onlineUserLinkDto"));
							}
						} else if ("05".equals(jsonResultObj.getString("errorcode"))) {
							sendMsg(REGISTER_PROMPT_WHAT,phone);
						} else if ("25".equals(jsonResultObj.getString("errorcode"))) {
							MobclickAgent.onEvent(LoginActivity.this, "Login");
							sendMsg(ACTIVATE_PROMPT_WHAT,phone);

		                } else {
		                	sendMsg(7, jsonResultObj.get("message").toString());
						}
	                } catch (Exception e) {
	                	sendMsg(7, "请求失败");
					}
					// Reached both after success and after a caught exception, so the progress
					// dialog is hidden either way.
					progress.hideDialog();
				}
			});
		}
	}

	/**
	 * 判断请求参数是否有误
	 * @return true 没有错误可以继续操作. false：发生错误
	 */
	public boolean isRequestText() {
		// Returns true only when both fields are non-empty; whitespace-only input passes. On
		// failure the empty field gets focus.
		boolean isRight = false;// 默认校验不通过
		if ("".equals(usernameInput.getText().toString()) || usernameInput.getText() == null) {
			showToast(AppUtil.getStrById(this, R.string.login_user_name) + AppUtil.getStrById(this, R.string.null_tip));
			// 获取焦点
			usernameInput.requestFocus();
		} else if ("".equals(passwordInput.getText().toString()) || passwordInput.getText() == null) {
			showToast(AppUtil.getStrById(this, R.string.login_password) + AppUtil.getStrById(this, R.string.null_tip));
			passwordInput.requestFocus();
		} else {
			isRight = true;
		}
		return isRight;
	}

	@Override
    public void showInEcDialog(Map param) {
    	// Adds app_card_no, derived from userCardNo by splitBySpot, before the dialog is built
    	// from the map.
    	param.put("app_card_no",CommonUtil.splitBySpot((String) param.get("userCardNo")));
    	instructionDialog = new InstructionEnterAndCanelDialog(LoginActivity.this, "实名认证进度说明", R.style.dialogFull, 100,param);
		// Back cannot dismiss the dialog; its enter, cancel and close buttons go to onClick under
		// the ids enter, canel and close.
		instructionDialog.setCancelable(false);
		instructionDialog.setEnterOnClickListener(this);
		instructionDialog.setCanelOnClickListener(this);
		instructionDialog.setCloseOnClickListener(this);
		instructionDialog.showDialog();
	}

	@Override
	public void sendMsg(int messageWhat,Object obj) {
		// Callers on any thread get handling on messageHandler's thread; what selects the branch
		// in handleMessage and obj carries the payload.
		Message msg = new Message();
		msg.what = messageWhat;
		msg.obj = obj;
		messageHandler.sendMessage(msg);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Codes 101 and 102 open ConfirmDialog prompts through the switch, and codes 1 to 9 go
		// through the if-chain below. Returning false lets the Handler also run its own
		// handleMessage.
		Object data=msg.obj;
		switch(msg.what) {
			case ACTIVATE_PROMPT_WHAT:
				// The inherited dialog is reused; content, buttons and listener are reset each
				// time, so the latest prompt replaces the earlier one.
				if(null == mCommonTwoBtnDialog) {
					mCommonTwoBtnDialog  = new ConfirmDialog(this);
				}

				String phone="";
				// A missing or non-string payload leaves an empty phone in the text.
				if(data != null && data instanceof String) {
					phone = (String) data;
				}

				mCommonTwoBtnDialog.setContent("该手机号"+phone+"尚未激活，请先激活账户。");
				mCommonTwoBtnDialog.setButtonText("取消", "激活");
				mCommonTwoBtnDialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
					@Override
					public void onCancel() {
					}

					@Override
					public void onConfirm() {
						// 激活账户
						ContentValues values = new ContentValues();
						if (usernameInput != null && usernameInput.getText() != null  ) {
							// Passes the current usernameInput text, not the phone carried by the
							// message.
							values.put("phone", usernameInput.getText() );
						}
						values.put("title", "激活账户");
						IntentUtil.startActivityForResult(LoginActivity.this, NewSigninActivity.class, true, 201, values);
					}
				});
				mCommonTwoBtnDialog.show();
				break;
			case REGISTER_PROMPT_WHAT:
				if(null == mCommonTwoBtnDialog) {
					mCommonTwoBtnDialog  = new ConfirmDialog(this);
				}

				String phone2="";
				if(data != null && data instanceof String) {
					phone2 = (String) data;
				}

				mCommonTwoBtnDialog.setContent("该手机号"+phone2+"尚未注册，请前往注册。");
				mCommonTwoBtnDialog.setButtonText("取消", "注册");
				mCommonTwoBtnDialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
					@Override
					public void onCancel() {
					}

					@Override
					public void onConfirm() {
						// 注册
						ContentValues values = new ContentValues();
						if (usernameInput != null && usernameInput.getText() != null  ) {
							values.put("phone", usernameInput.getText() );
						}
						IntentUtil.startActivityForResult(LoginActivity.this, NewSigninActivity.class, true, 201, values);
					}
				});
				mCommonTwoBtnDialog.show();
				break;
			default:
				break;
		}

		if (msg.what == 1) {
			showToast((String) msg.obj);
		} else if (msg.what == 2) {
			// Code 2 after login: with the password-change or failed-auto-login flag, a userId
			// that differs from the logged-in link user clears every activity and opens
			// MainActivity; with the gesture-lock flag, any non-empty userId does so. Otherwise
			// the name is saved, result 111 is set and the screen closes.
			if (!TextUtils.isEmpty(changePwdFlag)) {
				if (!TextUtils.isEmpty(userId) && !userId.equals(UserInfosManager.getOnlineUserLinkDTO().getUserId())) {//此处改动账户
					AppManager.getInstance().killAllActivity();// 先清空所有activity
					IntentUtil.startActivityWithFinish(LoginActivity.this, MainActivity.class);
					return false;
				}
			} else if (!TextUtils.isEmpty(forgetHandLockFlag)) {
				if (!TextUtils.isEmpty(userId)) {//此处改动账户
					AppManager.getInstance().killAllActivity();// 先清空所有activity
					IntentUtil.startActivityWithFinish(LoginActivity.this, MainActivity.class);
					return false;
				}
			} else if (!TextUtils.isEmpty(failureAutoLoginFlag)) {
				if (!TextUtils.isEmpty(userId) && !userId.equals(UserInfosManager.getOnlineUserLinkDTO().getUserId())) {//此处改动账户
					AppManager.getInstance().killAllActivity();// 先清空所有activity
					IntentUtil.startActivityWithFinish(LoginActivity.this, MainActivity.class);
					return false;
				}
			}

			SPHelper.setUserName(usernameInput.getText().toString());

			setResult(111);
			finish();
		} else if (msg.what == 3) {
			showToast((String) msg.obj);
			SPHelper.setUserName(usernameInput.getText().toString());
		} else if (msg.what == 4) {
			Gson gson = new Gson();
			// obj is the JSON array string sent by the 02 branch of login.
			changeUserLinkDialog(gson.fromJson(msg.obj.toString(), new TypeToken<List<OnlineUserLinkDTO>>() {
			}.getType()));
		} else if (msg.what == 5) {
			Gson gson = new Gson();
			changeUserLinkDialog(gson.fromJson(msg.obj.toString(), new TypeToken<List<OnlineUserLinkDTO>>() {
			}.getType()));
		} else if (msg.what == 6) {
			showToast(msg.obj.toString());
			ContentValues values = new ContentValues();
			// Step 114 is passed as an Integer, and startActivityWithFinish also closes this
			// screen.
			values.put("step", Integer.valueOf(114));
			IntentUtil.startActivityWithFinish(this, NewSigninActivity.class, true, values);
			EventBus.getDefault().post(new MessageEvent(ACTIVATE_PROMPT_WHAT));
		} else if (msg.what == 7) {
			showToast(msg.obj.toString());
		}else if (msg.what == 8) {
			setLoginHis();
		}else if (msg.what == 9) {
			Gson gson = new Gson();
			String userCertString = (String) msg.obj;
			// The userCert JSON is parsed into a raw Map for the instruction dialog.
			showInEcDialog(gson.fromJson(userCertString,Map.class));
		}

		return false;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first back key-down acts, so a held key or the key-up does not repeat the
		// navigation; the event still reaches super for normal back handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            setResult(112);// 设置返回值

			if (!TextUtils.isEmpty(changePwdFlag)) {//修改密码
            	AppManager.getInstance().killAllActivity();// 先清空所有activity
                startActivity(new Intent(LoginActivity.this, MainActivity.class));// 再进入主界面
			} else if (!TextUtils.isEmpty(forgetHandLockFlag)) {//忘记手势密码
				AppManager.getInstance().killAllActivity();// 先清空所有activity
				startActivity(new Intent(LoginActivity.this, MainActivity.class));// 再进入主界面
			} else if (!TextUtils.isEmpty(failureAutoLoginFlag)) {//自动登录失败
				AppManager.getInstance().killAllActivity();// 先清空所有activity
				startActivity(new Intent(LoginActivity.this, MainActivity.class));// 再进入主界面
			}
		}
		return super.dispatchKeyEvent(event);
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 201 from NewSigninActivity is handled: 211 closes this screen with 111, and
		// 213 refills the phone from SPHelper.
		if (requestCode == 201) {
			if (resultCode == 211) {
                setResult(111);
                finish();

            } else if (resultCode == 213) { // 将手机号填入输入框中
                usernameInput.setText(SPHelper.getUserName());
            }
        }
	}

	/** 刷新 */
	@Override
	public void doForRefresh() {
	}

	/** 销毁 */
	@Override
	public void doForDestory() {

	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only the username is refreshed; the new intent's extras are not read, so the flags set
		// in initView keep their values.
		String userName = SPHelper.getUserName();
		if (!TextUtils.isEmpty(userName)) {
			usernameInput.setText(userName);
		}
	}
	
	/**
	 * 检查手机号码是否已经注册
	 */
	private void checkPhoneRegistered() {
		// Nothing is sent unless the text passes validatePhone. A "has" value of 0 prompts
		// registration and 2 prompts activation; other values or error codes do nothing, and
		// exceptions are only printed.
		final String phone = usernameInput.getText().toString();
		if (CommonUtil.validatePhone(phone)) {
			startThread(new Runnable() {
				@Override
				public void run() {
					try {
			    		Gson gson = new Gson();
			    		Map<String,String> parms = new HashMap<String,String>();
			    		parms.put("phone", phone);
			    		String params = gson.toJson(parms);
			    		String result = HttpUtil.sendHttpPost(params,"https://pay.example:10005/app/phoneHasRegistered");
			    		Map<String,Object> mapResult = gson.fromJson(result,Map.class);
			    		if ("00".equals((String) mapResult.get("errorcode"))) {
			    			Map<String,String> entity = (Map<String, String>) mapResult.get("entity");
			    			String hasRegistered = entity.get("has");
			    			if ("0".equals(hasRegistered)) {
			    				sendMsg(REGISTER_PROMPT_WHAT, phone);
			    			} else if ("2".equals(hasRegistered)) {
			    				sendMsg(ACTIVATE_PROMPT_WHAT, phone);
			    			}
			    		}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}


	public void changeUserLinkDialog(List<OnlineUserLinkDTO> list){
		// The chooser cannot be cancelled; selecting an entry calls bindAccount with it, and the
		// show and dismiss callbacks are empty.
		OnlineUserLinkDialog onlineUserLinkDialog = new OnlineUserLinkDialog(this);
		onlineUserLinkDialog.setCancelable(false);
		onlineUserLinkDialog.setLinks(list);
		onlineUserLinkDialog.setListener(new OnlineUserLinkDialog.OnlineUserLinkListener() {
			@Override
			public void onShow() {

			}

			@Override
			public void onDismiss() {

			}

			@Override
			public void onSelect(int index, OnlineUserLinkDTO linkDTO) {
				bindAccount(linkDTO);
			}
		});
		onlineUserLinkDialog.show();
	}

	public void bindAccount(final OnlineUserLinkDTO onlineUserLinkDTO) {
		// Needs the online user set by a successful login; the 02 branch stores it before the
		// chooser appears.
		OnlineUser onlineUser = UserInfosManager.getOnlineUser();
		Map<String,String> objects = new HashMap<>();
		objects.put("userId",onlineUserLinkDTO.getUserId());
		objects.put("onlinePhone",onlineUser.getOnlinePhone());
		objects.put("isFirstOpen","y");
		objects.put("linkId",onlineUserLinkDTO.getLinkId());

		progress.showProgressDialog();

		HttpRequester httpRequester = new HttpRequester();
		// The entity's onlineUserLinkDto is either marker 01 or 02, or JSON for the bound link. On
		// success the link is stored, the activation event is posted, and the screen leaves with
		// 111; every failure hides the progress dialog and shows an error.
		httpRequester.send(HttpRequester.buildRequest("https://pay.example:10005/app/bindAccount", objects), new GenericsCallback<OpenAccountPro>(new ResponseParser()) {
			@Override
			public void onError(Call call, Exception e, int id) {
				progress.hideDialog();
				showError(null, "绑定失败");
			}

			@Override
			public void onResponse(OpenAccountPro openAccountPro, int id) {
				progress.hideDialog();
				if (openAccountPro != null) {
					if ("00".equals(openAccountPro.getErrorcode())) {
						String userLinkDtoString = openAccountPro.getEntity().getString("onlineUserLinkDto");
						if ("01".equals(userLinkDtoString)) {
							showError(openAccountPro, "未找到账户信息");
						} else if ("02".equals(userLinkDtoString)) {
							showError(openAccountPro, "绑定失败");
						} else {
							UserInfosManager.setOnlineUserLinkDTO(new Gson().fromJson(userLinkDtoString, OnlineUserLinkDTO.class));
							EventBus.getDefault().post(new MessageEvent(ACTIVATE_PROMPT_WHAT));
							setResult(111);
							doAfterBack();
						}
					} else {
						showError(openAccountPro, "绑定失败");
					}

				} else {
					showError(null, "绑定失败");
				}
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Discards messages still queued on both handlers when the activity is destroyed, so
		// pending login results are not handled afterwards.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if (messageHandler != null) {
			messageHandler.removeCallbacksAndMessages(null);
		}
	}
}

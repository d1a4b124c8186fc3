/*
 * Resets the payment password in two taps. The code button checks the ID number and the new
 * password pair, then fetches a transaction token `tn` and requests an SMS code while a 60-second
 * countdown runs on the button. The next button repeats those checks plus the SMS code and posts
 * the password encrypted with `tn`. Network work runs on pool threads and reports back through
 * `sendMsg`, whose what codes `handleMessage` turns into toasts, button updates or closing the
 * page. A non-empty `familyId` extra switches the requests to a family member's account.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.CommonActivity;
import com.fenbetor.ylzpayment.app.exception.YlzHttpException;
import com.fenbetor.ylzpayment.app.manager.UserInfosManager;
import com.fenbetor.ylzpayment.app.util.AppManager;
import com.fenbetor.ylzpayment.app.util.CommonUtil;
import com.fenbetor.ylzpayment.app.util.HttpUtil;
import com.fenbetor.ylzpayment.app.util.PasswordTool;
import com.fenbetor.ylzpayment.app.util.StringUtils;
import com.fenbetor.ylzpayment.app.util.ThreadPoolUtil;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.app.view.dialog.ProgressDialog;
import com.fenbetor.ylzpayment.login.bean.OnlineUserLinkDTO;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.conn.ConnectTimeoutException;

public class ResetTranPwdActivity extends CommonActivity implements Handler.Callback,
		View.OnClickListener {

	/**
	 * Created on the UI thread in `initView` with this activity as callback, so each `sendMsg`
	 * from a worker thread is handled by `handleMessage` on the main thread.
	 */
	private Handler handler;
	private ProgressDialog progress;
	private Button nextButton;
	private EditText reset_idno;
	private EditText reset_verification_code;// 手机验证码
	private EditText reset_password;
	private EditText reset_password_confirm;
	private Button resetVerificationCodeButton;
	/**
	 * Token from the preposetn reply, written on a pool thread by `getPreposeTn` and read by
	 * `savePwd` to encrypt the new password; cleared after a successful reset or a failed token
	 * request.
	 */
	private String tn;
	
	/**
	 * When non-empty, requests carry `familyId` and the password is encrypted for `familyUserId`
	 * rather than for the logged-in user.
	 */
	private String familyId;
	private String familyUserId;

	/**
	 * 启动页面，设置布局
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.reset_tranpwd_activity);
		// Registers with `AppManager` so that `handleMessage` can later close this page through
		// `killActivity`.
		AppManager.getInstance().addActivity(this);

		this.initView();
		initData();
	}

	/**
	 * 初始化控件
	 */
	public void initView() {
		new CommonTitleBarManager.Builder(getRootView())
				.setLeftDrawable(R.drawable.arrow_gray_back)
				.setBackgroundColor(R.color.white)
				.setMiddlerView(
						TitleMiddlerViewUtil.createTextView("重置支付密码",
								R.color.topbar_text_color_black))
				.setLeftClickListener(new DoubleClickListener() {

					@Override
					public void onSingleClick(View v) {
						doAfterBack();

					}
				}).build();

		handler = new Handler(this);
		progress = new ProgressDialog(this);

		nextButton = (Button) findViewById(R.id.next_button);
		nextButton.setOnClickListener(this);

		resetVerificationCodeButton = (Button) findViewById(R.id.reset_verification_code_button);
		resetVerificationCodeButton.setOnClickListener(this);

		reset_idno = (EditText) findViewById(R.id.reset_idno);
		reset_verification_code = (EditText) findViewById(R.id.reset_verification_code);
		reset_password = (EditText) findViewById(R.id.reset_password);
		reset_password_confirm = (EditText) findViewById(R.id.reset_password_confirm);
	}
	
	public void initData() {
		try {
			// An exception while reading an extra leaves the field null, which the requests treat
			// the same as an absent family id.
			familyId = getIntent().getStringExtra("familyId");
		} catch (Exception e) {
			familyId = null;
		}
		try {
			familyUserId = getIntent().getStringExtra("familyUserId");
		} catch (Exception e) {
			familyUserId = null;
		}
		
	}

	@Override
	public void onClick(View v) {
		// Both buttons require a non-empty ID number and a filled, matching new password that
		// passes `validateLoginPwd`; only the next button also requires the SMS code, which it
		// checks first.
		if (v.getId() == R.id.next_button) {
			if (isRequestTextStep1()) {
				
				if(StringUtils.isEmpty(reset_idno.getText().toString())){
                      
                      showToast("身份证号不能为空");
                      return;
                      
                }
				
				if (isRequestTextStep2()) {
					if (reset_password.getText().toString()
							.equals(reset_password_confirm.getText().toString())) {  
							// A false result from `validateLoginPwd` is always reported as a
							// password shorter than six characters.
							if(CommonUtil.validateLoginPwd(reset_password.getText().toString())){
						         savePwd();
							}else{
								showToast("密码长度不能短于6位");
							}
					} else {
						showToast("两次输入密码不一样");
						
					}

				}
			}

		} else if (v.getId() == R.id.reset_verification_code_button) {
			
			if(StringUtils.isEmpty(reset_idno.getText().toString())){
                
                showToast("身份证号不能为空");
                return;
                
		     }
			
			if (isRequestTextStep2()){
             if (reset_password.getText().toString()
						.equals(reset_password_confirm.getText().toString())) {
            	 if(CommonUtil.validateLoginPwd(reset_password.getText().toString())){
						// These two are submitted back to back and run concurrently; `savePwd`
						// later encrypts with whatever `tn` the first has stored.
						getPreposeTn();
						getCode();
					}else{
						showToast("密码长度不能短于6位");
					}
			} else {
				showToast("两次输入密码不一样");
			}
			}
		}

	}

	/**
	 * 保存密码提交密码到服务器
	 * 
	 */
	public void savePwd() {
		ThreadPoolUtil.getInstance().submit(new Runnable() {

			@Override
			public void run() {

				Map<String, Object> requestParam = new HashMap<String, Object>();
				// The dialog is shown and hidden from the worker thread around the whole request,
				// so it closes after success and after every caught failure.
				progress.showProgressDialog();
				try {
					requestParam.put("pIdNo", reset_idno.getText().toString());
					requestParam.put("pAuthcode", reset_verification_code.getText().toString());

					PasswordTool tool = new PasswordTool();
					OnlineUserLinkDTO linkdto = UserInfosManager
							.getOnlineUserLinkDTO();

					// Example: opened with `familyId` "F" and `familyUserId` "U", the body gains
					// `familyId` "F" and the password is encrypted with (`tn`, "U"); without
					// `familyId` the logged-in user's id is used.
					if (!StringUtils.isEmpty(familyId)) {
						requestParam.put("familyId", familyId);
						String pNewPassword = tool.encryptPassword(tn, familyUserId,
								reset_password.getText().toString());
						requestParam.put("pNewPassword", pNewPassword);
						
					} else {
						String pNewPassword = tool.encryptPassword(tn, linkdto.getUserId(),
								reset_password.getText().toString());
						requestParam.put("pNewPassword", pNewPassword);
					}
					
					Gson httpTool = new Gson();
					String requestString = httpTool.toJson(requestParam);
					// 发送
					String httpRet = HttpUtil.sendHttpPost(requestString,
							"https://api.pay.example:10005/app/resetranpwd");
					// A null reply is reported as a network error. Errorcode "00" clears `tn` and
					// sends code 5, which shows the server message and closes the page. Any other
					// code only toasts the message.
					if (httpRet != null) {
						Map<String, Object> resultMap = httpTool.fromJson(httpRet,
								Map.class);
						if ("00".equals((String) resultMap.get("errorcode"))) {
							// 解析返回结果
							@SuppressWarnings("unchecked")
							Map<String, Object> rentMap = (Map<String, Object>) resultMap
									.get("entity");
							tn = null;
							sendMsg(5, (String) resultMap.get("message"));
						} else {
							sendMsg(1, (String) resultMap.get("message"));
						}
					} else {
						sendMsg(1, "网络连接异常");
					}
				} catch (YlzHttpException e) {
					sendMsg(1, e.getMessage());
				} catch (ConnectTimeoutException e) {
					sendMsg(1, "连接超时");
				} catch (Exception e) {
					sendMsg(1, "请求失败");

				}
				progress.hideDialog();
			}
		});
	}

	/**
	 * 判断各个方法是否传值
	 * 
	 * @return
	 */
	public boolean isRequestTextStep1() {

		boolean isRequestTextSuccess = true;

		// Returns false and shows a toast when the SMS code field is empty.
		if ("".equals(reset_verification_code.getText().toString())
				|| reset_verification_code.getText() == null) {
			showToast("验证码不能为空");
			isRequestTextSuccess = false;
		}

		return isRequestTextSuccess;
	}

	/**
	 * Checks the new password before the confirmation, so at most one toast appears per tap even
	 * when both fields are empty.
	 */
	public boolean isRequestTextStep2() {

		boolean isRequestTextSuccess = true;

		if ("".equals(reset_password.getText().toString())
				|| reset_password.getText() == null) {
			showToast("新密码不能为空");
			isRequestTextSuccess = false;
		} else if ("".equals(reset_password_confirm.getText().toString())
				|| reset_password_confirm.getText() == null) {
			showToast("重输密码不能为空");
			isRequestTextSuccess = false;
		}

		return isRequestTextSuccess;
	}

	public void getCode() {

		// The button stays unclickable until a code-4 message restores it, either when the
		// countdown ends or when the SMS request fails in certain ways.
		resetVerificationCodeButton.setClickable(false);

		// 获取验证码
		Timer timer = new Timer();
		final String getCodeText = this.getResources().getString(
				R.string.get_verification_code);
		final String countDownText = this.getResources().getString(
				R.string.count_down_verification_code);
		// Fires at once and then every second, sending 60, 59 … 0 followed by the countdown text
		// as code 3 (61 ticks); on the 62nd tick it sends code 4 and cancels the timer.
		TimerTask task = new TimerTask() {
			private int countdown = 60;

			@Override
			public void run() {
				if (countdown >= 0) {
					sendMsg(3, countdown-- + countDownText);
				} else {
					sendMsg(4, getCodeText);
					timer.cancel();

				}
			}

		};
		timer.schedule(task, 0, 1000);

		// Runs alongside the countdown. A non-"00" reply or a connect timeout stops the timer
		// early and restores the button, while a `YlzHttpException` or any other exception only
		// toasts and lets the countdown run out.
		ThreadPoolUtil.getInstance().submit(new Runnable() {
			@Override
			public void run() {
				try {
					Gson httpTool = new Gson();

					Map<String, Object> requestParam = new HashMap<String, Object>();
					
					if(!StringUtils.isEmpty(familyId)){
						requestParam.put("familyId", familyId);
					}
					requestParam.put("idNo", reset_idno.getText().toString());

					String requestStr = httpTool.toJson(requestParam);

					// 发送
					String httpRet = HttpUtil
							.sendHttpPost(requestStr,
									"https://api.pay.example:10005/app/preposesms");
					// Success is also sent as code 1, so the server's message appears as a toast
					// either way.
					Map<String, Object> resultMap = httpTool.fromJson(httpRet,
							Map.class);
					if ("00".equals((String) resultMap.get("errorcode"))) {
						// 成功
						sendMsg(1, (String) resultMap.get("message"));

					} else {
						sendMsg(1, (String) resultMap.get("message"));
						sendMsg(4, getCodeText);
						timer.cancel();
					}

				} catch (YlzHttpException e) {
					sendMsg(1, e.getMessage());

				} catch (ConnectTimeoutException e) {
					sendMsg(1, "连接超时");
					sendMsg(4, getCodeText);
					timer.cancel();
				} catch (Exception e) {
					sendMsg(1, "请求失败");

				}
			}
		});
	}

	/**
	 * 获取tn
	 * 
	 */
	public void getPreposeTn() {
		ThreadPoolUtil.getInstance().submit(new Runnable() {

			@Override
			public void run() {
				progress.showProgressDialog();
				try {
					Gson gson = new Gson();
				    
					Map<String, Object> requestParam = new HashMap<String, Object>();
					// The body is an empty JSON object unless a family id is present, in which
					// case it carries only `familyId`.
					String requestStr = "{}";
					if (!StringUtils.isEmpty(familyId)) {
						requestParam.put("familyId", familyId);
						requestStr = gson.toJson(requestParam);
					}
					
					
					String httpRet = HttpUtil.sendHttpPost(requestStr,
							"https://api.pay.example:10005/app/preposetn");
					Map<String, Object> rentMap = gson.fromJson(httpRet,
							Map.class);
					// On "00" the `tn` field inside the reply's `entity` becomes the new token.
					if ("00".equals(rentMap.get("errorcode"))) {
						// 成功
						Map<String, String> resultMap = (Map<String, String>) rentMap
								.get("entity");
						tn = resultMap.get("tn");
					} else {
						// A non-"00" reply clears tn. An exception also clears it and
						// shows a message.
						tn = null;
					}

				} catch (Exception e) {
					tn = null;
					sendMsg(1, "请求失败");
				}
				progress.hideDialog();
			}

		});

	}
	/**
	 * Puts the code in what and the payload in obj and posts the message to the main-thread
	 * handler.
	 */
	public void sendMsg(int what, Object msg) {
		Message m = new Message();
		m.what = what;
		m.obj = msg;
		handler.sendMessage(m);
	}

	/**
	 * Code 1 toasts the text, 3 shows the countdown on the code button, 4 re-enables the button
	 * and restores its label, and 5 toasts and closes the page; other codes are ignored. Returns
	 * false in every case.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			showToast((String) msg.obj);
		} else if (msg.what == 3) { // 获取验证码有效时间
			resetVerificationCodeButton.setText(msg.obj.toString());
		} else if (msg.what == 4) { // 获取验证码
			resetVerificationCodeButton.setClickable(true);
			resetVerificationCodeButton.setText(msg.obj.toString());
		} else if (msg.what == 5) {
			showToast((String) msg.obj);
			AppManager.getInstance().killActivity(this);
		}
		return false;
	}
	
}

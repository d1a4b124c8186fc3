/*
 * Changes the user's login password. init builds the title bar and binds the inputs; onClick
 * checks the new password's length and characters through CommonUtil and that both new entries
 * match, then starts PasswordChangeThread. The thread passes old and new passwords through
 * PasswordTool.getPwdWithPrefix, posts them as JSON to the change endpoint and reports back
 * through the Handler. On success handleMessage clears the stored user data, sets the default
 * visitor and opens LoginActivity with the previous userId and a justChangePwd flag; failures only
 * show a toast.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.CommonActivity;
import com.fenbetor.ylzpayment.app.exception.YlzHttpException;
import com.fenbetor.ylzpayment.app.manager.UserInfosManager;
import com.fenbetor.ylzpayment.app.util.AppManager;
import com.fenbetor.ylzpayment.app.util.CommonUtil;
import com.fenbetor.ylzpayment.app.util.HttpUtil;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.PasswordTool;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.app.view.dialog.ProgressDialog;
import com.fenbetor.ylzpayment.login.activity.LoginActivity;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 描述：登陆密码修改
 */
public class EditLoginPwdActivity extends CommonActivity implements
		Handler.Callback, View.OnClickListener {
	/** 显示进度框 */
	private ProgressDialog progress;
	private EditText epaOldPassword;
	private EditText epaNewPassword;
	private EditText epaNewComfirPassword;
	private Button edit_password_button;
	private LinearLayout epaOldPasswordLl;
	/**
	 * Created in init with this activity as its Callback, so PasswordChangeThread's messages reach
	 * handleMessage.
	 */
	private Handler handler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.edit_loginpassword_activity);
		AppManager.getInstance().addActivity(this);
		init();
	}

	/**
	 * 描述：初始化布局。
	 */
	public void init() {
		new CommonTitleBarManager.Builder(getRootView())
				.setLeftDrawable(R.drawable.arrow_gray_back)
				.setBackgroundColor(R.color.white)
				.setMiddlerView(TitleMiddlerViewUtil.createTextView("修改登录密码", R.color.topbar_text_color_black))
				.setLeftClickListener(new DoubleClickListener() {
					@Override
					public void onSingleClick(View v) {
						doAfterBack();
					}
				})
				.build();

		handler = new Handler(this);
		progress = new ProgressDialog(this);
		epaOldPassword = (EditText) findViewById(R.id.epa_old_password);
		epaNewPassword = (EditText) findViewById(R.id.epa_new_password);
		epaNewComfirPassword = (EditText) findViewById(R.id.epa_new_comfir_password);
		edit_password_button = (Button) findViewById(R.id.edit_password_button);
		edit_password_button.setOnClickListener(this);
		// The button text is set in code, so it replaces whatever text the layout gives it.
		edit_password_button.setText("修改登录密码");
		epaOldPasswordLl = (LinearLayout) findViewById(R.id.epa_old_passwordLl);
	}

	/**
	 * 判断两次密码是否一致
	 */
	public boolean isPasswordConfirm() {
		// Exact string comparison, so a difference in case or spacing counts as a mismatch.
		return epaNewPassword.getText().toString()
				.equals(epaNewComfirPassword.getText().toString());
	}

	/**
	 * 发送handler消息
	 */
	public void sendMsg(int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			showToast((String) msg.obj);
		} else if (msg.what == 2) {
			showToast( (String) msg.obj);
			//密码修改成功后清除登录信息并跳转登录页
			String userId = UserInfosManager.getOnlineUserLinkDTO().getUserId();
			UserInfosManager.clearAll();
			UserInfosManager.setDefaultVisitor();
			ContentValues values=new ContentValues();
			values.put("userId", userId);
			values.put("justChangePwd","y");
			IntentUtil.startActivityWithFinish(this, LoginActivity.class,values);
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_password_button:
			// Checks run in order (length, then allowed characters, then confirmation), and the
			// request thread starts only when all three pass.
			if (!CommonUtil.validateLoginPwd(epaNewPassword.getText()
					.toString())) {
				showToast("密码长度不能短于6位");
			} else if (!CommonUtil.validateLoginPwdChar(epaNewPassword
					.getText().toString())) {
				// When the character check fails, a space gets its own message: "abc 123" shows
				// the no-spaces toast, while other rejected characters get the general one.
				if(epaNewPassword.getText().toString().contains(" ")){
					showToast("密码不能包含空格");
				}else{
					showToast("密码只能包含字母,数字,符号");
				}
			} else if (isPasswordConfirm()) {
	
				new PasswordChangeThread().start();
			} else {
				showToast("两次输入的密码不一样");
			}
			break;
		default:
			break;
		}
	}


	class PasswordChangeThread extends Thread {
		@Override
		public void run() {
			progress.showProgressDialog();
			Map<String, Object> resultMap = null;
			try {
				// 设置参数
				Map<String, String> reqMap = new HashMap<String, String>();
				// The old password is sent without any local check; both values go through
				// getPwdWithPrefix before being serialised.
				reqMap.put("oPwd",
						PasswordTool.getPwdWithPrefix(epaOldPassword.getText()
								.toString()));
				reqMap.put("nPwd",
						PasswordTool.getPwdWithPrefix(epaNewPassword.getText()
								.toString()));
				// 发送请求，将请求的返回值转为 Map<String, Object>
				Gson gson = new Gson();
				String reqString = gson.toJson(reqMap);
				String result = HttpUtil
						.sendHttpPost(reqString,
								"https://pay.example:10005/app/changeCode");
				resultMap = gson.fromJson(result, Map.class);

				// 获取返回码
				Object errcode = resultMap.get("errorcode");
				// errorcode is compared as an Object, so a numeric value, which Gson parses as a
				// Double, never equals "00".
				if ("00".equals(errcode)) {
					Map<String, Object> entity = (Map<String, Object>) resultMap
							.get("entity");
					// On success the server's message becomes the toast text and the thread
					// returns at once, so the code after the try block does not run on this path.
					sendMsg(2,(String) resultMap.get("message"));
					return;
				}
				// The failure text is the response's "message" field, cast to String in
				// handleMessage.
				sendMsg(1,resultMap.get("message"));

			} catch (YlzHttpException e) {
				sendMsg(1,e.getMessage());
			} catch (ConnectTimeoutException e) {
				sendMsg(1,"连接超时");
			} catch (Exception e) {
				sendMsg(1,"请求失败");
			}
			// Reached after the failure branch and after each catch, each of which only posts a
			// message.
			progress.hideDialog();
		}
	}

}

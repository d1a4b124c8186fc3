/*
 * Lets the user set or change a six-digit payment password. When the login check returns 1, a pool
 * thread asks the backend whether a password already exists. The answer sets hasSetedPwd, and the
 * handler then shows or hides the old-password row and sets the title and button text. A button
 * click validates the new password and its confirmation, then fetches a tn; message 5 starts
 * ChangePasswordThread, which encrypts old and new passwords with that tn and a user id and posts
 * them. Worker threads report results through sendMsg to the handler built in init, and they share
 * hasSetedPwd, tn, familyId and familyUserId with it.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.CommonActivity;
import com.fenbetor.ylzpayment.app.exception.YlzHttpException;
import com.fenbetor.ylzpayment.app.manager.UserInfosManager;
import com.fenbetor.ylzpayment.app.util.AppManager;
import com.fenbetor.ylzpayment.app.util.CommonUtil;
import com.fenbetor.ylzpayment.app.util.HttpUtil;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.LoginUtil;
import com.fenbetor.ylzpayment.app.util.PasswordTool;
import com.fenbetor.ylzpayment.app.util.StringUtils;
import com.fenbetor.ylzpayment.app.util.ThreadPoolUtil;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.app.view.dialog.ProgressDialog;
import com.fenbetor.ylzpayment.login.bean.OnlineUserLinkDTO;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;
import com.fenbetor.ylzpayment.weight.dialog.TwoButtonDialog;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

public class EditTranPasswordActivity extends CommonActivity implements Handler.Callback,View.OnClickListener{

	/**
	 * Kept so setTitleMess can reach the middle TextView created by the builder.
	 */
	private CommonTitleBarManager titleManager;
	/**
	 * Built in init with this activity as callback; sendMsg dereferences it, so init must run
	 * before any worker thread starts.
	 */
	private Handler handler = null;
	private ProgressDialog progress;
	private EditText epaOldPassword;
	private EditText epaNewPassword;
	private EditText epaNewComfirPassword;
	private LinearLayout epaOldPasswordLl;
	private Button edit_password_button;
	/**
	 * When non-empty, every request body carries it, and ChangePasswordThread uses familyUserId
	 * instead of the online user's id for encryption.
	 */
	private String familyId;
	private String familyUserId;
	/**
	 * Starts true, so the "change" wording and a visible old-password row are assumed until the
	 * status query says otherwise; it also picks the success text.
	 */
	private boolean hasSetedPwd = true;
	/**
	 * Sent when the change request returns errorcode "06"; handleMessage then shows
	 * mLevelLowDialog.
	 */
	private static final int HANDLER_MESSAGE_NO_CERT = 101;//证件级别不够
	private TwoButtonDialog mLevelLowDialog;
	/**
	 * Filled by getPreposeTn and read both by the message-5 check and as an encryption input in
	 * ChangePasswordThread.
	 */
	private String tn = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.edit_password_activity);
		AppManager.getInstance().addActivity(this);
		// init runs first because it creates the handler and views that the status query later
		// touches.
		init();
		initData();
		/** 判断是否登录 */
		int loginState = LoginUtil.autoCheckLogin(this);
		// Any other login state skips the status query, so hasSetedPwd stays true and setTitleMess
		// is never called.
		if (loginState == 1) {
			isHasSetPassword();
		}
	}

	public void init() {
		titleManager = new CommonTitleBarManager.Builder(getRootView())
				.setLeftDrawable(R.drawable.arrow_gray_back)
				.setBackgroundColor(R.color.white)
				.setMiddlerView(
						TitleMiddlerViewUtil.createTextView(R.color.topbar_text_color_black))
				.setLeftClickListener(new DoubleClickListener() {
					@Override
					public void onSingleClick(View v) {
						doAfterBack();
					}
				}).build();
		handler = new Handler(this);
		progress = new ProgressDialog(this);
		// One filter array is shared by all three fields, so each is capped at six characters.
		InputFilter[] filters = {new InputFilter.LengthFilter(6)};//EditText最大长度设置六位
		epaOldPassword = (EditText) findViewById(R.id.epa_old_password);
		epaOldPassword.setFilters(filters);
		epaNewPassword = (EditText) findViewById(R.id.epa_new_password);
		epaNewPassword.setFilters(filters);
		epaNewComfirPassword = (EditText) findViewById(R.id.epa_new_comfir_password);
		epaNewComfirPassword.setFilters(filters);
		epaOldPasswordLl = (LinearLayout) findViewById(R.id.epa_old_passwordLl);
		edit_password_button = (Button) findViewById(R.id.edit_password_button);
		edit_password_button.setOnClickListener(this);
		// Positive button opens IdentifiInstructionActivity; negative and dismiss do nothing.
		mLevelLowDialog = new TwoButtonDialog(this);
		mLevelLowDialog.setContent("温馨提示", "认证等级不足，是否提升认证等级？", "取消", "确定");
		mLevelLowDialog.setListener(new TwoButtonDialog.TwoButtonListener() {
			@Override
			public void onPositive() {
				IntentUtil.startActivity(EditTranPasswordActivity.this,IdentifiInstructionActivity.class);
			}

			@Override
			public void onNegative() {
			}

			@Override
			public void onDismiss() {
			}
		});
	}

	/**
	 * A missing extra yields null from getStringExtra; the catches also fall back to null.
	 */
	public void initData() {
		try {
			familyId = getIntent().getStringExtra("familyId");
		} catch (Exception e) {
			familyId = null;
		}
		try {
			familyUserId = getIntent().getStringExtra("familyUserId");
		} catch (Exception e){
			familyUserId = null;
		}
	}

	/**
	 * Called from handleMessage once the status is known, e.g. hasSetedPwd false gives the "set"
	 * title on both the button and the title bar.
	 */
	public void setTitleMess() {
		String title;
		if (hasSetedPwd) {
			title = "修改支付密码";
			
		} else {
			title = "设置支付密码";
		}
		edit_password_button.setText(title);
		TextView  viewById = titleManager.getMiddlerView(TextView.class);
		viewById.setText(title);
	}

	/**
	 * 判断当前用户是否已经设置交易密码
	 */
	public void isHasSetPassword() {
		// Posts familyId as JSON, or "{}" when it is empty, and expects errorcode "00" with
		// entity.seted; any other errorcode toasts the server message.
		ThreadPoolUtil.getInstance().submit(new Runnable() {
			@Override
			public void run() {
				progress.showProgressDialog();
				try {
					Gson gson = new Gson();
					Map<String,String> paramMap = new HashMap<String,String>();
					String jsonString = "{}";
					if (!StringUtils.isEmpty(familyId)) {
						paramMap.put("familyId", familyId);
						jsonString = gson.toJson(paramMap);
					}
					/** 调用http请求向后台发送请求 */
					String result = HttpUtil.sendHttpPost(jsonString, "https://backend.example:10005/app/setedPwd");
					/** Json转换成map */
					Map<String, Object> map = gson.fromJson(result, Map.class);
					if ("00".equals(map.get("errorcode"))) {
						Map<String, String> entitMap = (Map<String, String>) map.get("entity");
						// Only "N" means no password; any other value, including an absent key,
						// counts as already set.
						if ("N".equals(entitMap.get("seted"))) {
							hasSetedPwd = false;
							sendMsg(2,"");
						} else {
							hasSetedPwd = true;
							sendMsg(3,"");
						}
					} else {
						sendMsg(1, map.get("message"));
					}
				} catch (YlzHttpException e) {
					sendMsg(1, e.getMessage());
				}catch (ConnectTimeoutException e) {
					sendMsg(1,"连接超时");
				} catch (Exception e) {
					sendMsg(1, "请求失败");
				}
				// Reached after success and after every caught failure, since no catch rethrows.
				progress.hideDialog();
			}
		});
	}


	/**
	 * 获取前置tn
	 */
	public void getPreposeTn() {
		// Same request shape as the status query; on success the tn is stored and message 5 is
		// sent.
		ThreadPoolUtil.getInstance().submit(new Runnable() {
			@Override
			public void run() {
				progress.showProgressDialog();
				try {
					Gson gson = new Gson();
					Map<String,String> paramMap = new HashMap<String,String>();
					String jsonString = "{}";
					if (!StringUtils.isEmpty(familyId)) {
						paramMap.put("familyId", familyId);
						jsonString = gson.toJson(paramMap);
					}
					/** 调用http请求向后台发送请求 */
					String result = HttpUtil.sendHttpPost(jsonString, "https://backend.example:10005/app/preposetn");
					/** Json转换成map */
					Map<String, Object> map = gson.fromJson(result, Map.class);
					if ("00".equals(map.get("errorcode"))) {
						Map<String, String> entitMap = (Map<String, String>) map.get("entity");

						String tn =  entitMap.get("tn");

						// The local tn shadows the field, so the qualified name is needed to store
						// it.
						EditTranPasswordActivity.this.tn = tn;
						sendMsg(5, "");

					} else {
						// Here tn resolves to the field, because the local is scoped to the if
						// block, so a stale tn is cleared.
						tn = null;
						sendMsg(1, map.get("message"));
					}
				} catch (Exception e) {
					sendMsg(1, "请求失败");
				}
				progress.hideDialog();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.edit_password_button:
				// Checks run in order: format via CommonUtil.validateTranPwd, then equality with
				// the confirmation, and only then the tn request.
				if (CommonUtil.validateTranPwd(epaNewPassword.getText().toString())) {
					if (isPasswordConfirm()) {
						getPreposeTn();
					} else {
						showToast("两次输入的密码不一样");
					}
				} else {
					showToast("支付密码只能6位纯数字");
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 密码校验
	 */
	public boolean isPasswordConfirm() {
		// Plain string equality; two empty fields would match, but the format check runs before
		// this.
		String newPassword = epaNewPassword.getText().toString();
		String comfirPassword = epaNewComfirPassword.getText().toString();
		if (newPassword.equals(comfirPassword)) {
			return true;
		}
		return false;
	}
	
	/**
	 * The handler was created on the thread that ran init, so handleMessage runs there rather than
	 * on the worker.
	 */
	public void sendMsg(int what, Object obp){
		Message msg = new Message();
		msg.what = what;
		msg.obj = obp;
		handler.sendMessage(msg);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Codes: 1 toast, 2 no password yet (hide old row), 3 password exists (show it), 4 success
		// toast and finish, 5 tn ready, 101 low certification level.
		if (msg.what == 1) {
			showToast((String)msg.obj);
		} else if (msg.what == 2) {
			epaOldPasswordLl.setVisibility(View.GONE);
			setTitleMess();
		} else if (msg.what == 3) {
			epaOldPasswordLl.setVisibility(View.VISIBLE);
			setTitleMess();
		} else if (msg.what == 4) {
			showToast((String)msg.obj);
			IntentUtil.finishActivity(this);
		} else if (msg.what == 5){//获取到tn，开始修改密码
			// An empty or null tn stops here with a toast, and no change thread is started.
			if (tn == null || "".equals(tn)) {
				showToast("参数缺失,请重新打开该页面试试");
				return false;
			}
			new ChangePasswordThread().start();
		} else if (msg.what == HANDLER_MESSAGE_NO_CERT) {
			mLevelLowDialog.show();
		}
		return false;
	}

	/**
	 * Encrypts old and new passwords through PasswordTool.encryptPassword(tn, userId, text), with
	 * familyUserId when familyId is set, otherwise the id from
	 * UserInfosManager.getOnlineUserLinkDTO().
	 */
	class ChangePasswordThread extends Thread{
		@Override
		public void run() {
			progress.showProgressDialog();
			try {
				Map<String, String> paramMap = new HashMap<String, String>();
				PasswordTool passwordTool = new PasswordTool();
				
                if (!StringUtils.isEmpty(familyId)) {
                	paramMap.put("familyId", familyId);

					String oPwd = passwordTool.encryptPassword(tn, familyUserId, epaOldPassword.getText().toString());
                	paramMap.put("oPwd", oPwd);
					String nPwd = passwordTool.encryptPassword(tn, familyUserId, epaNewPassword.getText().toString());
                	paramMap.put("nPwd", nPwd);
                } else {
                	OnlineUserLinkDTO onlineUserLinkDTO = UserInfosManager.getOnlineUserLinkDTO();

					String oPwd = passwordTool.encryptPassword(tn, onlineUserLinkDTO.getUserId(), epaOldPassword.getText().toString());
                	paramMap.put("oPwd", oPwd);
					String nPwd = passwordTool.encryptPassword(tn, onlineUserLinkDTO.getUserId(), epaNewPassword.getText().toString());
                	paramMap.put("nPwd", nPwd);
                }
				Gson gson = new Gson();
				/** 调用http请求向后台发送修改密码请求 */
				String result = HttpUtil.sendHttpPost(gson.toJson(paramMap), "https://backend.example:10005/app/changeTPwd");
				/** Json转换成map */
				Map<String, Object> map = gson.fromJson(result,
						Map.class);
				/** 获取错误码，00为请求成功 */
				Object errorcode = map.get("errorcode");
				/** 判断请求是否成功 */
				if ("00".equals(errorcode)) {
					Map<String, String> entitMap = (Map<String, String>) map
							.get("entity");
					// Only state "Y" counts as success; any other state with errorcode "00" shows
					// the server message.
					if ("Y".equals(entitMap.get("state"))) {
						if (hasSetedPwd) {
							sendMsg(4, "支付密码修改成功");
						} else {
							sendMsg(4, "支付密码设置成功");
						}
					} else {
						sendMsg(1, map.get("message"));
					}

				} else if ("06".equals(errorcode)){
					sendMsg(HANDLER_MESSAGE_NO_CERT, "");
				} else {
					sendMsg(1, map.get("message"));
				}
			} catch (YlzHttpException e) {
				sendMsg(1, e.getMessage());
			}catch (ConnectTimeoutException e) {
				sendMsg(1,"连接超时");
			} catch(Exception e){
				sendMsg(1, "请求失败");
			}
			progress.hideDialog();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 101 or 201 returning 111 or 211 respectively re-runs the status query; the same
		// requests with any other result close this page, and other requests are ignored.
		if (requestCode == 101 && resultCode == 111) {
			isHasSetPassword();
		} else if (requestCode == 201 && resultCode == 211) {
			isHasSetPassword();
		}
		else if (requestCode == 101) {
			finish();
		} else if (requestCode == 201) {
			finish();
		}
	}
}

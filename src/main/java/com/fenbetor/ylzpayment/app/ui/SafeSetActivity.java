/*
 * Shows the security settings menu. After a login check, `onCreate` asks the server on a pool
 * thread whether a payment password is set. Through `handleMessage`, the answer either shows the
 * reset row and labels the first row as changing the password, or hides the reset row and its
 * separator and labels the first row as setting one. Each row click opens the matching settings
 * screen.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.SlidingActivity;
import com.fenbetor.ylzpayment.app.exception.YlzHttpException;
import com.fenbetor.ylzpayment.app.util.HttpUtil;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.LoginUtil;
import com.fenbetor.ylzpayment.app.util.ThreadPoolUtil;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

public class SafeSetActivity extends SlidingActivity implements View.OnClickListener {
	private LinearLayout xgzfmm_ll;
	private LinearLayout zgdlmm_ll;
	private LinearLayout zhzfmm_ll;
	private TextView xhzfmm_ll_text;
	private View xgzfmm_line;
	private LinearLayout ssmmsz_ll;
	private LinearLayout ksgs_ll;
	private LinearLayout jcgs_ll;
	/**
	 * What codes posted by `isHasSetPassword`; error text goes out as code 1, which this class
	 * does not handle and passes on to `super.handleMessage`.
	 */
	private static final int HANDLER_MESSAGE_HAS_SET_PWD = 101;// 已设置密码
	private static final int HANDLER_MESSAGE_NO_SET_PWD = 102;// 未设置密码

	/**
	 * 启动页面，设置布局
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.safe_set_activity);
		LoginUtil.autoCheckLogin(SafeSetActivity.this);// 判断是否登录
		isHasSetPassword();
	}

	/**
	 * 初始化控件
	 */
	@Override
	public void initView() {
		new CommonTitleBarManager.Builder(getRootView()).setLeftDrawable(R.drawable.arrow_gray_back)
				.setBackgroundColor(R.color.white).setMiddlerView(TitleMiddlerViewUtil.createTextView("安全设置", R.color.topbar_text_color_black))
				.setLeftClickListener(new DoubleClickListener() {
					@Override
					public void onSingleClick(View v) {
						doAfterBack();
					}
				}).build();
		xgzfmm_line = (View) findViewById(R.id.xgzfmm_line);
		xgzfmm_ll = (LinearLayout) findViewById(R.id.xgzfmm_ll);
		xhzfmm_ll_text = (TextView) findViewById(R.id.xhzfmm_ll_text);
		zgdlmm_ll = (LinearLayout) findViewById(R.id.zgdlmm_ll);
		zhzfmm_ll = (LinearLayout) findViewById(R.id.zhzfmm_ll);
		ssmmsz_ll = (LinearLayout) findViewById(R.id.ssmmsz_ll);
		ksgs_ll = (LinearLayout) findViewById(R.id.ksgs_ll);
		jcgs_ll = (LinearLayout) findViewById(R.id.jcgs_ll);
	}

	@Override
	public void doInitEvent() {
		xgzfmm_ll.setOnClickListener(this);
		zgdlmm_ll.setOnClickListener(this);
		zhzfmm_ll.setOnClickListener(this);
		ssmmsz_ll.setOnClickListener(this);
		ksgs_ll.setOnClickListener(this);
		jcgs_ll.setOnClickListener(this);
	}

	@Override
	public void doForRefresh() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 忘记支付
		case R.id.zhzfmm_ll:
			// This row is visible only after the server has reported a payment password as set.
			IntentUtil.startActivity(SafeSetActivity.this, ResetTranPwdActivity.class);
			break;
		// 修改支付
		case R.id.xgzfmm_ll:
			IntentUtil.startActivity(SafeSetActivity.this, EditTranPasswordActivity.class);
			break;
		// 手势密码设置
		case R.id.ssmmsz_ll:
			IntentUtil.startActivity(SafeSetActivity.this, LockSetupListActivity.class);
			break;
		// 修改登陆密码
		case R.id.zgdlmm_ll:
			IntentUtil.startActivity(SafeSetActivity.this, EditLoginPwdActivity.class);
			break;
		// 口令挂失
		case R.id.ksgs_ll:
			IntentUtil.startActivity(SafeSetActivity.this, LossSetActivity.class);
			break;
		// 解除挂失
		case R.id.jcgs_ll:
			IntentUtil.startActivity(SafeSetActivity.this, LossLiftActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 101 with result 111, or request 201 with result 211, keeps this page open. Any
		// other result for those two request codes finishes it, and other request codes change
		// nothing.
		if ((requestCode == 101 && resultCode == 111) || (requestCode == 201 && resultCode == 211)) {
		} else if (requestCode == 101) {
			finish();
		} else if (requestCode == 201) {
			finish();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case HANDLER_MESSAGE_HAS_SET_PWD:// 已设置密码
			zhzfmm_ll.setVisibility(View.VISIBLE);
			xgzfmm_line.setVisibility(View.VISIBLE);
			xhzfmm_ll_text.setText("修改支付密码");
			break;
		case HANDLER_MESSAGE_NO_SET_PWD:// 未设置密码
			zhzfmm_ll.setVisibility(View.GONE);
			xgzfmm_line.setVisibility(View.GONE);
			xhzfmm_ll_text.setText("设置支付密码");
			break;
		default:
			break;
		}
		// Every message, including the two handled above, is also passed to the parent's
		// `handleMessage`.
		return super.handleMessage(msg);
	}

	/**
	 * 是否设置支付密码
	 */
	public void isHasSetPassword() {
		ThreadPoolUtil.getInstance().submit(new Runnable() {
			@Override
			public void run() {
				// The dialog is shown and hidden on the worker thread, around the request and all
				// of its caught failures.
				progress.showProgressDialog();
				try {
					Gson gson = new Gson();
					String requestStrstr = "{}";
					String httpRet = HttpUtil.sendHttpPost(requestStrstr, "https://api.pay.example:10005/app/setedPwd");
					Map<String, Object> rentMap = gson.fromJson(httpRet, Map.class);
					// The `seted` field of the reply's `entity` decides the layout: only "N" means
					// no password, so any other value, or a missing one, is treated as set.
					if ("00".equals(rentMap.get("errorcode"))) {
						// 成功,解析返回结果
						Map<String, String> resultMap = (Map<String, String>) rentMap.get("entity");
						if ("N".equals(resultMap.get("seted"))) {// 没有设置
							sendMsg(HANDLER_MESSAGE_NO_SET_PWD, "");
						} else {
							sendMsg(HANDLER_MESSAGE_HAS_SET_PWD, "");
						}

					} else {
						// A non-"00" reply shows the server's message through code 1 and leaves
						// the rows unchanged.
						sendMsg(1, rentMap.get("message"));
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

	@Override
	public void doForDestory() {
	}

}

/*
 * Lets the user choose which of their linked accounts is the default. The account list comes
 * either from the "accountMsg" intent extra as JSON or from a background request, and each entry
 * is inflated as a row in accountListLy. Tapping a row records it in activeView, and the button
 * posts that row's userId and linkId on a pool thread. Worker threads report back through sendMsg.
 * handleMessage acts on each code on the handler's thread: 1 shows a toast, 2 shows a toast and
 * closes, 3 and 4 show a toast and open MainActivity, and 5 draws the list.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.CommonActivity;
import com.fenbetor.ylzpayment.app.exception.YlzHttpException;
import com.fenbetor.ylzpayment.app.manager.UserInfosManager;
import com.fenbetor.ylzpayment.app.util.AppManager;
import com.fenbetor.ylzpayment.app.util.CommonUtil;
import com.fenbetor.ylzpayment.app.util.HttpUtil;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.ThreadPoolUtil;
import com.fenbetor.ylzpayment.app.view.dialog.ProgressDialog;
import com.fenbetor.ylzpayment.login.bean.OnlineUserLinkDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class AccountDefaultSetActivity extends CommonActivity implements
		Handler.Callback, OnClickListener {

	private LinearLayout accountListLy; // 账户列表
	private Button accountButton; // 设置默认账户
	/**
	 * Row the user last tapped, or null until a row is tapped. The button reads that row's hidden
	 * userid and linkid text views.
	 */
	private View activeView;
	/**
	 * Only the value "y" is forwarded to the server; any other value, including null, is sent as
	 * an empty string.
	 */
	private String isFirstOpen;
	private ProgressDialog progress;
	/**
	 * Replaced as a whole by the intent JSON or by the loader thread. It starts empty, so
	 * addMsgView draws nothing before a load.
	 */
	private List<OnlineUserLinkDTO> onlineUserLinkList = new ArrayList<OnlineUserLinkDTO>();
	private TextView show_record_title;
	/**
	 * Built in initView with this activity as callback, so messages reach handleMessage on the
	 * thread that created it, which is the main thread during onCreate.
	 */
	private Handler handler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.account_msg_list_activity);
		AppManager.getInstance().addActivity(this);

		// initView has to run first: initData may call addMsgView or start the loader, and both
		// use accountListLy, progress and handler.
		initView();
		initData();
	}

	public void initData() {
		isFirstOpen = getIntent().getStringExtra("isFirstOpen");
		String jsonData = getIntent().getStringExtra("accountMsg");
		// With no extra, the list is fetched from the server, and the loader later posts code 5 so
		// the rows are drawn.
		if (jsonData == null) {
			new DefaultListLoader().start();
		} else {
			onlineUserLinkList = new Gson().fromJson(jsonData,
					new TypeToken<List<OnlineUserLinkDTO>>() {
					}.getType());
			addMsgView();
		}

	}

	public void initView() {
		accountListLy = (LinearLayout) findViewById(R.id.account_list_Ly);
		accountButton = (Button) findViewById(R.id.acc_button);
		accountButton.setText("设置");
		accountButton.setOnClickListener(this);
		show_record_title = (TextView) findViewById(R.id.show_record_title);
		show_record_title.setText("设置默认账户");
		progress = new ProgressDialog(AccountDefaultSetActivity.this);
		handler = new Handler(this);
	}

	public void addMsgView() {
		View msgView;
		TextView accountName;
		TextView accountIdNo;
		TextView accountSsIdNo;
		TextView accountUserId;
		TextView accountLinkId;
		TextView accountDefault;
		TextView accountNameFlag;
		LinearLayout msgLl;
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (onlineUserLinkList != null && onlineUserLinkList.size() > 0) {
			for (int i = 0; i < onlineUserLinkList.size(); i++) {
				msgView = inflater.inflate(R.layout.account_msg_list_item, null);
				msgLl = (LinearLayout) msgView.findViewById(R.id.msg_list_ll);
				accountNameFlag = (TextView) msgView.findViewById(R.id.account_name_flag);
				// A row whose linkDefultAccount is "1" is the current default. It gets the bound
				// background and label, and an empty click listener, so it can never become
				// activeView. Other rows go to this activity's onClick.
				if (onlineUserLinkList.get(i).getLinkDefultAccount() != null
						&& "1".equals(onlineUserLinkList.get(i)
								.getLinkDefultAccount())) {
					msgLl.setBackgroundResource(R.drawable.gray_border_sec_binded);
					accountNameFlag.setText("默认账户");
					accountNameFlag.setVisibility(View.VISIBLE);
					msgView.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View view) {
						}
					});
				} else {
					msgView.setOnClickListener(this);
				}
				// The userid and linkid views hold the values that onClick reads back, so each row
				// carries its own request data.
				accountName = (TextView) msgView.findViewById(R.id.account_name);
				accountIdNo = (TextView) msgView.findViewById(R.id.account_idno);
				accountSsIdNo = (TextView) msgView.findViewById(R.id.account_ssidno);
				accountUserId = (TextView) msgView.findViewById(R.id.account_userid);
				accountLinkId = (TextView) msgView.findViewById(R.id.account_linkid);
				accountDefault = (TextView) msgView.findViewById(R.id.account_default);

				accountName.setText(onlineUserLinkList.get(i).getUserName());
				accountIdNo.setText(onlineUserLinkList.get(i).getIdNo());
				accountSsIdNo.setText(CommonUtil.splitBySpot(onlineUserLinkList.get(i).getCardNo()));
				accountUserId.setText(onlineUserLinkList.get(i).getUserId());
				accountLinkId.setText(onlineUserLinkList.get(i).getLinkId());
				accountDefault.setText(onlineUserLinkList.get(i).getLinkDefultAccount());
				accountListLy.addView(msgView);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only the button has id acc_button. Every other view routed here is a list row.
		if (v.getId() == R.id.acc_button) {
			if (activeView == null) {
				showToast("请选择要设置默认的账户");
			} else {
				// Read on the main thread and captured as finals before the runnable is submitted.
				final String userId = ((TextView) activeView
						.findViewById(R.id.account_userid)).getText().toString();
				final String linkId = ((TextView) activeView
						.findViewById(R.id.account_linkid)).getText().toString();
				ThreadPoolUtil.getInstance().submit(new Runnable() {

					@Override
					public void run() {
						progress.showProgressDialog();
						JSONObject json = new JSONObject();
						try {
							json.put("userId", userId);
							json.put("onlinePhone", UserInfosManager
									.getOnlineUser().getOnlinePhone());
							json.put("linkId", linkId);
							// For example, isFirstOpen "y" sends "y", and null or "n" sends "".
							json.put(
									"isFirstOpen",
									"y".equals(isFirstOpen) ? isFirstOpen : "");
							String result = HttpUtil
									.sendHttpPost(
											json,
											"https://www.payserver.example:10005/app/setDefaultAccount");
							if (result != null) {
								JSONObject resultJson = new JSONObject(result);
								resultJson.get("errorcode");
								// With errorcode "00", linkInfo decides the outcome. "01" stores
								// the returned DTO and opens the main screen with the server
								// message, "02" opens it with a not-found toast, and "03" toasts
								// success and closes. Any other linkInfo sends no message, so the
								// screen stays.
								if ("00".equals(resultJson.get("errorcode"))) {
									String entity = resultJson.getString("entity");
									JSONObject enJson = new JSONObject(entity);
									String linkInfo = enJson.getString("linkInfo");
									if ("01".equals(linkInfo)) {
										OnlineUserLinkDTO onlineUserLinkDto = new Gson().fromJson(enJson.getString("onlineUserLinkDto"), OnlineUserLinkDTO.class);
										UserInfosManager.setOnlineUserLinkDTO(onlineUserLinkDto);
										sendMsg(4, resultJson.get("message").toString());
									} else if ("02".equals(linkInfo)) {
										sendMsg(3, "未找到用户");
									} else if ("03".equals(linkInfo)) {
										sendMsg(2, "设置默认成功");
									}
								} else {
									// For a non-"00" errorcode, the server's own message is shown.
									sendMsg(1, (String) resultJson.get("message"));
								}
							} else {
								sendMsg(1, "请求失败");
							}
						} catch (YlzHttpException e) {
							sendMsg(1, e.getMessage());
						} catch (ConnectTimeoutException e) {
							sendMsg(1, "连接超时");
						} catch (Exception e) {
							sendMsg(1, "请求失败");
						}
						// Every exception is caught above, so this line runs on every path.
						progress.hideDialog();
					}
				});
			}
		} else {
			// The previous row is deselected first, so at most one row is selected at a time.
			if (activeView != null) {
				activeView.setSelected(false);
			}
			v.setSelected(true);
			activeView = v;
		}
	}

	/**
	 * Safe to call from worker threads, because the handler delivers the message to its own looper
	 * thread.
	 */
	public void sendMsg(int what, Object o) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = o;
		handler.sendMessage(msg);
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			showToast((String) msg.obj);
		} else if (msg.what == 2) {
			showToast((String) msg.obj);
			IntentUtil.finishActivity(this);
		} else if (msg.what == 3) {
			showToast((String) msg.obj);
			IntentUtil.startActivityWithFinish(this, MainActivity.class);
		} else if (msg.what == 4) {
			showToast((String) msg.obj);
			IntentUtil.startActivityWithFinish(this, MainActivity.class);
		} else if (msg.what == 5) {
			addMsgView();
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}

	/**
	 * 线程：加载默认列表
	 *
	 */
	class DefaultListLoader extends Thread {
		@Override
		public void run() {
			progress.showProgressDialog();
			try {
				new HashMap<String, String>();
				Gson gson = new Gson();
				//发送请求
				String result = HttpUtil.sendHttpPost("{}", "https://www.payserver.example:10005/app/getDefaultList");
				
				// A null or malformed response throws here and is reported through the generic
				// catch.
				JSONObject json = new JSONObject(result);
				if ("00".equals(json.getString("errorcode"))) {
					json = new JSONObject(json.get("entity").toString());
					onlineUserLinkList = gson.fromJson(json.getString("onlineUserLinkDto"), new TypeToken<List<OnlineUserLinkDTO>>() {}.getType());
					sendMsg(5, "");
				} else {
					sendMsg(1, json.getString("message"));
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
	}
}

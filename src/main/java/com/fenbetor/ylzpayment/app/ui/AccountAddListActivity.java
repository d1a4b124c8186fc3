/*
 * Shows the accounts linked to the signed-in user in a list, lets the user switch the default
 * account or remove a link, and opens a sign-in screen to add one. Every list load goes through
 * BindListThread, which hands the parsed rows or an error to handleMessage on the main thread by a
 * what-code sent through sendMsg. The switch and remove requests run on a thread pool and, on
 * success, call refreshList to reload. One confirmation dialog serves both actions, and each show
 * call rebinds its confirm button. Remove mode is a flag stored as the tag of the title's middle
 * view, toggled by the right title text and by back press; each reload stamps that flag into every
 * row through resetList.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.CommonActivity;
import com.fenbetor.ylzpayment.app.adapter.AccountListAdatper;
import com.fenbetor.ylzpayment.app.exception.YlzHttpException;
import com.fenbetor.ylzpayment.app.manager.UserInfosManager;
import com.fenbetor.ylzpayment.app.util.AppManager;
import com.fenbetor.ylzpayment.app.util.CommonUtil;
import com.fenbetor.ylzpayment.app.util.HttpUtil;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.ThreadPoolUtil;
import com.fenbetor.ylzpayment.app.util.UserPhotoUtil;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.app.view.dialog.ProgressDialog;
import com.fenbetor.ylzpayment.login.activity.NewSigninActivity;
import com.fenbetor.ylzpayment.login.bean.OnlineUserLinkDTO;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * 账户列表
 */
public class AccountAddListActivity extends CommonActivity implements Handler.Callback, View.OnClickListener {

	public static final int OPENACCOUNTREQUEST = 9877; // a support FragmentActivity takes request codes of 16 bits
	private ProgressDialog progress;
	/**
	 * Backing list shared with the adapter; it is changed only in handleMessage on the main
	 * thread, always replaced whole by clear then addAll.
	 */
	private List<OnlineUserLinkDTO> accountDatas = new ArrayList<OnlineUserLinkDTO>();
	private Handler handler = null;
	private ListView accountList = null;
	private LinearLayout addBtn = null;
	private LinearLayout tjmstzh;
	private TextView jcgl = null;
	private AccountListAdatper accountListAdatper = null;
	private Object mlock = new Object();
	private boolean isrefrash = false;
	private CommonTitleBarManager titleManager;
	/**
	 * One dialog reused for both switch and remove confirmation; its cancel button is wired once
	 * in initTranPwdDialog, its confirm button again on each show.
	 */
	private Dialog comfireDialog;
	private TextView comfireDialogContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.account_add_list_activity);
		AppManager.getInstance().addActivity(this);
		// initView must run first, because it creates the handler, progress dialog and adapter
		// that the load thread started by initData posts to.
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		// The click handlers only hide() this dialog, so it still holds a window here; dismiss
		// releases it before the activity goes.
		if (comfireDialog != null) {
			comfireDialog.dismiss();
		}
		super.onDestroy();
	}

	public void initData() {
		new BindListThread().start();
	}

	public void initView() {

		titleManager = new CommonTitleBarManager.Builder(getRootView())						//设置父容器RootView
				.setLeftDrawable(R.drawable.arrow_gray_back)						//设置左侧控件的图标
				.setBackgroundColor(R.color.white)									//设置titleBar背景颜色
				.showRightTextView("解除关联")									//设置右侧textView内容
				.setRightClickListener(new DoubleClickListener() {
					@Override
					public void onSingleClick(View v) {
						if (isRemoveState()){
							outRemoveState();
						}else {
							enterRemoveState();
						}

					}
				})											//设置右侧TextView点击事件
				.setMiddlerView(TitleMiddlerViewUtil.createTextView("关联健康通账户", R.color.topbar_text_color_black))			//设置自定义中间视图委托
				.setLeftClickListener(new DoubleClickListener() {							//设置返回按钮点击事件
					@Override
					public void onSingleClick(View v) {
						doAfterBack();
					}
				})
				.build();

		progress = new ProgressDialog(this);
		handler = new Handler(this);

		initTranPwdDialog();

		tjmstzh = (LinearLayout) findViewById(R.id.tjmstzh);
		accountList = (ListView) findViewById(R.id.account_list);
		accountListAdatper = new AccountListAdatper(this, accountDatas,R.layout.account_add_list_item);
		accountList.setAdapter(accountListAdatper);
		accountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {
				final OnlineUserLinkDTO dto = accountDatas.get(position);
				// The current default account (linkDefultAccount "1") ignores taps; other rows
				// open the remove or the switch confirmation depending on the mode.
				if (!"1".equals(dto.getLinkDefultAccount())) {
					if (isRemoveState()) {
						showRemoveComfireDialog(dto);
					}else {
						showComfireDialog(dto);
					}
				}
			}
		});
		addBtn = (LinearLayout) findViewById(R.id.add_btn);
		addBtn.setOnClickListener(this);
	}

	public void initTranPwdDialog(){
		View view = View.inflate(this, R.layout.normal_dialog_enter_canel, null);
		comfireDialog = new Dialog(this, R.style.dialogFull);
		comfireDialog.setContentView(view);
		comfireDialog.setCanceledOnTouchOutside(false);
		comfireDialog.setCancelable(false);
		WindowManager.LayoutParams attributes = comfireDialog.getWindow().getAttributes();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Dialog width is the screen width less 100 px, e.g. 1080 px wide gives 980.
		attributes.width = displayMetrics.widthPixels - 100;
		// Cancel only hides, so the same dialog and views are reused by the next show call.
		comfireDialog.getWindow().findViewById(R.id.canel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				comfireDialog.hide();
			}
		});
	}

	public void showComfireDialog(final OnlineUserLinkDTO dto){
		// Replaces the previous confirm listener so that confirming acts on this row's dto, not an
		// earlier one.
		comfireDialog.getWindow().findViewById(R.id.enter).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				comfireDialog.hide();
				setDefaultAccount(dto);
			}
		});
		ImageView dialogImage = (ImageView)comfireDialog.getWindow().findViewById(R.id.dialog_image);
		dialogImage.setImageResource(R.drawable.fdy);
		TextView dialogText = (TextView)comfireDialog.getWindow().findViewById(R.id.dialog_content);
		dialogText.setText("是否切换到账户"+dto.getUserName()+"("+CommonUtil.splitBySpot(dto.getCardNo())+")?");
		comfireDialog.show();
	}
	public void showRemoveComfireDialog(final OnlineUserLinkDTO dto){
		comfireDialog.getWindow().findViewById(R.id.enter).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				comfireDialog.hide();
				removeBindRequest(dto);
			}
		});
		ImageView dialogImage = (ImageView)comfireDialog.getWindow().findViewById(R.id.dialog_image);
		dialogImage.setImageResource(R.drawable.fdz);
		TextView dialogText = (TextView)comfireDialog.getWindow().findViewById(R.id.dialog_content);
		dialogText.setText("是否解除绑定账户"+dto.getUserName()+"("+CommonUtil.splitBySpot(dto.getCardNo())+")?");
		comfireDialog.show();
	}

	/**
	 * Posts an empty JSON object; on errorcode "00" it parses entity.userInfo as a list of links,
	 * reorders it with resetList and sends what 5, else sends 4 with the server message; any
	 * exception sends 6 with a toast text.
	 */
	class BindListThread extends Thread {
		@Override
		public void run() {
			isrefrash = true;
			progress.showProgressDialog();
			try {
				HashMap<String, String> params = new HashMap<String, String>();
				Gson gson = new Gson();
				String resultStr = "";
				String analy_str = "{}";
				resultStr = HttpUtil.sendHttpPost(analy_str,"https://www.payment-host.example:10005/app/getBindList");
				JSONObject jOb = new JSONObject(resultStr);
				String errorCode = jOb.getString("errorcode");
				if ("00".equals(errorCode)) {
					String result = jOb.get("entity").toString();
					JSONObject r = new JSONObject(result);
					String userInfo = r.getString("userInfo");
					List<OnlineUserLinkDTO> loginUserDto = gson.fromJson(userInfo,
							new TypeToken<List<OnlineUserLinkDTO>>() {
							}.getType());
					// Rows are stamped with the mode current when the response arrives.
					loginUserDto = resetList(isRemoveState(), loginUserDto);
					sendMsg(5, loginUserDto);
				} else {
					sendMsg(4, jOb.getString("message"));
				}
			} catch (YlzHttpException e) {
				sendMsg(6, e.getMessage());
			} catch (ConnectTimeoutException|SocketTimeoutException e) {
				sendMsg(6, "连接超时");
			} catch (Exception e) {
				e.printStackTrace();
				sendMsg(6, "请求失败");
			}
			// Placed after the try/catch, so the flag and the progress dialog are reset on success
			// and on every caught failure.
			isrefrash = false;
			progress.hideDialog();
		}
	}

	public void setDefaultAccount(final OnlineUserLinkDTO dto) {
		// The home refresh flag is set before the request, so it stays set even if the switch
		// fails.
		UserInfosManager.setNeedRefreshHome(true);
		ThreadPoolUtil.getInstance().submit(new Runnable() {
			public void run() {
				progress.showProgressDialog();
				JSONObject analy_json = new JSONObject();
				try {
					analy_json.put("userId", dto.getUserId());
					analy_json.put("onlinePhone", UserInfosManager.getOnlineUser().getOnlinePhone());
					analy_json.put("linkId", dto.getLinkId());
					String result = HttpUtil.sendHttpPost(analy_json,"https://www.payment-host.example:10005/app/setDefaultAccount");
					if (result != null) {
						JSONObject jsonObject = new JSONObject(result);

						Object errorcode = jsonObject.get("errorcode");
						if ("00".equals(errorcode)) {
							String entityStr = jsonObject.getString("entity");
							JSONObject entityObject = new JSONObject(entityStr);

							// On success the entity's onlineUserLinkDto becomes the stored current
							// link and the user photo is marked for reload.
							OnlineUserLinkDTO userLinkDTO = new Gson().fromJson(entityObject.getString("onlineUserLinkDto"),OnlineUserLinkDTO.class);
							UserInfosManager.setOnlineUserLinkDTO(userLinkDTO);
							// 更新用户头像
							UserPhotoUtil.setNeedrefreshUserPhoto();
							// Toast and reload must run on the main looper because this code runs
							// on a pool thread.
							new Handler(getMainLooper())
									.post(new Runnable() {
										@Override
										public void run() {
											showToast("设置成功");
											refreshList();
										}
									});
						} else {
							// Code 1 only shows a toast; the list and mode are left as they were.
							sendMsg(1, (String) jsonObject.get("message"));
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
				progress.hideDialog();
			}
		});
	}


	public void removeBindRequest(final OnlineUserLinkDTO dto) {
		UserInfosManager.setNeedRefreshHome(true);
		ThreadPoolUtil.getInstance().submit(new Runnable() {
			public void run() {
				progress.showProgressDialog();
				JSONObject analy_json = new JSONObject();
				try {
					analy_json.put("userId", dto.getUserId());
					analy_json.put("linkId", dto.getLinkId());
					String result = HttpUtil.sendHttpPost(analy_json,"https://www.payment-host.example:10005/app/removeUserBind");

					if (result != null) {
						JSONObject jsonObject = new JSONObject(result);
						Object errorcode = jsonObject
								.get("errorcode");
						if ("00".equals(errorcode)) {
							// On success the server's own message is what the user sees.
							final String errMsg = (String) jsonObject
									.get("message");
							new Handler(getMainLooper())
									.post(new Runnable() {
										@Override
										public void run() {
											showToast(errMsg);
											refreshList();
										}
									});
						} else {
							sendMsg(1, (String) jsonObject.get("message"));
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
				progress.hideDialog();
			}
		});

	}
	
	public void refreshList(){
		new BindListThread().start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_btn: {
			ContentValues values = new ContentValues();
			// OPENACCOUNTREQUEST is passed as the request code, though onActivityResult does not
			// check it.
			values.put("step", 114);
			IntentUtil.startActivityForResult(this,
					NewSigninActivity.class, OPENACCOUNTREQUEST, values);
			 break;
		  }
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any RESULT_OK reloads the list; other result codes are ignored.
		switch (resultCode) {
		case RESULT_OK:
			refreshList();
			break;
		}
	}
	
	/**
	 * Puts the first default account first, then all non-default ones in their order, stamping
	 * each with the mode as "true" or "false"; e.g. [A(0), B(1), C(1), D(0)] gives [B, A, D], so
	 * only the first "1" row is kept. The passed objects are changed in place.
	 */
	public List<OnlineUserLinkDTO> resetList(boolean type,List<OnlineUserLinkDTO> datas){
		List<OnlineUserLinkDTO> reset = new ArrayList<OnlineUserLinkDTO>();
		for (OnlineUserLinkDTO onlineUserLinkDTO : datas) {
			if ("1".equals(onlineUserLinkDTO.getLinkDefultAccount())) {
				onlineUserLinkDTO.setFlagOne(type+"");
				reset.add(onlineUserLinkDTO);
				break;
			}
		}
		for (OnlineUserLinkDTO onlineUserLinkDTO : datas) {
			if (!"1".equals(onlineUserLinkDTO.getLinkDefultAccount())) {
				onlineUserLinkDTO.setFlagOne(type+"");
				reset.add(onlineUserLinkDTO);
			}
		}
		return reset;
	}

	@Override
	public void onBackPressed() {
		// Back first leaves remove mode and only closes the screen from normal mode.
		if (isRemoveState()){
			outRemoveState();
		}else {
			super.onBackPressed();
		}
	}

	public boolean isRemoveState(){
		// Reads the tag last set by isShowFinishTip(); no tag yet means the normal (not removing) mode.
		return Boolean.TRUE.equals(titleManager.getMiddlerRootView().getTag());
	}

	public void isShowFinishTip(boolean flag){
		// flag true hides the back arrow and middle title and switches the right text to the
		// finish label; false restores both.
		titleManager.getLeftView().setVisibility(flag?View.GONE:View.VISIBLE);
		titleManager.getMiddlerRootView().setVisibility(!flag?View.VISIBLE:View.GONE);
		titleManager.setRightTextView(flag?"完成":"解除关联");
		// The tag is the sole store of the mode that isRemoveState reads.
		titleManager.getMiddlerRootView().setTag(flag);
	}


	public void enterRemoveState(){
		isShowFinishTip(true);
		tjmstzh.setVisibility(View.GONE);
		// The right title stays unclickable until the reload's handleMessage branch (4, 5 or 6)
		// re-enables it, so the mode can't be toggled mid-load.
		jcglClickAble(false);
		// Reload needed so every row gets flagOne for the new mode.
		refreshList();
	}
	public void outRemoveState(){
		outRemoveStateWithoutRefresh();
		jcglClickAble(false);
		refreshList();
	}
	/**
	 * No reload here: the failure branch of handleMessage uses this, and calling refreshList there
	 * would start another load that could fail again and repeat.
	 */
	public void outRemoveStateWithoutRefresh(){
		isShowFinishTip(false);
		tjmstzh.setVisibility(View.VISIBLE);
	}
	public void jcglClickAble(boolean flag){
		titleManager.getRightRootView().setClickable(flag);
	}

	/**
	 * Codes used: 1 plain toast, 4 server error during load, 5 new list, 6 load failure.
	 */
	public void sendMsg(int what, Object msg) {
		Message message = new Message();
		message.what = what;
		message.obj = msg;
		handler.sendMessage(message);
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			showToast((String) msg.obj);
		}else if (msg.what == 4) {
			// Both load outcomes that reach the handler re-enable the right title disabled by
			// enter/outRemoveState.
			jcglClickAble(true);
			showToast((String) msg.obj);
		} else if (msg.what == 5) {
			accountDatas.clear();
			accountDatas.addAll((List<OnlineUserLinkDTO>) msg.obj);
			accountListAdatper.setDatas(accountDatas);
			jcglClickAble(true);
			accountListAdatper.notifyDataSetChanged();
		} else if (msg.what == 6) {
			// A failed load drops back to normal mode, then re-stamps the rows already shown with
			// "false", as isRemoveState is now false.
			outRemoveStateWithoutRefresh();
			jcglClickAble(true);
			showToast((String) msg.obj);
			List<OnlineUserLinkDTO> resetData = resetList(isRemoveState(), accountDatas);
			accountDatas.clear();
			accountDatas.addAll(resetData);
			accountListAdatper.setDatas(accountDatas);
			accountListAdatper.notifyDataSetChanged();
		}
		// Returning false lets Handler.handleMessage run too; the plain Handler built in initView
		// does nothing there.
		return false;
	}

}

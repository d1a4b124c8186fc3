/*
 * Shows one family member's account: name, relation, avatar, a balance or accumulated amount, and
 * a pull-to-refresh list of transactions. It also lets the user edit the relation, top up,
 * transfer, unbind, or switch to the member's account. The screen has two modes, chosen by whether
 * the member map carries a linkId or appLinkLabel; the mode decides the endpoints, labels, layout
 * and popup options. Network calls run on ThreadPoolUtil workers and report back through sendMsg
 * codes, which handleMessage turns into UI updates. The param and familyInfoMap fields normally
 * point to the same map, so changes through either are seen by both.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.shizhefei.mvc.IDataSource;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCSwipeRefreshHelper;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.CommonSecActivity;
import com.fenbetor.ylzpayment.app.activity.home.FamilyIdentifiBankActivity;
import com.fenbetor.ylzpayment.app.adapter.FamilyTranFlowAdapter;
import com.fenbetor.ylzpayment.app.exception.YlzHttpException;
import com.fenbetor.ylzpayment.app.manager.IdentifiMsg;
import com.fenbetor.ylzpayment.app.manager.UserInfosManager;
import com.fenbetor.ylzpayment.app.pojo.BankIdentifiDto;
import com.fenbetor.ylzpayment.app.pojo.TitleMenu;
import com.fenbetor.ylzpayment.app.pojo.TitleMenuItem;
import com.fenbetor.ylzpayment.app.pojo.datasource.StringMapDataSource;
import com.fenbetor.ylzpayment.app.pojo.datasource.StringMapDataSourceByTrans;
import com.fenbetor.ylzpayment.app.util.CommonUtil;
import com.fenbetor.ylzpayment.app.util.HttpUtil;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.SPHelper;
import com.fenbetor.ylzpayment.app.util.SerializableMap;
import com.fenbetor.ylzpayment.app.util.StringUtils;
import com.fenbetor.ylzpayment.app.util.ThreadPoolUtil;
import com.fenbetor.ylzpayment.app.util.UserPhotoUtil;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.app.view.dialog.EnterAndCanelDialog;
import com.fenbetor.ylzpayment.event.MessageEvent;
import com.fenbetor.ylzpayment.home.HomeFramentNew;
import com.fenbetor.ylzpayment.home.activity.RechargeActivity;
import com.fenbetor.ylzpayment.home.activity.TransferActivity;
import com.fenbetor.ylzpayment.login.bean.OnlineUserLinkDTO;
import com.fenbetor.ylzpayment.login.bean.UserInfo;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;
import com.fenbetor.ylzpayment.weight.dialog.DeleteConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.conn.ConnectTimeoutException;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 家庭成员信息
 */
public class FamilyMsgActivity extends CommonSecActivity implements
		View.OnClickListener {

	@BindView(R.id.swipeRefreshLayout)
	SwipeRefreshLayout swipeRefreshLayout;
	Dialog tranPwdDialog;
	@BindView(R.id.family_user_pic_iv)
	ImageView family_user_pic_iv;
	@BindView(R.id.family_msg_name_tv)
	TextView family_msg_name_tv;
	@BindView(R.id.family_msg_relation_tv)
	TextView family_msg_relation_tv;
	// 交易记录的余额
	@BindView(R.id.family_msg_amout_tv)
	TextView family_msg_amout_tv;

	@BindView(R.id.family_msg_relation2_tv)
	TextView family_msg_relation2_tv;
	@BindView(R.id.family_msg_content1_tv)
	TextView family_msg_content1_tv;
	@BindView(R.id.family_msg_active_tv)
	TextView family_msg_active_tv;
	@BindView(R.id.family_msg_type_tv)
	TextView family_msg_type_tv;

	@BindView(R.id.family_msg_recharge_ll)
	LinearLayout family_msg_recharge_ll;
	@BindView(R.id.family_msg_tranfer_ll)
	LinearLayout family_msg_tranfer_ll;
	@BindView(R.id.family_msg_edit_iv)
	LinearLayout family_msg_edit_iv;
	@BindView(R.id.family_delete_relation_ll)
	LinearLayout family_delete_relation_ll;
	@BindView(R.id.family_user_change_iv)
	ImageView family_user_change_iv;

	/**
	 * Unbind dialog behind the title bar's right button; its delete callback opens confirmation
	 * type 4, which calls deleteLinkAndFamily("2").
	 */
	DeleteConfirmDialog mDeleteSometionDialog;

	/**
	 * Points at StringMapDataSourceByTrans in linked mode and StringMapDataSource otherwise;
	 * initViewByData replaces it every time it runs.
	 */
	private IDataSource mDataSource;
	/**
	 * Drives the swipe-to-refresh transaction list; initViewByData destroys the old helper before
	 * it builds a new one, and onDestroy destroys the last one.
	 */
	private MVCHelper<List<Map<String, Object>>> listViewHelper;

	public static String CHANGE_RELATION_KEY = "changeRelation";
	public static String CHANGE_RELATION_VALUE = "Y";

	/**
	 * After initViewByData this is the same object as param, not a copy, and handleMessage code 2
	 * may later swap it for a server entity.
	 */
	private Map familyInfoMap;// 用户基本信息
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.family_msg_activity,
				"账户详情", initMenu());
	}

	/**
	 * 初始化三级菜单
	 * 
	 * @return
	 */
	public TitleMenu initMenu() {
		// The menu's own click opens the unbind confirmation that fits the current mode; the two
		// sub-items only show a toast with their label.
		TitleMenu menu = new TitleMenu();
		menu.setIcon(R.drawable.add_white);
		menu.setMenuText("解除关联");
		menu.setListenter(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showUnBindUserDialog();
			}
		});
		List<TitleMenuItem> list = new ArrayList<TitleMenuItem>();
		TitleMenuItem item = new TitleMenuItem();
		item.setIcon(R.drawable.icon_wechat);
		item.setMenuName("菜单1");
		item.setListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showToast("菜单1");
			}
		});
		list.add(item);
		item = new TitleMenuItem();
		item.setIcon(R.drawable.icon_qq);
		item.setMenuName("菜单2");
		item.setListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showToast("菜单2");
			}
		});
		list.add(item);
		menu.setItemList(list);
		return menu;
	}

	@Override
	public void initView() {
		title=getIntent().getStringExtra("title");
		new CommonTitleBarManager.Builder(getRootView())
				.setLeftDrawable(R.drawable.arrow_white_back)
				.setBackgroundColor(R.color.paymenttheme)
				.showRightView()
				.hidenTitleLine()
				.setRightDrawable(R.drawable.icon_more_white)
				.setRightClickListener(new DoubleClickListener() {
					// The right button reuses the dialog made at the end of initView and builds
					// one only if that field is still null.
					@Override
					public void onSingleClick(View v) {
						if(mDeleteSometionDialog!=null){
							mDeleteSometionDialog.show();
						}else {
							mDeleteSometionDialog=new DeleteConfirmDialog(FamilyMsgActivity.this,"解除绑定");
							mDeleteSometionDialog.setListener(new DeleteConfirmDialog.DeleteListener() {
								@Override
								public void onDelete() {
									showComfireDialog(4);
								}
							});
							mDeleteSometionDialog.show();
						}
					}
				})
		.setMiddlerView(TitleMiddlerViewUtil.createTextView(title,R.color.topbar_text_color_white))
		.setLeftClickListener(new DoubleClickListener() {
			@Override
			public void onSingleClick(View v) {
				doAfterBack();
			}
		}).build();
		// The dialog is built eagerly here, so the right button's click normally only has to show
		// it.
		mDeleteSometionDialog=new DeleteConfirmDialog(FamilyMsgActivity.this,"解除绑定");
		mDeleteSometionDialog.setListener(new DeleteConfirmDialog.DeleteListener() {
			@Override
			public void onDelete() {
				showComfireDialog(4);
			}
		});

		// This activity is the click handler for the avatar, edit, unbind, recharge and transfer
		// views; onClick tells them apart by view id.
		family_user_pic_iv.setOnClickListener(this);

		family_msg_edit_iv.setOnClickListener(this);
		family_delete_relation_ll.setOnClickListener(this);

		family_msg_recharge_ll.setOnClickListener(this);
		family_msg_tranfer_ll.setOnClickListener(this);
	}

	/**
	 * Fallback pictures passed with portrait and sex to UserPhotoUtil.setUserPic; both entries
	 * hold the same drawable.
	 */
	int[] userPicIds = { R.drawable.family_person, R.drawable.family_person };

	// 查看家庭成员信息
	@Override
	public void initData() {
		try {
			Map intentparam = new Gson().fromJson(
					getIntent().getStringExtra("param"), Map.class);
			param = intentparam;
		} catch (Exception e) {
			e.printStackTrace();
		}
		initViewByData();
	}

	/**
	 * Renders the member from param and then rebuilds the popup, the list helper and the amount.
	 * onActivityResult calls it again after param has been merged with new link data.
	 */
	public void initViewByData() {
		// Any exception in this block, such as a null param or a value that is not a String, is
		// swallowed, so the header stays blank but setup goes on.
		try {
			String familyId_param = (String) param.get("familyId");
			String linkId = (String) param.get("linkId");
			String appLinkLabel = (String) param.get("appLinkLabel");
			// 至少得存在一个
			if (!StringUtils.isEmpty(familyId_param)
					|| !StringUtils.isEmpty(linkId)
					|| !StringUtils.isEmpty(appLinkLabel)) {
				familyInfoMap = param;
				setMemberInfo(familyInfoMap);
				UserPhotoUtil.setUserPic(family_user_pic_iv,
						(String) familyInfoMap.get("familyUserPortrait"),
						(String) familyInfoMap.get("familyUserSex"), userPicIds);

				// Family mode, with no linkId and no appLinkLabel: the unbind row is hidden, the
				// switch icon shows its inactive form, and the list gets no bottom margin.
				if (StringUtils.isEmpty(linkId) && StringUtils.isEmpty(appLinkLabel)) {

					family_delete_relation_ll.setVisibility(View.GONE);
					family_user_change_iv
							.setImageResource(R.drawable.change_main_unchange);
					LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT);
					int dimen_a217 = 0;
					linearParams.setMargins(0, 0, 0, dimen_a217);
					swipeRefreshLayout.setLayoutParams(linearParams);
				} else {
					// Linked mode: the unbind row is visible, so the list keeps a bottom margin of
					// R.dimen.fmsga217 pixels to stay clear of it.
					family_delete_relation_ll.setVisibility(View.VISIBLE);
					family_user_change_iv.setImageResource(R.drawable.change);
					LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT);
					int dimen_a217 = getResources().getDimensionPixelSize(
							R.dimen.fmsga217);
					linearParams.setMargins(0, 0, 0, dimen_a217);
					swipeRefreshLayout.setLayoutParams(linearParams);
				}
			}
		} catch (Exception e) {

		}

		// initPopWindow reads familyInfoMap directly, so it expects the block above to have set
		// it.
		initPopWindow();

		// Destroying the previous helper before making a new one keeps two helpers from being
		// bound to the same SwipeRefreshLayout after a re-init.
		if (listViewHelper != null) {
			listViewHelper.destory();
		}
		listViewHelper = new MVCSwipeRefreshHelper<List<Map<String, Object>>>(
				swipeRefreshLayout);
		// 设置数据源
		if (param != null
				&& (!StringUtils.isEmpty(param.get("linkId")) || !StringUtils
						.isEmpty(param.get("appLinkLabel")))) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("pMode", "00");
			map.put("familyUserId", (String) familyInfoMap.get("familyUserId"));
			mDataSource = new StringMapDataSourceByTrans(this, map,
					"https://api.wallet.example:10005/app/familyMemberTran");
			listViewHelper.setDataSource(mDataSource);
			listViewHelper.setAdapter(new FamilyTranFlowAdapter(this, true));
		} else {
			Map<String, String> map = new HashMap<String, String>();
			map.put("type", "00");
			map.put("familyId", (String) familyInfoMap.get("familyId"));
			mDataSource = new StringMapDataSource(this, map,
					"https://api.wallet.example:10005/app/familyTransRecord");
			listViewHelper.setDataSource(mDataSource);
			listViewHelper.setAdapter(new FamilyTranFlowAdapter(this, false));
		}
		getTranFlow();
	}

	/**
	 * Reloads the list and then fetches the header amount for the mode. onResume and the 106 event
	 * reuse it, so it runs only after initViewByData has set listViewHelper.
	 */
	public void getTranFlow() {
		listViewHelper.refresh();
		// This mixes familyInfoMap and param in one test, which works because both fields normally
		// hold the same map. Linked mode shows the live balance as "账户余额"; family mode shows the
		// accumulated deposit as "存入".
		if (familyInfoMap != null
				&& (!StringUtils.isEmpty(familyInfoMap.get("linkId")) || !StringUtils
						.isEmpty(param.get("appLinkLabel")))) {
			getLinkAmount();
			family_msg_type_tv.setText("交易记录");
			family_msg_content1_tv.setText("您的");
			family_msg_active_tv.setText("账户余额");
		} else {
			getAmount();
			family_msg_type_tv.setText("历史记录");
			family_msg_content1_tv.setText("您已累积为");
			family_msg_active_tv.setText("存入");
		}
	}

	private Dialog comfireDialog;

	/**
	 * Builds the shared confirmation dialog once: full-screen style, not cancelable by back or
	 * outside touch, width set to screen width minus 100 px (for example, 1080 px becomes 980 px).
	 * Cancel hides it rather than dismissing it, so it can be shown again.
	 */
	public void initDialog() {
		View layout = View.inflate(this, R.layout.normal_dialog_enter_canel,
				null);
		comfireDialog = new Dialog(this, R.style.dialogFull);
		comfireDialog.setContentView(layout);
		comfireDialog.setCanceledOnTouchOutside(false);
		comfireDialog.setCancelable(false);
		WindowManager.LayoutParams params = comfireDialog.getWindow()
				.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		params.width = dm.widthPixels - 100;
		comfireDialog.getWindow().findViewById(R.id.canel)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						comfireDialog.hide();
					}
				});
	}

	/**
	 * The confirm button reads this field at click time, so the last type passed to
	 * showComfireDialog picks the action.
	 */
	private int dialogEnterType = 1;

	/**
	 * Types: 1 calls deleteRelation, 2 switches the default account to param's userId/linkId, 3
	 * calls deleteLinkAndFamily("1"), 4 calls deleteLinkAndFamily("2"). Any other type shows empty
	 * text and does nothing on confirm.
	 */
	public void showComfireDialog(int type) {
		dialogEnterType = type;
		if (comfireDialog == null) {
			initDialog();
			// The enter listener is attached only when the dialog is first built; later calls just
			// update dialogEnterType and the text.
			comfireDialog.getWindow().findViewById(R.id.enter)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							comfireDialog.hide();
							if (dialogEnterType == 1) {
								deleteRelation();
							} else if (dialogEnterType == 2) {
								setDefaultAccount((String) param.get("userId"),
										(String) param.get("linkId"));
							} else if (dialogEnterType == 3) {
								deleteLinkAndFamily("1");
							} else if (dialogEnterType == 4) {
								deleteLinkAndFamily("2");
							}

						}
					});
		}
		if (dialogEnterType == 1) {
			((ImageView) comfireDialog.getWindow().findViewById(
					R.id.dialog_image)).setImageResource(R.drawable.fdz);
			((TextView) comfireDialog.getWindow().findViewById(
					R.id.dialog_content)).setText("确定要解除关联?");
		} else if (dialogEnterType == 2) {
			((ImageView) comfireDialog.getWindow().findViewById(
					R.id.dialog_image)).setImageResource(R.drawable.fdz);
			((TextView) comfireDialog.getWindow().findViewById(
					R.id.dialog_content)).setText("是否切换到账户"
					+ param.get("familyUserNickName") + "("
					+ CommonUtil.splitBySpot((String) param.get("familyUserCardNo")) + ")?");
		} else if (dialogEnterType == 3) {
			((ImageView) comfireDialog.getWindow().findViewById(
					R.id.dialog_image)).setImageResource(R.drawable.fdz);
			((TextView) comfireDialog.getWindow().findViewById(
					R.id.dialog_content)).setText("确定要解除关联?");
		} else if (dialogEnterType == 4) {
			((ImageView) comfireDialog.getWindow().findViewById(
					R.id.dialog_image)).setImageResource(R.drawable.fdz);
			((TextView) comfireDialog.getWindow().findViewById(
					R.id.dialog_content)).setText("确定要解除关联?");
		} else {
			((ImageView) comfireDialog.getWindow().findViewById(
					R.id.dialog_image)).setImageResource(R.drawable.fdz);
			((TextView) comfireDialog.getWindow().findViewById(
					R.id.dialog_content)).setText("");
		}
		comfireDialog.show();
	}

	/**
	 * A null map is ignored; otherwise the nickname and the familyHonorific title are shown, the
	 * title in both relation views.
	 */
	public void setMemberInfo(Map memberInfo) {
		if (memberInfo != null) {
			String relation = (String) memberInfo.get("familyHonorific");
			family_msg_name_tv.setText((String) memberInfo
					.get("familyUserNickName"));
			modifyRelation(relation);
		}
	}

	public void modifyRelation(String relation) {
		family_msg_relation_tv.setText(relation);
		family_msg_relation2_tv.setText(relation);
	}

	private Map param;
	/**
	 * Request codes used to match results in onActivityResult; 401 and 402 are declared below with
	 * the bank-check flow.
	 */
	private int EDIT_REQUEST = 1001;
	private int DETAIL_REQUEST = 1002;

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.family_user_pic_iv:
				// The avatar click's action depends on the mode: linked members get confirmation
				// type 2 (switch to that account); family members get a takeover warning that
				// starts bank identity checking.
				String familyId_param = (String) param.get("familyId");

				String linkId = (String) param.get("linkId");
				String appLinkLabel = (String) param.get("appLinkLabel");
				// 至少得存在一个
				boolean isLink = false;
				if (TextUtils.isEmpty(linkId)
						&& TextUtils.isEmpty(appLinkLabel)) {
					isLink = false;
				} else {
					isLink = true;
				}
				if (isLink) {
					showComfireDialog(2);
				} else {
					// Confirming the takeover sends the member's nickname, card number and ID
					// number to FamilyIdentifiBankActivity through IdentifiMsg, with both
					// validation flags "y" and card type "01". String.valueOf turns a missing
					// value into the text "null".
					final EnterAndCanelDialog dialog = new EnterAndCanelDialog(
							FamilyMsgActivity.this);
					dialog.setContent("您将接管"
							+ familyInfoMap.get("familyUserNickName")
							+ "的账号，接管成功后将解除其原手机账号的绑定");
					dialog.setEnterText("确定");
					dialog.setCancelText("取消");
					dialog.setEnterOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							BankIdentifiDto bankIdentifiDto = new BankIdentifiDto();
							bankIdentifiDto.setBankUserValidate("y");
							bankIdentifiDto
									.setBankValidateNeedRefreshUserData("y");
							bankIdentifiDto.setName(String.valueOf(familyInfoMap.get(
									"familyUserNickName")));
							bankIdentifiDto.setUserCardType("01");
							bankIdentifiDto.setUserCardNo(String.valueOf(familyInfoMap.get(
									"familyUserCardNo")));
							bankIdentifiDto.setIdno(String.valueOf(familyInfoMap.get(
									"familyUserIdNo")));
							IdentifiMsg.setBankIdentifiDto(bankIdentifiDto);
							IdentifiMsg
									.setBankIdentifiRequest(BANKUSERVALIDATEREQUEST);
							IdentifiMsg
									.setPhotoIdentifiRequest(PHOTOUSERVALIDATEREQUEST);
							IdentifiMsg.setPhotoIdentifiCanEditMsg(true);
							ContentValues contentValues = new ContentValues();
							contentValues.put("familyId", familyId_param);
							// The result comes back under BANKUSERVALIDATEREQUEST (401) and is
							// handled in onActivityResult.
							IntentUtil.startActivityForResult(
									FamilyMsgActivity.this,
									FamilyIdentifiBankActivity.class, true,
									BANKUSERVALIDATEREQUEST, contentValues);
						}
					});
					dialog.show();
				}
				break;
			case R.id.family_msg_edit_iv:
				if (familyInfoMap != null) {
					ContentValues contentValues = new ContentValues();
					contentValues.put("from", "edit");
					contentValues.put("familyId",
							(String) familyInfoMap.get("familyId"));
					// The relation picker reports back under EDIT_REQUEST with a "relation" JSON
					// extra, which is sent on to editRelation.
					IntentUtil.startActivityForResult(FamilyMsgActivity.this,
							FamilyAddSelectActivity.class, true, EDIT_REQUEST,
							contentValues);
				}
				break;
			case R.id.family_msg_recharge_ll:
				// mErrorMsg is set to the data-error text before familyInfoMap is read, so a
				// failure here shows that text through the catch below; it is reset to "异常" once
				// the activity has started.
				mErrorMsg = "数据异常，请刷新页面。";
				ContentValues contentValues = new ContentValues();
				contentValues.put("familyId",
						(String) familyInfoMap.get("familyId"));
				IntentUtil.startActivity(FamilyMsgActivity.this,
						RechargeActivity.class, contentValues);
				mErrorMsg = "异常";
				break;
			case R.id.family_msg_tranfer_ll:
				 // The transfer screen gets the member as a UserInfo (id, nickname, card number)
				 // plus the familyId as a separate extra.
				 Intent transferIntent = new Intent(this, TransferActivity.class);
				 UserInfo userInfo = new UserInfo();
				 userInfo.setUserId((String) familyInfoMap.get("familyUserId"));
				 userInfo.setUserName((String) familyInfoMap.get("familyUserNickName"));
				 userInfo.setCardNo((String) familyInfoMap.get("familyUserCardNo"));
				 transferIntent.putExtra("userInfo", userInfo);
				 transferIntent.putExtra("familyId", (String) familyInfoMap.get("familyId"));
				 IntentUtil.startActivity(this, transferIntent);
				break;
			case R.id.family_delete_relation_ll:
				// This row opens the same type-2 confirmation as the avatar does for linked
				// members.
				showComfireDialog(2);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// Every failure in the switch above ends here as a toast of whatever mErrorMsg holds
			// at that moment.
			showToast(mErrorMsg);
		}
	}

	String mErrorMsg = "异常";
	public static final int BANKUSERVALIDATEREQUEST = 401;
	public static final int PHOTOUSERVALIDATEREQUEST = 402;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 0xFFFFFFFF is -1, the value of Activity.RESULT_OK; other result codes are ignored by
		// every branch.
		if (requestCode == EDIT_REQUEST && resultCode == 0xFFFFFFFF) {
			String resultMsg = data.getStringExtra("relation");
			if (resultMsg != null) {
				Gson gson = new Gson();
				try {
					Map map = gson.fromJson(resultMsg, Map.class);
					editRelation(map);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (requestCode == DETAIL_REQUEST && resultCode == 0xFFFFFFFF) {
			// The detail result copies back the nickname only if it is non-empty and each
			// jurisdiction map only if present. It then sets the family-list and home refresh
			// flags so other screens reload.
			String msg = data.getStringExtra("modify");
			try {
				Gson gson = new Gson();
				Map modifyMap = gson.fromJson(msg, Map.class);
				if (modifyMap != null) {
					String userNickName = (String) modifyMap
							.get("familyUserNickName");
					if (!StringUtils.isEmpty(userNickName)) {
						familyInfoMap.put("familyUserNickName", userNickName);
					}
					Map familyJurisdiction = (Map) modifyMap
							.get("familyJurisdiction");
					if (familyJurisdiction != null) {
						familyInfoMap
								.put("familyJurisdiction", familyJurisdiction);
					}
					Map ownJurisdiction = (Map) modifyMap
							.get("ownJurisdiction");
					if (ownJurisdiction != null) {
						familyInfoMap.put("ownJurisdiction", ownJurisdiction);
					}
					setMemberInfo(familyInfoMap);
					SPHelper.putBolean("family_list_need_refresh", true);
					UserInfosManager.setNeedRefreshHomeOther(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast("接收详情页信息异常");
			}
		}
		else if(requestCode == BANKUSERVALIDATEREQUEST && resultCode == 0xFFFFFFFF)
		{
			SerializableMap serializableMap  = (SerializableMap) data
					.getSerializableExtra("onlineLink");
			if (serializableMap != null) {
				final Map onlineLinkMap = serializableMap.getMap();
				if (param != null ) {
					param.putAll( onlineLinkMap);
					initViewByData();
				}
			}
			SPHelper.putBolean("family_list_need_refresh", true);
			UserInfosManager.setNeedRefreshHomeOther(true);
			OnlineUserLinkDTO onlineUserLinkDTO = UserInfosManager.getOnlineUserLinkDTO();
			setDefaultAccount(onlineUserLinkDTO.getUserId(), onlineUserLinkDTO.getLinkId());
		}
	}

	// 更新修改
	public void updateFamilyInfoMap(Map<String, String> modifyMap) {
		familyInfoMap.put("familyHonorific", modifyMap.get("toHonorific"));
		familyInfoMap.put("familyHonorificCode",
				modifyMap.get("toHonorificCode"));

		familyInfoMap.put("ownHonorific", modifyMap.get("fromHonorific"));
		familyInfoMap.put("ownHonorificCode",
				modifyMap.get("fromHonorificCode"));

		// Then any key that already exists in familyInfoMap and has a non-empty value in modifyMap
		// is overwritten. Only existing keys are replaced, so the loop adds no entries while it
		// iterates.
		Set set = familyInfoMap.entrySet();
		// 判断是否修改
		for (Iterator iter = set.iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			if (!TextUtils.isEmpty((String) modifyMap.get(entry.getKey()))) {
				familyInfoMap.put(String.valueOf(entry.getKey()),
						(String) modifyMap.get(entry.getKey()));
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (UserInfosManager.isNeedRefreshFamily()) {
			getTranFlow();
			UserInfosManager.setNeedRefreshFamily(false);
		}
	}

	// 菜单
	private PopupWindow pop = null;
	private LinearLayout ll_popup = null;

	/**
	 * Rebuilt on every initViewByData so its option group follows the current mode: family_more
	 * when both link ids are empty, link_more otherwise.
	 */
	public void initPopWindow() {
		pop = new PopupWindow(this);
		View view = getLayoutInflater().inflate(
				R.layout.family_msg_pop_window, null);

		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		// The background drawable together with focusable and outside-touchable lets a tap outside
		// close the popup.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);

		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		LinearLayout family_more = (LinearLayout) view
				.findViewById(R.id.family_more);
		LinearLayout link_more = (LinearLayout) view
				.findViewById(R.id.link_more);
		Button bt1 = (Button) view.findViewById(R.id.item1);
		Button bt2 = (Button) view.findViewById(R.id.item2);
		Button bt4 = (Button) view.findViewById(R.id.item4);
		Button bt5 = (Button) view.findViewById(R.id.item5);
		Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);

		if (StringUtils.isEmpty(familyInfoMap.get("linkId"))
				&& StringUtils.isEmpty(familyInfoMap.get("appLinkLabel"))) {
			family_more.setVisibility(View.VISIBLE);
			link_more.setVisibility(View.GONE);
		} else {
			family_more.setVisibility(View.GONE);
			link_more.setVisibility(View.VISIBLE);
		}

		// Every handler dismisses the popup and clears the slide-in animation that showMenu starts
		// on ll_popup.
		parent.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});

		// item1 opens identity input for this member, item2 asks to unlink (type 4), item4 and
		// item5 ask to remove the relation (type 1), and the cancel button only closes the popup.
		bt1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				findMyAccount();
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
				showComfireDialog(4);
			}
		});
		bt4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
				showComfireDialog(1);
			}
		});
		bt5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
				showComfireDialog(1);
			}
		});
		bt3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
	}

	/**
	 * Uses the same request code 401 as the bank check, so its result follows the same
	 * link-and-switch path in onActivityResult.
	 */
	public void findMyAccount(){
		ContentValues contentValues = new ContentValues();
		contentValues.put("name",(String) familyInfoMap.get("familyUserName"));
		IntentUtil.startActivityForResult(FamilyMsgActivity.this,
				IdentifiMsgInputActivity.class,  BANKUSERVALIDATEREQUEST, contentValues);
	}

	/**
	 * Needs initPopWindow to have run first; it plays the slide-in on the inner layout and anchors
	 * the popup at the bottom of the root view.
	 */
	public void showMenu() {
		ll_popup.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.photo_activity_translate_in));
		pop.showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Family members get confirmation type 1 (relation deleted with linkState "04"); linked
	 * members get type 4 (deleteLinkAndFamily("2")).
	 */
	public void showUnBindUserDialog() {
		if (StringUtils.isEmpty(familyInfoMap.get("linkId"))
				&& StringUtils.isEmpty(familyInfoMap.get("appLinkLabel"))) {
			showComfireDialog(1);
		} else {
			showComfireDialog(4);
		}
	}

	public static final int HANDLER_MESSAGE_CHANGE_SUCCESS = 101;
	public static final int HANDLER_MESSAGE_NEED_SETPWD = 102;

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			showToast((String) msg.obj);
			break;
		case 2:
			familyInfoMap = (Map) msg.obj;
			setMemberInfo(familyInfoMap);
			break;
		case 3:
			updateFamilyInfoMap((Map) msg.obj);
			modifyRelation((String) familyInfoMap.get("familyHonorific"));
			SPHelper.putBolean("family_list_need_refresh", true);
			UserInfosManager.setNeedRefreshHomeOther(true);
			break;
		case 4:
			SPHelper.putBolean("family_list_need_refresh", true);
			UserInfosManager.setNeedRefreshHomeOther(true);
			doAfterBack();
			break;
		case 5:
			// An empty or null amount shows "0.00"; any other text, including the "-" posted on
			// failures, goes through CommonUtil.formatAmountBySpot.
			String amount = (String) msg.obj;
			if (!StringUtils.isEmpty(amount)) {
				amount = CommonUtil.formatAmountBySpot(amount);
			} else {
				amount = "0.00";
			}
			family_msg_amout_tv.setText(amount);
			break;
		case HANDLER_MESSAGE_CHANGE_SUCCESS:
			showToast("切换成功");
			// Clearing this static flag marks the home fragment as needing to initialize again
			// after the account change.
			HomeFramentNew.initialized = false;
			// 切换成功后结束页面
			finishThisWithResult();
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Returns result code 1114 with an empty intent before leaving through doAfterBack, so the
	 * caller can tell a switch happened.
	 */
	public void finishThisWithResult() {
		Intent intent = new Intent();
		setResult(1114, intent);
		doAfterBack();
	}

	/**
	 * 查询成员信息
	 * 
	 * @param familyId
	 */
	public void getFamilyMemberInfo(final String familyId) {
		// Runs on a pool thread; a "00" errorcode posts the entity as code 2 to replace
		// familyInfoMap, and any other code or an exception posts the message as a toast.
		ThreadPoolUtil.getInstance().submit(new Runnable() {
			@Override
			public void run() {
				progress.showProgressDialog();
				try {
					Gson gson = new Gson();
					Map map = new HashMap();
					map.put("familyId", familyId);
					String data = gson.toJson(map);
					String result = HttpUtil.sendHttpPost(data,
							"https://api.wallet.example:10005/app/getFamilyMemberInfo");
					Map resultMap = gson.fromJson(result, Map.class);
					if ("00"
							.equals((String) resultMap.get("errorcode"))) {

						Map entity = (Map) resultMap.get("entity");
						sendMsg(2, entity);
					} else {
						sendMsg(1, (String) resultMap.get("message"));
					}
				} catch (YlzHttpException e) {
					sendMsg(1, e.getMessage());
				} catch (Exception e) {
					sendMsg(1, e.getMessage());
				}
				progress.hideDialog();
			}
		});
	}

	/**
	 * 修改关联称谓
	 */
	public void editRelation(final Map relationInfo) {
		// Sends familyId and familyUserId from familyInfoMap with the chosen relationId. On
		// success it posts both a toast and code 3 carrying relationInfo, which
		// updateFamilyInfoMap then merges.
		ThreadPoolUtil.getInstance().submit(new Runnable() {
			@Override
			public void run() {
				progress.showProgressDialog();
				try {
					Gson gson = new Gson();
					Map map = new HashMap();
					map.put("familyId", (String) familyInfoMap.get("familyId"));
					map.put("familyUserId",
							(String) familyInfoMap.get("familyUserId"));
					map.put("relationId", (String) relationInfo.get("relationId"));
					String data = gson.toJson(map);
					String result = HttpUtil.sendHttpPost(data,
							"https://api.wallet.example:10005/app/updateFamilyMember");
					Map resultMap = gson.fromJson(result, Map.class);
					if ("00"
							.equals((String) resultMap.get("errorcode"))) {
						sendMsg(1, (String) resultMap.get("message"));
						sendMsg(3, relationInfo);

					} else {
						sendMsg(1, (String) resultMap.get("message"));
					}
				} catch (YlzHttpException e) {
					sendMsg(1, e.getMessage());
				} catch (Exception e) {
					sendMsg(1, e.getMessage());
				}
				progress.hideDialog();
			}
		});
	}

	/**
	 * 解除关联关系
	 */
	public void deleteRelation() {
		// Marks the family relation with linkState "04" through updateFamilyMember; success posts
		// code 4, which sets the refresh flags and closes the screen.
		ThreadPoolUtil.getInstance().submit(new Runnable() {
			@Override
			public void run() {
				progress.showProgressDialog();
				try {
					Gson gson = new Gson();
					Map map = new HashMap();
					map.put("familyId", (String) familyInfoMap.get("familyId"));
					map.put("linkState", "04");
					String data = gson.toJson(map);
					String result = HttpUtil.sendHttpPost(data,
							"https://api.wallet.example:10005/app/updateFamilyMember");
					Map resultMap = gson.fromJson(result, Map.class);
					if ("00"
							.equals((String) resultMap.get("errorcode"))) {
						sendMsg(1, (String) resultMap.get("message"));
						sendMsg(4, "");

					} else {
						sendMsg(1, (String) resultMap.get("message"));
					}
				} catch (YlzHttpException e) {
					sendMsg(1, e.getMessage());
				} catch (Exception e) {
					sendMsg(1, e.getMessage());
				}
				progress.hideDialog();
			}
		});
	}

	/**
	 * Loads the family-mode total by familyId without a progress dialog. On any failure it posts
	 * "-" as the amount and the error text as a toast.
	 */
	public void getAmount() {
		ThreadPoolUtil.getInstance().submit(new Runnable() {
			@Override
			public void run() {
				try {
					Gson gson = new Gson();
					Map map = new HashMap();
					map.put("familyId", (String) familyInfoMap.get("familyId"));
					String data = gson.toJson(map);
					String result = HttpUtil.sendHttpPost(data,
							"https://api.wallet.example:10005/app/familyTranAmount");
					Map resultMap = gson.fromJson(result, Map.class);
					if ("00"
							.equals((String) resultMap.get("errorcode"))) {

						Map entity = (Map) resultMap.get("entity");
						sendMsg(5, entity.get("familyAmount"));
					} else {
						sendMsg(1, (String) resultMap.get("message"));
						sendMsg(5, "-");
					}
				} catch (YlzHttpException e) {
					sendMsg(5, "-");
					sendMsg(1, e.getMessage());
				} catch (Exception e) {
					sendMsg(5, "-");
					sendMsg(1, e.getMessage());
				}

			}
		});
	}

	/**
	 * The linked-mode counterpart of getAmount: it queries by familyUserId and reads
	 * entity.balance instead of entity.familyAmount.
	 */
	public void getLinkAmount() {
		ThreadPoolUtil.getInstance().submit(new Runnable() {
			@Override
			public void run() {
				try {
					Gson gson = new Gson();
					Map map = new HashMap();
					map.put("familyUserId", (String) familyInfoMap.get("familyUserId"));
					String data = gson.toJson(map);
					String result = HttpUtil.sendHttpPost(data, "https://api.wallet.example:10005/app/familyBalance");
					Map resultMap = gson.fromJson(result, Map.class);
					if ("00"
							.equals((String) resultMap.get("errorcode"))) {

						Map entity = (Map) resultMap.get("entity");
						sendMsg(5, entity.get("balance"));
					} else {
						sendMsg(1, (String) resultMap.get("message"));
						sendMsg(5, "-");
					}
				} catch (YlzHttpException e) {
					sendMsg(1, e.getMessage());
					sendMsg(5, "-");
				} catch (Exception e) {
					sendMsg(1, e.getMessage());
					sendMsg(5, "-");
				}

			}
		});
	}

	/**
	 * Switches the signed-in link. The home-refresh flag is set before the request, even if the
	 * request later fails.
	 */
	public void setDefaultAccount(final String userId, final String linkId) {//设置默认帐户
		UserInfosManager.setNeedRefreshHome(true);
		ThreadPoolUtil.getInstance().submit(new Runnable() {
			@Override
			public void run() {
				JSONObject jsonObject = new JSONObject();
				try {

					jsonObject.put("userId", userId);
					jsonObject.put("isFirstOpen", "y");
					jsonObject.put("onlinePhone", UserInfosManager.getOnlineUser().getOnlinePhone());
					jsonObject.put("linkId", linkId);
					// A "00" reply carries entity as a JSON string, parsed a second time to get
					// onlineUserLinkDto. Gson turns that into the stored OnlineUserLinkDTO.
					String returnValue = HttpUtil.sendHttpPost(jsonObject, "https://api.wallet.example:10005/app/setDefaultAccount");
					if (returnValue != null) {
						JSONObject object = new JSONObject(returnValue);
						if ("00".equals(object.get("errorcode"))) {

							String entity = object.getString("entity");
							JSONObject jsonObjectEntity = new JSONObject(entity);
							String onlineUserLinkDto = jsonObjectEntity.getString("onlineUserLinkDto");
							Gson gson = new Gson();
							UserInfosManager.setOnlineUserLinkDTO(gson.fromJson(onlineUserLinkDto, OnlineUserLinkDTO.class));

							UserPhotoUtil.setNeedrefreshUserPhoto();//获取默认账户信息成功后，设置需要刷新图片标志
							Handler mhandler = new Handler(getMainLooper());
							// Success is posted through a main-looper Handler, and handleMessage
							// code 101 then finishes the screen.
							mhandler.post(new Runnable() {
								public void run() {
									sendMsg(HANDLER_MESSAGE_CHANGE_SUCCESS); // 主线程中刷新UI
								}
							});
							// The avatar download runs on this worker thread after the success
							// message is queued, and EventBus then broadcasts code 101.
							UserPhotoUtil.getUserPicNoThread();//获取默认账户信息成功,下载用户头像

							EventBus.getDefault().post(new MessageEvent(101));
						} else {
							sendMsg(1, (String) object.get("message"));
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

	/**
	 * The type comes from confirmation 3 ("1") or 4 ("2"), sent with linkId and familyUserId;
	 * success posts code 4, which closes the screen.
	 */
	public void deleteLinkAndFamily(final String type) {
		ThreadPoolUtil.getInstance().submit(new Runnable() {
			@Override
			public void run() {
				progress.showProgressDialog();
				try {
					Gson gson = new Gson();
					Map map = new HashMap();
					map.put("linkId", (String) familyInfoMap.get("linkId"));
					map.put("familyUserId", (String) familyInfoMap.get("familyUserId"));
					map.put("type", type);
					String data = gson.toJson(map);
					String result = HttpUtil.sendHttpPost(data, "https://api.wallet.example:10005/app/deleteLinkAndFamily");
					Map resultMap = gson.fromJson(result, Map.class);
					if ("00"
							.equals((String) resultMap.get("errorcode"))) {
						sendMsg(1, (String) resultMap.get("message"));
						sendMsg(4, "");

					} else {
						sendMsg(1, (String) resultMap.get("message"));
					}
				} catch (YlzHttpException e) {
					sendMsg(1, e.getMessage());
				} catch (Exception e) {
					sendMsg(1, e.getMessage());
				}
				progress.hideDialog();
			}
		});
	}

	/**
	 * 判断用户是否设置交易密码
	 */
	public void isHasSetPassword() {
		// Sends an empty JSON body. Only a "N" seted flag with link certificate level "02" or "03"
		// posts the password-needed codes; every other result, errors included, posts 101.
		ThreadPoolUtil.getInstance().submit(new Runnable() {
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				try {
					Map<String, String> map = new HashMap<String, String>();
					String data = "{}";
					String result = HttpUtil.sendHttpPost(data,
							"https://api.wallet.example:10005/app/setedPwd");
					Gson gson = new Gson();
					Map<String, Object> resultMap = gson.fromJson(result,
							Map.class);
					if ("00".equals(resultMap.get("errorcode"))) {
						Map<String, String> entity = (Map<String, String>) resultMap
								.get("entity");
						String flag = entity.get("seted");
						if ("N".equals(flag)) {
							String levelcode = UserInfosManager.getOnlineUserLinkDTO().getLinkCertLevel();
							if (levelcode != null) {
								if("02".equals(levelcode) || "03".equals(levelcode)){
									sendMsg(33369, "切换成功");
									sendMsg(HANDLER_MESSAGE_NEED_SETPWD);
								}else {
									sendMsg(HANDLER_MESSAGE_CHANGE_SUCCESS);
								}
							}else {
								sendMsg(HANDLER_MESSAGE_CHANGE_SUCCESS);
							}
						} else {
							sendMsg(HANDLER_MESSAGE_CHANGE_SUCCESS);
						}
					} else {
						sendMsg(HANDLER_MESSAGE_CHANGE_SUCCESS);
					}
				} catch (Exception e) {
					sendMsg(HANDLER_MESSAGE_CHANGE_SUCCESS);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the list helper that initViewByData created.
		listViewHelper.destory();
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onShowMessageEvent(MessageEvent showMessageEvent) {
		if (106 == showMessageEvent.getCode()) {
			getTranFlow();
		}
	}
}

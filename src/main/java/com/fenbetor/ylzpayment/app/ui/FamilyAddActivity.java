/*
 * Lets the signed-in user link a relative to their account. The user either looks up an existing
 * account by a typed ID number or 11-character phone number and picks it from a bottom popup list,
 * or fills a name/ID form to create a new account. Each server call runs on a ThreadPoolUtil
 * worker and reports back through sendMsg codes that handleMessage switches on to show toasts, the
 * picker, dialogs or the next screen. The visibility of ao_msg_main_ll picks which of the two
 * modes the main button runs, and mNeedSsid, userList and the intent-derived param are shared
 * between the handlers and the workers. When the server says the person's account already exists,
 * a dialog hands off to bank identity verification, and a successful return from it switches the
 * default account and closes this screen.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;

import com.google.gson.Gson;
import com.fenbetor.trinea.common.dialog.ConfirmDialog;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.SlidingActivity;
import com.fenbetor.ylzpayment.app.activity.home.FamilyIdentifiBankActivity;
import com.fenbetor.ylzpayment.app.adapter.UserListAdapter;
import com.fenbetor.ylzpayment.app.exception.YlzHttpException;
import com.fenbetor.ylzpayment.app.manager.IdentifiMsg;
import com.fenbetor.ylzpayment.app.manager.UserInfosManager;
import com.fenbetor.ylzpayment.app.pojo.BankIdentifiDto;
import com.fenbetor.ylzpayment.app.util.AppUtil;
import com.fenbetor.ylzpayment.app.util.DeviceUtil;
import com.fenbetor.ylzpayment.app.util.HttpUtil;
import com.fenbetor.ylzpayment.app.util.IdnoUtil;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.LoginUtil;
import com.fenbetor.ylzpayment.app.util.SPHelper;
import com.fenbetor.ylzpayment.app.util.StringUtils;
import com.fenbetor.ylzpayment.app.util.ThreadPoolUtil;
import com.fenbetor.ylzpayment.app.util.ToastUtils;
import com.fenbetor.ylzpayment.app.util.UserPhotoUtil;
import com.fenbetor.ylzpayment.app.util.CommonUtil;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.home.HomeFramentNew;
import com.fenbetor.ylzpayment.login.bean.OnlineUser;
import com.fenbetor.ylzpayment.login.bean.OnlineUserLinkDTO;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * 创建亲友卡
 */
public class FamilyAddActivity  extends SlidingActivity implements OnClickListener {
	
	/**
	 * Search-box container; it is visible in search mode and hidden while the create form is shown
	 * (see showAddUserInfo).
	 */
	@BindView(R.id.add_simple_msg_ll)
	LinearLayout add_simple_msg_ll;
	@BindView(R.id.family_add_bt)
	Button family_add_bt;
	@BindView(R.id.add_relation_tv)
	TextView add_relation_tv;
	@BindView(R.id.query_user_et)
	EditText query_user_et;
	@BindView(R.id.family_add_user_in_tv)
	TextView family_add_user_in_tv;//查询账户
	@BindView(R.id.family_add_user_in_ll)
	LinearLayout family_add_user_in_ll;
	@BindView(R.id.family_add_user_detail_tv)
	TextView family_add_user_detail_tv;
	/**
	 * Create-account form; its isShown() result is what isShowAddUserIn reports, so it decides
	 * whether the main button queries or creates.
	 */
	@BindView(R.id.ao_msg_main_ll)
	LinearLayout ao_msg_main_ll;
	/**
	 * Social security card row, made visible only when HANDLER_MESSAGE_NEED_SDCARD is handled.
	 */
	@BindView(R.id.register_ssid_layout)
	View  registerSsidLayout;
	@BindView(R.id.register_ssid)
	EditText  registerSsid;
	/**
	 * Message codes posted by worker threads and handled in handleMessage; codes 1, 2 and 3 are
	 * used there as bare literals alongside these.
	 */
	public static final int HANDLER_MESSAGE_NO_FIND_CARD = 0x65;  // 查询不到卡
	public static final int HANDLER_MESSAGE_USER_IS_EXIST = 0x66;  // 账户已经存在
	public static final int HANDLER_MESSAGE_NEED_SDCARD = 0x67;  // 需要社保卡

	//切换默认账户成功
	public static final int HANDLER_MESSAGE_CHANGE_SUCCESS = 0x68;

	/**
	 * Request code for FamilyIdentifiBankActivity, also stored in IdentifiMsg; onActivityResult
	 * pairs it with RESULT_OK to switch the default account.
	 */
	public static final int BANKUSERVALIDATEREQUEST =  401;

	/**
	 * addUserCreate and addUserReturn swap as the toggle link's label, depending on whether the
	 * create form is shown.
	 */
	@BindString(R.string.fas201)
	String   addUserIn;
	@BindString(R.string.fas202)
	String addUserCreate;
	@BindString(R.string.fas203)
	String addUserReturn;
	
	/**
	 * Set to true only by HANDLER_MESSAGE_NEED_SDCARD and never reset here, so once set, every
	 * later validation requires the card number and sends it.
	 */
	private boolean mNeedSsid = false;//是否需要填写社保卡号
	/**
	 * Built on first use in showBankNoDialog and then reused; the not-exist dialog is rebuilt on
	 * every call because its text embeds the account.
	 */
	private ConfirmDialog mAccountExistDialog; //对话框
	private ConfirmDialog mAccountNotExistDialog;//不存在时的提示对话框
	/*
	 * 用于展示用户列表菜单
	 */
	private PopupWindow pop = null;     
    private LinearLayout ll_popup = null;
	private ListView  user_lv=null;
	private UserListAdapter userListAdapter;
	/**
	 * Replaced by message 2; the list click handler reads this field, so positions index the
	 * latest results.
	 */
	private ArrayList<Map> userList = new ArrayList<>();
	/**
	 * Stays null if the intent extra is missing or cannot be parsed, because initData swallows the
	 * exception; getParam then returns "".
	 */
	private Map param;
	private String title;
	private EditText registerName;//姓名
	private EditText registerIdno;//身份证号
	public static final int PHOTOUSERVALIDATEREQUEST = 402;//照相方式
	/**
	 * Created lazily on the first showUserSelectList call.
	 */
	InputMethodManager imm;
	public static final int HANDLER_MESSAGE_USER_NOT_EXIST=0x69;//未找到该账号
	@Override
	public boolean handleMessage(android.os.Message msg) {
		// Each case is the UI-side half of a worker result; false is returned for every code.
		switch (msg.what) {
			case 1://提示
				showToast((String)msg.obj);
				break;
			case 2://展示查询到的用户列表
				// The list is swapped before showUserSelectList so the adapter and its click
				// handler see the new results.
				userList=(ArrayList<Map>)msg.obj;
				showUserSelectList();
				showUserPicMenu();
				break;
			case 3://完成亲友卡创建
				//设置需要刷新列表
				SPHelper.putBolean("family_list_need_refresh", true);
				UserInfosManager.setNeedRefreshHomeOther(true);
				ContentValues cv=new ContentValues();
				cv.put("param", (String)msg.obj);
				IntentUtil.startActivityWithFinish(this, FamilyMsgActivity.class,cv);
			    break;
			case HANDLER_MESSAGE_NO_FIND_CARD:
				// Reposted rather than handled inline, so the card row appears when the handler
				// processes that message.
				sendMsg(HANDLER_MESSAGE_NEED_SDCARD, null);
				showToast("没有找到您的有效社保卡，请手动输入");
				break;
			case HANDLER_MESSAGE_USER_IS_EXIST:
				showBankNoDialog();
				break;
			case HANDLER_MESSAGE_NEED_SDCARD:
				mNeedSsid = true;
				registerSsidLayout.setVisibility(View.VISIBLE);
				break;
			case HANDLER_MESSAGE_CHANGE_SUCCESS:
				//设置需要刷新列表
				SPHelper.putBolean("family_list_need_refresh", true);
				UserInfosManager.setNeedRefreshHomeOther(true);
				showToast("切换成功");
				// Clearing this static flag makes the home fragment initialize again; result code
				// 1114 is handed back before doAfterBack.
				HomeFramentNew.initialized = false;//刷新首页
				Intent intent = new Intent();
				setResult(1114, intent);
				doAfterBack();
				break;
			//未找到该账号
			case HANDLER_MESSAGE_USER_NOT_EXIST:
				final String account = (String)msg.obj;
				// An empty validateIDCard result means the account is a valid ID number, and only
				// then is creation offered; an 11-character phone number or an invalid ID gets the
				// plain toast instead.
				if (account != null && StringUtils.isEmpty(CommonUtil.validateIDCard(account))) {//合法身份证
					showAccountNotExistDialog(account);
				} else {
					ToastUtils.showMessageLong("未找到该账户");
				}
				break;
		}
		return false;
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is passed to the base onCreate; the login check runs right after.
		super.onCreate(savedInstanceState,R.layout.family_add_activity);
		LoginUtil.autoCheckLogin(this);//验证是否登录
	}
    //本人账户已经存在
	public void showBankNoDialog(){
		////创建用户检查的需要展示对话框
		if (mAccountExistDialog == null) {
			// Confirming copies the form into a BankIdentifiDto, stores it in IdentifiMsg with
			// both request codes, and starts bank verification for result BANKUSERVALIDATEREQUEST,
			// which onActivityResult handles.
			mAccountExistDialog = new ConfirmDialog(this);
			mAccountExistDialog.setContent("提示",
					"1.若账户是您本人在此之前开通的,请使用正确的手机号登入<br>2.若账户不是您本人开通的,可使用银行身份认证方式找回",
					"取消", "找回");
			mAccountExistDialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {

				@Override
				public void onConfirm() {
					BankIdentifiDto bankIdentifiDto = new BankIdentifiDto();
					bankIdentifiDto.setBankUserValidate("y");
					bankIdentifiDto.setBankValidateNeedRefreshUserData("y");
					bankIdentifiDto.setName(registerName.getText().toString());
					// Spaces are stripped from the ID and card number before they go into the DTO.
					bankIdentifiDto.setIdno(StringUtils.removeSpace(registerIdno.getText()));
					bankIdentifiDto.setUserCardNo(StringUtils.removeSpace(registerSsid.getText()));
					bankIdentifiDto.setUserCardType("01");
					// All IdentifiMsg values are set before the activity starts so the next screen
					// finds them when it opens.
					IdentifiMsg.setBankIdentifiDto(bankIdentifiDto);
					IdentifiMsg.setBankIdentifiRequest(BANKUSERVALIDATEREQUEST);
					IdentifiMsg.setPhotoIdentifiRequest(PHOTOUSERVALIDATEREQUEST);
					IdentifiMsg.setPhotoIdentifiCanEditMsg(true);
					IntentUtil.startActivityForResult(FamilyAddActivity.this, FamilyIdentifiBankActivity.class, true, BANKUSERVALIDATEREQUEST);
				}

				@Override
				public void onCancel() {
				}

			});
		}
		mAccountExistDialog.show();
	}

	public void showAccountNotExistDialog(final String account) {
		//创建用户检查的需要展示对话框
		mAccountNotExistDialog = new ConfirmDialog(this);
		mAccountNotExistDialog.setContent("提示", account + "未注册账号，是否为对方创建一个新账户", "取消", "确定");
		mAccountNotExistDialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {

			@Override
			public void onConfirm() {
				// Toggling clears every field first, so the ID is written after it; this keeps a
				// 15- or 18-character account as the prefilled ID number.
				showAddUserInfo(!isShowAddUserIn());
				if ((account.length() == 18 || account.length() == 15) && registerIdno != null) {
					registerIdno.setText(account);
				}
			}

			@Override
			public void onCancel() {
			}

		});
		mAccountNotExistDialog.show();
	}

	 @Override
	public void initData() {
		 try {
			 // Gson yields a Map whose values keep their JSON types, so getParam's String cast
			 // assumes string values.
			 param=new Gson().fromJson(getIntent().getStringExtra("param"), Map.class);
			 String toHonorific=(String)param.get("toHonorific");
			 if(!StringUtils.isEmpty(toHonorific)){
				 add_relation_tv.setText(toHonorific);
			 }
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
	 }
	 
	 /**
	  * 获取参数
	  */
	 public String getParam(String key){
		 // Returns "" only when param is null; a missing key yields null.
		 return param!=null?(String)param.get(key):"";
	 }
	 /**
	  * 初始化切换账户弹窗
	  */
	 public void initPopWindow(){
		 // Builds the account picker once; pop, ll_popup and user_lv stay null until this runs, so
		 // initView calls it before any result can show the popup.
		 pop= new PopupWindow(this);	        
	     View view = getLayoutInflater().inflate(R.layout.user_select_list, null);     
	     pop.setWidth(LayoutParams.MATCH_PARENT);  
	     pop.setHeight(LayoutParams.WRAP_CONTENT);
	     // A background together with focusable and outside-touchable lets a tap outside or the
	     // back key dismiss the popup.
	     pop.setBackgroundDrawable(new BitmapDrawable()); 
	     pop.setFocusable(true);        
	     pop.setOutsideTouchable(true);       
	     pop.setContentView(view);
	        
	     ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
	     user_lv=(ListView)view.findViewById(R.id.user_lv);
	     ((TextView)view.findViewById(R.id.title_tv)).setText("请选择一个健康通账户");
	     
	     Button bt = (Button) view .findViewById(R.id.button);        
	     bt.setOnClickListener(new OnClickListener() {            
	      @Override   
	      public void onClick(View v) {   
	       hiddeUserPicMenu();
	      }   
	     });  
	 }
	 /**
	  * 隐藏切换账号
	  */
	 public void hiddeUserPicMenu(){
         pop.dismiss();      
         // Clears the slide-in animation so it can restart cleanly on the next show.
         ll_popup.clearAnimation();       
	 }
	 /**
	  * 展示切换账号
	  */
	 public void showUserPicMenu(){
		// The content starts sliding in, then the popup is anchored to the bottom of the root
		// view.
		ll_popup.startAnimation( AnimationUtils.loadAnimation(this,R.anim.photo_activity_translate_in));
		pop.showAtLocation(this.getRootView(), Gravity.BOTTOM, 0, 0);
	 }
	 /**
	  * 获取切换用户信息！
	  */
	 public void showUserSelectList(){
		 // The adapter and click listener are created on the first list; later lists go through
		 // setDatas and notifyDataSetChanged. The keyboard is hidden in both branches so it does
		 // not cover the popup.
		 if(userList!=null){
			 if(imm==null){
				 imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			 }
			if(userListAdapter==null){
				userListAdapter=new UserListAdapter(this, userList, R.layout.user_select_item);
				user_lv.setAdapter(userListAdapter);
				user_lv.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						try {
							hiddeUserPicMenu();
							// A missing userId or a failed cast lands in the catch and shows
							// "参数缺失"; a null userId also fails addFamily's own check.
							addFamily((String)userList.get(position).get("userId"));
						} catch (Exception e) {
							showToast("参数缺失");
						}
					}
				});

				imm.hideSoftInputFromWindow(query_user_et.getWindowToken(), 0);

			} else {
				imm.hideSoftInputFromWindow(query_user_et.getWindowToken(), 0);

				userListAdapter.setDatas(userList);
				userListAdapter.notifyDataSetChanged();
			}
		 }
	 }
	 /**
	  * 展示创建用户信息
	  * @param show
	  */
	 public void showAddUserInfo(boolean show){
		 // Every toggle clears the form and the search box, so switching modes discards typed
		 // input.
		 this.registerName.setText("");
		 this.registerIdno.setText("");
		 this.registerSsid.setText("");

		 query_user_et.setText("");
		 if(show){
			 family_add_user_in_tv.setVisibility(View.GONE);
			 family_add_user_detail_tv.setText(addUserReturn);
			 add_simple_msg_ll.setVisibility(View.GONE);
			 ao_msg_main_ll.setVisibility(View.VISIBLE);
		 }else{
			 family_add_user_in_tv.setVisibility(View.VISIBLE);
			 family_add_user_detail_tv.setText(addUserCreate);
			 add_simple_msg_ll.setVisibility(View.VISIBLE);
			 ao_msg_main_ll.setVisibility(View.GONE);
		 }
	 }
	 /**
	  * 是否展示创建用户信息
	  */
	 public boolean isShowAddUserIn(){
		 // isShown is true only while the form and all its ancestors are visible.
		 return ao_msg_main_ll.isShown();
	 }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// In search mode the button runs a lookup, in form mode it validates and sends a create
		// request.
		case R.id.family_add_bt://状态控制
			//检查是否显示创建用户信息
			if(isShowAddUserIn()){//验证数据并发送创建请求
				addFamily(null);
			}else{//查询已注册用户
				queryUser();
			}
			break;
		case R.id.family_add_user_in_ll://显示创建用户信息
			showAddUserInfo(!isShowAddUserIn());
			break;
		}	
	}
	
	/**
	 * Picks the query field by length: 18 or 15 characters go as idNo, 11 as onlinePhone, anything
	 * else gets a toast. For example, a 12-character value returns before any request. An
	 * errorcode of "00" posts the entity list, "97" posts the typed value as not found, and any
	 * other code posts the server message.
	 */
	public void queryUser(){
		ThreadPoolUtil.getInstance().submit(new Runnable() {			
			@Override
			public void run() {
				try {
					Gson gson=new Gson();
					Map param=new HashMap();
					String value = query_user_et.getText().toString();
					if(StringUtils.isEmpty(value)) {
						sendMsg(1, "请输入亲人信息搜索");
						return;
					} else if(value.length()==18 || value.length()==15){
						param.put("idNo",value);
					}else if (value.length()==11){
						param.put("onlinePhone",value);
					} else {
						showToast("请输入正确信息");
						return;
					}

					// Validation failures return before this, so no progress dialog is left open
					// on those paths.
					progress.showProgressDialog();
					String result = HttpUtil.sendHttpPost(gson.toJson(param), "https://pay-service.example:10005/app/queryUsers");
					Map root=gson.fromJson(result, Map.class);
					if("00".equals((String)root.get("errorcode"))){
						ArrayList<Map> userList=(ArrayList<Map>)root.get("entity");
						sendMsg(2, userList);
					} else if("97".equals(root.get("errorcode"))){
						sendMsg(HANDLER_MESSAGE_USER_NOT_EXIST,value);
					} else{
						sendMsg(1, (String)root.get("message"));
					}
				} catch (YlzHttpException e) {
					sendMsg(1, e.getMessage());
				} catch(Exception e){
					sendMsg(1, e.getMessage());
				}
				// Reached after both catch blocks too, since neither rethrows, so the dialog
				// closes on network and parse failures.
				progress.hideDialog();
			}
		});
	}

	 /**
	  * 创建亲友卡
	  * @param userId 
	  */
	 public void addFamily(final String userId){
		 // Search mode needs a picked userId; form mode validates the fields and adds the person's
		 // details. Both then send the relation from the launching intent, a fixed "04" target
		 // type and the device fields from DeviceUtil. Code "00" shows the message and opens the
		 // result screen, "15" shows the message then the exist dialog, "18" reveals the card row,
		 // and anything else toasts the message.
		 ThreadPoolUtil.getInstance().submit(new Runnable() {			
			 @Override
			 public void run() {
				 try {
					 Gson gson=new Gson();
					 Map<String, String> req = new HashMap<>();
					 
					 //检查是否显示创建用户信息
					 if(!isShowAddUserIn()){//查询已注册用户
						 if(StringUtils.isEmpty(userId)){
							 showToast("参数缺失");
							 return;
						 }
						 req.put("toUserId", userId);
					 } else {//创建用户
						 // Short-circuit evaluation means returnAccountParam runs only after the
						 // empty-field checks pass.
						 if(!isRequestAccountText()||!returnAccountParam(req)){
							 return;
						 }
					 }
					 req.put("relationId", getParam("relationId"));
					 req.put("promoteTargetType", "04");
					 DeviceUtil.setPromoteParam(req,FamilyAddActivity.this);

					 progress.showProgressDialog();
					 String result = HttpUtil.sendHttpPost(gson.toJson(req), "https://pay-service.example:10005/app/addFamilyMember");

					 Map root=gson.fromJson(result, Map.class);
					 if("00".equals((String)root.get("errorcode"))){
						 Map map=(Map)root.get("entity");
						 sendMsg(1, (String)root.get("message"));
						 // The entity is re-serialized to JSON so handleMessage can pass it on as
						 // the "param" extra.
						 sendMsg(3, gson.toJson(map));
					 }else if("15".equals(root.get("errorcode"))){
						 sendMsg(1, root.get("message").toString());
						 sendMsg(HANDLER_MESSAGE_USER_IS_EXIST,"");
					 }else if("18".equals(root.get("errorcode"))){
						 sendMsg(HANDLER_MESSAGE_NO_FIND_CARD,"");
					 }else{
						 sendMsg(1, (String)root.get("message"));
					 }
				 } catch (YlzHttpException e) {
					 sendMsg(1, e.getMessage());
				 } catch(Exception e){
					 sendMsg(1, e.getMessage());
				 }
				 progress.hideDialog();
			 }
		 });
	 }
	 /**
	  * 验证数据
	  */
	 public boolean isRequestAccountText(){
		 // Fields are checked in order: name, ID, then the card only when mNeedSsid is set. The
		 // first empty field's label is toasted and false returned.
		 if("".equals(registerName.getText().toString()) || registerName.getText()==null){
			 showToast("姓名" + AppUtil.getStrById(this, R.string.null_tip));
			 return false;
		 }else if("".equals(registerIdno.getText().toString()) || registerIdno.getText()==null){
			 showToast(AppUtil.getStrById(this, R.string.idcard_label) + AppUtil.getStrById(this, R.string.null_tip));
			 return false;
		 }else if(mNeedSsid&&("".equals(registerSsid.getText().toString()) || registerSsid.getText()==null)){
			 showToast(AppUtil.getStrById(this, R.string.sscard_label) + AppUtil.getStrById(this, R.string.null_tip));
			 return false;
		 }
		 return true;
	 }
	 /**
	  * 返回参数实体
	  * @param param 
	  */
	 public boolean returnAccountParam(Map<String, String> param){
		// Fills req with the person's details; it returns false without adding them if the ID
		// fails validation or parsing.
		try {
        	//校验身份证号
        	String idno=registerIdno.getText().toString();
        	String errorMsg = IdnoUtil.IDCardValidate(idno);
        	// IDCardValidate returns "" for a valid ID; any other text is the error shown.
        	if(!"".equals(errorMsg)){
        		showToast(errorMsg);
        		return false;
        	}
            String birthday = IdnoUtil.getBirthDateFromCard(idno);
            // Dashes are removed from the birth date, so "1990-01-02" becomes "19900102".
            birthday=birthday.replaceAll("-", "");
            String sex = IdnoUtil.getSexFromCard(idno);
            OnlineUser user=UserInfosManager.getOnlineUser();
            param.put("pName", registerName.getText().toString());
            param.put("pIdType", "01");
            param.put("pIdno", registerIdno.getText().toString());
            param.put("pCardType", "01");
            if(mNeedSsid){
            	param.put("pCardno", registerSsid.getText().toString());
            }
            // The phone sent is the signed-in user's own, not one typed on the form.
            param.put("pMobilePhone", user.getOnlinePhone());
            param.put("pBirthday", birthday);
            param.put("pSex", sex);  
        } catch (ParseException e) {
        	showToast("身份证验证异常");
            return false;
        }
		 return true;
	 }

	public void setDefaultAccount(final  String userId, final String linkId){
		// The home refresh flag is set before the request, so it stays set even if the switch
		// fails.
		UserInfosManager.setNeedRefreshHome(true);
		ThreadPoolUtil.getInstance().submit(new Runnable() {
			@Override
			public void run() {
				progress.showProgressDialog();
				JSONObject param = new JSONObject();
				try {
					param.put("userId", userId);
					param.put("onlinePhone", UserInfosManager.getOnlineUser().getOnlinePhone());
					param.put("linkId", linkId);
					// A null response is reported as "请求失败"; the catches are ordered from specific
					// to general so a timeout gets its own message.
					String res = HttpUtil.sendHttpPost(param, "https://pay-service.example:10005/app/setDefaultAccount");
					if (res != null) {
						JSONObject resJson = new JSONObject(res);
						if ("00".equals(resJson.get("errorcode"))) {
							// The entity arrives as a string holding JSON, which in turn holds
							// onlineUserLinkDto as a string, so it is parsed twice.
							String entityJson = resJson.getString("entity");
							JSONObject entityJsonObject= new JSONObject(entityJson);
							OnlineUserLinkDTO userLink = new Gson().fromJson(entityJsonObject.getString("onlineUserLinkDto"), OnlineUserLinkDTO.class);
							UserInfosManager.setOnlineUserLinkDTO(userLink);
							//设置切换头像刷新
							UserPhotoUtil.setNeedrefreshUserPhoto();
							// Posts to the main looper so the success message is sent from the UI
							// thread.
							Handler handler = new Handler(FamilyAddActivity.this.getMainLooper());
							handler.post(new Runnable() {
								@Override
								public void run() {
									sendMsg(HANDLER_MESSAGE_CHANGE_SUCCESS);
								}
							});
						} else {
							sendMsg(1, (String) resJson.get("message"));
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
	 @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			//除成功返回外，其余返回时关闭当前界面
			if(!(requestCode==101&&resultCode==111) && !(requestCode==201&&resultCode==211)){
				if(requestCode == 101) {
					finish();
				} else if(requestCode == 201) {
					finish();
				}
			}
			// After bank verification succeeds, the link DTO held in UserInfosManager gives the
			// account to make default.
			if(requestCode == BANKUSERVALIDATEREQUEST && resultCode == RESULT_OK){
				OnlineUserLinkDTO userLink = UserInfosManager.getOnlineUserLinkDTO();
				setDefaultAccount(userLink.getUserId(), userLink.getLinkId());
			}
	 }

	@Override
	public void initView() {
		 // The intent's title feeds both the title bar ("创建" + title) and the button label ("加入" +
		 // title).
		 title = this.getIntent().getStringExtra("title");
		 new CommonTitleBarManager.Builder(this.getRootView())
			.setLeftDrawable(R.drawable.arrow_white_back)
			.setBackgroundColor(R.color.paymenttheme)
			.setMiddlerView(TitleMiddlerViewUtil.createTextView("创建" + title, R.color.topbar_text_color_white))
			.setLeftClickListener(new DoubleClickListener(){
				@Override
				public void onSingleClick(View v) {
					doAfterBack();
				}
			}).build();
			//姓名
		 registerName = (EditText) this.findViewById(R.id.register_name);
			//身份证
		 registerIdno = (EditText) this.findViewById(R.id.register_idno);
			//大写转换
		 registerIdno.addTextChangedListener(new TextWatcher() {
				int selection = 0;
				@Override
				public void onTextChanged(CharSequence arg0, int arg1, int arg2,
						int arg3) {
				}
				
				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
						int arg3) {
				}
				
				@Override
				public void afterTextChanged(Editable editable) {
					// The watcher removes itself before setText, because otherwise setText would
					// fire afterTextChanged again and recurse. The cursor is restored afterwards,
					// so typing "x" becomes "X" in place.
					registerIdno.removeTextChangedListener(this);
					selection = registerIdno.getSelectionStart();
					registerIdno.setText(editable.toString().toUpperCase());
					registerIdno.setSelection(selection);
					registerIdno.addTextChangedListener(this);
				}
		 	});
		 // Same upper-casing for the social security card number, with the same remove and re-add
		 // around setText.
		 registerSsid.addTextChangedListener(new TextWatcher() {
			 int selection = 0;
			 @Override
			 public void onTextChanged(CharSequence arg0, int arg1, int arg2,
									   int arg3) {
			 }

			 @Override
			 public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
										   int arg3) {
			 }

			 @Override
			 public void afterTextChanged(Editable editable) {
				 registerSsid.removeTextChangedListener(this);
				 selection = registerSsid.getSelectionStart();
				 registerSsid.setText(editable.toString().toUpperCase());
				 registerSsid.setSelection(selection);
				 registerSsid.addTextChangedListener(this);
			 }
		 });
		 family_add_bt.setText("加入" + title);
		 family_add_bt.setOnClickListener(this);
		 
		 family_add_user_in_ll.setOnClickListener(this);
		 //是否显示创建用户信息
		 showAddUserInfo(false);
		 //初始化弹窗
		 initPopWindow();
	}
    /**
     * Overridden hooks with nothing to refresh, initialize or release here.
     */
    @Override
    public void doForRefresh() {
		
	}

	@Override
	public void doInitEvent() {

	}

	@Override
	public void doForDestory() {

	}


}

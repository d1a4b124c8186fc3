/*
 * Base activity for the app's screens; the five-argument onCreate does the setup and each shorter
 * overload delegates to it. That setup registers the activity with AppManager and the push agent,
 * inflates and binds the layout, and inserts a status-bar filler view at index 0 of the title
 * parent view. It then initialises the ImageLoader singleton and registers with EventBus. onResume
 * and onStop record the activity in AppManager's onFrontActivityMap under activityLabel and may
 * start LockActivity, and onDestroy removes the activity from AppManager and unregisters from
 * EventBus. It also provides helpers for the progress dialog, the net_layout states, hiding the
 * keyboard and the real-name verification dialog.
 */
package com.fenbetor.ylzpayment.app.activity;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.message.PushAgent;
import com.fenbetor.trinea.common.dialog.CommonDialog;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.YlzPaymentApplication;
import com.fenbetor.ylzpayment.app.manager.IdentifiMsg;
import com.fenbetor.ylzpayment.app.manager.UserInfosManager;
import com.fenbetor.ylzpayment.app.pojo.BankIdentifiDto;
import com.fenbetor.ylzpayment.app.pojo.TitleMenu;
import com.fenbetor.ylzpayment.app.ui.IdentifiPhotoActivity;
import com.fenbetor.ylzpayment.app.ui.LockActivity;
import com.fenbetor.ylzpayment.app.util.AppManager;
import com.fenbetor.ylzpayment.app.util.CommonUtil;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.LockUtils;
import com.fenbetor.ylzpayment.app.util.LoginUtil;
import com.fenbetor.ylzpayment.app.util.RandomStrUtil;
import com.fenbetor.ylzpayment.app.util.SharedPreferencesUtil;
import com.fenbetor.ylzpayment.app.util.StringUtils;
import com.fenbetor.ylzpayment.app.util.ThreadPoolUtil;
import com.fenbetor.ylzpayment.app.util.ToastUtils;
import com.fenbetor.ylzpayment.app.view.dialog.InstructionEnterAndCanelDialog;
import com.fenbetor.ylzpayment.app.view.dialog.MenuDialog;
import com.fenbetor.ylzpayment.app.view.dialog.ProgressDialog;
import com.fenbetor.ylzpayment.app.view.net.NetDataLayout;
import com.fenbetor.ylzpayment.event.MessageEvent;
import com.fenbetor.ylzpayment.login.activity.NewSigninActivity;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommonActivity extends FragmentActivity{
	/**
	 * Not assigned in this class; showLoading and dismissLoading do nothing while it is null.
	 */
	public View mLoadingLayout;
	/**
	 * Looked up from R.id.net_layout at the end of onCreate; it is null when the layout has no
	 * such view, and the net* methods then do nothing.
	 */
	public NetDataLayout mNetLayout;
	/* progress dialog */
	public ProgressDialog progress;
	/** application */
	protected YlzPaymentApplication mApplication;
	/**
	 * Passed to LockUtils.getLockParam in onResume to read the lock setting.
	 */
	public SharedPreferencesUtil sputil = SharedPreferencesUtil.getInstance();
	/**
	 * When true, onResume marks this page as in the foreground and may start LockActivity, and
	 * onStop clears that mark.
	 */
	private boolean needRunLock = true;
	/**
	 * When true and UserInfosManager.isClear() holds, onResume relaunches the app instead of doing
	 * the lock check.
	 */
	private boolean needRestart = false;
	public CommonDialog mCommonTwoBtnDialog;	//双按钮对话框

	private LinearLayout immersedStatusBar;	//状态栏填充对象
	/**
	 * Read by setImmersedStatusBar during onCreate, so it must be set before onCreate runs to have
	 * any effect on the translucent flag.
	 */
	public boolean ableImmersedStatusBar = true;	//是否允许状态栏沉浸
	/**
	 * Filled from R.dimen.title_height in onCreate only while it is still 0, so a subclass can
	 * preset its own height.
	 */
	public int titleHeight = 0;		//标题栏高度
	/**
	 * Only consulted when the layout has no common_main_content view; in that case the root view
	 * takes the keyboard-hiding click listener.
	 */
	public boolean autoHideKeyBord = true;	//是否自动隐藏键盘
	private ViewGroup common_main_content;	//页面主体内容
	protected ImageLoader mImageLoader;	//图片加载工具
	private int defaultTitleBackgroundColor;	//默认标题栏背景色

	private ViewGroup titleParentView = null;	//需要添加titleLL的view
	private int titleParentViewId = -1;		//需要添加titleLL的view的id
	private TitleMenu titleMenu = null;		//默认的标题栏菜单
	private LinearLayout titleMenuLL = null; //标题栏菜单
	private MenuDialog titleMenuDialog = null;	//标题栏菜单菜单

	/**
	 * Key into AppManager.onFrontActivityMap; the random suffix keeps two instances of the same
	 * class from sharing an entry.
	 */
	private String activityLabel;//页面的标签,用于内存中的取标识的标识
	
	public CommonDialog mLoginDialog;

	/**
	 * Stored in IdentifiMsg by the verification dialog and used as the request code for
	 * IdentifiPhotoActivity.
	 */
	private int BANKUSERVALIDATEREQUEST = 301;//银行卡实名认证请求码
	private int PHOTOUSERVALIDATEREQUEST = 302;//拍照实名认证请求码
	public InstructionEnterAndCanelDialog insEcDialog; //实名认证说明的对话框

	/**
	 * Delegates with no title, parent id -1 (use the root view) and no title menu.
	 */
	public void onCreate(Bundle savedInstanceState, int layoutId) {
		this.onCreate(savedInstanceState, layoutId, null);
		mApplication = (YlzPaymentApplication) getApplication();
	}

	public void onCreate(Bundle savedInstanceState, int layoutId, String title) {
		this.onCreate(savedInstanceState, layoutId, title, -1, null);
		mApplication = (YlzPaymentApplication) getApplication();
	}

	public void onCreate(Bundle savedInstanceState, int layoutId, String title, TitleMenu titleMenu) {
		this.onCreate(savedInstanceState, layoutId, title, -1, titleMenu);
		mApplication = (YlzPaymentApplication) getApplication();
	}

	/**
	 * Order matters: setContentView must come before ButterKnife.bind, getTitleParentView and
	 * every findViewById, because all of them look up views in the inflated layout.
	 */
	public void onCreate(Bundle savedInstanceState, int layoutId, String title, int titleParentViewId, TitleMenu titleMenu) {
		super.onCreate(savedInstanceState);
		
		PushAgent.getInstance(this).onAppStart();	// 向友盟推送注册活动
		
		AppManager.getInstance().addActivity(this);	//加入堆栈
		mApplication = (YlzPaymentApplication) getApplication();

		this.setStaticParam();	//配置常调用类

		this.setContentView(layoutId);
		
		//成功将View对象映射到field
		ButterKnife.bind(this);

		progress = new ProgressDialog(this);
		// Theme colour kept for title backgrounds; the filler bar starts with the same colour.
		defaultTitleBackgroundColor = getResources().getColor(R.color.paymenttheme);
		this.titleMenu = titleMenu;

		//创建页面时添加页面的标签
		activityLabel =this.getClass().toString()+RandomStrUtil.getRandomString(15);

		if (titleHeight == 0) {
			titleHeight = getResources().getDimensionPixelSize(R.dimen.title_height);
		}
		this.titleParentViewId = titleParentViewId;
		// Falls back to the layout's root view when titleParentViewId is -1 or matches no view.
		View v = getTitleParentView();
		((ViewGroup) v).addView(add1pxLayout(), 0);	//在该位置添加1像素的高度填充状态栏位置
		// Child 0 is the filler bar inserted on the line above, so this resizes that bar to the
		// status bar height.
		setImmersedStatusBar(((ViewGroup) v).getChildAt(0));	//在需要沉浸在状态栏的布局里面,需要加入fitSystemWindow这个属性

		// Recolours the filler from the theme colour to window_bg.
		setImmersedStatusBarColor(R.color.window_bg);	//设置状态栏的颜色

		initCommonActivity();

		//注册事件总线
		EventBus.getDefault().register(this);

        //找到默认的网络布局
		mNetLayout = (NetDataLayout) findViewById(R.id.net_layout);
	}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(MessageEvent event) {
    }
	
	/**
	 * Builds and applies an ImageLoader configuration on each activity creation, then attaches a
	 * click listener that hides the soft keyboard to the main content view.
	 */
	public void initCommonActivity() {
		// Create global configuration and initialize ImageLoader with this
		// configuration
		mImageLoader = ImageLoader.getInstance();

		// 设置图片加载壁纸设置,在此设置适应绝大多数页面,每个页面使用的时候可自行选择配置文件
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).showImageForEmptyUri(R.drawable.default_image)
				.showImageOnFail(R.drawable.default_image).displayer(new RoundedBitmapDisplayer(0))
				.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(options).build();
		mImageLoader.init(config);


		common_main_content = (ViewGroup) findViewById(R.id.common_main_content);
		// Without a common_main_content view and with autoHideKeyBord false, the field stays null
		// and no listener is attached.
		if (common_main_content == null && autoHideKeyBord) {
			common_main_content = getRootView();
		}
		if (common_main_content != null) {
			common_main_content.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					hidenIME(v);
				}
			});
		}
	}
	
	/**
	 * 隐藏键盘
	 * @param v
	 */
	private void hidenIME(View v) {
		// The clicked view's window token identifies the window whose keyboard is hidden; flag 0
		// hides it unconditionally.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(),0);
	}
	/**
	 * 获取添加title的页面
	 */
	public View getTitleParentView() {
		// The first result is cached, so changing titleParentViewId after onCreate has no effect.
		if (titleParentView != null) {
			return titleParentView;
		}
		ViewGroup v;
		if (titleParentViewId != -1) {
			v = (ViewGroup) findViewById(titleParentViewId);
			if (v != null) {
				titleParentView = v;
			} else {
				titleParentView = getRootView();
			}
		} else {
			titleParentView = getRootView();
		}
		return titleParentView;
	}

	public ViewGroup getRootView() {
		// The first child of the android.R.id.content frame is the view inflated by
		// setContentView.
		return (ViewGroup) ((ViewGroup)findViewById(android.R.id.content)).getChildAt(0);
	}
	

	// 用于标题栏菜单
	public void showDefaultTitleMenu() {
		// Created lazily once; needs the non-null titleMenu passed to onCreate, since the
		// overloads without a menu pass null.
		if (titleMenuDialog == null) {
			titleMenuDialog = new MenuDialog(this, titleMenu.getItemList());
		}
		titleMenuDialog.showDialog();
	}

	public LinearLayout add1pxLayout() {
		LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(0, 0);
		LinearLayout tempLL = new LinearLayout(this);

		// One pixel tall until setImmersedStatusBar stretches it; it stays at 1px below API 19 or
		// when immersion is disabled.
		params0 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 1);
		tempLL.setLayoutParams(params0);
		tempLL.setBackgroundColor(getResources().getColor(R.color.paymenttheme));
		// Kept so setImmersedStatusBarColor can recolour the bar later.
		immersedStatusBar = tempLL;
		return tempLL;
	}

	/**
	 * 沉浸状态栏.在需要沉浸处的控件的最外层加上:android:fitsSystemWindows="true"
	 * @param statusBar
	 */
	@TargetApi(19)
	public void setImmersedStatusBar(View statusBar) {
		// 4.4实现沉浸
		if (ableImmersedStatusBar) {
			// FLAG_TRANSLUCENT_STATUS exists from API 19; the window then draws under the status
			// bar, and the filler view takes that height so content is not covered.
			if(Build.VERSION.SDK_INT >= 19) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				if (statusBar != null) {
					setViewHeight(statusBar, getStatusBarHeight());
					//api >= 19
					statusBar.setFitsSystemWindows(true);
				}
			}
		}
	}

	/**
	 * 获取状态栏的高度
	 * @return
	 */
	public int getStatusBarHeight() {
		int result = 0;
		// Reads the platform's status_bar_height dimension; when the id is not found the height is
		// 0, which collapses the filler bar.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * 更新状态栏的背景颜色
	 * @param color
	 */
	public void setImmersedStatusBarColor(int color) {
		// A colour resource id of 0 or less is ignored, as is any call made before add1pxLayout
		// has created the bar.
		if (immersedStatusBar != null && color > 0) {
			immersedStatusBar.setBackgroundColor(getResources().getColor(color));
		}
	}

	public void showToast(String msg) {
		ToastUtils.showMessageLong(msg);
	}
	
	public ViewGroup getCommONMainContent() {
		return common_main_content;
	}
	
	public LinearLayout getTitleMenuLL() {
		return titleMenuLL;
	}
	
	public void doAfterBack() {
		IntentUtil.finishActivity(this);
	}
	
	public void doAfterBackDelay() {
		// The task runs once on the Timer's own background thread after 1000 ms, and cancel then
		// ends that thread.
		final Timer timer=new Timer();
		TimerTask task=new TimerTask() {
			@Override
			public void run() {
				IntentUtil.finishActivity(CommonActivity.this);
				timer.cancel();
			}
		};
		timer.schedule(task, 1000);
	}
	

	
	public boolean isNeedRunLock() {
		return needRunLock;
	}

	public void setNeedRunLock(boolean needRunLock) {
		this.needRunLock = needRunLock;
	}

	public boolean isNeedRestart() {
		return needRestart;
	}

	public void setNeedRestart(boolean needRestart) {
		this.needRestart = needRestart;
	}

	public String getActivityLabel() {
		return activityLabel;
	}

	public void setViewHeight(View view, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = height;
		view.setLayoutParams(params);
	}

	@Override
	public void onResume() {
		super.onResume();
		// A restart takes priority; in that case neither the foreground mark nor the lock check
		// happens.
		if (needRestart && UserInfosManager.isClear()) {
			restartApplication();
		} else {
			if (needRunLock) {
				//记录当前页面处于前台
				AppManager.getInstance().onFrontActivityMap.put(this.getActivityLabel(),"Y");
				// The lock screen opens only when a phone number is logged in, AppManager reports
				// a lock is due, and a lock parameter is stored under "001001".
				if(!StringUtils.isEmpty(LoginUtil.getOnlinePhone()) && AppManager.getInstance().isNeedLock()) {
					if (!StringUtils.isEmpty(LockUtils.getLockParam(sputil, "001001"))) {
						IntentUtil.startActivity(this, LockActivity.class);
					}
				}
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (needRunLock) {
			// Removes the same label that onResume added, so only started pages remain in the map.
			AppManager.getInstance().onFrontActivityMap.remove(this.getActivityLabel());
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
	}

	public void setStaticParam() {
		// Only the first activity created stores the application; later calls leave it unchanged.
		if (UserInfosManager.getApplication() == null) {
			UserInfosManager.setApplication((YlzPaymentApplication) getApplication());
		}
	}

	public void restartApplication() {
		Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		// CLEAR_TOP finishes any activities above the launcher activity if it is already in the
		// task.
		launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(launchIntent);
	}

	protected void showDialog() {
		// Default message shown when a caller gives none.
		showDialog("请稍后...");
	}
	
	protected void showDialog(String msg) {
		// An empty message uses the dialog's own default display.
		if (!StringUtils.isEmpty(msg)) {
			progress.showProgressDialog(msg);
		} else {
			progress.showProgressDialog();
		}
	}
	
	protected void dismissDialog() {
		if (progress != null && progress.isShowing()) {
			progress.hideDialog();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//让子类处理destroy
		this.setDestory();
		AppManager.getInstance().killActivity(this);
		EventBus.getDefault().unregister(this);
	}
	/**
	 * Empty hook for subclasses.
	 */
	protected void setDestory() {
	}

	/*******************************************************************
	 * 跟实名认证跳转有关的方法
	 *********************************************************************/
	public void showInEcDialog(Map<String, String> param) {
		//添加实名认证对话框
		param.put("app_card_no", CommonUtil.splitBySpot(param.get("userCardNo")));
		insEcDialog = new InstructionEnterAndCanelDialog(this,"实名认证进度说明", R.style.dialogFull,100, param);
		// Back cannot dismiss the dialog, so the user must pick one of its three buttons.
		insEcDialog.setCancelable(false);
		insEcDialog.setEnterOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String,String> m_p = insEcDialog.getParam();
				// With no params the photo step is skipped, but the dialog still hides and this
				// activity still finishes.
				if (m_p != null) {
					BankIdentifiDto dto = new BankIdentifiDto();
					//设置银行卡实名认证需要的参数
					dto.setBankUserValidate("y");//银行卡已认证状态
					dto.setBankValidateNeedRefreshUserData("y");//实名认证之后是不是要刷新载入信息
					dto.setName(m_p.get("certName"));//用户名
					dto.setIdno(m_p.get("idNo"));//身份证
					dto.setUserCardNo(CommonUtil.splitBySpot(m_p.get("userCardNo")));//银行卡号
					dto.setUserCardType("01");
					//设置全局配置参数
					IdentifiMsg.setBankIdentifiDto(dto);
					//设置银行卡回退之后的返回值
					IdentifiMsg.setBankIdentifiRequest(BANKUSERVALIDATEREQUEST);
					//设置拍照之后的返回值
					IdentifiMsg.setPhotoIdentifiRequest(PHOTOUSERVALIDATEREQUEST);

					ContentValues params = new ContentValues();
					params.put("step", "2");

					IntentUtil.startActivityForResult(CommonActivity.this,
							IdentifiPhotoActivity.class,true,BANKUSERVALIDATEREQUEST,params);
				}
				CommonActivity.this.insEcDialog.hideDialog();
				finish();
			}
		});
		insEcDialog.setCanelOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ContentValues params = new ContentValues();
				params.put("isFirstOpen","y");
				// Stored as an Integer, while the enter branch stores step as the String "2".
				params.put("step", 114);

				IntentUtil.startActivityForResult(CommonActivity.this, NewSigninActivity.class,true,
						201,params);
				CommonActivity.this.insEcDialog.hideDialog();
			}
		});
		insEcDialog.setCloseOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				CommonActivity.this.insEcDialog.hideDialog();
				finish();
			}
		});
		insEcDialog.showDialog();
	}

	public void startThread(Runnable thread) {
		// Runs on the shared pool, off the UI thread, so the runnable must not touch views
		// directly.
		ThreadPoolUtil.getInstance().submit(thread);
	}

	/************* 实现net_layout的基本方法 ************************/

	public void showLoading() {
		if (mLoadingLayout != null) mLoadingLayout.setVisibility(View.VISIBLE);
	}

	public void dismissLoading() {
		if (mLoadingLayout != null) mLoadingLayout.setVisibility(View.GONE);
	}

	public void netNoData() {
		if (mNetLayout != null) {
			mNetLayout.setNetNotData();
		}
	}

	public void netNoNet(){
		if (mNetLayout != null) {
			mNetLayout.setNetNotNet();
		}
	}

	public void netError() {
		if (mNetLayout != null) {
			mNetLayout.setNetError();
		}
	}

	public void netDismiss() {
		if (mNetLayout != null) {
			mNetLayout.setNetGone();
		}
	}

	//关闭软键盘
	public void clearSoftKeyWindow(EditText editText) {
		// Same as hidenIME but keyed on the given EditText's window.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(),0);
	}

}

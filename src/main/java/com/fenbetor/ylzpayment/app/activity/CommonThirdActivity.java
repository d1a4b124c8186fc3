/*
 * Extends CommonSecActivity by re-applying the window_bg status-bar colour after the subclass's
 * initView and initData, then calling doInitEvent last. On destroy, doForDestory runs after all of
 * the base teardown. doForRefresh is declared for subclasses but not called here.
 */
package com.fenbetor.ylzpayment.app.activity;

import android.os.Bundle;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.pojo.TitleMenu;

/**
 * @className:[CommonThirdActivity]
 * @description:[在CommonSecActivity基础上增加事件初始化、刷新与销毁回调的基类]
 */
public abstract class CommonThirdActivity extends CommonSecActivity{

	@Override
	public void onCreate(Bundle savedInstanceState, int layoutId) {
		this.onCreate(savedInstanceState, layoutId, null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState, int layoutId, String msgTitle) {
		this.onCreate(savedInstanceState, layoutId, msgTitle, -1, null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState, int layoutId, String msgTitle, int titleParentViewId) {
		this.onCreate(savedInstanceState, layoutId, msgTitle, titleParentViewId, null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState, int layoutId, String msgTitle, int titleParentViewId, TitleMenu titleMenu) {
		super.onCreate(savedInstanceState, layoutId, msgTitle, titleParentViewId, titleMenu);

		// The base already applied this colour, but repeating it after initView and initData
		// overrides any colour a subclass set there.
		setImmersedStatusBarColor(R.color.window_bg);	//设置状态栏的颜色

		// Runs last, after views, data and the handler are ready, so event wiring can use all of
		// them.
		this.doInitEvent();
	}
	
	public abstract void doInitEvent();

	public abstract void doForRefresh();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after CommonActivity.onDestroy, so setDestory, AppManager removal and EventBus
		// unregistration have already happened.
		this.doForDestory();
	}
	
	public abstract void doForDestory();
	
}

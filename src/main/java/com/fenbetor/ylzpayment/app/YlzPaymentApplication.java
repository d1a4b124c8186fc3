package com.fenbetor.ylzpayment.app;

import android.app.Application;

import com.fenbetor.ylzpayment.app.exception.CrashHandler;
import com.fenbetor.ylzpayment.app.util.ImageLoaderHelp;

/**
 * 应用入口(清单中的 Application)
 * 设置全局的 application,并初始化页面打开之前就要用到、别处不会初始化的东西:
 * 图片加载工具、崩溃处理。
 * X5 内核的初始化(YfHydApp.init)会联网下载内核,这里不调用。
 */
public class YlzPaymentApplication extends Application {

	/** 全局的 application,在 onCreate 中赋值 */
	public static YlzPaymentApplication application;

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;

		//图片加载
		ImageLoaderHelp.init(this);
		//崩溃处理
		CrashHandler.getInstance().init(this);
	}
}

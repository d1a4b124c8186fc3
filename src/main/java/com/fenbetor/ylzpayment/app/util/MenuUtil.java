/*
 * Routes home-screen menu entries by a type code. Types "1" and "5" open a web page with user
 * parameters appended, and "2" starts an activity whose class name is stored in the url. Type "3"
 * launches an installed package by name and falls back to a browser, and in homeMenuJump type "4"
 * invokes a static method named in the url. homeMenuJump stores the calling activity in a static
 * weak reference that openShareWebView and the handler read later, so it must run before those
 * paths. startGouYao reuses a cached token from shared preferences or fetches a new one on a pool
 * thread, then posts ENTER_HYD so the handler opens the web screen. Failures end in a toast
 * through showTip, which prefers the menu's own tip.
 */
package com.fenbetor.ylzpayment.app.util;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.fenbetor.trinea.common.navigation.proxy.HomeMenuJumper;
import com.fenbetor.ylzpayment.app.activity.CommonActivity;
import com.fenbetor.ylzpayment.app.bean.BeanUtil;
import com.fenbetor.ylzpayment.app.bean.home.HomeMenu;
import com.fenbetor.ylzpayment.app.bean.login.HYDTokenInfo;
import com.fenbetor.ylzpayment.app.ui.HYDWebViewActivity;
import com.fenbetor.ylzpayment.app.ui.ShareWebViewActivity;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class MenuUtil implements HomeMenuJumper {
	private final static int ENTER_HYD = 1;
	/**
	 * Weak so that a finished activity can still be collected. Only homeMenuJump assigns it, and
	 * the handler checks it for null before use.
	 */
	private static WeakReference<Activity> activityRef;

	/**
	 * Created without an explicit Looper, so it runs on the looper of the thread that first loads
	 * MenuUtil. Results from the pool thread are therefore delivered back to that thread.
	 */
	private static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ENTER_HYD:
				// The token is read again from preferences, where the fetch thread stored it
				// before posting. If the activity has already been collected, the message is
				// dropped.
				String token = SharedPreferencesUtil.getInstance().get("hydToken");
				if (activityRef != null && activityRef.get() != null) {
					enterHYD(activityRef.get(), token);
				}
			default:
				break;
			}
		};
	};

	/**
	 * 首页公用跳转方法
	 * 
	 * @param homeMenu
	 *            首页入口对象
	 */
	public static void jumpByConfig(final CommonActivity act,
			Map<String, String> homeMenu) {
		// Passes null for the permission parameters, which jumpByConfigCommon does not read.
		jumpByConfigCommon(act, homeMenu, null);
	}

	/**
	 * 首页公用跳转方法
	 * 
	 * @param homeMenu
	 *            首页入口对象
	 */
	public static void jumpByConfigCommon(final CommonActivity act,
			Map<String, String> homeMenuMap, final Object permissionMethodParams) {
		// The map-based counterpart of homeMenuJump. It does not pass IntentUtil's boolean flag,
		// has no type "5", and its type "4" only shows the tip. Every exception, runtime ones
		// included, becomes the generic toast.
		try {
			String tip = homeMenuMap.get("");
			String type = homeMenuMap.get("type");
			if ("1".equals(type)) {
				if (StringUtils.isEmpty(homeMenuMap.get("url"))) {
					homeMenuMap.put("url", "");
				}
				Map<String, String> params = new HashMap<String, String>();
				params.put("userid", LoginUtil.getUserId());
				String _url = UrlUtil.addParamAfterUrl(
						UrlUtil.getDefaultDominUrl(homeMenuMap
								.get("url")), params);
				ContentValues contentValues = new ContentValues();
				contentValues.put("url", _url);
				IntentUtil.startActivity(act, ShareWebViewActivity.class,
						contentValues);
			} else if ("2".equals(type)) {
				String url = homeMenuMap.get("url");
				if (!StringUtils.isEmpty(url)) {
					// 这里需要遍读出参数，以及类名称
					String[] urlInfo = url.split("#");
					String className = "";
					String param = "";
					// Example: url "com.x.FooActivity#abc" gives class "com.x.FooActivity" and the
					// "param" extra "abc". A url with no '#' leaves param empty, and text after a
					// second '#' is dropped.
					if (urlInfo.length > 0) {
						className = urlInfo[0];
					}
					if (urlInfo.length > 1) {
						param = urlInfo[1];
					}
					// A retired class name is mapped to its replacement screen before the lookup.
					if (className.equals("com.fenbetor.ylzpayment.app.ui.RecordActivity")) {
						className = "com.fenbetor.ylzpayment.app.activity.home.BillActivity";
					}
					if (className.equals("")) {
						className = "";
					}
					Class<?> intentClass = null;
					try {
						// A lookup failure is only logged. It leaves intentClass null, which leads
						// to the tip below.
						intentClass = Class.forName(className);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (intentClass != null) {
						if (!StringUtils.isEmpty(param)) {
							ContentValues contentValues = new ContentValues();
							contentValues.put("param", param);
							IntentUtil.startActivity(act, intentClass,
									contentValues);
						} else {
							IntentUtil.startActivity(act, intentClass);
						}
					} else {
						showTip(act, tip, "异常,暂时无法使用该功能!");
					}
				} else {
					showTip(act, tip, "异常,暂时无法使用该功能!");
				}
			} else if ("3".equals(type)) {
				jumpToThird(act, homeMenuMap.get("url"),
						homeMenuMap.get("attrUrl"), tip);
			} else if ("4".equals(type)) {
				String url = homeMenuMap.get("url");
				showTip(act, tip, "异常,暂时无法使用该功能!");
			}
		} catch (Exception e) {
			showTip(act, null, "异常,暂时无法使用该功能!");
		}
	}

	@Override
	public <T extends CommonActivity> void homeMenuJump(final T act,
			HomeMenu homeMenu) {
		// The reference is replaced only when a different activity calls, so later asynchronous
		// steps target the latest caller.
		if (activityRef == null || activityRef.get() != act) {
			activityRef = new WeakReference<Activity>(act);
		}
		try {
			String tip = homeMenu.getTip();
			String type = homeMenu.getType();
			String url = homeMenu.getUrl();
			// Types 1 and 5 share this path. Type 5 adds identity fields and a profile object,
			// while type 1 adds only userid.
			if ("1".equals(type) || "5".equals(type)) {
				if (StringUtils.isEmpty(url)) {
					showTip(act, tip, "异常,暂时无法使用该功能!");
				} else {
					Map<String, String> params = new HashMap<String, String>();
					if ("5".equals(type)) {
						params.put("", LoginUtil.getIdNo());
						params.put("ssnumber", LoginUtil.getCardNo());
						params.put("", LoginUtil.getUserId());
						params.put("login", "0");
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("userName", LoginUtil.getUserName());
						jsonObject.put("", LoginUtil.getUserSex());
						jsonObject.put("userBirthDay", LoginUtil.getUserBirthday());
						jsonObject.put("userCard", LoginUtil.getCardNo());
						jsonObject.put("", LoginUtil.getIdNo());
						// The JSON is URL-encoded as UTF-8 so it travels as a single query value.
						// The checked encoding exception would land in the final catch.
						params.put("", URLEncoder.encode(jsonObject.toJSONString(), "UTF-8"));
					} else {
						params.put("userid", LoginUtil.getUserId());
					}
					openShareWebView(url, params);
				}
			} else if ("2".equals(type)) {
				if (!StringUtils.isEmpty(url)) {
					// 这里需要遍读出参数，以及类名称
					String[] urlInfo = url.split("#");
					String className = "";
					String param = "";
					if (urlInfo.length > 0) {
						className = urlInfo[0];
					}
					if (urlInfo.length > 1) {
						param = urlInfo[1];
					}
					if (className.equals("com.fenbetor.ylzpayment.app.ui.RecordActivity")) {
						className = "com.fenbetor.ylzpayment.app.activity.home.BillActivity";
					}
					if(className.equals("com.fenbetor.ylzpayment.app.ui.TranferUserListActivity")){
						className = "com.fenbetor.ylzpayment.home.activity.TransferListActivity";
					}
					if (className.equals("")) {
						className = "";
					}
					Class<?> intentClass = null;
					try {
						intentClass = Class.forName(className);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (intentClass != null) {
						if (!StringUtils.isEmpty(param)) {
							ContentValues contentValues = new ContentValues();
							contentValues.put("param", param);
							// This path passes true as IntentUtil's flag, which jumpByConfigCommon
							// never does.
							IntentUtil.startActivity(act, intentClass, true,
									contentValues);
						} else {
							IntentUtil.startActivity(act, intentClass, true);
						}
					} else {
						showTip(act, tip, "异常,暂时无法使用该功能!");
					}
				} else {
					showTip(act, tip, "异常,暂时无法使用该功能!");
				}
			} else if ("3".equals(type)) {
				jumpToThird(act, homeMenu.getUrl(), homeMenu.getAttrUrl(), tip);
			} else if ("4".equals(type)) {
				if (!StringUtils.isEmpty(url)) {
					// 这里需要遍读出参数，以及类名称
					String[] urlInfo = url.split("#");
					// Type 4 needs at least "class#method"; anything shorter falls through to the
					// tip.
					if (urlInfo != null && urlInfo.length >= 2) {
						String className = urlInfo[0];
						String methodName = urlInfo[1];
						Class<?> intentClass = null;
						try {
							intentClass = Class.forName(className);
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
						if (intentClass != null) {
							try {
								// The method must be public and take exactly one Activity
								// parameter. Invoking it with the Class object as receiver only
								// succeeds for a static method. Example: "com.x.Tools#open" calls
								// Tools.open(act).
								Method method = intentClass.getMethod(
										methodName, Activity.class);
								method.invoke(intentClass, act);
								// Returning here skips the fallback tip. Any lookup or invocation
								// failure falls through to it instead.
								return;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
				showTip(act, tip, "异常,暂时无法使用该功能!");
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			showTip(act, null, "异常,暂时无法使用该功能!");
		}
	}

	/**
	 * 调起第三方应用 如果不行则使用Web方式打开
	 * 
	 * @param act
	 * @param url
	 * @param attrUrl
	 * @param tip
	 */
	public static void jumpToThird(final CommonActivity act, String url,
			String attrUrl, String tip) {
		// Here url is a package name. If launching it fails, including when the package has no
		// launch intent, attrUrl is opened in a browser instead.
		if (StringUtils.isEmpty(url)) {
			showTip(act, tip, "异常,暂时无法使用该功能!");
		} else {
			try {
				act.startActivity(act.getPackageManager()
						.getLaunchIntentForPackage(url));
			} catch (Exception e) {
				OpenWebPageUtils.openUrlByBrowser(act, attrUrl);
			}
		}
	}

	/**
	 * Shows tip when it is non-empty and defaultTip otherwise, using the activity's own toast.
	 */
	public static <T extends CommonActivity> void showTip(T act, String tip,
			String defaultTip) {
		if (!StringUtils.isEmpty(tip)) {
			act.showToast(tip);
		} else {
			act.showToast(defaultTip);
		}
	}

	/**
	 * 已登录时进入购药页面，令牌失效则先重新获取
	 * 
	 * @param activity
	 */
	public static void startGouYao(final Activity activity) {
		// The cast requires a CommonActivity. Only a result of 1 from autoCheckLogin continues;
		// any other value does nothing.
		int i = LoginUtil.autoCheckLogin((CommonActivity) activity);
		switch (i) {
		case 1:
			final String token = SharedPreferencesUtil.getInstance().get("hydToken");
			if (isTokenValid()) {
				enterHYD(activity, token);
			} else {
				// The fetch runs off the calling thread and stores both the token and its expiry
				// before posting ENTER_HYD. The handler opens the screen on the activity in
				// activityRef, not on the activity argument. A failed fetch is only logged.
				ThreadPoolUtil.getInstance().submit(new Runnable() {
					@Override
					public void run() {
						try {
							HYDTokenInfo mHYDTokenInfo = BeanUtil.getBeanFromJson(
									HttpUtil.sendHttpPost("https://pay-gateway.example:10005/app/getYfHydToken"),
									HYDTokenInfo.class);
							SharedPreferencesUtil.getInstance().add("hydToken",
									mHYDTokenInfo.getEntity().getToken());
							SharedPreferencesUtil.getInstance().add("hydTokenExpireDate",
									mHYDTokenInfo.getEntity().getExpireDate());
							mHandler.sendEmptyMessage(ENTER_HYD);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
			break;
		default:
			break;
		}
	}

	private static void enterHYD(Activity activity, String token) {
		// Opens the web activity with the token in the Authorization extra and an empty url.
		ContentValues mContentValues = new ContentValues();
		mContentValues.put("url", "");
		mContentValues.put("Authorization", token);
		IntentUtil.startActivity(activity, HYDWebViewActivity.class, true,
				mContentValues);
	}

	/**
	 * Returns true only when a token is stored and DateHelper.isDateBefore accepts the stored
	 * expiry. Any exception yields false, which makes startGouYao fetch a new token.
	 */
	private static boolean isTokenValid() {
		boolean flag = false;
		try {
			String token = SharedPreferencesUtil.getInstance().get("hydToken");
			String expireDate = SharedPreferencesUtil.getInstance().get("hydTokenExpireDate");
			if(!TextUtils.isEmpty(token)) {
				if(DateHelper.isDateBefore(expireDate)) {
					flag = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return flag;
	}

	/**
	 * 打开Webview
	 * 
	 * @param url
	 * @param paramsMap
	 */
	private static void openShareWebView(String url,
			Map<String, String> paramsMap) {
		// A url of exactly "" starts the purchase flow. Any other url is resolved with
		// getDefaultDominUrl and gets paramsMap appended. Both branches need activityRef, which
		// homeMenuJump sets first.
		if (url.equals("")) {
			startGouYao(activityRef.get());
		} else {
			String _url = UrlUtil.addParamAfterUrl(
					UrlUtil.getDefaultDominUrl(url), paramsMap);
			ContentValues contentValues = new ContentValues();
			contentValues.put("url", _url);
			IntentUtil.startActivity(activityRef.get(),
					ShareWebViewActivity.class, true, contentValues);
		}
	}
}

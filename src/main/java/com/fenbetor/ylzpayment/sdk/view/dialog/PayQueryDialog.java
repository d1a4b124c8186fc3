/*
 * Runs the user-status query that decides which follow-up dialog a payment shows. setParams stamps
 * the order number into the caller's map; showLoading shows the overlay and starts a worker thread
 * that posts the request and, on success, copies phone, state and lock time from the reply into
 * that same map. The worker hands its outcome to the Handler by message code: 1 opens a
 * VerifyDialog, 2 opens a PasswordDialog, and 99 sends an error payload to the ActivityCallback.
 * Both follow-up dialogs receive the shared parameter map.
 */
package com.fenbetor.ylzpayment.sdk.view.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.fenbetor.ylzpayment.sdk.activity.ActivityCallback;
import com.fenbetor.ylzpayment.sdk.exception.YlzHttpException;
import com.fenbetor.ylzpayment.sdk.pay.PayConfig;
import com.fenbetor.ylzpayment.sdk.util.CipherUtil;
import com.fenbetor.ylzpayment.sdk.util.Config;
import com.fenbetor.ylzpayment.sdk.util.ErrorCodes;
import com.fenbetor.ylzpayment.sdk.util.HttpRequest;
import com.fenbetor.ylzpayment.sdk.util.PayUtil;
import com.fenbetor.ylzpayment.sdk.util.RandomUtil;
import com.fenbetor.ylzpayment.sdk.util.crypto.AesCipher;

import java.util.HashMap;
import java.util.Map;

public class PayQueryDialog extends BaseDialog implements Handler.Callback {
	private VerifyDialog warnDialog;
	private PasswordDialog noticeDialog;
	private ActivityCallback callback;
	/**
	 * The Handler takes the looper of the thread that constructs the dialog, so the dialog must be
	 * built on a thread with a looper, normally the main one; handleMessage then runs on that
	 * thread.
	 */
	private Handler handler = new Handler(this);
	private Map<String, String> requestParams;
	private Map userEntity;

	public PayQueryDialog(Context context, ActivityCallback callback) {
		super(context);
		this.callback = callback;
	}

	private void showWarnDialog() {
		warnDialog = new VerifyDialog(getContext(), callback);
		warnDialog.setParams(this.requestParams);
		warnDialog.display();
	}

	private void showNoticeDialog() {
		noticeDialog = new PasswordDialog(getContext(), callback);
		noticeDialog.setParams(this.requestParams);
		noticeDialog.display();
	}

	public void dismissAll() {
		if (warnDialog != null) {
			warnDialog.dismiss();
		}
		if (noticeDialog != null) {
			noticeDialog.dismiss();
		}
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	public void setParams(Map<String, String> params) {
		// Writes into and keeps the caller's own map, so later changes by the worker are visible
		// to the caller and to the child dialogs.
		params.put("ol", PayConfig.orderNo);
		this.requestParams = params;
	}

	public Map<String, String> getParams() {
		return this.requestParams;
	}

	public void showLoading() {
		loadingDialog.showMessage("请求数据中");
		new RequestThread().start();
	}

	private class RequestThread extends Thread {
		@Override
		public void run() {
			Map result;
			Gson gson = new Gson();
			String resultStr;
			try {
				Map params = new HashMap();
				// A fresh 20-character key per request; with encryption on, the JSON parameters
				// are AES-encrypted with it and the key itself is encrypted with
				// Config.PUBLIC_KEY. It is passed to HttpRequest.connect in both branches.
				String vkey = RandomUtil.randomString(20);
				if (Config.ENCRYPT_ENABLED) {
					params.put("param",
							AesCipher.encrypt(vkey,
									gson.toJson(getParams())));
					params.put("key", CipherUtil.encrypt(
							vkey, Config.PUBLIC_KEY, "UTF-8"));
				} else {
					params.put("param", getParams());
				}
				resultStr = HttpRequest.connect(gson.toJson(params),
						Config.PUBLIC_REQUEST_URL, vkey);
				// Gson reads untyped numbers as Double, so a lockSecond of 60 becomes the string
				// "60.0" below and a missing one becomes "null"; a non-string mobilePhone or
				// userState fails its cast and ends in the unknown-error branch.
				result = gson.fromJson(resultStr, Map.class);
				if (Config.CODE_SUCCESS.equals(result.get("errorcode"))) {
					userEntity = (Map) result.get("entity");
					getParams().put("signTn", PayConfig.signTn);
					getParams().put("mobilePhone", (String) userEntity.get("mobilePhone"));
					getParams().put("userState", (String) userEntity.get("userState"));
					getParams().put("lockSecond", userEntity.get("lockSecond") + "");
					String userState = (String) userEntity.get("userState");
					// the user state is expected to be a three-character code
					if (userState == null || userState.length() != 3) {
						postMessage(99, gson.toJson(PayUtil.buildResponse(null,
								ErrorCodes.PARAM_RESPONSE_ERROR_CODE,
								ErrorCodes.ERROR_MESSAGES
										.get(ErrorCodes.PARAM_RESPONSE_ERROR_CODE))));
						// This early return skips the final dismiss below, so the overlay is
						// dismissed here instead.
						loadingDialog.dismissDialog();
						return;
					} else {
						// State 000 or 100 leads to the password step (code 2); any other
						// three-character state leads to the verify step (code 1).
						if ("000".equals(userState) || "100".equals(userState)) {
							postMessage(2, result.get("message"));
						} else {
							postMessage(1, result.get("message"));
						}
					}
				} else {
					postMessage(99, resultStr);
				}
			} catch (YlzHttpException e) {
				postMessage(99, gson.toJson(PayUtil.buildResponse(
						null,
						ErrorCodes.NETWORK_ERROR_CODE,
						ErrorCodes.ERROR_MESSAGES.get(ErrorCodes.NETWORK_ERROR_CODE)
								+ "," + e.getMessage())));
			} catch (Exception e) {
				postMessage(
						99,
						gson.toJson(PayUtil.buildResponse(
								null,
								ErrorCodes.UNKNOWN_ERROR_CODE,
								ErrorCodes.ERROR_MESSAGES.get(ErrorCodes.UNKNOWN_ERROR_CODE))));
			}
			loadingDialog.dismissDialog();
			return;
		}

	}

	private void postMessage(int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			showToast((String) msg.obj);
			showWarnDialog();
			break;
		case 2:
			showToast((String) msg.obj);
			showNoticeDialog();
			break;
		case 99://error
			callback.onActivityCallBack(PayUtil.typeMessageMap("1", (String) msg.obj));
			break;
		}
		// Returning false lets Handler fall through to its own handleMessage, which does nothing
		// by default.
		return false;
	}

}

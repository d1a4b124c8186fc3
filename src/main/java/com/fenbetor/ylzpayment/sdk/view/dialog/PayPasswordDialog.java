/*
 * Builds a payment dialog entirely in code and runs its steps. It places an order, shows the
 * amount and the chosen pay method, takes a six-digit password or an SMS code, and sends the
 * payment requests. Network calls run on short-lived worker threads, and those threads report back
 * only by posting message codes to uiHandler; handleMessage then updates the views and starts the
 * next step. The order request uses sortedParams, while orderParams is the caller's map, which
 * later steps keep adding fields to. A payTn must come from a "payTn" request before any password
 * is encrypted, and the quick-pay step also needs the bankOrderFormNo stored by a successful SMS
 * request.
 */
package com.fenbetor.ylzpayment.sdk.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenbetor.ylzpayment.sdk.activity.ActivityCallback;
import com.fenbetor.ylzpayment.sdk.bean.RespBean;
import com.fenbetor.ylzpayment.sdk.style.selector.BlueGradientStateDrawable;
import com.fenbetor.ylzpayment.sdk.style.selector.GradientStateDrawable;
import com.fenbetor.ylzpayment.sdk.style.shape.DiagonalRoundedDrawable;
import com.fenbetor.ylzpayment.sdk.style.shape.FlatStrokeDrawable;
import com.fenbetor.ylzpayment.sdk.style.shape.GrayStrokeDrawable;
import com.fenbetor.ylzpayment.sdk.style.shape.LeftRoundedDrawable;
import com.fenbetor.ylzpayment.sdk.style.shape.LightBorderDrawable;
import com.fenbetor.ylzpayment.sdk.exception.YlzHttpException;
import com.fenbetor.ylzpayment.sdk.pay.PayConfig;
import com.fenbetor.ylzpayment.sdk.pay.PayManager;
import com.fenbetor.ylzpayment.sdk.util.Config;
import com.fenbetor.ylzpayment.sdk.util.DensityUtil2;
import com.fenbetor.ylzpayment.sdk.util.ErrorCodes;
import com.fenbetor.ylzpayment.sdk.util.HttpRequest;
import com.fenbetor.ylzpayment.sdk.util.Logger;
import com.fenbetor.ylzpayment.sdk.util.PasswordEncryptor;
import com.fenbetor.ylzpayment.sdk.util.PayUtil;
import com.fenbetor.ylzpayment.sdk.util.RandomUtil;
import com.fenbetor.ylzpayment.sdk.util.ResourceLoader;
import com.fenbetor.ylzpayment.sdk.util.ToastUtil;
import com.fenbetor.ylzpayment.sdk.util.request.RequestBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Implements Handler.Callback so that uiHandler routes every posted code here, and ParamsCallback
 * so that the pay-method list dialog can hand back a selection through onParamsChanged and
 * onFinished can start the order.
 */
public class PayPasswordDialog extends BaseDialog implements Handler.Callback,
		ParamsCallback {

	/**
	 * Every message code in this class is a case label in handleMessage, so each one must differ
	 * from all the others; the hex codes drive account opening, clearing the password, resending
	 * the order and a plain toast.
	 */
	private static final int MSG_OPEN_ACCOUNT = 0x65;

	private static final int MSG_CLEAR_PASSWORD = 0x66;

	private static final int MSG_SEND_ORDER = 0x67;

	private static final int MSG_SHOW_TOAST = 0x68;

	Button sendCodeButton;

	EditText validCodeInput;

	private TextView tipView;

	private Button payButton;

	private Button cancelButton;

	private ImageView titleIcon;

	private PayMethodDialog bankListDialog;

	private BankCardBindDialog rightsDialog;

	LinearLayout rootLayout;

	ImageView logoView;

	TextView cardNoView;

	ImageView helpIcon;

	View divider1;

	TextView amountView;

	View divider2;

	LinearLayout bankRow;

	TextView bankNameView;

	TextView balanceHintView;

	ImageView arrowIcon;

	View divider3;

	LinearLayout buttonRow;

	LinearLayout passwordRow;

	LinearLayout smsRow;

	TextView digit1View;

	TextView digit2View;

	TextView digit3View;

	TextView digit4View;

	TextView digit5View;

	TextView digit6View;

	EditText passwordInput;

	TextView smsHintView;

	/**
	 * Pixels taken off the screen width for the dialog window. setupWindow subtracts it, and the
	 * margin constructor corrects the width afterwards using the difference from this default.
	 */
	private int widthMargin = 100;
	/**
	 * Built with this class as its callback and no explicit Looper, so it binds to the looper of
	 * the thread that constructs the dialog. handleMessage runs there, and that must be the UI
	 * thread because it changes views.
	 */
	private Handler uiHandler = new Handler(this);

	/**
	 * The caller's order map, kept by reference. Handlers and workers write signTn, orderFormNo,
	 * rightErrorCode, accountPwd, bankCardId, validCode and bank holder fields into it, and it
	 * feeds every pay, SMS and recharge request.
	 */
	private Map<String, String> orderParams;

	/**
	 * Current pay-method selection. setupWindow starts it as type "1", the balance case.
	 * onParamsChanged replaces it with the map from the list dialog, and SmsCodeThread adds
	 * bankOrderFormNo to whichever map is current.
	 */
	private Map<String, String> payTypeParams = new HashMap<String, String>();

	/**
	 * Raw "entity" object of the last order response, as Gson parsed it. refreshOrderInfo and the
	 * header click handlers read cardNo and balanceState from it.
	 */
	private Map orderEntity;

	private ParamsCallback callback;

	private ActivityCallback host;

	/**
	 * Serial number from the last successful "payTn" request, or null after a failed one. Every
	 * password encryption takes it as input, and the SEND_PAYTN_AND_PAY and MODIFY_PAY_METHOD
	 * handlers refuse to continue while it is null.
	 */
	private String payTn;

	/**
	 * Sorted copy made by setOrderParams; openAccount adds openId to it, so a resent order carries
	 * that id.
	 */
	private Map<String, String> sortedParams; // 下单请求用参数

	private String balanceText = "账户余额付款";

	private String insufficientText = "(余额不足)";

	/**
	 * Read by onParamsChanged to choose the balance hint; while it is false, the
	 * insufficient-balance label is shown for the balance method.
	 */
	private boolean hasBalance = false;

	/**
	 * Replaced on each startCountdown, because a cancelled java.util.Timer cannot schedule new
	 * tasks.
	 */
	private Timer countdownTimer = new Timer();

	/**
	 * Created in a field initializer, which runs after the BaseDialog super constructor, so
	 * getContext() is already set. The order, pay, SMS, recharge, query and payTn steps show it
	 * before their worker starts, and the worker dismisses it at the end.
	 */
	protected ProgressDialog2 loadingDialog2 = new ProgressDialog2(getContext());

	private static final int MSG_JUMP_TO_QUICK_PAY = 5; // 提交验证码，发起快捷支付

	private static final int MSG_SHOW_MESSAGE = 4;

	private static final int MSG_STARET_COUNT_DOWN = 95;// 启动倒计时并显示验证码输入框

	private static final int MSG_RESET_SENDCODE_PASSWORD = 97;// 验证码倒计时结束,重新发送

	private static final int MSG_TICK_PASSWORD = 96;// 验证码倒计时刷新按钮文字

	/**
	 * Toast with the posted text; workers use it for server messages and exception texts.
	 */
	private static final int MSG_SHOW_HINT = 98;

	private static final int MSG_SEND_PAYTN_AND_PAY = 2; // 已获取支付流水号，发起支付

	/**
	 * Ends the flow: handleMessage hands the message object, usually the raw response or an error
	 * text, to the host ActivityCallback.
	 */
	private static final int MSG_RETURN = 99;

	private static final int MSG_MODIFY_PAY_METHOD = 3; // 发送手机验证码指令

	private static final int MSG_UPDATE_ORDER_INFO = 1; // 更新订单详情

	private static final int MSG_SHOW_WARNING_RIGHTS = 93;// 支付权限不足提示

	/**
	 * setupWindow must run before bindListeners, because it builds the views that bindListeners
	 * attaches click handlers to. The field initializers for the handler, timer and loading dialog
	 * have already run when this body starts.
	 */
	public PayPasswordDialog(Context context, ParamsCallback callback,
			ActivityCallback host, int styleResId) {
		super(context, styleResId);
		this.callback = callback;
		this.host = host;
		this.setupWindow();
		bindListeners();
	}

	public PayPasswordDialog(Context context) {
		this(context, null, null, 0);
	}

	public PayPasswordDialog(Context context, ParamsCallback callback,
			ActivityCallback host) {
		this(context, callback, host, 0);
	}

	/**
	 * setupWindow has already set the width to screen width minus 100, the default. Adding 100 -
	 * widthMargin gives screen width minus the new margin: a margin of 40 adds 60, giving screen -
	 * 40. The field is updated last so that the difference uses the old value.
	 */
	public PayPasswordDialog(Context context, int styleResId, int widthMargin) {
		this(context, null, null, styleResId);
		getWindow().getAttributes().width += this.widthMargin - widthMargin;
		this.widthMargin = widthMargin;
	}

	public void setupWindow() {
		// The window feature must be requested before setContentView installs the tree that
		// buildView creates.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setFeatureDrawableAlpha(0, 0);
		setContentView(buildView());

		// Outside touches and the back key do not close the dialog; only the cancel button hides
		// it.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		// A fully transparent window background, so only the root layout's own GrayStrokeDrawable
		// background shows.
		GradientDrawable dialogBg = new GradientDrawable();
		dialogBg.setColor(Color.parseColor("#00000000"));
		getWindow().setBackgroundDrawable(dialogBg);

		WindowManager.LayoutParams params = getWindow().getAttributes();
		DisplayMetrics metrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Window width is screen width minus widthMargin pixels, for example 1080 - 100 = 980 with
		// the default.
		params.width = metrics.widthPixels - widthMargin;

		// The default selection is the balance type, so the first pay click goes straight to
		// password submission.
		payTypeParams.put("type", "1");
		payButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null or balance selection submits the password. For other types, whichever of
				// the password row or the SMS row is showing decides between submitting the
				// password, which leads to the SMS request, and submitting the typed SMS code.
				if (payTypeParams == null) {
					submitPassword();
				}else{
					if ("1".equals(payTypeParams.get("type"))) {// 如果支付方式是余额
						submitPassword();
					} else {// 如果支付方式是快捷支付
						if (!isPasswordShown()) {// 如果支付密码框是隐藏的,提交验证码
							// The SMS code must be non-empty. requestPayTnAndPay then finds the
							// password row hidden and moves on to quick pay.
							if (!"".equals(validCodeInput.getText().toString()) && validCodeInput.getText() != null) {
								requestPayTnAndPay();
							}else{
								showToast("验证码不能为空");
							}
						}else{// 如果密码输入框是显示的，提交密码
							submitPassword();
						}
					}
				}
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// hide keeps the dialog and its state, unlike dismiss, so show2 can bring it back.
				hide();
			}
		});
	}

	public void bindListeners() {
		bankRow.setClickable(true);
		bankRow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The list dialog is created lazily once and reused. It receives the current
				// orderParams and selection every time it opens, and reports back through
				// onParamsChanged.
				if (bankListDialog == null) {
					bankListDialog = new PayMethodDialog(getContext(),
							PayPasswordDialog.this);
				}
				bankListDialog.setExtraParams(orderParams);
				bankListDialog.open(payTypeParams);
			}
		});

		sendCodeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resending the SMS code first fetches a fresh payTn; for non-balance types, that
				// response leads to another quick-pay SMS request.
				requestPayTn();
			}
		});
	}

	@Override
	public void onFinished() {

		sendOrder();
	}
	
	/**
	 * Validates the password, then starts the payTn request. Empty input shows the "cannot be
	 * empty" toast; fewer than six characters shows the six-digit toast, so "12345" stops here.
	 * PasswordWatcher caps the input at six, so only exactly six digits continue.
	 */
	public void submitPassword(){
		if (!"".equals(passwordInput.getText().toString()) && passwordInput.getText() != null) {
			if (passwordInput.getText().toString().length() < 6) {
				showToast("支付密码长度需要6位");
			} else {
				requestPayTnAndPay();
			}
		} else {
			showToast("支付密码不能为空");
		}
	}
	
	/**
	 * Same checks and request as submitPassword, but returns true only when the request was
	 * started, so a caller can tell whether the input passed.
	 */
	public boolean trySubmitPassword(){
		boolean result = false;
		if (!"".equals(passwordInput.getText().toString()) && passwordInput.getText() != null) {
			if (passwordInput.getText().toString().length() < 6) {
				showToast("支付密码长度需要6位");
			} else {
				requestPayTnAndPay();
				result = true;
			}
		} else {
			showToast("支付密码不能为空");
		}
		return result;
	}

	/**
	 * Fills the header from the order response and makes the root visible; the root is built
	 * INVISIBLE, so the placeholder texts are never seen. The amount comes from orderParams'
	 * totalFee plus the yuan suffix, not from the response. balanceState "1" hides the hint with
	 * INVISIBLE, which keeps its space in the row. Nothing happens while orderEntity is null.
	 */
	public void refreshOrderInfo() {
		if (orderEntity != null) {
			rootLayout.setVisibility(View.VISIBLE);
			cardNoView.setText((String) orderEntity.get("cardNo"));
			amountView.setText(orderParams.get("totalFee") + "元");
			if ("1".equals(orderEntity.get("balanceState"))) {
				balanceHintView.setVisibility(View.INVISIBLE);
			} else {
				balanceHintView.setVisibility(View.VISIBLE);
			}
		}
	}

	public void setTipText(String text) {
		tipView.setText(text);
	}

	/**
	 * Called by MSG_UPDATE_ORDER_INFO after refreshOrderInfo, so the dialog first appears once an
	 * order succeeds.
	 */
	public void show2() {
		this.show();
	}

	public void hide2() {
		this.hide();
	}

	/**
	 * Keeps two views of the order: a TreeMap copy whose keys iterate in sorted order for the
	 * order request, and the caller's map itself, which later steps write into. Keys added to one
	 * afterwards do not appear in the other.
	 */
	public void setOrderParams(Map<String, String> params) {
		sortedParams = new TreeMap<String, String>();
		sortedParams.putAll(params);
		this.orderParams = params;
	}

	/**
	 * Replaces the dispatch listener set in setupWindow, so the password/SMS routing no longer
	 * runs unless the new listener calls it.
	 */
	public void setPayClickListener(View.OnClickListener listener) {
		getPayButton().setOnClickListener(listener);
	}

	/**
	 * Replaces the default hide-on-click listener.
	 */
	public void setCancelClickListener(View.OnClickListener listener) {
		getCancelButton().setOnClickListener(listener);
	}

	public TextView getTipView() {
		return tipView;
	}

	public Button getPayButton() {
		return payButton;
	}

	public Button getCancelButton() {
		return cancelButton;
	}

	public ImageView getHelpIcon() {
		return helpIcon;
	}

	public Map<String, String> getOrderParams() {
		return orderParams;
	}

	/**
	 * Disables the send button and shows a countdown. The task runs at once and then every 1000 ms
	 * on the timer thread, posting text to uiHandler. With TIMEOUT_SECONDS at 3, it shows 3, 2, 1
	 * and 0 seconds; on the fifth run it posts the reset, which re-enables the button, and cancels
	 * the timer.
	 */
	public void startCountdown() {
		sendCodeButton.setClickable(false);
		postMessage(MSG_TICK_PASSWORD, "发送验证码");
		// Cancelling the previous timer keeps two countdowns from writing to the button at once. A
		// new Timer is needed because a cancelled one rejects schedule calls.
		countdownTimer.cancel();
		countdownTimer = new Timer();
		countdownTimer.schedule(new TimerTask() {

			private int seconds = Config.TIMEOUT_SECONDS;

			@Override
			public void run() {
				if (seconds >= 0) {
					// The post-decrement shows the current value and then lowers it, so 0 is still
					// displayed before the reset run.
					postMessage(MSG_TICK_PASSWORD, seconds-- + "秒后重发");
				} else {
					postMessage(MSG_RESET_SENDCODE_PASSWORD, "发送验证码");
					countdownTimer.cancel();
				}
			}
		}, 0, 1000);
	};

	@Override
	public void onParamsChanged(Map<String, String> params) {
		// Applies a pay-method choice from the list dialog; null re-applies the stored selection.
		// It always clears the typed password and returns to password mode, so the SMS row stays
		// hidden until a new SMS request succeeds.
		if (params != null) {
			payTypeParams = params;
		} else {
			params = payTypeParams;
		}
		passwordInput.setText("");
		setPasswordMode(true);
		if ("1".equals(params.get("type"))) {// 余额
			bankNameView.setText(balanceText);
			if (!hasBalance) {
				balanceHintView.setText(insufficientText);
			} else {
				balanceHintView.setText("");
			}
		} else if ("2".equals(params.get("type"))) {// 绑定的银行卡
			// A bound card updates the row only when change is "Y". Its card id also goes into
			// orderParams, so later requests name that card.
			if ("Y".equals(params.get("change"))) {
				bankNameView.setText(buildBankName(params));
				balanceHintView.setText("");
				smsHintView.setText("已向手机" + params.get(Config.KEY_BANK_PHONE_NO)
						+ "发送短信");
				orderParams.put("bankCardId",
						params.get(Config.KEY_BANK_CARD_ID));
			}
		} else if ("i".equals(params.get("from"))) {// 添加的银行卡
			// For cards reached with from "i", this step closes the list dialog itself, and the
			// SMS hint is blank when no phone number is given.
			bankNameView.setText(buildBankName(params));
			balanceHintView.setText("");
			if (bankListDialog != null && bankListDialog.isShowing()) {
				bankListDialog.hide();
			}
			if (params.get(Config.KEY_BANK_PHONE_NO) != null)
				smsHintView.setText("已向手机" + params.get(Config.KEY_BANK_PHONE_NO)
						+ "发送短信");
			else
				smsHintView.setText("");
		}
	}

	/**
	 * Toggles the password row against the SMS row. In password mode, the button reads "付款" (pay)
	 * for balance and "下一步" (next) for card methods, because the card path continues with an SMS
	 * step; SMS mode always reads pay.
	 */
	public void setPasswordMode(boolean enabled) {
		if (enabled) {
			passwordRow.setVisibility(View.VISIBLE);
			smsRow.setVisibility(View.GONE);
			if(payTypeParams != null &&"1".equals(payTypeParams.get("type"))){
				payButton.setText("付款");
			}else{
				payButton.setText("下一步");
			}
		} else {
			passwordRow.setVisibility(View.GONE);
			smsRow.setVisibility(View.VISIBLE);
			payButton.setText("付款");
		}
	}

	/**
	 * isShown checks this row and every ancestor up to the window. It is false in SMS mode, and
	 * also while the root is INVISIBLE or the dialog is not showing; the pay-button routing and
	 * requestPayTnAndPay rely on it.
	 */
	public boolean isPasswordShown() {
		return this.passwordRow.isShown();
	}

	/**
	 * Builds the label from three optional keys, in this order: the bank name or a generic "银行卡"
	 * (bank card), then the card type name, then "(" + PayUtil.lastFourDigits(card number) + ")".
	 * For example, bank name "A" with no type and no card number gives "A".
	 */
	public String buildBankName(Map<String, String> params) {
		String payMethodName = "";
		if (params.get(Config.KEY_BANK_NAME) != null) {
			payMethodName += params.get(Config.KEY_BANK_NAME);
		} else {
			payMethodName += "银行卡";
		}
		if (params.get(Config.KEY_BANK_CARD_TYPE_NAME) != null) {
			payMethodName += params.get(Config.KEY_BANK_CARD_TYPE_NAME);
		}
		if (params.get(Config.KEY_BANK_CARD_NO) != null) {
			payMethodName += "("
					+ PayUtil
							.lastFourDigits(params.get(Config.KEY_BANK_CARD_NO))
					+ ")";
		}
		return payMethodName;
	}

	public void releaseDialogs() {
		if (bankListDialog != null) {
			// Releases the list dialog's own dialogs before dismissing it.
			bankListDialog.releaseDialogs();
			bankListDialog.dismiss();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Each case is one step of the flow and runs on the handler's looper. Returning false lets
		// the Handler's own handleMessage run as well.
		switch (msg.what) {
		case MSG_UPDATE_ORDER_INFO:
			refreshOrderInfo();
			show2();
			break;
		case MSG_JUMP_TO_QUICK_PAY:
			startRecharge();
			break;
		// Balance path after payTn: pay with the password. A null payTn, set by a failed payTn
		// response, asks the user to retry.
		case MSG_SEND_PAYTN_AND_PAY:
			if (payTn != null) {
				pay();
			} else {
				showToast("请重试");
			}
			break;
		// Shared by the rights and balance-error codes of SendOrderThread. The BankCardBindDialog
		// is created once with host, then gets orderParams, which now hold rightErrorCode and
		// signTn, together with the whole response map.
		case MSG_SHOW_WARNING_RIGHTS:
			if (rightsDialog == null) {
				rightsDialog = new BankCardBindDialog(getContext(), host);
			}
			rightsDialog.setRequestParams(getOrderParams());
			rightsDialog.open((Map) msg.obj, null);
			showToast("支付权限不足,需要提升支付权限再进行消费");
			break;

		// Card path after payTn: request the SMS code.
		case MSG_MODIFY_PAY_METHOD:
			if (payTn != null) {
				requestSms();
			} else {
				showToast("请重试");
			}
			break;
		case MSG_TICK_PASSWORD:
			sendCodeButton.setText(msg.obj.toString());
			break;
		// The SMS request succeeded: start the resend countdown and swap to the SMS row.
		case MSG_STARET_COUNT_DOWN:
			startCountdown();
			setPasswordMode(false);
			break;
		case MSG_RESET_SENDCODE_PASSWORD:
			sendCodeButton.setClickable(true);
			sendCodeButton.setText(msg.obj.toString());
			break;
		case MSG_SHOW_HINT:
			showToast((String) msg.obj);
			break;
		// Wraps the posted object with type "1" via PayUtil.typeMessageMap and hands it to the
		// host.
		case MSG_RETURN:
			host.onActivityCallBack(PayUtil.typeMessageMap("1",
					(String) msg.obj));
			break;
		case MSG_OPEN_ACCOUNT:
			openAccount(orderParams.get("userName"), orderParams.get("idNo"),
					orderParams.get("cardNo"));
			break;
		case MSG_CLEAR_PASSWORD:
			passwordInput.setText("");
			break;
		case MSG_SEND_ORDER:
			sendOrder();
			break;
		case MSG_SHOW_MESSAGE:
			showToast((String) msg.obj);
			break;
		// Unlike MSG_SHOW_HINT, a null object is skipped and a non-string is converted with
		// toString.
		case MSG_SHOW_TOAST:
			Object object=msg.obj;
            if(object!=null){
                ToastUtil.showShort(getContext(), object.toString());
            }
            break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Callable from the worker and timer threads, because Handler.sendMessage queues the message
	 * for the handler's looper. Messages posted from one thread are handled in posting order, so a
	 * toast then a password clear arrive in that order.
	 */
	public void postMessage(int what, Object object) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = object;
		uiHandler.sendMessage(msg);
	}

	/**
	 * Each of these starters shows the loading text on the calling thread and starts a new worker,
	 * and the worker dismisses the loading dialog when it ends.
	 */
	public void sendOrder() {
		loadingDialog2.showMessage("正在下单");
		SendOrderThread msgThread = new SendOrderThread();
		msgThread.start();
	}

	public void pay() {
		loadingDialog2.showMessage("支付中");
		PayThread msgThread = new PayThread();
		msgThread.start();
	}

	public void requestSms() {
		loadingDialog2.showMessage("请稍后");
		SmsCodeThread msgThread = new SmsCodeThread();
		msgThread.start();
	}

	public void startRecharge() {
		loadingDialog2.showMessage("支付中");
		QuickPayThread msgThread = new QuickPayThread();
		msgThread.start();
	}

	public void startQuery() {
		loadingDialog2.showMessage("请稍后");
		QueryPasswordThread msgThread = new QueryPasswordThread();
		msgThread.start();
	}

	/**
	 * Places the order from sortedParams. The signed request builder is used once PayConfig.signTn
	 * is known. Each errorcode branch does one of four things: shows the order, opens an account,
	 * shows the rights dialog, or ends the flow through sendResult and MSG_RETURN.
	 */
	class SendOrderThread extends Thread {

		@Override
		public void run() {
			Gson gson = new Gson();
			Logger.info("jktPay", "NotmalDialog sendOrder");
			try {
				// A fresh 20-character key for each request; the same key goes to the request
				// builder and to connect.
				String AESKey = RandomUtil.randomString(20);
				String originResponse = null;
				if (TextUtils.isEmpty(PayConfig.signTn)) {
					originResponse = HttpRequest.connect(
							RequestBuilder.buildRequest(sortedParams, AESKey),
							Config.PUBLIC_REQUEST_URL, AESKey);
				} else {
					originResponse = HttpRequest.connect(
							RequestBuilder.buildSignedRequest(sortedParams,
									AESKey), Config.PUBLIC_REQUEST_URL, AESKey);
				}
				// Gson turns the JSON into a Map. A null response yields a null map and a non-JSON
				// response throws, and either case ends in the generic catch below.
				Map map = gson.fromJson(originResponse, Map.class);
				if (Config.CODE_SUCCESS.equals(map.get("errorcode"))) {
					// On success, keeps the entity and updates the global signTn only when a
					// non-empty one came back. It then copies signTn and orderFormNo into
					// orderParams for the pay requests.
					orderEntity = (Map) map.get("entity");
					if (!TextUtils.isEmpty((String) orderEntity.get("signTn")))
						PayConfig.signTn = (String) orderEntity.get("signTn");
					getOrderParams().put("signTn", PayConfig.signTn);// 挂上signTn便于后面调用
					getOrderParams().put("orderFormNo",
							(String) orderEntity.get("orderFormNo"));// 保存单号便于后面使用
					Logger.info("jktPay", "NotmalDialog sendOrder success");
					postMessage(MSG_UPDATE_ORDER_INFO, "");
				} else if (Config.CODE_00011.equals(map.get("errorcode"))) {// 无openid,需要开户,保存signTn作为后续付款signTn
					// Stores the entity and its signTn, then asks the UI thread to open an account
					// from the user fields in orderParams.
					orderEntity = (Map) map.get("entity");
					PayConfig.signTn = (String) orderEntity.get("signTn");
					String info=orderEntity.get("mobilePhone")+"=="+orderEntity.get("userId");
					postMessage(MSG_OPEN_ACCOUNT, info);
					Logger.info("jktPay", "NotmalDialog sendOrder noOpenId");
				} else if (Config.CODE_04003.equals(map.get("errorcode"))) {
					getOrderParams().put(
							"rightErrorCode",
							(String) ((Map) map.get("entity"))
									.get("type"));
					getOrderParams().put("signTn", PayConfig.signTn);
					postMessage(MSG_SHOW_WARNING_RIGHTS, map);
					Logger.info("jktPay", "NotmalDialog sendOrder noPayRight");
				} else if ("3".equals(map.get("errorcode"))) {// 3余额不足
					getOrderParams().put(
							"rightErrorCode",
							(String) ((Map) map.get("entity"))
									.get("type"));
					getOrderParams().put("signTn", PayConfig.signTn);
					postMessage(MSG_SHOW_WARNING_RIGHTS, map);
					Logger.info("jktPay", "NotmalDialog sendOrder noMoney");
				} else if (Config.CODE_04015.equals(map.get("errorcode"))) {
					getOrderParams().put(
							"rightErrorCode",
							(String) ((Map) map.get("entity"))
									.get("type"));
					getOrderParams().put("signTn", PayConfig.signTn);
					postMessage(MSG_SHOW_WARNING_RIGHTS, map);
				} else if (Config.CODE_04016.equals(map.get("errorcode"))) {
					getOrderParams().put(
							"rightErrorCode",
							(String) ((Map) map.get("entity"))
									.get("type"));
					getOrderParams().put("signTn", PayConfig.signTn);
					postMessage(MSG_SHOW_WARNING_RIGHTS, map);
				} else if (Config.CODE_04019.equals(map.get("errorcode"))) {
					getOrderParams().put(
							"rightErrorCode",
							(String) ((Map) map.get("entity"))
									.get("type"));
					getOrderParams().put("signTn", PayConfig.signTn);
					postMessage(MSG_SHOW_WARNING_RIGHTS, map);
				} else if (Config.CODE_DUPLICATE_ORDER.equals(map.get("errorcode"))) {
					sendResult(8888, false, (String) map.get("message"));
					postMessage(MSG_RETURN, originResponse);
				} else {
					if (!TextUtils.isEmpty((String) map.get("message"))) {
						sendResult(4000, false, (String) map.get("message"));
					} else {
						sendResult(4000, false, "支付失败");
					}
					postMessage(MSG_RETURN, originResponse);
				}
				// Runs after every branch: a non-empty signTn in any response entity overrides
				// PayConfig.signTn.
				Map entity = (Map) map.get("entity");

				if (entity != null) {
					String signTn = ((String) entity.get("signTn"));
					if (!TextUtils.isEmpty(signTn))
						PayConfig.signTn = signTn;
				}
			} catch (YlzHttpException e) {
				// On a network error, the host gets a response built with NETWORK_ERROR_CODE, its
				// message and the exception text; any other exception maps to UNKNOWN_ERROR_CODE.
				e.printStackTrace();
				sendResult(6006, false, "未知错误");
				postMessage(
						MSG_RETURN,
						gson.toJson(PayUtil.buildResponse(null,
								ErrorCodes.NETWORK_ERROR_CODE,
								ErrorCodes.ERROR_MESSAGES
										.get(ErrorCodes.NETWORK_ERROR_CODE)
										+ "," + e.getMessage())));
			} catch (Exception e) {
				e.printStackTrace();
				sendResult(6006, false, "未知错误");
				postMessage(
						MSG_RETURN,
						gson.toJson(PayUtil.buildResponse(
								null,
								ErrorCodes.UNKNOWN_ERROR_CODE,
								ErrorCodes.ERROR_MESSAGES
										.get(ErrorCodes.UNKNOWN_ERROR_CODE))));
			}
			// Reached on the normal path and after either catch, so the loader closes in each of
			// those cases.
			loadingDialog2.dismissDialog();
		}
	};

	/**
	 * Pays from balance: the typed password is encrypted with payTn into accountPwd, and service
	 * "pay" is sent with orderParams. Success ends the flow. A refused payment keeps the dialog
	 * open, shows the server message or a generic one, and clears the password for another try.
	 */
	class PayThread extends Thread {

		@Override
		public void run() {
			try {
				PasswordEncryptor encryptor = new PasswordEncryptor();
				getOrderParams().put(
						"accountPwd",
						encryptor.encryptPassword(payTn, passwordInput
								.getText().toString()));
				Gson gson = new Gson();

				String AESKey = RandomUtil.randomString(20);
				String originResponse = HttpRequest.connect(gson
						.toJson(PayUtil.buildPayParams(getOrderParams(), "pay",
								AESKey)), Config.PUBLIC_REQUEST_URL, AESKey);
				Map map = gson.fromJson(originResponse, Map.class);
				if (Config.CODE_SUCCESS.equals(map.get("errorcode"))) {
					postMessage(MSG_RETURN, originResponse);
					sendResult(9000, true, "支付成功");
				} else {
					if (TextUtils.isEmpty((String) map.get("message"))) {
						postMessage(MSG_SHOW_HINT, "支付失败");
						postMessage(MSG_CLEAR_PASSWORD, "");
					} else {
						postMessage(MSG_CLEAR_PASSWORD, "");
						postMessage(MSG_SHOW_HINT, map.get("message"));
					}
				}
			} catch (YlzHttpException e) {
				// Exceptions end the flow, with the exception message passed to the host.
				sendResult(6006, false, "未知错误");
				postMessage(MSG_RETURN, e.getMessage());
			} catch (Exception e) {
				sendResult(6006, false, "未知错误");
				postMessage(MSG_RETURN, e.getMessage());
			}
			loadingDialog2.dismissDialog();
		}
	};

	/**
	 * Fetches payTn for the send-code button. On success, balance goes on to pay and other types
	 * request the SMS code; on failure, payTn is cleared and the server message is shown. Errors
	 * only toast, and the dialog stays open.
	 */
	public void requestPayTn() {
		loadingDialog2.showMessage("请稍后");
		Thread msgThread = new Thread() {

			@Override
			public void run() {
				try {
					Gson gson = new Gson();
					String AESKey = RandomUtil.randomString(20);
					String originResponse = HttpRequest.connect(gson
							.toJson(PayUtil.buildPayParams(orderParams,
									"payTn", AESKey)), Config.PUBLIC_REQUEST_URL,
							AESKey);
					Map map = gson.fromJson(originResponse, Map.class);
					if (Config.CODE_SUCCESS.equals(map.get("errorcode"))) {
						Map entity = (Map) map.get("entity");
						payTn = (String) entity.get("tn");
						if ("1".equals(payTypeParams.get("type"))) {

							postMessage(MSG_SEND_PAYTN_AND_PAY, "");
						} else {
							postMessage(MSG_MODIFY_PAY_METHOD, "");
						}
					} else {
						payTn = null;
						postMessage(MSG_SHOW_HINT, map.get("message"));
					}

				} catch (YlzHttpException e) {
					postMessage(MSG_SHOW_HINT, e.getMessage());
				} catch (Exception e) {
					e.printStackTrace();
					postMessage(MSG_SHOW_HINT, "请重试");
				}
				loadingDialog2.dismissDialog();
			}
		};
		msgThread.start();
	}

	/**
	 * Like requestPayTn, but for card types the next step depends on the visible row. With the
	 * password row hidden, the SMS code is being submitted, so the flow moves to quick pay; with
	 * the row showing, it requests the SMS code.
	 */
	public void requestPayTnAndPay() {
		loadingDialog2.showMessage("请稍后");
		Thread msgThread = new Thread() {

			@Override
			public void run() {
				try {
					Gson gson = new Gson();
					String AESKey = RandomUtil.randomString(20);
					String originResponse = HttpRequest.connect(gson
							.toJson(PayUtil.buildPayParams(orderParams,
									"payTn", AESKey)), Config.PUBLIC_REQUEST_URL,
							AESKey);
					Map map = gson.fromJson(originResponse, Map.class);
					if (Config.CODE_SUCCESS.equals(map.get("errorcode"))) {
						Map entity = (Map) map.get("entity");
						payTn = (String) entity.get("tn");
						if ("1".equals(payTypeParams.get("type"))) {

							postMessage(MSG_SEND_PAYTN_AND_PAY, "");
						} else {// 快捷支付
							if (!isPasswordShown()) {// 密码框已隐藏，用验证码完成快捷支付
								postMessage(MSG_JUMP_TO_QUICK_PAY,"");
							} else {// 密码框已经显示，发验证码请求
								postMessage(MSG_MODIFY_PAY_METHOD, "");
							}
						}

					} else {
						payTn = null;
						postMessage(MSG_SHOW_HINT, map.get("message"));
					}
				} catch (YlzHttpException e) {
					postMessage(MSG_SHOW_HINT, e.getMessage());
				} catch (Exception e) {
					e.printStackTrace();
					postMessage(MSG_SHOW_HINT, "请重试");
				}
				loadingDialog2.dismissDialog();
			}
		};
		msgThread.start();
	}

	/**
	 * Mirrors the hidden password field into six dot cells: each change fills the cells before the
	 * text length and blanks the rest.
	 */
	class PasswordWatcher implements TextWatcher {

		EditText input;

		TextView[] digitViews;

		public PasswordWatcher(EditText input, TextView[] tvs) {
			digitViews = tvs;
			this.input = input;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			int selectionStart = input.getSelectionStart();
			int selectionEnd = input.getSelectionEnd();
			int length = s.length();
			// Trim rule, traced: with "123456" and a seventh digit typed at the end, the length is
			// 7 and the cursor 7, so delete(6, 7) drops the new digit. setTextKeepState then sets
			// the trimmed text with the cursor kept, and this watcher runs again with length 6.
			if (length > digitViews.length) {
				s.delete(selectionStart - 1, selectionEnd);
				input.setTextKeepState(s);
			}
			// the dots follow the length measured before any trimming
			for (int i = 0; i < digitViews.length; i++) {
				if (i < length) {
					digitViews[i].setText("•");
				} else {
					digitViews[i].setText("");
				}
			}
		}
	}

	/**
	 * Opens the keyboard for the zero-width password field when a dot cell is tapped. The field is
	 * made focusable and focused, then the soft input is toggled, so a second tap can close the
	 * keyboard again.
	 */
	class KeypadClickListener implements View.OnClickListener {

		private EditText input;

		public KeypadClickListener(EditText input) {
			this.input = input;
		}

		@Override
		public void onClick(View v) {
			input.setFocusable(true);
			input.setFocusableInTouchMode(true);
			input.requestFocus();
			InputMethodManager keyboard = (InputMethodManager) input
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			keyboard.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}

	/**
	 * Reports a result code to the app through PayManager's handler; when that handler is null,
	 * the result is dropped. The message carries a RespBean in obj and keeps what at its default.
	 */
	private void sendResult(int errCode, boolean isSuccess, String message) {

		Handler handler = PayManager.getHandler();
		if (handler != null) {
			RespBean resp = new RespBean();
			resp.setMessage(message);
			resp.setErrCode(errCode);
			resp.setSuccess(isSuccess);
			Message msg = handler.obtainMessage();
			msg.obj = resp;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Opens an account for the user and then resends the order, without showing the loading
	 * dialog. The fields go in a TreeMap, so the signed request sees them in sorted key order.
	 */
	public void openAccount(final String userName, final String idNo,
			final String cardNo) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {

					String AESKey = RandomUtil.randomString(20);
					Map<String, String> params = new TreeMap<String, String>();
					params.put("idType", "01");
					params.put("idNo", idNo);
					params.put("cardType", "01");
					params.put("cardNo", cardNo);
					params.put("userName", userName);
					params.put("mId", PayConfig.merchantId);
					params.put("service", "userOpenIdBySbCard");
					String originResponse = HttpRequest.connect(
							RequestBuilder.buildSignedRequest(params, AESKey),
							Config.PUBLIC_REQUEST_URL, AESKey);
					if (originResponse != null) {
						JSONObject obj = new JSONObject(originResponse);
						String erroStr = obj.optString("errorcode");
						if (!TextUtils.isEmpty(erroStr)) {
							// Only errorcode "00000", compared case-insensitively, continues.
							// Other codes or a missing entity end the thread with no message
							// posted.
							if (erroStr.equalsIgnoreCase("00000")) {
								JSONObject objen = obj.optJSONObject("entity");
								if (objen != null) {
									String openId = objen.optString("openId");
									// optString returns "" for a missing key, and signTn is
									// assigned either way. A non-empty openId goes into
									// sortedParams, and MSG_SEND_ORDER reruns sendOrder with it;
									// otherwise a toast reports the openid failure.
									String tn = objen.optString("signTn");
									PayConfig.signTn = tn;
									if (!TextUtils.isEmpty(openId)) {
										PayConfig.openId = openId;
										sortedParams.put("openId",
												PayConfig.openId);
										uiHandler
												.sendEmptyMessage(MSG_SEND_ORDER);
									} else {
										Message msg = uiHandler.obtainMessage();
										msg.what = MSG_SHOW_TOAST;
										msg.obj = "获取openid失败";
										uiHandler.sendMessage(msg);
									}
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Sends the encrypted password with service "queryPayPassword". Only a non-success reply is
	 * shown; success posts nothing.
	 */
	class QueryPasswordThread extends Thread {

		@Override
		public void run() {

			try {
				PasswordEncryptor encryptor = new PasswordEncryptor();
				getOrderParams().put(
						"accountPwd",
						encryptor.encryptPassword(payTn, passwordInput
								.getText().toString()));
				Gson gson = new Gson();
				String AESKey = RandomUtil.randomString(20);
				String originResponse = HttpRequest.connect(gson
						.toJson(PayUtil.buildPayParams(getOrderParams(), "queryPayPassword",
								AESKey)), Config.PUBLIC_REQUEST_URL, AESKey);
				Map map = gson.fromJson(originResponse, Map.class);
				if (!Config.CODE_SUCCESS.equals(map.get("errorcode"))) {
					postMessage(MSG_SHOW_HINT, map.get("message"));
				}
			} catch (YlzHttpException e) {
				postMessage(MSG_SHOW_HINT, e.getMessage());
			} catch (Exception e) {
				postMessage(MSG_SHOW_HINT, "请重试");
			}
			loadingDialog2.dismissDialog();
		}
	};

	/**
	 * Final card-payment step after the SMS code. It needs the bankOrderFormNo from a successful
	 * SmsCodeThread; without one, the flow ends by asking for card details. It copies that number
	 * and the typed code into orderParams, re-encrypts the password with payTn and sends
	 * "quickPayTradeRecharge".
	 */
	class QuickPayThread extends Thread {

		@Override
		public void run() {
			if(TextUtils.isEmpty(payTypeParams.get("bankOrderFormNo"))){
				postMessage(MSG_RETURN, "请完善银行卡信息");
				loadingDialog2.dismissDialog();
			}else{
				try {
					Gson gson = new Gson();

					orderParams.put("bankOrderFormNo",
							payTypeParams.get("bankOrderFormNo"));
					orderParams.put("validCode", validCodeInput.getText().toString());

					PasswordEncryptor encryptor = new PasswordEncryptor();
					getOrderParams().put(
							"accountPwd",
							encryptor.encryptPassword(payTn, passwordInput
									.getText().toString()));
					String AESKey = RandomUtil.randomString(20);
					String originResponse = HttpRequest.connect(gson
							.toJson(PayUtil.buildPayParams(orderParams,
									"quickPayTradeRecharge", AESKey)),
							Config.PUBLIC_REQUEST_URL, AESKey);
					Map map = gson.fromJson(originResponse, Map.class);
					if (Config.CODE_SUCCESS.equals(map.get("errorcode"))) {
						sendResult(9000, true, "支付成功");
						postMessage(MSG_RETURN, originResponse);
					} else if (Config.CODE_04008.equals(map.get("errorcode"))) {
						sendResult(4000, false, "支付失败,资金已经转移入健康通");
						postMessage(MSG_RETURN, originResponse);
					} else {
						if (!TextUtils.isEmpty((String) map.get("message"))) {
							postMessage(MSG_SHOW_HINT, map.get("message"));
							postMessage(MSG_CLEAR_PASSWORD, "");
						} else {
							postMessage(MSG_SHOW_HINT, "支付失败");
							postMessage(MSG_CLEAR_PASSWORD, "");
						}
					}
				}catch (YlzHttpException e) {
					sendResult(6006, false, "支付失败");
					postMessage(MSG_RETURN, e.getMessage());
				}catch (Exception e) {
					sendResult(6006, false, "支付失败");
					postMessage(MSG_RETURN, e.getMessage());
				}
				loadingDialog2.dismissDialog();
			}
			
		}
	};

	/**
	 * Requests the quick-pay SMS code. It copies the holder id, holder name, card number, phone,
	 * bankType and card id from the selection into orderParams, adds the encrypted password, and
	 * sends "quickPayTradeSMS".
	 */
	class SmsCodeThread extends Thread {

		@Override
		public void run() {
			try {
				Gson gson = new Gson();
				orderParams.put(Config.KEY_BANK_HOLDER_ID_NO, payTypeParams.get(Config.KEY_BANK_HOLDER_ID_NO));
				orderParams.put(Config.KEY_BANK_HOLDER_NAME, payTypeParams.get(Config.KEY_BANK_HOLDER_NAME));
				orderParams.put(Config.KEY_BANK_CARD_NO, payTypeParams.get(Config.KEY_BANK_CARD_NO));
				orderParams.put(Config.KEY_BANK_PHONE_NO, payTypeParams.get(Config.KEY_BANK_PHONE_NO));
				orderParams.put("bankType", payTypeParams.get("bankType"));
				orderParams.put("bankCardId",
						payTypeParams.get(Config.KEY_BANK_CARD_ID));
				PasswordEncryptor encryptor = new PasswordEncryptor();
				getOrderParams().put(
						"accountPwd",
						encryptor.encryptPassword(payTn, passwordInput
								.getText().toString()));

				String AESKey = RandomUtil.randomString(20);
				String originResponse = HttpRequest.connect(gson
						.toJson(PayUtil.buildPayParams(orderParams,
								"quickPayTradeSMS", AESKey)),
						Config.PUBLIC_REQUEST_URL, AESKey);

				Map map = gson.fromJson(originResponse, Map.class);

				if (Config.CODE_SUCCESS.equals(map.get("errorcode"))) {
					// The returned orderFormNo is stored as bankOrderFormNo in the selection map,
					// which QuickPayThread requires. Then the countdown and the SMS row start, and
					// the server message is toasted.
					payTypeParams.put("bankOrderFormNo", (String) ((Map) map.get("entity")).get("orderFormNo"));
					postMessage(MSG_STARET_COUNT_DOWN, map.get("message"));
					postMessage(MSG_SHOW_HINT, map.get("message"));
				} else {
					postMessage(MSG_SHOW_HINT, map.get("message"));
				}
			} catch (YlzHttpException e) {
				postMessage(MSG_SHOW_HINT, e.getMessage());
			} catch (Exception e) {
				postMessage(MSG_SHOW_HINT, "请重试");
			}
			loadingDialog2.dismissDialog();
		}
	};

	/**
	 * Builds the whole view tree in code, with dp sizes from DensityUtil2. Header, amount,
	 * pay-method row, six-cell password row, SMS row and buttons are stacked vertically, and the
	 * root stays INVISIBLE until refreshOrderInfo runs.
	 */
	public View buildView() {

		rootLayout = new LinearLayout(getContext());

		rootLayout.setBackgroundDrawable(new GrayStrokeDrawable(getContext()));
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setVisibility(View.INVISIBLE);
		rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		LayoutParams rootLp = new LayoutParams(0, 0);
		rootLp.width = LayoutParams.MATCH_PARENT;
		rootLp.height = LayoutParams.WRAP_CONTENT;
		rootLayout.setLayoutParams(rootLp);

		LinearLayout ll = new LinearLayout(getContext());
		ll.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams llLp = new LayoutParams(0, 0);
		llLp.width = LayoutParams.WRAP_CONTENT;
		llLp.height = LayoutParams.WRAP_CONTENT;
		ll.setPadding(0, DensityUtil2.dipToPx(getContext(), 10), 0, 0);
		ll.setGravity(Gravity.CENTER_VERTICAL);
		ll.setLayoutParams(llLp);

		LinearLayout innerLayout = new LinearLayout(getContext());
		LayoutParams innerLp = new LayoutParams(0, 0);
		innerLp.height = LayoutParams.WRAP_CONTENT;
		innerLp.leftMargin = DensityUtil2.dipToPx(getContext(), 10);
		innerLp.weight = 1;
		innerLayout.setLayoutParams(innerLp);
		innerLayout.setOrientation(LinearLayout.VERTICAL);
		innerLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		logoView = new ImageView(getContext());
		ViewGroup.LayoutParams logoIconLp = new ViewGroup.LayoutParams(0, 0);
		logoIconLp.width = DensityUtil2.dipToPx(getContext(), 40);
		logoIconLp.height = DensityUtil2.dipToPx(getContext(), 40);
		logoView.setLayoutParams(logoIconLp);

		ResourceLoader resLoader = new ResourceLoader();
		logoView.setImageBitmap(resLoader
				.decodeResource(Config.BASE_PATH + "/res/sdk_logo.png"));

		TextView topTv = new TextView(getContext());
		LayoutParams topLp = new LayoutParams(0, 0);
		topLp.width = LayoutParams.WRAP_CONTENT;
		topLp.height = LayoutParams.WRAP_CONTENT;
		topLp.leftMargin = DensityUtil2.dipToPx(getContext(), -2);
		topTv.setLayoutParams(topLp);
		topTv.setTextColor(Color.parseColor("#222222"));
		topTv.setTextSize(15);
		topTv.setText("请输入支付密码");
		// The header title and the card number both open a TipDialog naming the card number that
		// orderEntity holds for this order.
		topTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String cardNo = (String) orderEntity.get("cardNo");
				if (cardNo != null) {

					new TipDialog(getContext())
							.setMessage(
									"当前订单已被健康通(" + cardNo
											+ ")占用，如需使用其他帐号支付，请返回商户重新下单")
							.show();
				}
			}
		});

		cardNoView = new TextView(getContext());
		LayoutParams textLp2 = new LayoutParams(0, 0);
		textLp2.width = LayoutParams.WRAP_CONTENT;
		textLp2.height = LayoutParams.WRAP_CONTENT;
		textLp2.topMargin = DensityUtil2.dipToPx(getContext(), 3);
		cardNoView.setLayoutParams(textLp2);
		cardNoView.setTextColor(Color.parseColor("#666666"));
		cardNoView.setTextSize(14);
		// Placeholder until refreshOrderInfo sets the real card number; the amount text below is
		// replaced the same way.
		cardNoView.setText("K767****987");
		cardNoView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String cardNo = (String) orderEntity.get("cardNo");
				if (cardNo != null) {

					new TipDialog(getContext())
							.setMessage(
									"当前订单已被健康通(" + cardNo
											+ ")占用，如需使用其他帐号支付，请返回商户重新下单")
							.show();
				}
			}
		});

		innerLayout.addView(topTv);
		innerLayout.addView(cardNoView);

		helpIcon = new ImageView(getContext());
		LayoutParams iconLp = new LayoutParams(0, 0);
		iconLp.width = DensityUtil2.dipToPx(getContext(), 20);
		iconLp.height = DensityUtil2.dipToPx(getContext(), 20);
		helpIcon.setLayoutParams(iconLp);

		helpIcon.setImageBitmap(resLoader
				.decodeResource(Config.BASE_PATH + "/res/sdk_help.png"));

		ll.addView(logoView);
		ll.addView(innerLayout);

		divider1 = new View(getContext());
		LayoutParams dviLp1 = new LayoutParams(0, 0);
		dviLp1.width = LayoutParams.MATCH_PARENT;
		dviLp1.height = 1;
		dviLp1.topMargin = DensityUtil2.dipToPx(getContext(), 10);
		divider1.setLayoutParams(dviLp1);
		divider1.setBackgroundColor(Color.parseColor("#bfbfbf"));

		amountView = new TextView(getContext());
		LayoutParams textLp4 = new LayoutParams(0, 0);
		textLp4.width = LayoutParams.MATCH_PARENT;
		textLp4.height = LayoutParams.WRAP_CONTENT;
		textLp4.topMargin = DensityUtil2.dipToPx(getContext(), 10);
		textLp4.leftMargin = DensityUtil2.dipToPx(getContext(), 15);
		amountView.setLayoutParams(textLp4);
		amountView.setTextColor(Color.parseColor("#000000"));
		amountView.setTextSize(15);
		amountView.setGravity(Gravity.LEFT);
		amountView.setText("19.90元");

		divider2 = new View(getContext());
		LayoutParams dviLp2 = new LayoutParams(0, 0);
		dviLp2.width = LayoutParams.MATCH_PARENT;
		dviLp2.height = 1;
		dviLp2.topMargin = DensityUtil2.dipToPx(getContext(), 10);
		dviLp2.leftMargin = DensityUtil2.dipToPx(getContext(), 15);
		divider2.setLayoutParams(dviLp2);
		divider2.setBackgroundColor(Color.parseColor("#bfbfbf"));

		bankRow = new LinearLayout(getContext());
		LayoutParams bankLp = new LayoutParams(0, 0);
		bankLp.width = LayoutParams.MATCH_PARENT;
		bankLp.height = LayoutParams.WRAP_CONTENT;
		bankLp.leftMargin = DensityUtil2.dipToPx(getContext(), 15);
		bankRow.setLayoutParams(bankLp);
		bankRow.setPadding(0, DensityUtil2.dipToPx(getContext(), 10), 0,
				DensityUtil2.dipToPx(getContext(), 10));
		bankRow.setGravity(Gravity.CENTER);
		bankRow.setOrientation(LinearLayout.HORIZONTAL);

		bankNameView = new TextView(getContext());
		LayoutParams bankNameLp = new LayoutParams(0, 0);
		bankNameLp.width = LayoutParams.WRAP_CONTENT;
		bankNameLp.height = LayoutParams.WRAP_CONTENT;
		bankNameView.setLayoutParams(bankNameLp);
		bankNameView.setTextColor(Color.parseColor("#000000"));
		bankNameView.setTextSize(15);
		bankNameView.setText(balanceText);

		balanceHintView = new TextView(getContext());
		LayoutParams balanceHintLp = new LayoutParams(0, 0);
		// Width 0 with weight 1 lets the hint take the space between the bank name and the arrow.
		balanceHintLp.width = 0;
		balanceHintLp.height = LayoutParams.WRAP_CONTENT;
		balanceHintLp.weight = 1;
		balanceHintView.setLayoutParams(balanceHintLp);
		balanceHintView.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		balanceHintView.setTextColor(Color.parseColor("#7c7c7c"));
		balanceHintView.setTextSize(12);
		balanceHintView.setText(insufficientText);

		arrowIcon = new ImageView(getContext());
		LayoutParams arrowLp = new LayoutParams(0, 0);
		arrowLp.width = DensityUtil2.dipToPx(getContext(), 40);
		arrowLp.height = DensityUtil2.dipToPx(getContext(), 10);
		arrowIcon.setLayoutParams(arrowLp);
		arrowIcon.setImageBitmap(resLoader
				.decodeResource(Config.BASE_PATH + "/res/sdk_arrow_right.png"));

		bankRow.addView(bankNameView);
		bankRow.addView(balanceHintView);
		bankRow.addView(arrowIcon);

		divider3 = new View(getContext());
		LayoutParams dviLp3 = new LayoutParams(0, 0);
		dviLp3.width = LayoutParams.MATCH_PARENT;
		dviLp3.height = 1;
		divider3.setLayoutParams(dviLp3);
		divider3.setBackgroundColor(Color.parseColor("#bfbfbf"));

		passwordRow = new LinearLayout(getContext());
		LayoutParams passwordLp = new LayoutParams(0, 0);
		passwordLp.width = LayoutParams.MATCH_PARENT;
		passwordLp.height = DensityUtil2.dipToPx(getContext(), 50);
		passwordLp.rightMargin = DensityUtil2.dipToPx(getContext(), 15);
		passwordLp.leftMargin = DensityUtil2.dipToPx(getContext(), 15);
		passwordLp.topMargin = DensityUtil2.dipToPx(getContext(), 10);
		passwordRow.setLayoutParams(passwordLp);
		passwordRow.setGravity(Gravity.CENTER);
		passwordRow.setOrientation(LinearLayout.HORIZONTAL);

		passwordInput = new EditText(getContext());
		digit1View = new TextView(getContext());
		digit2View = new TextView(getContext());
		digit3View = new TextView(getContext());
		digit4View = new TextView(getContext());
		digit5View = new TextView(getContext());
		digit6View = new TextView(getContext());

		LayoutParams passwordInputLp = new LayoutParams(0, 0);
		// Zero width and no weight: the EditText takes no visible space, yet it still holds focus
		// and the typed text, while the six cells show its progress.
		passwordInputLp.width = 0;
		passwordInputLp.height = LayoutParams.MATCH_PARENT;
		passwordInput.setLayoutParams(passwordInputLp);
		passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		passwordInput.setVisibility(View.VISIBLE);
		TextWatcher myInputTextWatcher = new PasswordWatcher(passwordInput,
				new TextView[] { digit1View, digit2View, digit3View,
						digit4View, digit5View, digit6View });
		passwordInput.addTextChangedListener(myInputTextWatcher);

		View.OnClickListener onDigitClickListener = new KeypadClickListener(
				passwordInput);

		// Every cell gets an equal share through weight 1. The first and last cells use different
		// drawables from the middle ones, and tapping any cell opens the keyboard for the hidden
		// field.
		LayoutParams passwordLp1 = new LayoutParams(0, 0);
		passwordLp1.width = 0;
		passwordLp1.height = LayoutParams.MATCH_PARENT;
		passwordLp1.weight = 1;
		digit1View.setLayoutParams(passwordLp1);
		digit1View.setGravity(Gravity.CENTER);
		digit1View.setBackgroundDrawable(new LeftRoundedDrawable(getContext()));
		digit1View.setTextColor(Color.parseColor("#000000"));
		digit1View.setTextSize(30);
		digit1View.setClickable(true);
		digit1View.setOnClickListener(onDigitClickListener);

		LayoutParams passwordLp2 = new LayoutParams(0, 0);
		passwordLp2.width = 0;
		passwordLp2.height = LayoutParams.MATCH_PARENT;
		passwordLp2.weight = 1;
		digit2View.setLayoutParams(passwordLp2);
		digit2View.setGravity(Gravity.CENTER);
		digit2View.setBackgroundDrawable(new FlatStrokeDrawable(getContext()));
		digit2View.setTextColor(Color.parseColor("#000000"));
		digit2View.setTextSize(30);
		digit2View.setClickable(true);
		digit2View.setOnClickListener(onDigitClickListener);

		LayoutParams passwordLp3 = new LayoutParams(0, 0);
		passwordLp3.width = 0;
		passwordLp3.height = LayoutParams.MATCH_PARENT;
		passwordLp3.weight = 1;
		digit3View.setLayoutParams(passwordLp3);
		digit3View.setGravity(Gravity.CENTER);
		digit3View.setBackgroundDrawable(new FlatStrokeDrawable(getContext()));
		digit3View.setTextColor(Color.parseColor("#000000"));
		digit3View.setTextSize(30);
		digit3View.setClickable(true);
		digit3View.setOnClickListener(onDigitClickListener);

		LayoutParams passwordLp4 = new LayoutParams(0, 0);
		passwordLp4.width = 0;
		passwordLp4.height = LayoutParams.MATCH_PARENT;
		passwordLp4.weight = 1;
		digit4View.setLayoutParams(passwordLp4);
		digit4View.setGravity(Gravity.CENTER);
		digit4View.setBackgroundDrawable(new FlatStrokeDrawable(getContext()));
		digit4View.setTextColor(Color.parseColor("#000000"));
		digit4View.setTextSize(30);
		digit4View.setClickable(true);
		digit4View.setOnClickListener(onDigitClickListener);

		LayoutParams passwordLp5 = new LayoutParams(0, 0);
		passwordLp5.width = 0;
		passwordLp5.height = LayoutParams.MATCH_PARENT;
		passwordLp5.weight = 1;
		digit5View.setLayoutParams(passwordLp5);
		digit5View.setGravity(Gravity.CENTER);
		digit5View.setBackgroundDrawable(new FlatStrokeDrawable(getContext()));
		digit5View.setTextColor(Color.parseColor("#000000"));
		digit5View.setTextSize(30);
		digit5View.setClickable(true);
		digit5View.setOnClickListener(onDigitClickListener);

		LayoutParams passwordLp6 = new LayoutParams(0, 0);
		passwordLp6.width = 0;
		passwordLp6.height = LayoutParams.MATCH_PARENT;
		passwordLp6.weight = 1;
		digit6View.setLayoutParams(passwordLp6);
		digit6View.setGravity(Gravity.CENTER);
		digit6View.setBackgroundDrawable(new DiagonalRoundedDrawable(
				getContext()));
		digit6View.setTextColor(Color.parseColor("#000000"));
		digit6View.setTextSize(30);
		digit6View.setClickable(true);
		digit6View.setOnClickListener(onDigitClickListener);

		passwordRow.addView(digit1View);
		passwordRow.addView(digit2View);
		passwordRow.addView(digit3View);
		passwordRow.addView(digit4View);
		passwordRow.addView(digit5View);
		passwordRow.addView(digit6View);
		passwordRow.addView(passwordInput);

		smsRow = new LinearLayout(getContext());
		LayoutParams smsLp = new LayoutParams(0, 0);
		smsLp.width = LayoutParams.MATCH_PARENT;
		smsLp.height = LayoutParams.WRAP_CONTENT;
		smsLp.rightMargin = DensityUtil2.dipToPx(getContext(), 15);
		smsLp.leftMargin = DensityUtil2.dipToPx(getContext(), 15);
		smsLp.topMargin = DensityUtil2.dipToPx(getContext(), 10);
		smsRow.setLayoutParams(smsLp);
		smsRow.setGravity(Gravity.CENTER);
		smsRow.setOrientation(LinearLayout.VERTICAL);
		// Starts GONE; setPasswordMode(false) shows it after a successful SMS request.
		smsRow.setVisibility(View.GONE);

		smsHintView = new TextView(getContext());
		LayoutParams smsHintViewLp = new LayoutParams(0, 0);
		smsHintViewLp.width = LayoutParams.MATCH_PARENT;
		smsHintViewLp.height = DensityUtil2.dipToPx(getContext(), 20);
		smsHintView.setLayoutParams(smsHintViewLp);
		smsHintView.setGravity(Gravity.LEFT);
		smsHintView.setTextSize(12);
		smsHintView.setTextColor(Color.parseColor("#7c7c7c"));

		LinearLayout smsInputRow = new LinearLayout(getContext());
		LayoutParams smsInputRowLp = new LayoutParams(0, 0);
		smsInputRowLp.width = LayoutParams.MATCH_PARENT;
		smsInputRowLp.height = DensityUtil2.dipToPx(getContext(), 50);
		smsInputRowLp.topMargin = DensityUtil2.dipToPx(getContext(), 10);
		smsInputRow.setLayoutParams(smsInputRowLp);
		smsInputRow.setGravity(Gravity.CENTER);
		smsInputRow.setOrientation(LinearLayout.HORIZONTAL);

		// With weights 2 and 1, the code field takes two thirds of the row and the send button one
		// third.
		LinearLayout input3Layout = new LinearLayout(getContext());
		LayoutParams input3LayoutLp = new LayoutParams(0, 0);
		input3LayoutLp.width = 0;
		input3LayoutLp.height = DensityUtil2.dipToPx(getContext(), 50);
		input3LayoutLp.weight = 2;
		input3Layout.setLayoutParams(input3LayoutLp);
		input3Layout.setBackgroundDrawable(new LightBorderDrawable(getContext()));
		input3Layout.setGravity(Gravity.CENTER);
		input3Layout.setOrientation(LinearLayout.HORIZONTAL);
		TextView codeText = new TextView(getContext());
		LayoutParams codeTextLp = new LayoutParams(0, 0);
		codeTextLp.width = DensityUtil2.dipToPx(getContext(), 60);
		codeTextLp.height = LayoutParams.MATCH_PARENT;
		codeText.setLayoutParams(codeTextLp);
		codeText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		codeText.setTextColor(Color.parseColor("#000000"));
		codeText.setTextSize(15);
		codeText.setText("验证码");
		codeText.setBackgroundDrawable(null);
		validCodeInput = new EditText(getContext());
		LayoutParams input3Lp = new LayoutParams(0, 0);
		input3Lp.width = 0;
		input3Lp.height = LayoutParams.MATCH_PARENT;
		input3Lp.weight = 1;
		validCodeInput.setLayoutParams(input3Lp);
		validCodeInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		validCodeInput.setTextColor(Color.parseColor("#000000"));
		validCodeInput.setHint("请输入验证码");
		validCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		// The SMS code field accepts up to 7 characters.
		validCodeInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(7) });
		validCodeInput.setHintTextColor(Color.parseColor("#9f9f9f"));
		validCodeInput.setBackgroundDrawable(null);
		validCodeInput.setTextSize(16);
		validCodeInput.setPadding(DensityUtil2.dipToPx(getContext(), 5), 0, 0,
				0);
		input3Layout.addView(codeText);
		input3Layout.addView(validCodeInput);

		sendCodeButton = new Button(getContext());
		LayoutParams codeButtonLp = new LayoutParams(0, 0);
		codeButtonLp.width = 0;
		codeButtonLp.height = DensityUtil2.dipToPx(getContext(), 50);
		codeButtonLp.weight = 1;
		codeButtonLp.leftMargin = DensityUtil2.dipToPx(getContext(), 10);
		sendCodeButton.setLayoutParams(codeButtonLp);
		sendCodeButton.setBackgroundDrawable(new BlueGradientStateDrawable(
				getContext()));
		sendCodeButton.setText("发送验证码");
		sendCodeButton.setTextColor(Color.parseColor("#ffffff"));

		smsInputRow.addView(input3Layout);
		smsInputRow.addView(sendCodeButton);

		smsRow.addView(smsHintView);
		smsRow.addView(smsInputRow);

		buttonRow = new LinearLayout(getContext());
		LayoutParams buttonsLp = new LayoutParams(0, 0);
		buttonsLp.width = LayoutParams.MATCH_PARENT;
		buttonsLp.height = LayoutParams.WRAP_CONTENT;
		buttonsLp.topMargin = DensityUtil2.dipToPx(getContext(), 10);
		buttonsLp.bottomMargin = DensityUtil2.dipToPx(getContext(), 10);
		buttonRow.setLayoutParams(buttonsLp);
		buttonRow.setGravity(Gravity.CENTER_HORIZONTAL);
		buttonRow.setOrientation(LinearLayout.HORIZONTAL);

		cancelButton = new Button(getContext());
		LayoutParams cancelLp = new LayoutParams(0, 0);
		cancelLp.width = 0;
		cancelLp.height = DensityUtil2.dipToPx(getContext(), 50);
		cancelLp.leftMargin = DensityUtil2.dipToPx(getContext(), 15);
		cancelLp.weight = 1;
		cancelButton.setLayoutParams(cancelLp);
		cancelButton.setBackgroundDrawable(new GradientStateDrawable(getContext()));
		cancelButton.setText("取消");
		cancelButton.setTextColor(Color.parseColor("#000000"));
		cancelButton.setTextSize(18);
		cancelButton.setPadding(0, 0, 0, 0);

		payButton = new Button(getContext());
		LayoutParams payLp = new LayoutParams(0, 0);
		payLp.width = 0;
		payLp.height = DensityUtil2.dipToPx(getContext(), 50);
		payLp.leftMargin = DensityUtil2.dipToPx(getContext(), 20);
		payLp.rightMargin = DensityUtil2.dipToPx(getContext(), 15);
		payLp.weight = 1;
		payButton.setLayoutParams(payLp);
		payButton.setBackgroundDrawable(new BlueGradientStateDrawable(getContext()));
		payButton.setText("付款");
		payButton.setTextColor(Color.parseColor("#ffffff"));
		payButton.setTextSize(18);
		payButton.setPadding(0, 0, 0, 0);

		buttonRow.addView(cancelButton);
		buttonRow.addView(payButton);

		// The order of addView calls is the top-to-bottom order on screen.
		rootLayout.addView(ll);
		rootLayout.addView(divider1);
		rootLayout.addView(amountView);
		rootLayout.addView(divider2);
		rootLayout.addView(bankRow);
		rootLayout.addView(divider3);
		rootLayout.addView(passwordRow);
		rootLayout.addView(smsRow);
		rootLayout.addView(buttonRow);

		return rootLayout;
	}
}

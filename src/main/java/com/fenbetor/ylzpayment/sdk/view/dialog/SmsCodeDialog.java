/*
 * Shows a full-screen dialog that the user cannot cancel by touching outside it. It collects a
 * bank card number, bank, holder name, ID number and phone, looks up the card's bank over HTTP and
 * hands the filled form to a ParamsCallback. Network calls run on plain threads, which post their
 * results through sendMessage to the Handler created with this dialog; handleMessage then updates
 * the views. Leaving the card field starts queryBankType. Its answer either fills and locks the
 * bank row or turns it into a picker backed by BankListDialog, which reports back through
 * onParamsChanged. The next button validates the form, writes formParams and either closes at once
 * or first runs requestCardType; closeDialog reports formParams only while the submit marker
 * "button" is "Y".
 */
package com.fenbetor.ylzpayment.sdk.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenbetor.ylzpayment.sdk.bean.BeanUtil;
import com.fenbetor.ylzpayment.sdk.bean.bank.Bank;
import com.fenbetor.ylzpayment.sdk.bean.bank.BankItem;
import com.fenbetor.ylzpayment.sdk.bean.bank.BankType;
import com.fenbetor.ylzpayment.sdk.bean.bank.BankTypeEntityItem;
import com.fenbetor.ylzpayment.sdk.session.BankCache;
import com.fenbetor.ylzpayment.sdk.style.selector.BlueGradientStateDrawable;
import com.fenbetor.ylzpayment.sdk.style.shape.GrayStrokeDrawable;
import com.fenbetor.ylzpayment.sdk.exception.YlzHttpException;
import com.fenbetor.ylzpayment.sdk.util.Config;
import com.fenbetor.ylzpayment.sdk.util.DateParser;
import com.fenbetor.ylzpayment.sdk.util.DensityUtil2;
import com.fenbetor.ylzpayment.sdk.util.HttpRequest;
import com.fenbetor.ylzpayment.sdk.util.PayUtil;
import com.fenbetor.ylzpayment.sdk.util.RandomUtil;
import com.fenbetor.ylzpayment.sdk.util.ResourceLoader;
import com.fenbetor.ylzpayment.sdk.util.request.RequestBuilder;
import com.fenbetor.ylzpayment.sdk.view.BackTitleBar;
import com.fenbetor.ylzpayment.sdk.view.LabelValueRow;
import com.fenbetor.ylzpayment.sdk.view.LabeledEditRow;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class SmsCodeDialog extends BaseDialog implements
		Handler.Callback, ParamsCallback {
	/**
	 * queryBankType posts both of these codes; handleMessage also handles the bare codes 2, 3 and
	 * 98, which the request threads post.
	 */
	public static final int MSG_BANK_TYPE = 101; // 未查询到银行类型，手动选择
	public static final int MSG_BANK_TYPE_FOUND = 102; // 查询到银行类型

	ScrollView scrollView;

	LinearLayout contentLayout;
	BackTitleBar titleBar;

	LinearLayout amountLayout;
	ImageView amountIcon;
	TextView amountLabel;
	TextView amountText;
	TextView unitText;
	LabeledEditRow cardNoInput;
	LabelValueRow bankInput;
	/**
	 * Holds the bank chosen in the picker or found by lookup. Submit reads only its "id" entry,
	 * and onParamsChanged replaces the whole map with the one the picker sends.
	 */
	private Map<String,String> selectedBank;
	LabeledEditRow nameInput;
	LabeledEditRow idNoInput;
	LabeledEditRow phoneInput;
	Button nextButton;
	TextView agreementLink;
	View  divider;
	
	/**
	 * Set through setOrderParams; showPayment reads its "totalFee" entry for the amount row.
	 */
	private Map<String,String> orderParams;
	private BankListDialog bankPicker;
	
	/**
	 * Pixels taken off the screen width. It is still 0 while setupWindow runs from the
	 * constructors, so the four-argument constructor subtracts it afterwards.
	 */
	private int windowMargin = 0;

	/**
	 * Form values passed to the listener on close. The "button" entry marks a pending submit and
	 * is removed after each close and after each failed request.
	 */
	private HashMap<String, String> formParams = new HashMap<String, String>();

	/**
	 * 操作完成之后需要处理
	 * 
	 * @param context
	 * @param listener
	 * @param theme
	 */
	public SmsCodeDialog(Context context, ParamsCallback listener, int theme) {
		// buildContentView runs inside setupWindow and creates titleBar, so bindBackButton must
		// come after it; called earlier, it would find titleBar null and leave the back arrow
		// without a handler.
		super(context, theme);
		this.listener = listener;
		setupWindow();
		bindBackButton();
	}

	public SmsCodeDialog(Context context) {
		this(context, null, 0);
	}

	public SmsCodeDialog(Context context, ParamsCallback listener) {
		this(context, listener, 0);
	}

	public SmsCodeDialog(Context context, int theme, int windowMargin) {
		this(context, null, theme);
		this.windowMargin = windowMargin;
		// For example, with a 1080-pixel-wide screen and a margin of 40, setupWindow sets the
		// width to 1080 and this line brings it to 1040.
		getWindow().getAttributes().width -= windowMargin;
	}
	
	private void setupWindow(){
		// Android requires window features to be requested before setContentView, so this call
		// comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
		setContentView(buildContentView());
		setCanceledOnTouchOutside(false);
		// Cancel paths are turned off; the key listener below still routes the back key through
		// closeDialog.
		setCancelable(false);
		GradientDrawable drawable = new GradientDrawable();
		// A fully transparent window background, so only the content's own drawables show around
		// the form.
		drawable.setColor(Color.parseColor("#00000000"));
		getWindow().setBackgroundDrawable(drawable);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The width is the screen width minus windowMargin, and the height is the full screen
		// height.
		lp.width = dm.widthPixels - windowMargin;
		lp.height = dm.heightPixels;
		setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface,
					int keyCode, KeyEvent event) {
				// Returning true consumes the back key, so the dialog's default back handling
				// never runs.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					closeDialog();
					return true;
				} else {
					return false;
				}
			}
		});
	}

	private ParamsCallback listener;

    //打开支付窗口
    public void showPayment(Map<String, String> orderParams) {
        // The amount is the stored orderParams' "totalFee", formatted by PayUtil. Without stored
        // params the amount row keeps its current text.
        if(this.orderParams != null){
        	amountText.setText(PayUtil.formatAmount(this.orderParams.get("totalFee")));
        }
        show();
    }

	public void closeDialog() {
		if (listener != null) {
			// "from" is set to "i" on every close that has a listener, even when nothing is
			// reported.
			formParams.put("from", "i");
			// Only a close that follows a submit (marker "Y") reports the form. A back press or
			// title-bar close without a submit just hides the dialog.
			if("Y".equals(formParams.get("button")))listener.onParamsChanged(formParams);
			// Dropping the marker here means a second close cannot report the same form again.
			formParams.remove("button");
		}
		// hide keeps the dialog and its typed values so it can be shown again; dismissAll is the
		// call that tears down the child dialogs.
		hide();
	}
    
    public void setOrderParams(Map<String,String> orderParams){
    	this.orderParams = orderParams;
    }
    
    public Map<String,String> getOrderParams(){
    	return this.orderParams;
    }

	private void bindBackButton() {
		if (titleBar != null) {
			titleBar.setBackOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					closeDialog();
				}
			});
		}
	}
	
    //表单校验
	private boolean validateInputs(){
		// Fields are checked in the order name, ID, phone, card, bank. The first empty one shows
		// its toast and stops the submit. The bank row stays empty until a lookup or a pick fills
		// it.
		if ("".equals(nameInput.getItemText().toString()) || nameInput.getItemText() == null) {
			showToast("姓名不能为空");
			return false;
		}
		if ("".equals(idNoInput.getItemText().toString()) || idNoInput.getItemText() == null) {
			showToast("身份证号不能为空");
			return false;
		}		
		if ("".equals(phoneInput.getItemText().toString()) || phoneInput.getItemText() == null) {
			showToast("手机号不能为空");
			return false;
		}
		if ("".equals(cardNoInput.getItemText().toString()) || cardNoInput.getItemText() == null) {
			showToast("银行卡号不能为空");
			return false;
		}		
		if ("".equals(bankInput.getItemText().toString()) || bankInput.getItemText() == null) {
			showToast("银行卡类型不能为空");
			return false;
		}
		return true;
	}
	
	//身份证及手机校验
	private boolean validateIdAndPhone(){
		try {
			// validateIdCard returns an empty string for an accepted number and otherwise a
			// message that is shown as is. A ParseException gets a generic toast instead.
			String msg = DateParser.validateIdCard(idNoInput.getItemText().toString());
			if (!"".equals(msg)) {
				showToast(msg);
				return false;
			}
		} catch (ParseException e) {
			showToast("身份证验证异常");
			return false;
		}
		// Phone and then card (Luhn checksum) are checked only after the ID passes, so the user
		// sees one toast at a time.
		boolean isPhoneValid = PayUtil.isMobileNumber(phoneInput.getItemText().toString());
		if (!isPhoneValid) {
			showToast("请输入正确手机号");
			return false;
		}
		boolean isBankCardNoValid = PayUtil.isValidLuhn(cardNoInput.getItemText().toString());
		if(!isBankCardNoValid) { 
			showToast( "请输入正确银行卡号");
			return false;
		}
		return true;
	}
	
	/**
	 * Handles the next button. Both validation passes must succeed before anything is written to
	 * formParams.
	 */
	private class SubmitClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			//表单校验
			if (!validateInputs()) return;
			if (!validateIdAndPhone()) return;
			
			// "type" is fixed to "3" for every submission from this dialog.
			formParams.put("type", "3");
			formParams.put(Config.KEY_BANK_HOLDER_ID_NO, idNoInput.getItemText());
			formParams.put(Config.KEY_BANK_HOLDER_NAME, nameInput.getItemText());
			formParams.put(Config.KEY_BANK_CARD_NO, cardNoInput.getItemText());
			formParams.put(Config.KEY_BANK_PHONE_NO, phoneInput.getItemText());
			// Marks the submit as pending for closeDialog. A failed requestCardType clears it
			// through message 3 or 98.
			formParams.put("button", "Y");
			
			// With no bank id known, the bank type is resolved on the server first. Its success
			// message 2 then closes the dialog and reports the form.
			if(selectedBank == null || selectedBank.get("id") == null || "".equals(selectedBank.get("id"))){
				requestCardType();
			} else {
				formParams.put("bankType", selectedBank.get("id"));
				// The bank name is added only when the row has text; otherwise the listener gets
				// no bank-name entry.
				if(!TextUtils.isEmpty(bankInput.getItemText())){
					formParams.put(Config.KEY_BANK_NAME, bankInput.getItemText());
				}
				closeDialog();
			}
		}
	}

	// 查询银行类型
	public void queryBankType(final String cardNo) {
		// Short input is ignored. For example, a 15-character card number triggers no request, and
		// the bank row stays as it was.
		if (cardNo == null || cardNo.length() < 16) {
			return;
		}
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				loadingDialog.showMessage("获取银行卡类型");
				try {
					// The TreeMap iterates its parameters in key order ("bankCardNo" before
					// "service") when RequestBuilder receives them.
					Map<String, String> params = new TreeMap<String, String>();
					params.put("service", "queryBankCardType");
					params.put("bankCardNo", cardNo);
					// A fresh 20-character random key is made for each request and passed both to
					// buildSignedRequest and to postJson.
					String key = RandomUtil.randomString(20);
					String str = HttpRequest.postJson(
							RequestBuilder.buildSignedRequest(params, key), key);
					BankType bankType = BeanUtil.getBankType(str);
					// A non-success code, a missing card type or an exception all post
					// MSG_BANK_TYPE with the same text, and that switches the bank row to manual
					// picking.
					if (Config.CODE_SUCCESS.equals(bankType.getErrorcode())) {
						if (bankType.getEntity() != null
								&& bankType.getEntity()
										.getBankCardType() != null) {
							sendMessage(MSG_BANK_TYPE_FOUND,
									bankType.getEntity().getBankCardType());
						} else {
							sendMessage(MSG_BANK_TYPE,
									"没有检查到银行卡类型，请检查是否输入错误");
						}
					} else {
						sendMessage(MSG_BANK_TYPE, "没有检查到银行卡类型，请检查是否输入错误");
					}
				} catch (Exception e) {
					sendMessage(MSG_BANK_TYPE, "没有检查到银行卡类型，请检查是否输入错误");
					e.printStackTrace();
				}
				// Every exception is caught above, so the loading dialog is closed on every path
				// after the result message is queued.
				loadingDialog.dismissDialog();
			}
		});
		t.start();
	}

	public String getBankImageUrl(String bankCode) {
		// Scans the cached bank list, and the first entry whose code matches wins. Returns null
		// when the cache or its list is missing or nothing matches; callers then hide the bank
		// icon.
		Bank bank = BankCache.bank;
		if (bank != null && bank.getEntity() != null
				&& bank.getEntity().getBank() != null) {
			for (BankItem bankItem : bank.getEntity().getBank()) {
				if (bankItem.getBankCode().equals(bankCode)) {
					return bankItem.getBankImageUrl();
				}
			}
		}
		return null;
	}

	@Override
	public void onParamsChanged(Map<String,String> params){
		// The picker's map is kept as is, and submit later reads its "id". "name" becomes the row
		// text, and "imageUrl" is appended to Config.YIKATONG_URL for the icon.
		selectedBank = params;
		bankInput.setItemText(params.get("name"));
        String imageUrl = params.get("imageUrl");
		if(!TextUtils.isEmpty(imageUrl)){
			bankInput.getItemImage().setVisibility(View.VISIBLE);
            dialogHelper.display(bankInput.getItemImage(), Config.YIKATONG_URL + imageUrl);
		} else {
			bankInput.getItemImage().setVisibility(View.GONE);
		}
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// Runs on the handler's looper thread, so view changes happen here rather than in the
		// worker threads.
		Object obj = msg.obj;
		switch (msg.what) {
		// Code 2 means the request succeeded with "button" still "Y", so closeDialog reports the
		// form.
		case 2:
			// 操作成功
			closeDialog();
			break;
		// Codes 3 and 98 act the same. Each drops the marker so a later close won't report, and
		// shows the server or exception message.
		case 3:
			// 显示提示信息
			formParams.remove("button");
			showToast((String) msg.obj);
			break;
		case 98:
			// 显示错误信息
			formParams.remove("button");
			showToast((String) msg.obj);
			break;
		// No bank was found. The bank row is made visible and emptied, and tapping it opens the
		// picker, which is created once and reused.
		case MSG_BANK_TYPE:
			if (obj != null && obj instanceof String) {
				showToast((String) obj);
			}
			bankInput.getItemImage().setVisibility(View.GONE);
			bankInput.setVisibility(View.VISIBLE);
			bankInput.getiEditTextView().setText("");
			bankInput.getiEditTextView().setHint("请选择银行卡");
			bankInput.getiEditTextView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(bankPicker ==null){
						bankPicker = new BankListDialog(getContext(), SmsCodeDialog.this);
					}
					bankPicker.open(null);
				}
			});
			break;
		// A bank was found. The row is filled, the tap handler is removed so the picker cannot
		// open, and the bank code is stored as "id". If selectedBank came from an earlier pick,
		// this put changes that map.
		case MSG_BANK_TYPE_FOUND:
			if (obj != null && obj instanceof BankTypeEntityItem ) {
				BankTypeEntityItem item = (BankTypeEntityItem) obj;
				final String imageUrl = getBankImageUrl(item.getBankCode());
				if (!TextUtils.isEmpty(imageUrl)) {
					ImageView iv = bankInput.getItemImage();
					dialogHelper.display(iv, Config.YIKATONG_URL + imageUrl);
					bankInput.getItemImage().setVisibility(View.VISIBLE);
				} else {
					bankInput.getItemImage().setVisibility(View.GONE);
				}
				bankInput.setVisibility(View.VISIBLE);
				bankInput.getiEditTextView().setOnClickListener(null);
				bankInput.setItemText(item.getBankName());
				if(selectedBank == null){
					selectedBank = new HashMap<String, String>();
				}
				selectedBank.put("id", item.getBankCode());
			}
			break;
		}
		// Returning false lets Handler also call its own handleMessage, which does nothing for a
		// plain Handler.
		return false;
	}

	/**
	 * The picker's own dialogs are released before the picker is dismissed, and the loading dialog
	 * is dismissed if one exists.
	 */
	public void dismissAll() {
		if(this.bankPicker != null) {
			this.bankPicker.releaseDialogs();
			this.bankPicker.dismiss();
		}
		if (loadingDialog != null) loadingDialog.dismiss();
	}

	/**
	 * The Handler is created while the dialog is constructed, so it binds to that thread's Looper.
	 */
	private Handler handler = new Handler(this);
	
	/**
	 * May be called from any thread. The message is queued and delivered to handleMessage on the
	 * handler's thread.
	 */
	public void sendMessage(int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
	
	//发送短信请求
	private void requestSmsCode(){
		loadingDialog.showMessage("请稍后");
		new Thread() {
			public void run() {
				try {
					Gson gson = new Gson();
					orderParams.put(Config.KEY_BANK_HOLDER_ID_NO, formParams.get(Config.KEY_BANK_HOLDER_ID_NO));
					orderParams.put(Config.KEY_BANK_HOLDER_NAME, formParams.get(Config.KEY_BANK_HOLDER_NAME));
					orderParams.put(Config.KEY_BANK_CARD_NO, formParams.get(Config.KEY_BANK_CARD_NO));
					orderParams.put(Config.KEY_BANK_PHONE_NO, formParams.get(Config.KEY_BANK_PHONE_NO));
					if(selectedBank != null){
						orderParams.put("bankType",selectedBank.get("id"));
					}
					String key = RandomUtil.randomString(Config.PAGE_SIZE);
					Map<String, Object> params = PayUtil.buildPayParams(orderParams,"quickPayTradeSMS", key);
					String result = HttpRequest.connect(gson.toJson(params), Config.PUBLIC_REQUEST_URL, key);
					Map<String,Object> resultMap = gson.fromJson(result,Map.class);
					if(Config.CODE_SUCCESS.equals(resultMap.get("errorcode"))){
						formParams.put("bankOrderFormNo",(String) ((Map<String,Object>)resultMap.get("entity")).get("orderFormNo"));
						sendMessage(2, "");
					} else if(Config.CODE_02007.equals(resultMap.get("errorcode"))){
						sendMessage(3, resultMap.get("message"));
					} else {
						sendMessage(98, resultMap.get("message"));
					}
				} catch (YlzHttpException e) {
					sendMessage(98, e.getMessage());
				} catch (Exception e) {
				}
				loadingDialog.dismissDialog();
			}
		}.start();
	}
	
	//查询银行卡类型
	private void requestCardType(){
		// Reads the card number that the submit listener has already put into formParams, so it
		// must run after those puts.
		loadingDialog.showMessage("请稍后");
		new Thread() {
			public void run() {
				try {
					Map<String, String> params = new TreeMap<String, String>();
					params.put("service", "queryBankCardType");
					params.put("bankCardNo", formParams.get(Config.KEY_BANK_CARD_NO));
					String key = RandomUtil.randomString(Config.PAGE_SIZE);
					String result = HttpRequest.postJson(RequestBuilder.buildSignedRequest(params, key), key);
					Gson gson = new Gson();
					// The response is parsed twice: as a generic map for "errorcode", and again by
					// BeanUtil for the typed entity on success.
					Map<String,Object> resultMap = gson.fromJson(result,Map.class);
					// Success records the returned bank type and name in the form, then closes the
					// dialog and reports it.
					if(Config.CODE_SUCCESS.equals(resultMap.get("errorcode"))){
						BankType bankType = BeanUtil.getBankType(result);
						// If a success carries no card type, message 2 is still posted, and the
						// form is reported without "bankType".
						if (bankType.getEntity() != null && bankType.getEntity().getBankCardType() != null) {
							BankTypeEntityItem item = bankType.getEntity().getBankCardType();
							formParams.put("bankType", item.getBankCode());
							if(!TextUtils.isEmpty(item.getBankName())){
								formParams.put(Config.KEY_BANK_NAME, item.getBankName());
							}
						}
						sendMessage(2, "");
					} else if(Config.CODE_02007.equals(resultMap.get("errorcode"))){
						sendMessage(3, resultMap.get("message"));
					} else {
						sendMessage(98, resultMap.get("message"));
					}
				} catch (YlzHttpException e) {
					sendMessage(98, e.getMessage()); 
				} catch (Exception e) {
					// Any exception other than YlzHttpException gets the fixed lookup-failed text
					// instead of its own message.
					sendMessage(98, "没有检查到银行卡类型，请检查是否输入错误");
				}
				loadingDialog.dismissDialog();
			}
		}.start();
	}

	/**
	* Building the layout
	*/
	private View buildContentView(){
		// Builds the whole view tree in code: a root layout and a scroll view, then a vertical
		// content layout with the title bar, the amount row, inputs separated by 1-pixel dividers,
		// the agreement line and the next button. Fields used elsewhere are assigned here, so this
		// must run before anything reads them.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 0);
		LinearLayout layout = new LinearLayout(getContext());
		lp.width = LinearLayout.LayoutParams.FILL_PARENT;
		lp.height = LinearLayout.LayoutParams.FILL_PARENT;
		layout.setLayoutParams(lp);
	
		scrollView = new ScrollView(getContext());
		LinearLayout.LayoutParams scrollViewLp = new LinearLayout.LayoutParams(0, 0);
		scrollViewLp.width = LinearLayout.LayoutParams.FILL_PARENT;
		scrollViewLp.height = LinearLayout.LayoutParams.FILL_PARENT;
		scrollView.setBackgroundDrawable(new GrayStrokeDrawable(getContext()));
		scrollView.setLayoutParams(scrollViewLp);
	
		contentLayout = new LinearLayout(getContext());
		scrollViewLp.width = LinearLayout.LayoutParams.FILL_PARENT;
		scrollViewLp.height = LinearLayout.LayoutParams.FILL_PARENT;
		contentLayout.setLayoutParams(scrollViewLp);
		contentLayout.setBackgroundDrawable(new GrayStrokeDrawable(getContext()));
		contentLayout.setOrientation(LinearLayout.VERTICAL);
	
		View.OnClickListener listener = new SubmitClickListener();
	
		HashMap<String,Object> backTitleBarMap = new HashMap<String, Object>();
		backTitleBarMap.put("title","支付银行信息");
		titleBar = new BackTitleBar(getContext(),backTitleBarMap);
		contentLayout.addView(titleBar);
	
			amountLayout = new LinearLayout(getContext());
			LinearLayout.LayoutParams amountLayoutLp = new LinearLayout.LayoutParams(0, 0);
			amountLayoutLp.width = LinearLayout.LayoutParams.FILL_PARENT;
			amountLayoutLp.height =  DensityUtil2.dip2px(getContext(), 50);
			amountLayout.setLayoutParams(amountLayoutLp);
			amountLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			amountLayout.setBackgroundColor(Color.parseColor("#ffffff"));
			amountLayout.setOrientation(LinearLayout.HORIZONTAL);
		
				amountIcon = new ImageView(getContext());
				LinearLayout.LayoutParams amountIconLp = new LinearLayout.LayoutParams(0, 0);
				amountIconLp.width = DensityUtil2.dip2px(getContext(), 20);
				amountIconLp.height =  DensityUtil2.dip2px(getContext(), 20);
				amountIconLp.leftMargin =  DensityUtil2.dip2px(getContext(), 28);
				amountIcon.setLayoutParams(amountIconLp);
				Bitmap bitmap = new ResourceLoader().decodeResource(Config.BASE_PATH + "/res/sdk_app_recharge.png");
				amountIcon.setImageBitmap(bitmap);
		
				amountLabel = new TextView(getContext());
				LinearLayout.LayoutParams amountLabelLp = new LinearLayout.LayoutParams(0, 0);
				// -2 and -1 are Android's WRAP_CONTENT and MATCH_PARENT.
				amountLabelLp.width = -2;
				amountLabelLp.height =  -1;
				amountLabelLp.leftMargin =  DensityUtil2.dip2px(getContext(), 10);
				amountLabel.setLayoutParams(amountLabelLp);
				amountLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				amountLabel.setTextColor(Color.parseColor("#000000"));
				amountLabel.setText("支付金额");
		
				amountText = new TextView(getContext());
				LinearLayout.LayoutParams amountTextLp = new LinearLayout.LayoutParams(0, 0);
				amountTextLp.width = -2;
				amountTextLp.height =  -1;
				amountText.setLayoutParams(amountTextLp);
				amountText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				amountText.setTextColor(Color.parseColor("#ff9c00"));
				amountText.setTextSize(17);
				// showPayment overwrites this text when order params are set.
				amountText.setText("19.90");
		
				unitText = new TextView(getContext());
				LinearLayout.LayoutParams unitTextLp = new LinearLayout.LayoutParams(0, 0);
				unitTextLp.width = -2;
				unitTextLp.height =  -1;
				unitText.setLayoutParams(unitTextLp);
				unitText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				unitText.setTextColor(Color.parseColor("#000000"));
				unitText.setText("元");
		
				amountLayout.addView(amountIcon);
				amountLayout.addView(amountLabel);
				amountLayout.addView(amountText);
				amountLayout.addView(unitText);
			
			View spacer01 = new View(getContext());
			LinearLayout.LayoutParams spacer01Lp = new LinearLayout.LayoutParams(0, 0);
			spacer01Lp.width = LinearLayout.LayoutParams.FILL_PARENT;
			spacer01Lp.height =  DensityUtil2.dip2px(getContext(), 10);
			spacer01.setLayoutParams(spacer01Lp);
			// A zero alpha makes the spacer transparent, so it only adds a 10-unit gap.
			spacer01.setBackgroundColor(Color.parseColor("#00bfbfbf"));
			
			HashMap<String,Object> cardNoInputMap = new HashMap<String, Object>();
			cardNoInputMap.put("label","银行卡号");
			cardNoInputMap.put("hint","请输入银行卡号");
			cardNoInput = new LabeledEditRow(getContext(),cardNoInputMap,null,true);
			cardNoInput.setInputType(InputType.TYPE_CLASS_NUMBER);
			cardNoInput
					.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							// Only losing focus on the card field starts queryBankType; gaining
							// focus does nothing.
							if (!hasFocus) {
								queryBankType(cardNoInput.getItemText());
							}
						}
					});
			HashMap<String, Object> bankInoutMap = new HashMap<String, Object>();
			bankInoutMap.put("label", "银        行");
			bankInoutMap.put("hint", "请选择银行");
			bankInput = new LabelValueRow(getContext(), bankInoutMap, null);
			bankInput.getiEditTextView().setClickable(true);
			// The bank row stays hidden until a lookup result message makes it visible.
			bankInput.setVisibility(View.GONE);
			
			divider = new View(getContext());
			LinearLayout.LayoutParams dividerLp = new LinearLayout.LayoutParams(0, 0);
			dividerLp.width = LinearLayout.LayoutParams.FILL_PARENT;
			dividerLp.height =  1;
			divider.setLayoutParams(dividerLp);
			divider.setBackgroundColor(Color.parseColor("#bfbfbf"));
			
			HashMap<String,Object> nameInputMap = new HashMap<String, Object>();
			nameInputMap.put("label","姓        名");
			nameInputMap.put("hint","请输入姓名");
			nameInput = new LabeledEditRow(getContext(),nameInputMap,null,true);
		
			View divider2 = new View(getContext());
			LinearLayout.LayoutParams divider2Lp = new LinearLayout.LayoutParams(0, 0);
			divider2Lp.width = LinearLayout.LayoutParams.FILL_PARENT;
			divider2Lp.height =  1;
			divider2.setLayoutParams(divider2Lp);
			divider2.setBackgroundColor(Color.parseColor("#bfbfbf"));

			HashMap<String,Object> idNoInputMap = new HashMap<String, Object>();
			idNoInputMap.put("label","身份证号");
			idNoInputMap.put("hint","请输入身份证号");
			idNoInput = new LabeledEditRow(getContext(),idNoInputMap,null,true);
			// The ID field accepts at most 18 characters.
			idNoInput.getEditText().setFilters(new InputFilter[] {new InputFilter.LengthFilter(18)});
		
			View divider3 = new View(getContext());
			LinearLayout.LayoutParams divider3Lp = new LinearLayout.LayoutParams(0, 0);
			divider3Lp.width = LinearLayout.LayoutParams.FILL_PARENT;
			divider3Lp.height =  1;
			divider3.setLayoutParams(divider3Lp);
			divider3.setBackgroundColor(Color.parseColor("#bfbfbf"));
		
			HashMap<String,Object> phoneInputMap = new HashMap<String, Object>();
			phoneInputMap.put("label","手  机  号");
			phoneInputMap.put("hint","请输入手机号");
			phoneInput = new LabeledEditRow(getContext(),phoneInputMap,null,true);
			phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
			// The phone field accepts at most 11 digits and uses a number keyboard.
			phoneInput.getEditText().setFilters(new InputFilter[] {new InputFilter.LengthFilter(11)});
		
			LinearLayout linearLayout = new LinearLayout(getContext());
			LinearLayout.LayoutParams linearLayoutLp = new LinearLayout.LayoutParams(0, 0);
			linearLayoutLp.width = LinearLayout.LayoutParams.FILL_PARENT;
			linearLayoutLp.height =  LinearLayout.LayoutParams.WRAP_CONTENT;
			linearLayoutLp.topMargin =  DensityUtil2.dip2px(getContext(), 10);
			linearLayout.setLayoutParams(linearLayoutLp);
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		
				ImageView imageView = new ImageView(getContext());
				LinearLayout.LayoutParams imageViewLp = new LinearLayout.LayoutParams(0, 0);
				imageViewLp.width = DensityUtil2.dip2px(getContext(), 20);
				imageViewLp.height =  DensityUtil2.dip2px(getContext(), 20);
				imageViewLp.leftMargin =  DensityUtil2.dip2px(getContext(), 27);
				imageView.setLayoutParams(imageViewLp);
				Bitmap bitmap2 = new ResourceLoader().decodeResource(Config.BASE_PATH + "/res/sdk_right.png");
				imageView.setImageBitmap(bitmap2);
		
				TextView textView = new TextView(getContext());
				LinearLayout.LayoutParams textViewLp = new LinearLayout.LayoutParams(0, 0);
				textViewLp.width = -2;
				textViewLp.height =  DensityUtil2.dip2px(getContext(), 20);
				textViewLp.leftMargin =  DensityUtil2.dip2px(getContext(), 5);
				textView.setLayoutParams(textViewLp);
				textView.setGravity(Gravity.LEFT);
				textView.setTextColor(Color.parseColor("#000000"));
				textView.setTextSize(15);
				textView.setText("同意");
			
				agreementLink = new TextView(getContext());
				LinearLayout.LayoutParams agreementLinkLp = new LinearLayout.LayoutParams(0, 0);
				agreementLinkLp.width = -2;
				agreementLinkLp.height =  DensityUtil2.dip2px(getContext(), 20);
				agreementLink.setLayoutParams(agreementLinkLp);
				agreementLink.setGravity(Gravity.LEFT);
				agreementLink.setTextColor(Color.parseColor("#17b4eb"));
				agreementLink.setTextSize(15);
				agreementLink.setText("《服务协议》");
			
				linearLayout.addView(imageView);
				linearLayout.addView(textView);
				linearLayout.addView(agreementLink);
			
			nextButton = new Button(getContext());
			LinearLayout.LayoutParams nextButtonLp = new LinearLayout.LayoutParams(0, 0);
			nextButtonLp.width = LinearLayout.LayoutParams.FILL_PARENT;
			nextButtonLp.height =  DensityUtil2.dip2px(getContext(), 50);
			nextButtonLp.leftMargin =  DensityUtil2.dip2px(getContext(), 10);
			nextButtonLp.rightMargin =  DensityUtil2.dip2px(getContext(), 10);
			nextButtonLp.topMargin =  DensityUtil2.dip2px(getContext(), 10);
			nextButton.setLayoutParams(nextButtonLp);
			nextButton.setBackgroundDrawable(new BlueGradientStateDrawable(getContext()));
			nextButton.setText("下一步");
			nextButton.setTextColor(Color.parseColor("#ffffff"));
			nextButton.setTextSize(18);
			nextButton.setPadding(0,0,0,0);
			// This listener is the SubmitClickListener created near the top of this method.
			nextButton.setOnClickListener(listener);
			
			View divider5 = new View(getContext());
			LinearLayout.LayoutParams divider5Lp = new LinearLayout.LayoutParams(0, 0);
			divider5Lp.width = LinearLayout.LayoutParams.FILL_PARENT;
			divider5Lp.height =  1;
			divider5.setLayoutParams(divider5Lp);
			divider5.setBackgroundColor(Color.parseColor("#bfbfbf"));
			
		// The order of these addView calls sets the on-screen order: amount, spacer, card, bank,
		// name, ID, phone, agreement and button, with the dividers in between.
		contentLayout.addView(amountLayout);
		contentLayout.addView(spacer01);

		contentLayout.addView(cardNoInput);
		contentLayout.addView(divider);
		contentLayout.addView(bankInput);

		contentLayout.addView(divider2);
		contentLayout.addView(nameInput);

		contentLayout.addView(divider3);
		contentLayout.addView(idNoInput);

		contentLayout.addView(divider5);
		contentLayout.addView(phoneInput);
		contentLayout.addView(linearLayout);
		contentLayout.addView(nextButton);
		
		// The content sits inside the scroll view, so the form can scroll when it is taller than
		// the window.
		scrollView.addView(contentLayout);
		layout.addView(scrollView);
	
		return layout;
	}
}

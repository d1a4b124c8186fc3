/*
 * Shows a bottom panel where the user picks a payment method: balance, one of the bank cards
 * fetched from the server, or a new card. onCreate reads the "balance" and "bankCardId" extras,
 * then initLayout builds the fixed rows, then getBankList loads the cards on a worker thread. The
 * worker stores the cards in bankList and posts a message to ActivityHandler, which calls
 * setBankList on the main thread to fill bankListLayout. Each choice finishes with RESULT_OK:
 * balance returns no data, and a card returns a "bundle" extra holding a JSON "bank" string. A
 * card added through BankAddNewActivity returns that activity's intent unchanged.
 */
package com.fenbetor.ylzpayment.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenbetor.ylzpayment.sdk.exception.YlzHttpException;
import com.fenbetor.ylzpayment.sdk.ui.theme.ThemeColors;
import com.fenbetor.ylzpayment.sdk.ui.widget.ViewFactory;
import com.fenbetor.ylzpayment.sdk.util.Config;
import com.fenbetor.ylzpayment.sdk.util.DensityUtil2;
import com.fenbetor.ylzpayment.sdk.util.HttpRequest;
import com.fenbetor.ylzpayment.sdk.util.ImageLoader;
import com.fenbetor.ylzpayment.sdk.util.ResourceLoader;
import com.fenbetor.ylzpayment.sdk.util.ToastUtil;
import com.fenbetor.ylzpayment.sdk.view.dialog.ProgressDialog2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 更换支付方式
 *
 */
public class ChangePayTypeActivity extends YlzActivity {
	
	/**
	 * Request code for starting BankAddNewActivity; onActivityResult matches on it before
	 * forwarding the new card.
	 */
	public static final int REQUEST_FOR_ADD_NEW_CARD = 101;// 添加新卡
	
	/**
	 * The next three constants are message codes for ActivityHandler.what. They are separate from
	 * request codes, so HANDLER_GET_BANKLIST_SUCCESS sharing the value 101 with
	 * REQUEST_FOR_ADD_NEW_CARD causes no clash.
	 */
	public static final int HANDLER_TOAST = 911;
	public static final int HANDLER_GET_BANKLIST_SUCCESS = 101;
	public static final int HANDLER_GET_BANKLIST_FAILURE = 102;

    /**
     * Created during field initialisation, so the no-argument Handler constructor binds it to the
     * Looper of the thread building the activity, which the framework runs on the main thread.
     * Messages sent from the worker thread are therefore handled on the UI thread.
     */
    ActivityHandler handler = new ActivityHandler(this);
    /**
     * Static and holding only a weak reference, so queued messages do not keep a finished activity
     * in memory.
     */
    private static class ActivityHandler extends Handler {
        private final WeakReference<ChangePayTypeActivity> activityRef;

        public ActivityHandler(ChangePayTypeActivity activity) {
            activityRef = new WeakReference<ChangePayTypeActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Null means the activity has been collected; the message is then dropped without
            // effect.
            final ChangePayTypeActivity activity = activityRef.get();
            Object obj = msg.obj;
            if (activity != null) {
                switch (msg.what) {
                    case HANDLER_TOAST:
                        // obj is the text given to sendMsg, either the server "message" or a fixed
                        // failure text.
                        showToast((String) obj);
                        break;
                    case HANDLER_GET_BANKLIST_SUCCESS:
                    	// Building rows here keeps every view change on the main thread, even
                    	// though the list was loaded on the worker thread.
                    	activity.setBankList();
                        break;
                    case HANDLER_GET_BANKLIST_FAILURE:
                        showToast((String) obj);
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * 提示
         * @param msg
         */
         private void showToast(String msg) {
             ChangePayTypeActivity activity = activityRef.get();
                 if (activity != null) {
                 // A null or empty text shows no toast. The success path sends "" and relies on
                 // this.
                 if(!TextUtils.isEmpty(msg)) {
                     ToastUtil.showShort(activity,msg);
                 }
             }
         }
    }
    
	/**
	 * Shown while the card list loads and dismissed by the worker once the request finishes.
	 */
	ProgressDialog2 loadingDialog;
	ImageLoader imageLoader;
	
	/**
	 * Available balance from the "balance" extra; it is only put into the balance row label.
	 */
	String balance;
	/**
	 * Currently selected card id from the "bankCardId" extra. When it is non-null, the balance
	 * check mark is hidden and the matching card row shows its check mark.
	 */
	String bankCardId;
	
	/**
	 * Created empty in initLayout and filled later by setBankList.
	 */
	private LinearLayout bankListLayout;
	/**
	 * Written by the worker thread before the success message is sent, and read only by
	 * setBankList after that message arrives.
	 */
	List<Map<String, String>> bankList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = new ImageLoader(this);
		
		balance = getIntent().getStringExtra("balance");
		bankCardId = getIntent().getStringExtra("bankCardId");
		
		loadingDialog = new ProgressDialog2(this);
        // initLayout must run before getBankList's success path reaches setBankList, which adds
        // rows to bankListLayout.
        initLayout();
        getBankList();
	}
	
	/**
	 * 获取银行卡列表
	 */
	public void getBankList() {
		// Each call starts a new thread and makes a fresh network request.
		new Thread()  {
            @Override
            public void run() {
                loadingDialog.showMessage("获取银行卡");
                try {
                    // A TreeMap keeps the request parameters in key order.
                    Map<String, String> params = new TreeMap<String, String>();
                    params.put("service", "queryBankCard");
                    Map<String, Object> rst = HttpRequest.sendSignedRequest(params);
                    // equals is called on the constant, so a missing "errorcode" takes the failure
                    // branch instead of throwing.
                    if(Config.CODE_SUCCESS.equals(rst.get("errorcode"))) {
                        Map<String, Object> entity = (Map<String, Object>)rst.get("entity");
                        // A new list replaces any earlier one rather than adding to it.
                        bankList = new ArrayList<Map<String, String>>();
                        List<Map<String, String>> bankcard = (List<Map<String, String>>)entity.get("bankcard");
                        // If "entity" or "bankcard" is missing, a NullPointerException is thrown
                        // here. The generic catch turns it into the failure toast.
                        bankList.addAll(bankcard);
                        
                        sendMsg(HANDLER_GET_BANKLIST_SUCCESS, "");
                    } else {
                        sendMsg(HANDLER_GET_BANKLIST_FAILURE, rst.get("message"));
                    }
                } catch (YlzHttpException e) {
                    e.printStackTrace();
                    sendMsg(HANDLER_GET_BANKLIST_FAILURE, "获取银行卡失败");
                } catch(Exception e) {
                    e.printStackTrace();
                    sendMsg(HANDLER_GET_BANKLIST_FAILURE, "获取银行卡失败");
                }
                // Both catch blocks fall through to this line, so the dialog closes on success, on
                // server error and on exception alike.
                loadingDialog.dismissDialog();
            }
		}.start();
	}
	
    /**
     * 发消息
     * @param t
     * @param o
     */
    public void sendMsg(int t, Object o) {
        // obtainMessage takes a Message from the global pool and targets this handler.
        Message msg = handler.obtainMessage();
        msg.what = t;	
        msg.obj = o;
        handler.sendMessage(msg);
    }
	
	@Override
	public void doFinish() {
		super.doFinish();
		this.finish();
	}
	
	/**
	 * 设置银行卡列表
	 */
	public void setBankList() {
		// One loader decodes the default icon and the check icon for every row.
		ResourceLoader resourceLoader = new ResourceLoader();
		
		// One row per card, plus a divider after each. Rows are appended after any existing
		// children; the layout is not cleared here.
		for (int i = 0; i < bankList.size(); i++) {
        	final Map<String, String> bank = bankList.get(i);
        	
        	LinearLayout rowBankLayout = new LinearLayout(this);
            rowBankLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            rowBankLayout.setPadding(DensityUtil2.dip2px(this, 20), DensityUtil2.dip2px(this, 19), DensityUtil2.dip2px(this, 17), DensityUtil2.dip2px(this, 19));
            rowBankLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowBankLayout.setGravity(Gravity.CENTER_VERTICAL);
            
            ImageView bankIconImage = new ImageView(this);
            LinearLayout.LayoutParams biParams = new LinearLayout.LayoutParams(DensityUtil2.dip2px(this, 29), DensityUtil2.dip2px(this, 29));
            biParams.rightMargin = DensityUtil2.dip2px(this, 10);
            bankIconImage.setLayoutParams(biParams);
            // The default icon is set first so a row still has an image when no URL is given or
            // while the remote image loads.
            bankIconImage.setImageBitmap(resourceLoader.decodeResource(Config.BASE_PATH + "/res/default_bank.png"));
            
            String bankImageUrl = bank.get("bankImageUrl");
            if(!TextUtils.isEmpty(bankImageUrl)) {
            	// Values starting with "http" (this also covers "https") are used as they are. Any
            	// other value is treated as relative, so "/img/a.png" becomes Config.YIKATONG_URL
            	// + "/img/a.png".
            	if(bankImageUrl.startsWith("http")) {
            		imageLoader.display(bankIconImage, bankImageUrl);
            	} else {
            		imageLoader.display(bankIconImage, Config.YIKATONG_URL + bankImageUrl);
            	}
            }
            
            TextView tvBank = new TextView(this);
            LinearLayout.LayoutParams lpTv = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Weight 1 lets the label take the free width, which pushes the check icon to the
            // right edge.
            lpTv.weight = 1.0f;
            tvBank.setLayoutParams(lpTv);
            tvBank.setTextSize(16f);
            tvBank.setTextColor(ThemeColors.textColor);
            // Without a bankName the label stays blank, even when an accountNo exists.
            if(!TextUtils.isEmpty(bank.get("bankName"))) {
            	String text = bank.get("bankName");
            	String tail = bank.get("accountNo");
            	if(!TextUtils.isEmpty(tail)) {
            		// Only the last four digits are shown: "6222021234567890" gives "(尾号7890)". A
            		// number of four or fewer characters, such as "123", is shown whole as
            		// "(尾号123)".
            		if(tail.length() > 4) {
                		text += "(尾号" + tail.substring(tail.length() - 4, tail.length()) + ")";
                	} else {
                		text += "(尾号" + tail + ")";
                	}
            	}
            	tvBank.setText(text);
            }
            
            ImageView bankSelectImage = new ImageView(this);
            bankSelectImage.setLayoutParams(new LayoutParams(DensityUtil2.dip2px(this, 19), DensityUtil2.dip2px(this, 19)));
            bankSelectImage.setImageBitmap(resourceLoader.decodeResource(Config.BASE_PATH + "/res/bigo_check.png"));
            // Only the row whose "bankCardId" equals the passed-in bankCardId keeps its check
            // mark. Every other row, and every row when bankCardId is null, has it set to GONE.
            if(bankCardId != null && bankCardId.equals(bank.get("bankCardId"))) {
            } else {
            	bankSelectImage.setVisibility(View.GONE);
            }
            
            rowBankLayout.addView(bankIconImage);
            rowBankLayout.addView(tvBank);
            rowBankLayout.addView(bankSelectImage);
            
            rowBankLayout.setOnClickListener(new OnClickListener() {
         		@Override
         		public void onClick(View v) {
         			// 点击银行卡后返回支付方式
         			Intent mIntent = new Intent();
                	Bundle bundle = new Bundle();
                	// Every key/value pair of the card map is serialised. The caller reads it from
                	// the "bundle" extra under the key "bank", the same shape that
                	// onActivityResult forwards for a new card.
                	JSONObject json = new JSONObject(bank);
                	String bankStr = json.toString();
                	bundle.putString("bank", bankStr);
                	mIntent.putExtra("bundle", bundle);
         			setResult(RESULT_OK, mIntent);
         			doFinish();
         		}
         	});
            
            bankListLayout.addView(rowBankLayout);
            // Same divider as under the balance row, so every card row is followed by a separator
            // line.
            bankListLayout.addView(ViewFactory.createIndentedDivider(this, 1, 10, 10));
		}
	}

    /**
     * 设置界面
     */
    public void initLayout() {
    	ResourceLoader resourceLoader = new ResourceLoader();

    	// 主布局
        LinearLayout.LayoutParams lpContainer = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(lpContainer);
        container.setBackgroundColor(ThemeColors.dimBackground);
        
        View topView = new View(this);
        // Zero height with weight 1 lets this empty view take all vertical space left above the
        // panel. The title bar and list are therefore pushed to the bottom, with the dim container
        // background showing above them.
        LinearLayout.LayoutParams top = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        top.weight = 1.0f;
        topView.setLayoutParams(top);
        
        ScrollView scrollContainer = new ScrollView(this);
        // The list area has a fixed height of 490dp and scrolls when the rows are taller.
        LinearLayout.LayoutParams lpScrollContainer = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil2.dip2px(this, 490));
        scrollContainer.setLayoutParams(lpScrollContainer);
        scrollContainer.setBackgroundColor(ThemeColors.panelBackground);
        
        FrameLayout.LayoutParams lpContainer2 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LinearLayout container2 = new LinearLayout(this);
        container2.setOrientation(LinearLayout.VERTICAL);
        container2.setGravity(Gravity.CENTER_HORIZONTAL);
        container2.setLayoutParams(lpContainer2);
        scrollContainer.addView(container2);
        
        // 标题栏
        FrameLayout titleContainer = new FrameLayout(this);
        LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil2.dip2px(this, 47));
        titleContainer.setBackgroundColor(ThemeColors.panelBackground);
        titleContainer.setLayoutParams(titleLp);
        
        ImageView closeImage = new ImageView(this);
        // The 26dp box with 4dp padding on each side leaves an 18dp drawn icon inside a larger
        // touch area.
        FrameLayout.LayoutParams lpCloseImage = new FrameLayout.LayoutParams(DensityUtil2.dip2px(this, 26), DensityUtil2.dip2px(this, 26));
        lpCloseImage.gravity = Gravity.CENTER_VERTICAL;
        lpCloseImage.leftMargin = DensityUtil2.dip2px(this, 24);
        closeImage.setLayoutParams(lpCloseImage);
        closeImage.setPadding(DensityUtil2.dip2px(this, 4), DensityUtil2.dip2px(this, 4), DensityUtil2.dip2px(this, 4), DensityUtil2.dip2px(this, 4));
        closeImage.setImageBitmap(resourceLoader.decodeResource(Config.BASE_PATH + "/res/crop_ic_cancel.png"));
        closeImage.setOnClickListener(new OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		// Closing this way sets no result, so the caller receives the default canceled
        		// result.
        		doFinish();
        	}
        });
        
        TextView tvTitle = new TextView(this);
        FrameLayout.LayoutParams lpTvTitle = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred within the title bar frame, independently of the close icon's left margin.
        lpTvTitle.gravity = Gravity.CENTER;
        tvTitle.setLayoutParams(titleLp);
        tvTitle.setTextColor(ThemeColors.textColor);
        tvTitle.setTextSize(18);
        tvTitle.setText("请选择支付方式");
        tvTitle.setLayoutParams(lpTvTitle);

        titleContainer.addView(closeImage);
        titleContainer.addView(tvTitle);
        
        View hline = ViewFactory.createDivider(this, 3);

    	// 余额支付
    	LinearLayout rowBalanceLayout = new LinearLayout(this);
        rowBalanceLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        rowBalanceLayout.setPadding(DensityUtil2.dip2px(this, 22), DensityUtil2.dip2px(this, 19), DensityUtil2.dip2px(this, 17), DensityUtil2.dip2px(this, 19));
        rowBalanceLayout.setOrientation(LinearLayout.HORIZONTAL);
        rowBalanceLayout.setGravity(Gravity.CENTER_VERTICAL);
        
        ImageView balanceImage = new ImageView(this);
        LinearLayout.LayoutParams lpBalanceImage = new LinearLayout.LayoutParams(DensityUtil2.dip2px(this, 26), DensityUtil2.dip2px(this, 26));
        lpBalanceImage.rightMargin = DensityUtil2.dip2px(this, 12);
        balanceImage.setLayoutParams(lpBalanceImage);
        balanceImage.setImageBitmap(resourceLoader.decodeResource(Config.BASE_PATH + "/res/sdk_ic_logo.png"));
        
        TextView balanceText = new TextView(this);
        LinearLayout.LayoutParams lpBalanceText = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpBalanceText.weight = 1.0f;
        balanceText.setLayoutParams(lpBalanceText);
        balanceText.setTextSize(16f);
		balanceText.setTextColor(ThemeColors.textColor);
        // When no balance was passed, the row shows the plain label without an amount.
        if(!TextUtils.isEmpty(balance)) {
        	balanceText.setText("余额支付(可用余额:¥" + balance + ")");
        } else {
        	balanceText.setText("余额支付");
        }
        
        ImageView selectImage = new ImageView(this);
        selectImage.setLayoutParams(new LayoutParams(DensityUtil2.dip2px(this, 19), DensityUtil2.dip2px(this, 19)));
        selectImage.setImageBitmap(resourceLoader.decodeResource(Config.BASE_PATH + "/res/bigo_check.png"));
        // The balance check mark shows only when no card id was passed, meaning the balance is the
        // current method.
        if(bankCardId != null) {
        	selectImage.setVisibility(View.GONE);
        }
        
        rowBalanceLayout.addView(balanceImage);
        rowBalanceLayout.addView(balanceText);
        rowBalanceLayout.addView(selectImage);
        
        rowBalanceLayout.setOnClickListener(new OnClickListener() {
         		@Override
         		public void onClick(View v) {
         			// 点击余额支付后返回不带数据
         			setResult(RESULT_OK);
         			doFinish();
         		}
         	});
        
        // 银行卡列表
        bankListLayout = new LinearLayout(this);
        LinearLayout.LayoutParams lpBankListContainer = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bankListLayout.setLayoutParams(lpBankListContainer);
        bankListLayout.setOrientation(LinearLayout.VERTICAL);
        
        
        // 添加新卡
        LinearLayout rowAddCardLayout = new LinearLayout(this);
        rowAddCardLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        rowAddCardLayout.setPadding(DensityUtil2.dip2px(this, 22), DensityUtil2.dip2px(this, 19), DensityUtil2.dip2px(this, 17), DensityUtil2.dip2px(this, 19));
        rowAddCardLayout.setOrientation(LinearLayout.HORIZONTAL);
        rowAddCardLayout.setGravity(Gravity.CENTER_VERTICAL);
        rowAddCardLayout.setOnClickListener(new OnClickListener() {
         		@Override
         		public void onClick(View v) {
         			Intent mIntent = new Intent(ChangePayTypeActivity.this, BankAddNewActivity.class);
         			// The outcome is handled in onActivityResult, where only RESULT_OK results
         			// with a "bank" string end this screen.
         			startActivityForResult(mIntent, REQUEST_FOR_ADD_NEW_CARD);
         		}
         	});
        
        ImageView addCardImage = new ImageView(this);
        LinearLayout.LayoutParams lpAddCardImage = new LinearLayout.LayoutParams(DensityUtil2.dip2px(this, 26), DensityUtil2.dip2px(this, 26));
        lpAddCardImage.rightMargin = DensityUtil2.dip2px(this, 12);
        addCardImage.setLayoutParams(lpAddCardImage);
        addCardImage.setImageBitmap(resourceLoader.decodeResource(Config.BASE_PATH + "/res/add_new_card.png"));
        
        TextView addCardText = new TextView(this);
        LinearLayout.LayoutParams lpAddCardText = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpAddCardText.weight = 1.0f;
        addCardText.setLayoutParams(lpAddCardText);
        addCardText.setTextSize(16f);
        addCardText.setTextColor(ThemeColors.textColor);
        addCardText.setText("添加新卡支付");
        
        ImageView arrowIntoImage = new ImageView(this);
        LinearLayout.LayoutParams lpArrowIntoImage = new LinearLayout.LayoutParams(DensityUtil2.dip2px(this, 9), DensityUtil2.dip2px(this, 14));
        lpArrowIntoImage.rightMargin = DensityUtil2.dip2px(this, 5);
        arrowIntoImage.setLayoutParams(lpArrowIntoImage);
        arrowIntoImage.setImageBitmap(resourceLoader.decodeResource(Config.BASE_PATH + "/res/arrow_into.png"));
        
        rowAddCardLayout.addView(addCardImage);
        rowAddCardLayout.addView(addCardText);
        rowAddCardLayout.addView(arrowIntoImage);

        // 装入到顶部的contianer
        container2.addView(rowBalanceLayout);
        container2.addView(ViewFactory.createIndentedDivider(this, 1, 10, 10));
        container2.addView(bankListLayout);
        container2.addView(rowAddCardLayout);
        container2.addView(ViewFactory.createIndentedDivider(this, 1, 10, 10));

        // topView comes first so its weight pushes the title bar, divider and scroll area to the
        // bottom of the screen.
        container.addView(topView);
        container.addView(titleContainer);
        container.addView(hline);
        container.addView(scrollContainer);
    
        setContentView(container);
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any other result, such as canceling the add-card screen, leaves this screen open for
		// another choice.
		if(requestCode == REQUEST_FOR_ADD_NEW_CARD && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				Bundle bundle = data.getBundleExtra("bundle");
				if (bundle != null) {
					String bankStr = bundle.getString("bank");
					// A new card counts as chosen only when the returned bundle has a non-null
					// "bank" string. The whole returned intent is then passed on as this
					// activity's result.
					if (bankStr != null) {
						// 选择银行卡后直接返回
						setResult(RESULT_OK, data);
						doFinish();
					}
				}
			}
		}
	}
}

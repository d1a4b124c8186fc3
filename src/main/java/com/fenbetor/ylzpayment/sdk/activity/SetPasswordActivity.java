/*
 * Runs a two-step six-digit password entry screen and sends the confirmed password to the server.
 * Taps on the keypad built in initLayout go to onKeyClick. It fills pwdInput, moves the first
 * complete entry into firstPwd and compares the second entry with it. A match starts two
 * background requests in a row, getPreposeTn and then startSetPassword, and each reports back
 * through sendMsg to MessageHandler, which updates the views on its looper. A mismatch shows error
 * boxes and queues a delayed reset, while the close icon and the back key report a cancel through
 * PayConfig.notifyResult.
 */
package com.fenbetor.ylzpayment.sdk.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.ylzpayment.sdk.exception.YlzHttpException;
import com.fenbetor.ylzpayment.sdk.style.selector.FlatStateDrawable;
import com.fenbetor.ylzpayment.sdk.pay.PayConfig;
import com.fenbetor.ylzpayment.sdk.ui.drawable.DotDrawable;
import com.fenbetor.ylzpayment.sdk.ui.drawable.EmptyBoxDrawable;
import com.fenbetor.ylzpayment.sdk.ui.drawable.ErrorBoxDrawable;
import com.fenbetor.ylzpayment.sdk.ui.drawable.ErrorDotDrawable;
import com.fenbetor.ylzpayment.sdk.ui.drawable.FilledBoxDrawable;
import com.fenbetor.ylzpayment.sdk.ui.theme.ThemeColors;
import com.fenbetor.ylzpayment.sdk.ui.widget.ViewFactory;
import com.fenbetor.ylzpayment.sdk.util.Config;
import com.fenbetor.ylzpayment.sdk.util.DensityUtil2;
import com.fenbetor.ylzpayment.sdk.util.HttpRequest;
import com.fenbetor.ylzpayment.sdk.util.PasswordEncryptor;
import com.fenbetor.ylzpayment.sdk.util.ResourceLoader;
import com.fenbetor.ylzpayment.sdk.util.ToastUtil;
import com.fenbetor.ylzpayment.sdk.view.dialog.ProgressDialog2;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.TreeMap;

public class SetPasswordActivity extends YlzActivity {

	private TextView titleText;
	private TextView hintText;
	/**
	 * Digits of the entry in progress, one char per key. It is replaced, not cleared, when it
	 * moves into firstPwd.
	 */
	StringBuilder pwdInput;
	/**
	 * First complete entry. Null, or shorter than six, means the screen is still in the first
	 * stage; the handler and setErrorPwd set it back to null to restart.
	 */
	StringBuilder firstPwd;
	/**
	 * Slot i holds the dot and the box for the i-th digit. getInputPwd fills both arrays during
	 * initLayout, and that must happen before any redraw, since every redraw loop walks all six
	 * slots.
	 */
	View[] dotViews = new View[6];
	FrameLayout[] boxFrames = new FrameLayout[6];
	ProgressDialog2 loadingDialog;

    /**
     * Message codes handled by MessageHandler: the reset after a mismatch, the result of the
     * credential request, the result of the set-password request, and a plain toast.
     */
    private static final int MSG_RESET = 101;
    private static final int MSG_TN_OK = 201;
    private static final int MSG_TN_FAIL = 202;
    private static final int MSG_PAY_OK = 301;
    private static final int MSG_PAY_FAIL = 302;
    private static final int MSG_TOAST = 901;

    /**
     * Carries results from the worker threads back to the thread that built it, because the no-arg
     * Handler constructor binds it to the constructing thread's looper. The activity is held
     * weakly so a queued message, such as the 2000 ms reset, does not keep a finished activity
     * alive. Once the activity has been collected, messages are dropped.
     */
    private static class MessageHandler extends Handler {

        private final WeakReference<SetPasswordActivity> activityRef;

        public MessageHandler(SetPasswordActivity activity) {
            super();
            activityRef = new WeakReference<SetPasswordActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SetPasswordActivity activity = activityRef.get();
            Object obj = msg.obj;

            if (activity != null) {
                switch (msg.what) {

                    // Arrives 2000 ms after setErrorPwd. It turns the red dots back into hidden
                    // normal dots over empty boxes and restores the first-stage texts. firstPwd is
                    // nulled, so the next six digits count as a new first entry.
                    case MSG_RESET:
                        for (int i = 0; i < 6; ++i) {
                            activity.dotViews[i].setVisibility(View.INVISIBLE);
                            activity.dotViews[i].setBackgroundDrawable(new DotDrawable(activity));
                            activity.boxFrames[i].setBackgroundDrawable(new EmptyBoxDrawable(activity));
                        }
                        activity.titleText.setText("设置健康通支付密码");
                        activity.hintText.setText("设置6位数字密码");
                        activity.firstPwd = null;
                        break;

                    // tn is now set, so the set-password request can run.
                    case MSG_TN_OK:
                        activity.startSetPassword();
                        break;

                    case MSG_TN_FAIL:
                        // Clears the current entry and redraws empty boxes. Then tn and firstPwd
                        // are dropped, so the user restarts from the first entry.
                        activity.onKeyClick(10);
                        showToast((String)obj);
                        activity.tn = null;
                        activity.firstPwd = null;
                        activity.titleText.setText("设置健康通支付密码");
                        activity.hintText.setText("设置6位数字密码");
                        break;

                    // Same reset as a credential failure, except tn is kept. A retry still fetches
                    // a fresh tn, because a matching confirm always goes through getPreposeTn.
                    case MSG_PAY_FAIL:
                        showToast((String)obj);
                        activity.onKeyClick(10);
                        activity.firstPwd = null;
                        activity.titleText.setText("设置健康通支付密码");
                        activity.hintText.setText("设置6位数字密码");
                        break;

                    // Sets the PayActivity.sendOrder flag before closing this screen through
                    // doFinish.
                    case MSG_PAY_OK:
                        showToast((String)obj);
                        PayActivity.sendOrder = true;
                        activity.doFinish();
                        break;

                    // Only shows obj as a toast and changes no state.
                    case MSG_TOAST:
                        showToast((String)obj);
                        break;
                }
            }
        }

        /**
         * Null or empty text shows nothing. That covers the empty string sent with MSG_TN_OK and a
         * success response that has no message.
         */
        private void showToast(String message) {
            SetPasswordActivity activity = activityRef.get();
            if (activity != null && !TextUtils.isEmpty(message)) {
                ToastUtil.showShort(activity, message);
            }
        }
    }

    /**
     * Created in a field initializer, so it exists before onCreate and is bound to the thread that
     * constructs the activity.
     */
    MessageHandler handler = new MessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initLayout must run before any tap, since it fills dotViews, boxFrames, titleText and
		// hintText. pwdInput can be created after it because taps are dispatched only after
		// onCreate returns.
		loadingDialog = new ProgressDialog2(this);
		initLayout();
		pwdInput = new StringBuilder();
	}

    /**
     * Set by a successful getPreposeTn on its worker thread and read by startSetPassword. It is
     * set to null after a failed fetch.
     */
    String tn;

	/**
	 * Asks the server for tn on a new thread. The outcome comes back as MSG_TN_OK or MSG_TN_FAIL,
	 * and only MSG_TN_OK continues to startSetPassword.
	 */
	public void getPreposeTn() {
        loadingDialog.showMessage("获取凭证");
        new Thread() {
            @Override
            public void run() {
                try {
                    // The request carries only the service name, and the TreeMap keeps its keys in
                    // sorted order.
                    Map<String, String> map = new TreeMap<String, String>();
                    map.put("service", "payTnByOpenId");
                    Map ret = HttpRequest.sendSignedRequest(map);
                    // Success means only that errorcode equals Config.CODE_SUCCESS. If the entity
                    // has no tn key, tn stays null, and startSetPassword then rejects it.
                    if (Config.CODE_SUCCESS.equals(ret.get("errorcode"))) {
                        Map<String, String> entity = (Map<String, String>) ret.get("entity");
                        tn = entity.get("tn");
                        sendMsg(MSG_TN_OK, "");
                    }
                    else {
                        // The server's message is shown when present; otherwise a fixed fallback
                        // text is shown.
                        if (TextUtils.isEmpty((String) ret.get("message"))) {
                            sendMsg(MSG_TN_FAIL, "获取凭证失败");
                        }
                        else {
                            sendMsg(MSG_TN_FAIL, ret.get("message"));
                        }
                    }
                } catch (YlzHttpException e) {
                    e.printStackTrace();
                    sendMsg(MSG_TN_FAIL, "获取凭证失败");
                } catch (Exception e) {
                    e.printStackTrace();
                    sendMsg(MSG_TN_FAIL, "获取凭证失败");
                }
                // Runs after either outcome, once the result message has been queued.
                loadingDialog.dismiss();
            }
        }.start();
	}

    /**
     * Runs on the handler's thread after MSG_TN_OK and sends the confirmed password, encrypted
     * with tn.
     */
    private void startSetPassword() {
        // Without tn, this clears the current entry but leaves firstPwd alone. The screen stays in
        // the confirm stage, and the next six digits are compared again.
        if (TextUtils.isEmpty(tn)) {
            ToastUtil.showShort(this, "设置失败，没有获取到凭证");
            onKeyClick(10);
            return;
        }
        loadingDialog.showMessage("正在设置密码");
        new Thread() {
            @Override
            public void run() {
                try {
                    Map<String, String> map = new TreeMap<String, String>();
                    PasswordEncryptor pe = new PasswordEncryptor();
                    // PasswordEncryptor.encrypt takes tn and the confirmed digits, and its result
                    // goes out as nPwd in the request for service upUcOrPd.
                    map.put("nPwd", pe.encrypt(tn, firstPwd.toString()));
                    map.put("service", "upUcOrPd");
                    Map ret = HttpRequest.sendSignedRequest(map);
                    // Success passes the server message to MSG_PAY_OK. A failure falls back to a
                    // fixed text when the message is empty.
                    if (Config.CODE_SUCCESS.equals(ret.get("errorcode"))) {
                        sendMsg(MSG_PAY_OK, ret.get("message"));
                    }
                    else {
                        if (TextUtils.isEmpty((String) ret.get("message"))) {
                            sendMsg(MSG_PAY_FAIL, "设置密码失败");
                        }
                        else {
                            sendMsg(MSG_PAY_FAIL, ret.get("message"));
                        }
                    }
                } catch (YlzHttpException e) {
                    e.printStackTrace();
                    sendMsg(MSG_PAY_FAIL, "设置密码失败");
                } catch (Exception e) {
                    e.printStackTrace();
                    sendMsg(MSG_PAY_FAIL, "设置密码失败");
                }
                // Runs after either outcome, once the result message has been queued.
                loadingDialog.dismiss();
            }
        }.start();
    }

	/**
	 * Handles one keypad value: -1 removes the last digit, 10 clears the entry, and any other
	 * value is appended as its decimal text. After each change all six boxes are redrawn, filled
	 * for positions below the entry length. Example: a first entry 1,2,3,4,5,6 reaches length 6
	 * with firstPwd null, so it becomes firstPwd, the texts switch to the confirm prompt, and the
	 * nested clear redraws empty boxes. A second 123456 then equals firstPwd and calls
	 * getPreposeTn, while 123465 goes to setErrorPwd.
	 */
	public void onKeyClick(int pressed_value) {
		if (pressed_value == -1) {
			// Backspace on an empty entry does nothing.
			if (pwdInput.length() >= 1)
				pwdInput.deleteCharAt(pwdInput.length() - 1);
		} else if (pressed_value == 10) {
			if(pwdInput.length() >= 1)
				pwdInput.delete(0, pwdInput.length());
		} else {
			pwdInput.append(pressed_value);
		}
		for (int i = 0; i < 6; ++i) {
			if (i < pwdInput.length()) {
				dotViews[i].setVisibility(View.VISIBLE);
				boxFrames[i].setBackgroundDrawable(new FilledBoxDrawable(this));
			} else {
				dotViews[i].setVisibility(View.INVISIBLE);
				boxFrames[i].setBackgroundDrawable(new EmptyBoxDrawable(this));
			}
		}

		if (pwdInput.length() >= 6) {
			if (firstPwd == null || firstPwd.length() < 6) {
				// The builder object itself moves to firstPwd and a new one takes its place, so
				// later taps cannot change the first entry.
				firstPwd = pwdInput;
				pwdInput = new StringBuilder();
				hintText.setText("请再次输入支付密码");
				titleText.setText("确认支付密码");
				// This nested call sees an empty entry, so it only redraws empty boxes and never
				// reaches the length-six branch.
				onKeyClick(10);
			} else {
                // Compares by content. The credential request starts only on an exact match.
                if (firstPwd.toString().equals(pwdInput.toString())) {
                    getPreposeTn();
                }
                else {
                    setErrorPwd();
                }
			}
		}
	}

	/**
	 * Marks all six slots red and shows the mismatch texts, then drops both entries. MSG_RESET
	 * restores the normal look 2000 ms later.
	 */
	public void setErrorPwd() {
		for (int i = 0; i < 6; i++) {
			dotViews[i].setVisibility(View.VISIBLE);
			dotViews[i].setBackgroundDrawable(new ErrorDotDrawable(this));
			boxFrames[i].setBackgroundDrawable(new ErrorBoxDrawable(this));
		}
		titleText.setText("两次密码不一致");
		hintText.setText("请输入一致的支付密码");
		firstPwd = null;
		pwdInput = new StringBuilder();
        sendMsgDelay(MSG_RESET, null, 2000);
	}

	/**
	 * Builds the whole view tree in code. A full-screen overlay holds a bottom-aligned vertical
	 * panel with the title bar, a divider, the hint, the six digit boxes and four keypad rows.
	 */
	public void initLayout() {
        ResourceLoader resourceLoader = new ResourceLoader();
        FrameLayout.LayoutParams lp;
        LinearLayout.LayoutParams llp;
        LinearLayout linearLayout;

		lp = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        FrameLayout frameLayout = new FrameLayout(this);
		frameLayout.setLayoutParams(lp);
		frameLayout.setBackgroundColor(ThemeColors.overlayBackground);

		lp = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
		linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		linearLayout.setLayoutParams(lp);
		linearLayout.setBackgroundColor(ThemeColors.panelBackground);

		// 窗口标题
        FrameLayout titleLayout = new FrameLayout(this);
		llp = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, DensityUtil2.dpToPx(this, 47));
		titleLayout.setLayoutParams(llp);

        // The close icon is 26 dp with 4 dp padding, vertically centered and 24 dp from the left
        // edge.
        ImageView closeView = new ImageView(this);
		lp = new FrameLayout.LayoutParams(DensityUtil2.dpToPx(this, 26), DensityUtil2.dpToPx(this, 26));
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.leftMargin = DensityUtil2.dpToPx(this, 24);
		closeView.setLayoutParams(lp);
        closeView.setPadding(DensityUtil2.dpToPx(this, 4), DensityUtil2.dpToPx(this, 4),
				DensityUtil2.dpToPx(this, 4), DensityUtil2.dpToPx(this, 4));
        closeView.setImageBitmap(resourceLoader
                .decodeResource(Config.BASE_PATH + "/res/crop_ic_cancel.png"));
		closeView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                // Reports the same cancel as onBackPressed, code 6001 with a user-cancelled text,
                // then closes through doFinish.
                PayActivity.closePage = true;
				PayConfig.notifyResult(false, 6001, "用户取消");
				doFinish();
			}
		});

		titleText = new TextView(this);
		lp = new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
		// The FrameLayout params set last are the ones kept, which center the title in the 47 dp
		// bar.
		titleText.setLayoutParams(llp);
		titleText.setTextColor(ThemeColors.titleTextColor);
		titleText.setTextSize(18);
		titleText.setText("设置健康通支付密码");
		titleText.setLayoutParams(lp);

		titleLayout.addView(closeView);
		titleLayout.addView(titleText);

		View linealineView = ViewFactory.createDivider(this, 3);

		hintText = new TextView(this);
		llp = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llp.weight = 0x11;
		llp.topMargin = DensityUtil2.dpToPx(this, 22);
		hintText.setLayoutParams(llp);

		hintText.setTextColor(ThemeColors.hintTextColor);
		hintText.setTextSize(14);
		hintText.setText("设置6位数字密码");

		llp = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		llp.topMargin = DensityUtil2.dpToPx(this, 22);
		llp.bottomMargin = DensityUtil2.dpToPx(this, 25);
        LinearLayout boxs = new LinearLayout(this);
        boxs.setGravity(Gravity.CENTER);
		boxs.setOrientation(LinearLayout.HORIZONTAL);
		boxs.setLayoutParams(llp);

		// Weight-1 spacers on both sides of the boxes split the leftover width evenly, which
		// centers the six fixed-size boxes.
		llp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
		llp.weight = 1;
		View weightView = new View(this);
		weightView.setLayoutParams(llp);

		llp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
		llp.weight = 1;
		View weightViewAlign = new View(this);
		weightViewAlign.setLayoutParams(llp);

		boxs.addView(weightView);
		// Fills slots 0 to 5 of dotViews and boxFrames in order while adding them to the row.
		for (int i = 0; i < 6; i++) {
			getInputPwd(boxs, i);
		}
		boxs.addView(weightViewAlign);

        // The keypad rows are 1-2-3, 4-5-6, 7-8-9 and C-0-backspace. onKeyClick treats key value
        // 10 as clear and -1 as backspace.
        LinearLayout keyLayout1 = new LinearLayout(this);
		keyLayout1.setOrientation(LinearLayout.HORIZONTAL);
		keyLayout1.setBackgroundColor(ThemeColors.panelBackground);
		keyLayout1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		keyLayout1.addView(getInputKey(1));
		keyLayout1.addView(ViewFactory.createKeyDivider(this));
		keyLayout1.addView(getInputKey(2));
		keyLayout1.addView(ViewFactory.createKeyDivider(this));
		keyLayout1.addView(getInputKey(3));

		LinearLayout keyLayout2 = new LinearLayout(this);
		keyLayout2.setOrientation(LinearLayout.HORIZONTAL);
		keyLayout2.setBackgroundColor(ThemeColors.panelBackground);
		keyLayout2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		keyLayout2.addView(getInputKey(4));
		keyLayout2.addView(ViewFactory.createKeyDivider(this));
		keyLayout2.addView(getInputKey(5));
		keyLayout2.addView(ViewFactory.createKeyDivider(this));
		keyLayout2.addView(getInputKey(6));

		LinearLayout keyLayout3 = new LinearLayout(this);
		keyLayout3.setOrientation(LinearLayout.HORIZONTAL);
		keyLayout3.setBackgroundColor(ThemeColors.panelBackground);
		keyLayout3.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		keyLayout3.addView(getInputKey(7));
		keyLayout3.addView(ViewFactory.createKeyDivider(this));
		keyLayout3.addView(getInputKey(8));
		keyLayout3.addView(ViewFactory.createKeyDivider(this));
		keyLayout3.addView(getInputKey(9));

		LinearLayout keyLayout4 = new LinearLayout(this);
		keyLayout4.setOrientation(LinearLayout.HORIZONTAL);
		keyLayout4.setBackgroundColor(ThemeColors.panelBackground);
		keyLayout4.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		keyLayout4.addView(getInputKey(10));
		keyLayout4.addView(ViewFactory.createKeyDivider(this));
		keyLayout4.addView(getInputKey(0));
		keyLayout4.addView(ViewFactory.createKeyDivider(this));
		keyLayout4.addView(getInputKey(-1));

        // The order of these addView calls sets the top-to-bottom order of the panel.
        linearLayout.addView(titleLayout);
		linearLayout.addView(linealineView);
		linearLayout.addView(hintText);
		linearLayout.addView(boxs);
		linearLayout.addView(ViewFactory.createRowDivider(this));
		linearLayout.addView(keyLayout1);
		linearLayout.addView(ViewFactory.createRowDivider(this));
		linearLayout.addView(keyLayout2);
		linearLayout.addView(ViewFactory.createRowDivider(this));
		linearLayout.addView(keyLayout3);
		linearLayout.addView(ViewFactory.createRowDivider(this));
		linearLayout.addView(keyLayout4);

        frameLayout.addView(linearLayout);

        setContentView(frameLayout);
	}

	/**
	 * Makes one keypad key with zero width and weight 1, so the three keys of a row share its
	 * width equally. Values 0 to 9 give a digit button, -1 gives an image backspace button, and 10
	 * gives a button labelled C, each passing its value to onKeyClick. Any other value matches no
	 * branch and returns null.
	 */
	public View getInputKey(final int keyValue) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
		lp.weight = 1;

        View keyView = null;

		if (keyValue < 10 && keyValue >= 0) {
            Button key = new Button(this);
            keyView = key;
			key.setPadding(0, DensityUtil2.dpToPx(this, 10), 0, DensityUtil2.dpToPx(this, 10));
			key.setTextColor(ThemeColors.keyTextColor);
			key.setGravity(Gravity.CENTER);
			key.setBackgroundDrawable(new FlatStateDrawable(this));
			key.setTextSize(23);
			key.setText("" + keyValue);
			key.setLayoutParams(lp);
			key.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onKeyClick(keyValue);
				}
			});
		} else if (keyValue == -1) {
            ImageButton key = new ImageButton(this);
            keyView = key;
			key.setPadding(0, DensityUtil2.dpToPx(this, 10), 0,
					DensityUtil2.dpToPx(this, 10));
			key.setBackgroundDrawable(new FlatStateDrawable(this));
			// This later 15 dp padding is the one that stays, replacing the 10 dp set above.
			key.setPadding(0, DensityUtil2.dpToPx(this, 15), 0,
					DensityUtil2.dpToPx(this, 15));
            ResourceLoader r = new ResourceLoader();
            key.setImageBitmap(r.decodeResource(Config.BASE_PATH + "/res/icon_back.png"));
            key.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			key.setLayoutParams(lp);
			key.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onKeyClick(keyValue);
				}
			});
		} else if (keyValue == 10) {
            Button key = new Button(this);
            keyView = key;
			key.setPadding(0, DensityUtil2.dpToPx(this, 10), 0, DensityUtil2.dpToPx(this, 10));
			key.setTextColor(ThemeColors.keyTextColor);
			key.setGravity(Gravity.CENTER);
			key.setBackgroundDrawable(new FlatStateDrawable(this));
			key.setTextSize(23);
			key.setText("C");
			key.setLayoutParams(lp);
			key.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onKeyClick(keyValue);
				}
			});
		}
		return keyView;
	}

	/**
	 * Creates slot i, where i must be 0 to 5. It is a 46 dp box with 5 dp side margins, holding a
	 * hidden 12 dp dot centered inside. The box and dot are stored in boxFrames[i] and
	 * dotViews[i], and the box is appended to parent.
	 */
	public void getInputPwd(ViewGroup parent, final int i) {
		boxFrames[i] = new FrameLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil2.dpToPx(this, 46),
				DensityUtil2.dpToPx(this, 46));
		lp.setMargins(DensityUtil2.dpToPx(this, 5), 0, DensityUtil2.dpToPx(this, 5), 0);
		boxFrames[i].setBackgroundDrawable(new EmptyBoxDrawable(this));
		boxFrames[i].setLayoutParams(lp);

		FrameLayout.LayoutParams ps = new FrameLayout.LayoutParams(DensityUtil2.dpToPx(this, 12),
				DensityUtil2.dpToPx(this, 12));
		ps.gravity = Gravity.CENTER;
		dotViews[i] = new View(this);
		dotViews[i].setBackgroundDrawable(new DotDrawable(this));
		dotViews[i].setVisibility(View.INVISIBLE);
		dotViews[i].setLayoutParams(ps);
		boxFrames[i].addView(dotViews[i]);
		parent.addView(boxFrames[i]);
	}

    /**
     * Called from the worker threads. The message is handled later on the handler's looper, so the
     * view changes it triggers happen there.
     */
    public void sendMsg(int what, Object obj) {
        Message message = handler.obtainMessage();
        message.what = what;
        message.obj = obj;
        handler.sendMessage(message);
    }

    /**
     * Same as sendMsg, but the message is handled after delay milliseconds; setErrorPwd uses it
     * for the 2000 ms reset.
     */
    public void sendMsgDelay(int what, Object obj, long delay) {
        Message message = handler.obtainMessage();
        message.what = what;
        message.obj = obj;
        handler.sendMessageDelayed(message, delay);
    }

	@Override
	public void doFinish() {
		super.doFinish();
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
        PayActivity.closePage = true;
		PayConfig.notifyResult(false, 6001, "用户取消");
	}
}

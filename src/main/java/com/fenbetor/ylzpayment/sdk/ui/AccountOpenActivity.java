/*
 * Collects a name, an ID number and a card number on a form built entirely in code, and submits
 * them to open an account. Entering a non-empty name and an ID number that passes InputValidator
 * starts a background sscard request; its card numbers come back through handleMessage and fill
 * the card field's drop-down. On submit, checkInput runs first, then accountOpen posts a signed
 * userOpenId request on a worker thread, stores the returned account in PayConfig static fields
 * and finishes. Leaving through the title bar's back action or the back key sets
 * PayActivity.closePage and reports an unsuccessful result through PayConfig.notifyResult.
 */
package com.fenbetor.ylzpayment.sdk.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenbetor.ylzpayment.sdk.activity.PayActivity;
import com.fenbetor.ylzpayment.sdk.adapter.CardNoAdapter;
import com.fenbetor.ylzpayment.sdk.bean.BeanUtil;
import com.fenbetor.ylzpayment.sdk.bean.account.Account;
import com.fenbetor.ylzpayment.sdk.bean.account.Sbcard;
import com.fenbetor.ylzpayment.sdk.bean.account.SbcardEntity;
import com.fenbetor.ylzpayment.sdk.style.selector.BlueGradientStateDrawable;
import com.fenbetor.ylzpayment.sdk.pay.PayConfig;
import com.fenbetor.ylzpayment.sdk.util.InputValidator;
import com.fenbetor.ylzpayment.sdk.util.request.RequestBuilder;
import com.fenbetor.ylzpayment.sdk.util.DensityUtil2;
import com.fenbetor.ylzpayment.sdk.util.Config;
import com.fenbetor.ylzpayment.sdk.util.HttpRequest;
import com.fenbetor.ylzpayment.sdk.util.DateParser;
import com.fenbetor.ylzpayment.sdk.util.RandomUtil;
import com.fenbetor.ylzpayment.sdk.view.edittext.ClearEditText;
import com.fenbetor.ylzpayment.sdk.view.RightActionTitleBar;
import com.fenbetor.ylzpayment.sdk.weight.DropEditText;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 支付相关activity
 */
public class AccountOpenActivity extends BaseActivity {
    /**
     * These view fields are all created in buildLayout, which must run before bindListeners or any
     * request reads them.
     */
    ScrollView scrollView;
    LinearLayout contentLayout;
    RightActionTitleBar titleBar;
    EditText nameEdit;
    EditText idNoEdit;
    /**
     * Card number input with a drop-down; handleMessage attaches cardNoAdapter to it the first
     * time a card list arrives.
     */
    DropEditText cardNoEdit;
    Button submitButton;
    private static final int MSG_OPEN_ACCOUNT = 101;
    private static final int MSG_SUBMIT_RESULT = 102;
    /**
     * Posted by getSbcardList's worker thread, so the card list is changed in handleMessage rather
     * than on that thread.
     */
    private static final int MSG_SBCARD_LIST = 103;
    /**
     * Mobile number from the launching intent's "phone" extra; onCreate finishes the activity when
     * it is empty, and accountOpen sends it as mobilePhone.
     */
    private String phone;
    /**
     * Backing list shared with cardNoAdapter. handleMessage refills it in place with clear and
     * addAll, so it must not be reassigned, or the adapter would keep showing the old list.
     */
    List<String> cardNoList = new ArrayList<>();
    CardNoAdapter cardNoAdapter;

    @Override
    public boolean handleMessage(Message msg) {
        // Only MSG_SBCARD_LIST is handled here; every message, handled or not, is passed on to
        // BaseActivity.handleMessage, whose result is returned.
        Object data = msg.obj;
        switch (msg.what) {

            case MSG_SBCARD_LIST: {
                if (cardNoEdit != null) {
                    // The list is cleared before the type check, so a message with null or
                    // non-SbcardEntity data, or an entity without a card list, empties the
                    // drop-down.
                    cardNoList.clear();
                    if (data != null && data instanceof SbcardEntity) {
                        SbcardEntity entity = ((SbcardEntity) data);
                        if (entity.getSscardNoList() != null) {
                            cardNoList.addAll(entity.getSscardNoList());
                        }
                    }
                }
                // The adapter is created and attached lazily on the first card-list message; later
                // messages reuse it and only notify it that the list was refilled.
                if (cardNoAdapter == null) {
                    cardNoAdapter = new CardNoAdapter(this,
                            0, cardNoList);
                    cardNoEdit.setAdapter(cardNoAdapter);
                }
                cardNoAdapter.notifyDataSetChanged();
                break;
            }
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() only schedules the activity to close and does not return, so when the extra is
        // missing the layout and listeners below are still built.
        phone = getIntent().getStringExtra("phone");
        if (TextUtils.isEmpty(phone)) {
            sendMessage(2310, "");
            finish();
        }
        // buildLayout creates the views that bindListeners attaches to, so this order must stay.
        buildLayout();
        bindListeners();
    }

    private void bindListeners() {
        if (titleBar != null) {
            titleBar.setBackOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same exit path as onBackPressed: flag PayActivity to close and report an
                    // unsuccessful result, then finish.
                    PayActivity.closePage = true;
                    PayConfig.notifyResult(false, 6001, "");
                    AccountOpenActivity.this.finish();
                }
            });
        }
        if (submitButton != null) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // checkInput returns exactly "yes" when every check passes; any other return
                    // value is shown as a toast and no request is sent.
                    String resultStr = checkInput();
                    if (!resultStr.equals("yes")) {
                        showToast(resultStr);
                    } else
                        accountOpen();
                }
            });
        }
    }

    private void buildLayout() {
        // Builds a root LinearLayout holding a ScrollView, whose vertical contentLayout stacks the
        // title bar, three label-and-input rows separated by 1-pixel dividers, and the submit
        // button.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 0);
        LinearLayout layout = new LinearLayout(this);
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        layout.setLayoutParams(layoutParams);
        scrollView = new ScrollView(this);
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        scrollView.setBackgroundColor(Color.parseColor(""));
        scrollView.setLayoutParams(layoutParams);
        contentLayout = new LinearLayout(this);
        // No new LayoutParams is created here, so contentLayout shares the instance set on
        // scrollView; changing these sizes affects both views.
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        contentLayout.setLayoutParams(layoutParams);
        contentLayout.setBackgroundColor(Color.parseColor(""));
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        HashMap<String, Object> options = new HashMap<>();
        options.put("title", "");
        options.put("titleColor", "");
        options.put("backgroundColor", "");
        options.put("rightTitle", "    ");
        titleBar = new RightActionTitleBar(this, options);
        View distanceView = new View(this);
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        // Divider height is 1 raw pixel, not passed through dip2px like the margins.
        layoutParams.height = 1;
        distanceView.setBackgroundColor(Color.parseColor(""));
        distanceView.setLayoutParams(layoutParams);
        LinearLayout layout1 = new LinearLayout(this);
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        // The first row carries the 12dp side margins and the 60dp gap below the title bar; the
        // next two rows instead put 12dp on their label's left margin.
        layoutParams.topMargin = DensityUtil2.dip2px(this, 60f);
        layoutParams.leftMargin = DensityUtil2.dip2px(this, 12f);
        layoutParams.rightMargin = DensityUtil2.dip2px(this, 12f);
        layoutParams.gravity = Gravity.CENTER;
        layout1.setLayoutParams(layoutParams);
        layout1.setOrientation(LinearLayout.HORIZONTAL);
        TextView nameTxt = new TextView(this);
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        // Each row's label is a fixed 70dp wide so the inputs after it line up; each input then
        // fills the rest of the row with MATCH_PARENT.
        layoutParams.width = DensityUtil2.dip2px(this, 70f);
        layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        nameTxt.setLayoutParams(layoutParams);
        nameTxt.setGravity(Gravity.LEFT | Gravity.CENTER);
        nameTxt.setTextColor(Color.parseColor(""));
        nameTxt.setTextSize(15);
        nameTxt.setText("");
        nameEdit = new ClearEditText(this);
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = DensityUtil2.dip2px(this, 50f);
        layoutParams.rightMargin = DensityUtil2.dip2px(this, 10f);
        nameEdit.setLayoutParams(layoutParams);
        nameEdit.setGravity(Gravity.LEFT | Gravity.CENTER);
        nameEdit.setTextColor(Color.parseColor(""));
        nameEdit.setPadding(DensityUtil2.dip2px(this, 5f), 0, 0, 0);
        nameEdit.setTextSize(15);
        nameEdit.setBackgroundDrawable(null);
        nameEdit.setSingleLine();
        nameEdit.setLines(1);
        nameEdit.setHintTextColor(Color.parseColor(""));
        nameEdit.setHint("");
        // Prefills the name from PayConfig.appSecret when non-empty; the text watcher is attached
        // afterwards, so this prefill does not itself trigger checkSbcard.
        if (!TextUtils.isEmpty(PayConfig.appSecret)) {
            nameEdit.setText(PayConfig.appSecret);
        }
        // Every edit to the name re-runs checkSbcard, so once both fields are valid each further
        // keystroke starts another card-list request.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkSbcard();
            }
        });
        layout1.addView(nameTxt);
        layout1.addView(nameEdit);
        View distanceView1 = new View(this);
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = 1;
        layoutParams.leftMargin = DensityUtil2.dip2px(this, 12f);
        layoutParams.rightMargin = DensityUtil2.dip2px(this, 12f);
        distanceView1.setLayoutParams(layoutParams);
        distanceView1.setBackgroundColor(Color.parseColor(""));
        LinearLayout layout2 = new LinearLayout(this);
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        layout2.setLayoutParams(layoutParams);
        layout2.setOrientation(LinearLayout.HORIZONTAL);
        TextView idNoTxt = new TextView(this);
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = DensityUtil2.dip2px(this, 70f);
        layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.leftMargin = DensityUtil2.dip2px(this, 12f);
        idNoTxt.setLayoutParams(layoutParams);
        idNoTxt.setGravity(Gravity.LEFT | Gravity.CENTER);
        idNoTxt.setTextColor(Color.parseColor(""));
        idNoTxt.setTextSize(15);
        idNoTxt.setText("");
        idNoEdit = new ClearEditText(this);
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = DensityUtil2.dip2px(this, 50f);
        layoutParams.rightMargin = DensityUtil2.dip2px(this, 10f);
        idNoEdit.setLayoutParams(layoutParams);
        idNoEdit.setGravity(Gravity.LEFT | Gravity.CENTER);
        idNoEdit.setTextColor(Color.parseColor(""));
        idNoEdit.setPadding(DensityUtil2.dip2px(this, 5f), 0, 0, 0);
        idNoEdit.setTextSize(15);
        idNoEdit.setBackgroundDrawable(null);
        idNoEdit.setSingleLine();
        idNoEdit.setLines(1);
        idNoEdit.setInputType(EditorInfo.TYPE_CLASS_TEXT);
        idNoEdit.setHint("");
        // Caps the ID number at 18 characters; longer input is cut off by the filter.
        idNoEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        idNoEdit.setHintTextColor(Color.parseColor(""));
        // Prefilled from PayConfig.channel when non-empty, again before the watcher below is
        // attached.
        if (!TextUtils.isEmpty(PayConfig.channel)) {
            idNoEdit.setText(PayConfig.channel);
        }
        idNoEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkSbcard();
            }
        });
        layout2.addView(idNoTxt);
        layout2.addView(idNoEdit);
        View distanceView2 = new View(this);
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = 1;
        layoutParams.leftMargin = DensityUtil2.dip2px(this, 12f);
        layoutParams.rightMargin = DensityUtil2.dip2px(this, 12f);
        distanceView2.setLayoutParams(layoutParams);
        distanceView2.setBackgroundColor(Color.parseColor(""));
        LinearLayout layout3 = new LinearLayout(this);
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        layout3.setLayoutParams(layoutParams);
        layout3.setOrientation(LinearLayout.HORIZONTAL);
        TextView cardNoTxt = new TextView(this);
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = DensityUtil2.dip2px(this, 70f);
        layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.leftMargin = DensityUtil2.dip2px(this, 12f);
        cardNoTxt.setLayoutParams(layoutParams);
        cardNoTxt.setGravity(Gravity.LEFT | Gravity.CENTER);
        cardNoTxt.setTextColor(Color.parseColor(""));
        cardNoTxt.setTextSize(15);
        cardNoTxt.setText("");
        cardNoEdit = new DropEditText(this);
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = DensityUtil2.dip2px(this, 50f);
        cardNoEdit.setLayoutParams(layoutParams);
        cardNoEdit.getEditText().setGravity(Gravity.LEFT | Gravity.CENTER);
        cardNoEdit.getEditText().setTextColor(Color.parseColor(""));
        cardNoEdit.setPadding(DensityUtil2.dip2px(this, 5f), 0, 0, 0);
        cardNoEdit.getEditText().setTextSize(15);
        cardNoEdit.setBackgroundDrawable(null);
        cardNoEdit.setInputType(EditorInfo.TYPE_CLASS_TEXT);
        cardNoEdit.getEditText().setHint("");
        cardNoEdit.getEditText().setHintTextColor(Color.parseColor(""));
        // Prefilled from PayConfig.appId when non-empty; this field has no text watcher, so typing
        // here starts no request.
        if (!TextUtils.isEmpty(PayConfig.appId)) {
            cardNoEdit.setText(PayConfig.appId);
        }
        layout3.addView(cardNoTxt);
        layout3.addView(cardNoEdit);
        View distanceView3 = new View(this);
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = 1;
        layoutParams.leftMargin = DensityUtil2.dip2px(this, 12f);
        layoutParams.rightMargin = DensityUtil2.dip2px(this, 12f);
        distanceView3.setLayoutParams(layoutParams);
        distanceView3.setBackgroundColor(Color.parseColor(""));
        submitButton = new Button(this);
        layoutParams = new LinearLayout.LayoutParams(0, 0);
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = DensityUtil2.dip2px(this, 45f);
        layoutParams.topMargin = DensityUtil2.dip2px(this, 50f);
        layoutParams.leftMargin = DensityUtil2.dip2px(this, 12f);
        layoutParams.rightMargin = DensityUtil2.dip2px(this, 12f);
        submitButton.setLayoutParams(layoutParams);
        submitButton.setBackgroundDrawable(new BlueGradientStateDrawable(this));
        submitButton.setText("");
        submitButton.setTextSize(17);
        submitButton.setTextColor(Color.parseColor(""));
        // Children are added in display order from top to bottom; reordering these calls reorders
        // the form.
        contentLayout.addView(titleBar);
        contentLayout.addView(distanceView);
        contentLayout.addView(layout1);
        contentLayout.addView(distanceView1);
        contentLayout.addView(layout2);
        contentLayout.addView(distanceView2);
        contentLayout.addView(layout3);
        contentLayout.addView(distanceView3);
        contentLayout.addView(submitButton);
        scrollView.addView(contentLayout);
        layout.addView(scrollView);
        setContentView(layout);
    }

    /**
     * Runs the network call on a new thread so the UI thread is not blocked; the result reaches
     * the views only through sendMessage and handleMessage.
     */
    public void getSbcardList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A fresh 20-character nonce is made for each request and passed both to the
                    // signer and to HttpRequest.connect.
                    String nonce = RandomUtil.randomString(20);
                    // TreeMap keeps the parameters sorted by key, so buildSignedRequest receives
                    // them in the same order on every call with the same keys.
                    Map<String, String> map = new TreeMap<>();
                    map.put("service", "sscard");
                    map.put("", idNoEdit.getText().toString());
                    map.put("userName", nameEdit.getText().toString());
                    String sign = RequestBuilder.buildSignedRequest(map, nonce);
                    String result = HttpRequest.connect(sign, Config.PUBLIC_REQUEST_URL, nonce);
                    Sbcard sbcard = BeanUtil.getSbcard(result);
                    // Only a success code posts the card list; a failure code or any exception
                    // leaves the current drop-down as it is, and exceptions are only printed.
                    if (Config.CODE_SUCCESS.equals(sbcard.getErrorcode())) {
                        sendMessage(MSG_SBCARD_LIST, sbcard.getEntity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached whether the request succeeded or threw, since the try block catches
                // every Exception.
                loadingDialog.dismiss();
            }
        }).start();
    }

    public void accountOpen() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loading dialog is shown from inside the worker thread, before the request is
                // built.
                loadingDialog.showMessage("");
                try {
                    String nonce = RandomUtil.randomString(20);
                    Map<String, String> map = new TreeMap<>();
                    // Sends the phone from the intent, the three form values and fixed type codes,
                    // signed through the same sorted-map path as getSbcardList.
                    map.put("mobilePhone", phone);
                    map.put("idType", "01");
                    map.put("", idNoEdit.getText().toString());
                    map.put("cardType", "01");
                    map.put("cardNo", cardNoEdit.getText().toString());
                    map.put("userName", nameEdit.getText().toString());
                    map.put("isDefault", "");
                    map.put("service", "userOpenId");
                    String sign = RequestBuilder.buildSignedRequest(map, nonce);
                    String result = HttpRequest.connect(sign, Config.PUBLIC_REQUEST_URL, nonce);
                    Account account = BeanUtil.getAccount(result);
                    if (Config.CODE_SUCCESS.equals(account.getErrorcode())) {
                        // On success the returned entity is published through PayConfig static
                        // fields and PayActivity.sendOrder is set to true before this activity
                        // finishes; no message is posted on this path.
                        PayConfig.openId = account.getEntity().getOpenId();
                        PayConfig.signTn = account.getEntity().getSignTn();
                        PayConfig.accountInfo = account.getEntity();
                        PayActivity.sendOrder = true;
                        AccountOpenActivity.this.finish();
                    } else {
                        // On a failure code the server's message is sent when non-empty; otherwise
                        // the fallback string is sent under the same message code.
                        if (!TextUtils.isEmpty(account.getMessage())) {
                            sendMessage(2310, account.getMessage());
                        } else
                            sendMessage(2310, "");
                    }
                } catch (Exception e) {
                    // Any exception while signing, connecting or parsing the response is reported
                    // with the same message code as a failure response.
                    sendMessage(2310, "");
                }
                // Reached on success, failure and caught exception alike, so the dialog shown at
                // the start is dismissed on every path through the try block.
                loadingDialog.dismiss();
            }
        }).start();
    }

    /**
     * Loads the card list once both name and a valid ID number are entered.
     */
    public void checkSbcard() {
        // Requests the card list only when the name is non-empty, the ID number is non-empty and
        // InputValidator.checkIdCard returns an empty string for it. For example, with a name
        // entered and a partly typed ID that fails the check, no request is made and the drop-down
        // keeps its previous entries.
        if (nameEdit != null && !TextUtils.isEmpty(nameEdit.getText()) &&
                idNoEdit != null && !TextUtils.isEmpty(idNoEdit.getText()) &&
                InputValidator.checkIdCard(idNoEdit.getText().toString()).equals("")) {
            getSbcardList();
        }
    }

    /**
     * Checks name, then ID number, then card number, and returns at the first empty one, so only
     * one problem is reported per tap.
     */
    public String checkInput() {
        if (nameEdit == null || TextUtils.isEmpty(nameEdit.getText())) {
            return "";
        } else if (idNoEdit == null || TextUtils.isEmpty(idNoEdit.getText())) {
            return "";
        } else if (cardNoEdit == null || TextUtils.isEmpty(cardNoEdit.getText())) {
            return "";
        } else {
            try {
                // After the presence checks the ID number goes through DateParser.parse: an empty
                // result becomes "yes", a non-empty result is returned as the message to show, and
                // a ParseException is caught and also returns a message instead of propagating.
                String date = DateParser.parse(idNoEdit.getText().toString());
                if (TextUtils.isEmpty(date)) {
                    return "yes";
                }
                return date;
            } catch (ParseException e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes the activity first; the result is then reported the same
        // way as the title bar's back action.
        super.onBackPressed();
        PayActivity.closePage = true;
        PayConfig.notifyResult(false, 6001, "");
    }
}

/*
 * Shows the account links carried by the launching intent's AccountEntity as a scrolling list and
 * lets the user pick one as the main account. onCreate reads the entity first, initViews then
 * builds the whole view tree in code (title bar, divider, tip, then one tappable row per non-null
 * link), and bindListeners wires the title bar buttons. Tapping a row opens a confirmation dialog,
 * and confirming calls select, which sends a signed userOpenId request on a worker thread. On
 * success the returned openId goes into PayConfig.openId, PayActivity.sendOrder is set and the
 * screen closes; otherwise a toast is queued through the base class handler.
 */
package com.fenbetor.ylzpayment.sdk.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenbetor.ylzpayment.sdk.activity.PayActivity;
import com.fenbetor.ylzpayment.sdk.bean.BeanUtil;
import com.fenbetor.ylzpayment.sdk.bean.account.Account;
import com.fenbetor.ylzpayment.sdk.bean.account.AccountEntity;
import com.fenbetor.ylzpayment.sdk.bean.account.OnlineUserLink;
import com.fenbetor.ylzpayment.sdk.pay.PayConfig;
import com.fenbetor.ylzpayment.sdk.util.Config;
import com.fenbetor.ylzpayment.sdk.util.DensityUtil2;
import com.fenbetor.ylzpayment.sdk.util.HttpRequest;
import com.fenbetor.ylzpayment.sdk.util.PayUtil;
import com.fenbetor.ylzpayment.sdk.util.RandomUtil;
import com.fenbetor.ylzpayment.sdk.util.request.RequestBuilder;
import com.fenbetor.ylzpayment.sdk.view.RightActionTitleBar;
import com.fenbetor.ylzpayment.sdk.view.dialog.ConfirmDialog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AccountSelectActivity extends BaseActivity{
    /**
     * 登录成功
     */
    public static final int HANDLER_MESSAGE_LOGIN_SUCCESS = 101;
    /**
     * 未开通
     */
    public static final int HANDLER_MESSAGE_LOGIN_NO_OPEN = 102;
    /**
     * 存在多个账户
     */
    public static final int HANDLER_MESSAGE_LOGIN_MULIT_ACC = 103;
    /**
     * 登陆失败
     */
    public static final int HANDLER_MESSAGE_LOGIN_FAILURE = 104;
    LinearLayout contentLayout;
    RightActionTitleBar titleBar;
    /**
     * Both stay null when the intent has no AccountEntity extra, and initViews then renders only
     * the title, divider and tip.
     */
    AccountEntity accountEntity;
    List<OnlineUserLink> onlineUserLinks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be read before initViews, because the row list is built from
        // onlineUserLinks; the instanceof check rejects any other Serializable stored under the
        // same key.
        Serializable accountEntityObj = getIntent().getSerializableExtra("accountEntity");
        if(accountEntityObj!=null&&accountEntityObj instanceof AccountEntity){
            accountEntity = (AccountEntity) accountEntityObj;
            onlineUserLinks = accountEntity.getOnlineUserLinkDto();
        }

        initViews();
        bindListeners();
    }

    private void initViews(){
        LinearLayout.LayoutParams layoutParams;
        ScrollView scrollView = new ScrollView(this);
        // This params object is mutated again below and passed to contentLayout, so scrollView and
        // contentLayout share one LayoutParams instance, including the RIGHT gravity.
        layoutParams = new LinearLayout.LayoutParams(0,0);
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        scrollView.setBackgroundColor(Color.parseColor("#ffffff"));
        scrollView.setLayoutParams(layoutParams);

        contentLayout = new LinearLayout(this);
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.RIGHT;
        contentLayout.setLayoutParams(layoutParams);
        contentLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        contentLayout.setOrientation(LinearLayout.VERTICAL);


        //标题栏
        HashMap<String,Object> titleParams = new HashMap<String,Object>();
        titleParams.put("title","选择账户");
        titleParams.put("titleColor","#222222");
        // The right title is only spaces, yet bindListeners still attaches a click handler to the
        // right button that opens RegisterActivity.
        titleParams.put("rightTitle","    ");
        titleParams.put("rightTitleColor","#2583eb");
        titleParams.put("backgroundColor","#ffffff");
        titleBar = new RightActionTitleBar(this,titleParams);
        //分割线
        View line = new View(this);
        layoutParams = new LinearLayout.LayoutParams(0,0);
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = 1;
        line.setBackgroundColor(Color.parseColor("#b9b9b9"));
        line.setLayoutParams(layoutParams);

        //选择提示
        TextView tipText = new TextView(this);
        layoutParams = new LinearLayout.LayoutParams(0,0);
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height= LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        // dip2px converts 12 dp to device pixels, used here for all four padding sides.
        tipText.setPadding(DensityUtil2.dip2px(this,12f),DensityUtil2.dip2px(this,12f),DensityUtil2.dip2px(this,12f),DensityUtil2.dip2px(this,12f));
        tipText.setTextSize(15f);
        tipText.setLayoutParams(layoutParams);
        tipText.setTextColor(Color.parseColor("#353535"));
        tipText.setBackgroundColor(Color.parseColor("#f0f0f0"));
        tipText.setText("请选择一个帐号作为主帐号");


        // The order of addView calls is the order on screen: title bar, divider, tip, then the
        // account rows appended in the loop.
        contentLayout.addView(titleBar);
        contentLayout.addView(line);
        contentLayout.addView(tipText);
        //遍历账户集合，插入UI
        if (onlineUserLinks!=null&&onlineUserLinks.size()>0){
            // Null entries are skipped but i still advances, so each row's tag is its index in
            // onlineUserLinks, not its position on screen.
            for (int i = 0;i<onlineUserLinks.size();i++){
                final OnlineUserLink link = onlineUserLinks.get(i);
                if(link!=null) {
                    LinearLayout linearLayout = new LinearLayout(this);
                    layoutParams = new LinearLayout.LayoutParams(0, 0);
                    layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    linearLayout.setLayoutParams(layoutParams);
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    //用户名
                    TextView userNameText = new TextView(this);
                    layoutParams = new LinearLayout.LayoutParams(0, 0);
                    layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    layoutParams.topMargin = DensityUtil2.dip2px(this, 10f);
                    layoutParams.leftMargin = DensityUtil2.dip2px(this, 12f);
                    layoutParams.rightMargin = DensityUtil2.dip2px(this, 12f);
                    userNameText.setTextSize(17f);
                    userNameText.setLayoutParams(layoutParams);
                    userNameText.setTextColor(Color.parseColor("#353535"));
                    if(!TextUtils.isEmpty(link.getUserName())){
                        userNameText.setText(link.getUserName());
                    }
                    //卡号（脱敏显示）
                    TextView mobileText = new TextView(this);
                    layoutParams = new LinearLayout.LayoutParams(0, 0);
                    layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    layoutParams.topMargin = DensityUtil2.dip2px(this, 8f);
                    layoutParams.leftMargin = DensityUtil2.dip2px(this, 12f);
                    layoutParams.rightMargin = DensityUtil2.dip2px(this, 12f);
                    mobileText.setTextSize(15f);
                    mobileText.setLayoutParams(layoutParams);
                    mobileText.setTextColor(Color.parseColor("#595959"));
                    if(!TextUtils.isEmpty(link.getCardNo())){
                        // Only the part after the first five characters is masked and shown;
                        // select later sends that same trimmed value as cardNo, so what the user
                        // sees matches what is submitted.
                        mobileText.setText(PayUtil.maskSensitive(link.getCardNo().substring(5)));
                    }
                    //空白文本
                    TextView cardIdText = new TextView(this);
                    layoutParams = new LinearLayout.LayoutParams(0, 0);
                    layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    layoutParams.topMargin = DensityUtil2.dip2px(this, 2f);
                    layoutParams.leftMargin = DensityUtil2.dip2px(this, 12f);
                    layoutParams.rightMargin = DensityUtil2.dip2px(this, 12f);
                    cardIdText.setTextSize(15f);
                    cardIdText.setLayoutParams(layoutParams);
                    cardIdText.setTextColor(Color.parseColor("#000000"));
                    //分割线
                    View line1 = new View(this);
                    layoutParams = new LinearLayout.LayoutParams(0, 0);
                    layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    layoutParams.height = 1;
                    layoutParams.leftMargin = DensityUtil2.dip2px(this, 12f);
                    layoutParams.rightMargin = DensityUtil2.dip2px(this, 12f);
                    line1.setLayoutParams(layoutParams);
                    line1.setBackgroundColor(Color.parseColor("#b9b9b9"));

                    linearLayout.addView(userNameText);
                    linearLayout.addView(mobileText);
                    linearLayout.addView(cardIdText);
                    linearLayout.addView(line1);
                    // The click handler only checks that the tag is an Integer; the account data
                    // itself comes from the captured final link, not from the tag.
                    linearLayout.setTag(i);
                    linearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Object obj = v.getTag();
                            if(obj!=null&&obj instanceof Integer){
                                final String userName = link.getUserName();
                                final String mobilePhone = link.getMobilePhone();
                                final String idNo = link.getIdNo();
                                // A null or empty card number is passed through unchanged;
                                // otherwise the first five characters are dropped, e.g. a
                                // 12-character value keeps its last 7.
                                final String cardNo = TextUtils.isEmpty(link.getCardNo()) ? link.getCardNo() : link.getCardNo().substring(5);
                                String tempName = userName;
                                // When the link has no user name, the dialog names the account by
                                // its masked trimmed card number instead; with neither, name
                                // becomes the empty string.
                                if(TextUtils.isEmpty(tempName)&&!TextUtils.isEmpty(cardNo)){
                                    tempName =  PayUtil.maskSensitive(cardNo);
                                }
                                final String name = TextUtils.isEmpty(tempName)?"":tempName;
                                // A new dialog is created on every tap, replacing the one built in
                                // BaseActivity.onCreate.
                                confirmDialog = new ConfirmDialog(AccountSelectActivity.this,"提示","是否选择“"+name+"”作为主帐号？","确定","取消");
                                confirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        // The request is sent only on confirm; cancelling leaves
                                        // nothing changed and the list stays open.
                                        select(userName,mobilePhone,idNo,cardNo);
                                    }
                                    @Override
                                    public void onCancel() {
                                    }
                                });
                                confirmDialog.showDialog();
                            }
                        }
                    });

                    contentLayout.addView(linearLayout);
                }

            }
        }
        scrollView.addView(contentLayout);
        setContentView(scrollView);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only delegates, so of the codes used with this activity just HANDLER_MESSAGE_TOAST has
        // an effect; the four HANDLER_MESSAGE_LOGIN values get no handling here.
        return super.handleMessage(msg);
    }

    /**
     * 绑定监听器
     */
    private void bindListeners(){
        // titleBar is set in initViews, so this method must run after it, as onCreate does.
        if(titleBar!=null) {
            titleBar.setBackOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            titleBar.setRightBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent  intent = new Intent(AccountSelectActivity.this,RegisterActivity.class);
                    startActivity(intent);
                }
            });
        }

    }

    /**
     * Runs the whole request on a new thread; results reach the UI only through finish or
     * sendMessage, which queues the toast on the handler owned by BaseActivity.
     */
    public void select(final String userName, final String mobilePhone, final String idNo, final String cardNo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.showMessage("正在选择主帐号");
                try {
                    // The same 20-character nonce goes both into the signed request and to
                    // HttpRequest.connect, so one value must be used for both.
                    String nonce  = RandomUtil.randomString(20);
                    // TreeMap keeps the parameters sorted by key when they are handed to
                    // buildSignedRequest.
                    Map<String, String> params = new TreeMap<String, String>();
                    params.put("mobilePhone", mobilePhone);
                    // idType, cardType, isDefault and service are fixed values sent with every
                    // selection; only the four account fields vary.
                    params.put("idType", "01");
                    params.put("idNo", idNo);
                    params.put("cardType", "01");
                    params.put("cardNo", cardNo);
                    params.put("userName", userName);
                    params.put("isDefault","Y");
                    params.put("service", "userOpenId");
                    String result = HttpRequest.connect(RequestBuilder.buildSignedRequest(params, nonce), Config.PUBLIC_REQUEST_URL,nonce);
                    Account account = BeanUtil.getAccount(result);
                    // Any exception on the way, including a failed connection or an unparsable
                    // result, skips this check and lands in the catch with the generic failure
                    // toast.
                    if (Config.CODE_SUCCESS.equals(account.getErrorcode())) {
                        PayConfig.openId = account.getEntity().getOpenId();
                        PayActivity.sendOrder = true;
                        finish();
                    }else if(!TextUtils.isEmpty(account.getMessage())){
                        sendMessage(HANDLER_MESSAGE_TOAST,account.getMessage());
                    }else {
                        sendMessage(HANDLER_MESSAGE_TOAST,"选择失败");
                    }
                }catch (Exception e){
                    sendMessage(HANDLER_MESSAGE_TOAST,"选择失败");
                }
                // Reached after success, failure and exception alike, because the catch does not
                // rethrow.
                loadingDialog.dismissDialog();

            }
        }).start();


    }
}

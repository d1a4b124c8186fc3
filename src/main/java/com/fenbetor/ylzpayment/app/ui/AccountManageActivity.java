/*
 * Presents the account-management menu: a title bar whose back arrow calls doAfterBack, and a set
 * of row layouts that each open a related screen when tapped. onCreate registers the activity with
 * AppManager and then runs initView, which makes this activity the click listener of every row and
 * finally calls initByFunctionMap. That last step reads the user's function map and reveals the
 * phone-migration row and its separator only when the map holds "Y" under "zhsjqy". onClick picks
 * the target screen from the tapped view's id, and only the account-details row is gated by a
 * login check.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.CommonActivity;
import com.fenbetor.ylzpayment.app.activity.mime.ChangePhoneActivity;
import com.fenbetor.ylzpayment.app.manager.UserInfosManager;
import com.fenbetor.ylzpayment.app.util.AppManager;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.LoginUtil;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.home.activity.CardActivity;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

import java.util.Map;

/**
 * 账号管理
 */
public class AccountManageActivity extends CommonActivity implements View.OnClickListener{

    private LinearLayout zhxq_ll; //账号详情
    private LinearLayout xgzfmm_ll; //修改支付密码
    private LinearLayout zgdlmm_ll; //修改登录密码
    private LinearLayout bdzh_ll; //绑定账号
    private LinearLayout zhzfmm_ll; //重置支付密码
    private LinearLayout wdyhk_ll; //我的银行卡
    private LinearLayout smrz_ll; //实名认证
    private LinearLayout zhsjqy_ll; //账号手机迁移
    private View zhsjqy_vw; //账号手机迁移分隔线
    private LinearLayout ssmmsz_ll; //手势密码设置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is handed to the CommonActivity overload instead of being set here;
        // getRootView and the findViewById calls in initView need it in place, so it must run
        // first.
        super.onCreate(savedInstanceState,R.layout.account_manage_activity);
        AppManager.getInstance().addActivity(this);
        initView();
    }

    /**
     * 描述：初始化布局。
     *
     */
    public void initView() {
        // The back arrow is wired through DoubleClickListener's onSingleClick, so the back action
        // of this screen is doAfterBack.
        new CommonTitleBarManager.Builder(getRootView())
                .setLeftDrawable(R.drawable.arrow_gray_back)
                .setBackgroundColor(R.color.white)
                .setMiddlerView(TitleMiddlerViewUtil.createTextView("账号管理", R.color.topbar_text_color_black))
                .setLeftClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        doAfterBack();
                    }
                })
                .build();
        zhxq_ll = (LinearLayout) findViewById(R.id.zhxq_ll);
        zhxq_ll.setOnClickListener(this);
        xgzfmm_ll = (LinearLayout) findViewById(R.id.xgzfmm_ll);
        xgzfmm_ll.setOnClickListener(this);
        zgdlmm_ll = (LinearLayout) findViewById(R.id.zgdlmm_ll);
        zgdlmm_ll.setOnClickListener(this);
        bdzh_ll = (LinearLayout) findViewById(R.id.bdzh_ll);
        bdzh_ll.setOnClickListener(this);
        zhzfmm_ll = (LinearLayout) findViewById(R.id.zhzfmm_ll);
        zhzfmm_ll.setOnClickListener(this);
        wdyhk_ll = (LinearLayout) findViewById(R.id.wdyhk_ll);
        wdyhk_ll.setOnClickListener(this);
        smrz_ll = (LinearLayout) findViewById(R.id.smrz_ll);
        smrz_ll.setOnClickListener(this);
        zhsjqy_ll = (LinearLayout) findViewById(R.id.zhsjqy_ll);
        zhsjqy_ll.setOnClickListener(this);
        // The separator is only looked up and given no click listener, because initByFunctionMap
        // needs it to show it together with the migration row.
        zhsjqy_vw = findViewById(R.id.zhsjqy_vw);
        ssmmsz_ll = (LinearLayout) findViewById(R.id.ssmmsz_ll);
        ssmmsz_ll.setOnClickListener(this);

        // Must stay after the lookups above, since it dereferences zhxq_ll, zhsjqy_ll and
        // zhsjqy_vw.
        initByFunctionMap();
    }

    public void initByFunctionMap(){
        /***************账号手机迁移***********/
        Map<String,String> functionMap= UserInfosManager.getFunctionMap();
        // Calling equals on the literal keeps a missing key from throwing; any value other than
        // exactly "Y" leaves the row and separator at their layout visibility.
        if("Y".equals(functionMap.get("zhsjqy")) ){
            // The details row's background is switched only in this branch, so its look changes
            // together with whether the migration row is shown.
            zhxq_ll.setBackgroundResource(R.drawable.corner_linear_btn_front_selector_top);
            zhsjqy_ll.setVisibility(View.VISIBLE);
            zhsjqy_vw.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        // The ids are compared one after another in an if/else chain covering the nine rows; a
        // view whose id matches none of them does nothing.
        if(R.id.zhxq_ll==v.getId()){
            //账号详情
            int type=LoginUtil.autoCheckLoginNotOpen(this);
            // Only a result of 1 or 2 from LoginUtil.autoCheckLoginNotOpen opens the details
            // screen; any other value keeps the user on this menu.
            if(type==1 || type==2){
                IntentUtil.startActivity(this, AccountDetailActivity.class);
            }
        }else if(R.id.xgzfmm_ll==v.getId()){
            //修改支付密码
            IntentUtil.startActivity(this, EditTranPasswordActivity.class);
        }else if(R.id.zgdlmm_ll==v.getId()){
            //修改登录密码
            IntentUtil.startActivity(this, EditLoginPwdActivity.class);
        }else if(R.id.bdzh_ll==v.getId()){
            //绑定账号
            IntentUtil.startActivity(this, AccountAddListActivity.class);
        }else if(R.id.zhzfmm_ll==v.getId()){
            //重置支付密码
            IntentUtil.startActivity(this, ResetTranPwdActivity.class);
        }else if(R.id.wdyhk_ll==v.getId()){
            //我的银行卡
            IntentUtil.startActivity(this, CardActivity.class);
        }else if(R.id.smrz_ll==v.getId()){
            //实名认证
            IntentUtil.startActivity(this, IdentifiInstructionActivity.class);
        }else if(R.id.zhsjqy_ll==v.getId()){
            //账号手机迁移
            IntentUtil.startActivity(this, ChangePhoneActivity.class);
        }else if(R.id.ssmmsz_ll==v.getId()){
            //手势密码设置
            IntentUtil.startActivity(this, LockSetupListActivity.class);
        }

    }



}

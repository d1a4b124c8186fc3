/*
 * Shows two gesture-lock toggles and keeps them in step with values stored through LockUtils under
 * the keys "001001" and "001002". onResume reads both keys and sets the switches through
 * showPwdSet and showPwdOrbit. Those two methods raise the isAutoSetCheck flags so that the change
 * listeners skip their side effects for changes made by code. When the user toggles switch_a,
 * another screen opens to set or verify the gesture, and the next onResume shows whatever stored
 * value that screen leaves behind. switch_b writes its key directly.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.CommonActivity;
import com.fenbetor.ylzpayment.app.config.SettingConfig;
import com.fenbetor.ylzpayment.app.util.AppManager;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.LockUtils;
import com.fenbetor.ylzpayment.app.util.StringUtils;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.app.view.switchview.Switch;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

public class LockSetupListActivity extends CommonActivity implements View.OnClickListener {

    private Switch switch_a,switch_b;
    private LinearLayout xgssmm_ll,ssmmsz_ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.lock_setup_list_activity);
        // 添加该activity至管理类
        AppManager.getInstance().addActivity(this);
        initview();
        initDate();
    }

    private void initview(){
        new CommonTitleBarManager.Builder(getRootView())
                .setLeftDrawable(R.drawable.arrow_gray_back)
                .setBackgroundColor(R.color.white)
                .setMiddlerView(TitleMiddlerViewUtil.createTextView("手势密码", R.color.topbar_text_color_black))
                .setLeftClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        doAfterBack();
                    }
                })
                .build();
        switch_a = (Switch)findViewById(R.id.switch_a);
        switch_b = (Switch)findViewById(R.id.switch_b);
        ssmmsz_ll =(LinearLayout) findViewById(R.id.ssmmsz_ll);
        xgssmm_ll=(LinearLayout) findViewById(R.id.xgssmm_ll);
    }

    private void initDate(){
        //修改手势密码
        xgssmm_ll.setOnClickListener(this);
        // Turning the switch on opens the setup screen. Turning it off opens verification for a
        // result, and the switch stays unchecked in the meantime. If verification is not
        // confirmed, the next onResume still finds "001001" set and checks the switch again.
        switch_a.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(!isAutoSetCheck_a) {
                    if (isChecked) {
                        IntentUtil.startActivity(LockSetupListActivity.this, LockSetupActivity.class);
                    } else {
                        //弹出手势密码验证界面
                        IntentUtil.startActivityForResult(LockSetupListActivity.this, LockByUnusualActivity.class, SettingConfig.cd_localLockIntentCode);
                    }
                }
                // Cleared after every callback, so a flag raised by showPwdSet swallows exactly
                // one change event.
                isAutoSetCheck_a = false;
            }
        });
        switch_b.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(!isAutoSetCheck_b) {
                    if (isChecked) {
                        // Unlike switch_a, this toggle stores its "Y"/"N" value at once without
                        // opening another screen.
                        LockUtils.addLockParam(sputil, "001002", "Y");
                    } else {
                        LockUtils.addLockParam(sputil, "001002", "N");
                    }
                }
                isAutoSetCheck_b = false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.xgssmm_ll:
                IntentUtil.startActivity(this, LockEditSetupActivity.class);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checks the result code, not the request code, and acts only when the returned "123"
        // extra is "Y". Any other outcome keeps the stored gesture, so onResume restores the
        // switch.
        if(resultCode==SettingConfig.cd_localLockIntentCode){
            String param=data.getStringExtra("123");
            if("Y".equals(param)) {
                //手动清除手势密码以及是否需要验证的标签
                showPwdSet(false);
                // Storing null under "001001" makes the isEmpty check in onResume treat the
                // gesture as unset, so the switch stays off on later visits.
                LockUtils.addLockParam(sputil,"001001",null);
                AppManager.getInstance().setNeedLock(false);
            }
        }
    }

    /**
     * Raised just before a setChecked call from code, so the matching listener ignores that change
     * and then resets the flag.
     */
    public boolean isAutoSetCheck_a=false;
    public boolean isAutoSetCheck_b=false;

    /**
     * Example: the switch is on and falg is false. The flag becomes true, and setChecked(false)
     * fires the listener, which skips opening verification and clears the flag. If the switch
     * already equals falg, no change event is expected, so the flag stays false for the next real
     * tap. The ssmmsz_ll row is shown only while the gesture is on.
     */
    public void showPwdSet(boolean falg) {
        if(switch_a.isChecked()==falg)
            isAutoSetCheck_a=false;
        else
            isAutoSetCheck_a=true;
        if(falg) {
            switch_a.setChecked(true);
            ssmmsz_ll.setVisibility(View.VISIBLE);
        }else {
            switch_a.setChecked(false);
            ssmmsz_ll.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same flag scheme as showPwdSet, for switch_b, with no row to show or hide.
     */
    public void showPwdOrbit(boolean falg) {
        if(switch_b.isChecked()==falg)
            isAutoSetCheck_b=false;
        else
            isAutoSetCheck_b=true;
        if(falg) {
            switch_b.setChecked(true);
        }else {
            switch_b.setChecked(false);
        }
    }

    // 在onResume中修改 手势密码状态
    @Override
    public void onResume() {
        super.onResume();
        // Any non-empty value under "001001" counts as a gesture being set. For "001002", only
        // exactly "Y" counts as on, so a missing value shows off.
        boolean isNeedLock = !StringUtils.isEmpty(LockUtils.getLockParam(sputil,"001001"));
        showPwdSet(isNeedLock);
        boolean isNeedOrbit = "Y".equals(LockUtils.getLockParam(sputil,"001002"));
        showPwdOrbit(isNeedOrbit);
    }
}

/*
 * Lets a user replace an existing lock pattern in three drawings: first the stored pattern, then a
 * new one, then the new one again. The int field step selects the stage. onPatternDetected and the
 * button and back handlers move it, and updateView redraws the labels, prompt and input state to
 * match. onCreate reads the stored pattern from LockUtils under "001001", and stage 0 compares
 * drawings against it. A matching pair of new drawings is written back under that same key. Five
 * wrong old patterns, counted in AppManager, clear saved login settings and lead through a dialog
 * to a background logout.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.CommonActivity;
import com.fenbetor.ylzpayment.app.exception.YlzHttpException;
import com.fenbetor.ylzpayment.app.manager.UserInfosManager;
import com.fenbetor.ylzpayment.app.util.AppManager;
import com.fenbetor.ylzpayment.app.util.HttpUtil;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.LockUtils;
import com.fenbetor.ylzpayment.app.util.LoginUtil;
import com.fenbetor.ylzpayment.app.util.ThreadPoolUtil;
import com.fenbetor.ylzpayment.app.util.UserPhotoUtil;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.app.view.LockPatternView;
import com.fenbetor.ylzpayment.app.view.dialog.EnterDialog;
import com.fenbetor.ylzpayment.app.view.dialog.ProgressDialog;
import com.fenbetor.ylzpayment.login.bean.OnlineUser;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * [手势密码修改]<br>
 */
public class LockEditSetupActivity extends CommonActivity
        implements View.OnClickListener, LockPatternView.OnPatternListener {
    /**
     * Same tag text as the setup screen, so log lines from both screens look alike.
     */
    private static final String TAG = "LockSetupActivity";
    /**
     * STEP_0 checks the old pattern, STEP_1 takes the first new drawing, STEP_3 the confirming
     * drawing, and STEP_4 shows the result. STEP_2 shows a try-again button with input disabled.
     */
    private static final int STEP_0 = 0;
    private static final int STEP_1 = 1;
    private static final int STEP_2 = 2;
    private static final int STEP_3 = 3;
    private static final int STEP_4 = 4;

    private LockPatternView lockPatternView;
    private Button leftButton;
    private Button rightButton;
    private TextView lock_text;
    private int step;
    /**
     * Decoded from storage in onCreate and compared in STEP_0 with List.equals, so the cells must
     * match in the same order.
     */
    private List<LockPatternView.Cell> lockPattern;
    /**
     * Holds the first new drawing. While it is null, the next valid drawing after STEP_0 is taken
     * as the first one. doAfterSetSuccess encodes it, so it must be set before saving.
     */
    private List<LockPatternView.Cell> choosePattern;
    private TextView lock_user_tv;
    private ImageView lock_user_photo_iv;
    /**
     * Shown after the fifth wrong old pattern. Its confirm button runs doAfterForgetLock.
     */
    private EnterDialog eDialog;
    private ProgressDialog progress;

    // 初次修改
    public String nextStr = "下一步";
    public String startStr = "请输入旧手势密码";

    public String setStr = "请设置手势密码";
    public String reSetStr = "请再次确认手势密码";
    public String errorSetStr = "与第一次绘制不一致,请重新绘制";
    public String successSetStr = "成功设置手势密码";

    /**
     * Set by onPatternDetected when the confirming drawing equals choosePattern, and read by
     * updateView in STEP_4.
     */
    private boolean confirm = false;
    private boolean confirmOld = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.lock_setup_activity);

        new CommonTitleBarManager
                .Builder(getRootView())
                .setLeftDrawable(R.drawable.arrow_gray_back)
                .setBackgroundColor(R.color.white)
                .setMiddlerView(TitleMiddlerViewUtil.createTextView("手势密码修改", R.color.topbar_text_color_black))
                .setLeftClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        doAfterBack();
                    }
                }).build();

        lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
        lockPatternView.setOnPatternListener(this);
        leftButton = (Button) findViewById(R.id.left_btn);
        leftButton.setOnClickListener(this);
        rightButton = (Button) findViewById(R.id.right_btn);
        lock_text = (TextView) findViewById(R.id.lock_text);
        lock_user_tv = (TextView) findViewById(R.id.lock_user_tv);
        lock_user_photo_iv = (ImageView) findViewById(R.id.lock_user_photo_iv);

        //设置用户名和头像
        UserInfosManager.getOnlineUserLinkDTO();
        OnlineUser user = UserInfosManager.getOnlineUser();
        if (user != null && user.getOnlinePhone() != null) {
            lock_user_tv.setText(user.getOnlinePhone());
        }
        UserPhotoUtil.setUserPic(lock_user_photo_iv, false);

        // 从本地获取手势密码
        String lockStr = LockUtils.getLockParam(sputil, "001001");
        // finish() does not return early, so onCreate still completes, but lockPattern, eDialog
        // and progress stay null and updateView is never run.
        if (lockStr == null){
            finish();
        }else {
            lockPattern = LockPatternView.stringToPattern(lockStr);
            step = STEP_0;
            updateView();
            // 手势密码错误超5次，登录过期的提示
            eDialog = new EnterDialog(this);
            eDialog.getContentTV().setText("手势密码已失效,请重新登录");
            eDialog.setEnterOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doAfterForgetLock();
                }
            });
            progress = new ProgressDialog(this);
        }

    }

    private void updateView() {
        // 修改是否显示路径
        if(step == STEP_0){
            String showPath = LockUtils.getLockParam(sputil, "001002");
            // Using "Y".equals means a missing value (null) also hides the drawn path while the
            // old pattern is entered.
            lockPatternView.setInStealthMode(!"Y".equals(showPath));
        }else {
            lockPatternView.setInStealthMode(false);
        }
        switch (step) {
            case STEP_0:
                leftButton.setText(R.string.cancel);
                rightButton.setText(nextStr);
                rightButton.setEnabled(false);
                lock_text.setText(startStr);
                lock_text.setTextColor(Color.parseColor("#FFFFFFFF"));

                // Resetting everything here makes STEP_0 a full restart: the next valid drawing is
                // checked against the stored pattern, not recorded.
                choosePattern = null;
                confirm = false;
                confirmOld = false;
                lockPatternView.clearPattern();
                lockPatternView.enableInput();
                break;
            case STEP_1:
                leftButton.setText(R.string.cancel);
                rightButton.setText(nextStr);
                rightButton.setEnabled(false);
                lock_text.setText(setStr);
                lock_text.setTextColor(Color.parseColor("#FFFFFFFF"));

                choosePattern = null;
                confirm = false;

                lockPatternView.clearPattern();
                lockPatternView.enableInput();
                break;
            case STEP_2:
                leftButton.setText(R.string.try_again);
                rightButton.setText(nextStr);
                rightButton.setEnabled(true);
                // The prompt text and its colour are left as they were.
                lockPatternView.disableInput();
                break;
            case STEP_3:
                leftButton.setText(R.string.cancel);
                rightButton.setText(nextStr);
                rightButton.setEnabled(false);
                lock_text.setText(reSetStr);
                lock_text.setTextColor(Color.parseColor("#FFFFFFFF"));

                lockPatternView.clearPattern();
                lockPatternView.enableInput();
                break;
            case STEP_4:
                leftButton.setText(R.string.cancel);
                // A match saves at once and starts the delayed close. The enabled right button
                // would save again through onClick.
                if (confirm) {
                    rightButton.setText(R.string.confirm);
                    rightButton.setEnabled(true);
                    lockPatternView.disableInput();
                    lock_text.setText(successSetStr);
                    lock_text.setTextColor(Color.parseColor("#FFFFFFFF"));
                    showToast(successSetStr);
                    doAfterSetSuccess();
                } else {
                    rightButton.setText(R.string.confirm);
                    lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    lockPatternView.enableInput();
                    rightButton.setEnabled(false);
                    lock_text.setText(errorSetStr);
                    lock_text.setTextColor(Color.parseColor("#FF0000"));
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                // In STEP_0, as in STEP_1, STEP_3 and STEP_4, the left button closes the screen.
                if(step == STEP_0 || step == STEP_1 || step == STEP_3 || step == STEP_4){
                    finish();
                }else if (step == STEP_2) {
                    // Going back to STEP_1 clears choosePattern, so the new pattern has to be
                    // drawn from scratch.
                    step = STEP_1;
                    updateView();
                }
                break;
            case R.id.right_btn:
                // STEP_2 moves on to confirmation. STEP_4 saves the new pattern again and
                // schedules another close.
                if (step == STEP_2) {
                    step = STEP_3;
                    updateView();
                } else if (step == STEP_4) {
                    doAfterSetSuccess();
                }
                break;
        }
    }

    /**
     * 延迟关闭
     */
    public void finishDelay() {
        // Trace: countdown starts at 0. The first run, at once, lowers it to -1. The run one
        // second later sees -1, finishes the activity and cancels the timer. The close therefore
        // happens about one second after scheduling.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            private int countdown = 0;

            @Override
            public void run() {
                if (countdown >= 0) {
                    countdown--;
                } else {
                    IntentUtil.finishActivity(LockEditSetupActivity.this);
                    timer.cancel();
                }
            }
        }, 0, 1000);
    }

    /**
     * [设置成功后，本地保存手势密码]
     */
    public void  doAfterSetSuccess(){
        // 修改后，使手势密码生效
        LockUtils.addLockParam(sputil,"001001",LockPatternView.patternToString(choosePattern));
        LockUtils.addLockParam(sputil,"001002","Y");
        finishDelay();
    }
    // 弹出5次登录过期框
    public void showDialogByError(){
        eDialog.showDialog();
    }
    public void initForgetLockDate(){
        //1.清手势密码,忘记密码次数,自动登录,记住密码,记住用户名
        Map<String,String> data = new HashMap<String,String>();
        data.put("manager.user.autoLogin", "");
        data.put("manager.user.remberPassword", "");
        data.put("manager.user.remberUserName", "");
        sputil.add(data);
        // After this the stored pattern is null, so a later visit to this screen finishes straight
        // away in onCreate.
        LockUtils.addLockParam(sputil,"001001",null);
        LockUtils.addLockParam(sputil,"001004","0");
    }
    // 手势密码错误超5次,重登录
    public void doAfterForgetLock() {
        // Saved settings are cleared before the logout starts. The same clearing already ran when
        // the dialog was shown, so it happens twice on this path.
        initForgetLockDate();
        loginOut();
    }
    @Override
    public void doAfterBack(){
        // Back from STEP_0 or STEP_1 closes the screen. From any later step it returns to STEP_1
        // and drops the first new drawing.
        if(step == STEP_1 || step == STEP_0){
            finish();
        }else {
            step = STEP_1;
            updateView();
        }
    }
    @Override
    public void onPatternStart() {
        Log.d("LockSetupActivity", "onPatternStart");
    }

    @Override
    public void onPatternCleared() {
        Log.d("LockSetupActivity", "onPatternCleared");
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
        Log.d("LockSetupActivity", "onPatternCellAdded");
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        // Drawings of fewer than four cells are rejected in every step, with no change to step,
        // counters or stored values.
        if (pattern.size() < 4) {
            Toast.makeText(this, R.string.lockpattern_recording_incorrect_too_short, Toast.LENGTH_LONG).show();
            lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        } else {
            if(step == STEP_0){
                // On a match the "001004" value is reset to "0" and the user moves on to draw a
                // new pattern.
                if(pattern.equals(lockPattern)) {
                    // 初次输入密码正确,次数清0
                    LockUtils.addLockParam(sputil,"001004", "0");
                    step = STEP_1;
                    updateView();
                } else {
                    lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    // 4次错误提醒
                    int fail_times = AppManager.getInstance().getLockErrorTime();
                    // +1每次的登录错误加1：如果为第5次了,弹出重新登录提示
                    if (fail_times+1>=5) {
                        initForgetLockDate();
                        showDialogByError();
                    } else {
                        AppManager.getInstance().setLockErrorTime(fail_times+1);
                        showToast("密码错了," + "还可以输入" + (5 - (fail_times+1)) + "次");
                    }
                }
                // Returning here keeps a STEP_0 drawing from falling through and being recorded as
                // the new pattern.
                return;
            }
            if (choosePattern == null) {
                // Copying into a new list keeps the recorded cells separate from the list object
                // the view passed in.
                choosePattern = new ArrayList<LockPatternView.Cell>(pattern);
                Log.d(TAG, "choosePattern recorded");
                step = STEP_3;
                updateView();
            } else {
                Log.d(TAG, "choosePattern present");
                Log.d(TAG, "pattern received");
                // List.equals compares cell by cell in order, so the same cells drawn in a
                // different order count as a mismatch.
                if (choosePattern.equals(pattern)) {
                    Log.d(TAG, "pattern matched");
                    confirm = true;
                } else {
                    confirm = false;
                }
                step = STEP_4;
                updateView();
            }
        }
    }

    // 到这一步后,要退出登录
    public void loginOut(){
        // The network call runs on a ThreadPoolUtil thread, and the progress dialog is shown and
        // hidden from that same thread.
        ThreadPoolUtil.getInstance().submit(new Runnable() {

            @Override
            public void run() {
                progress.showProgressDialog();

                try {
                    String paramJson = "{}";
                    String mainURL = "https://pay.example:10005";
                    mainURL = mainURL + "/app/loginout";
                    String results = HttpUtil.sendHttpPost(paramJson, mainURL);
                    // A null response string makes Gson return null, so the following get throws
                    // and lands in the catch blocks below.
                    Map loginMap = new Gson().fromJson(results, Map.class);
                    // A non-string errorcode makes this cast throw ClassCastException, which the
                    // generic catch absorbs.
                    String errorCode = (String) loginMap.get("errorcode");

                    if("00".equals(errorCode)){

                    }

                } catch (YlzHttpException e) {
                } catch (Exception e) {

                }
                //一般说来不论登出接口是否成功,都执行退出到登陆界面的操作:
                LoginUtil.loginOut(LockEditSetupActivity.this);

                // This runs after LoginUtil.loginOut, whatever the outcome of the request.
                progress.hideDialog();
            }
        });
    }

}

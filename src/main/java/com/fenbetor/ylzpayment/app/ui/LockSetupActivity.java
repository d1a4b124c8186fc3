/*
 * Lets a user create a lock pattern by drawing it twice. The first drawing of at least four cells
 * is recorded, and the second is compared with it. On a match, the pattern string is stored under
 * "001002"'s sibling key "001001", "001002" is set to "Y", AppManager's need-lock flag is cleared,
 * and the screen closes after about a second. The step field decides the stage, and updateView
 * sets the button labels, prompt and pattern input to match it.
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

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.CommonActivity;
import com.fenbetor.ylzpayment.app.manager.UserInfosManager;
import com.fenbetor.ylzpayment.app.util.AppManager;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.LockUtils;
import com.fenbetor.ylzpayment.app.util.UserPhotoUtil;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.app.view.LockPatternView;
import com.fenbetor.ylzpayment.login.bean.OnlineUser;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LockSetupActivity extends CommonActivity
        implements View.OnClickListener, LockPatternView.OnPatternListener {
    private static final String TAG = "LockSetupActivity";
    /**
     * STEP_1 takes the first drawing, STEP_3 the confirming one, and STEP_4 shows the result.
     * STEP_2 shows a try-again label with input disabled.
     */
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
     * The first drawing. While it is null, the next valid drawing is recorded rather than
     * compared. doAfterSetSuccess encodes it, so it must be set before saving.
     */
    private List<LockPatternView.Cell> choosePattern;
    private TextView lock_user_tv;
    private ImageView lock_user_photo_iv;

    public String nextStr = "下一步";
    public String setStr = "请设置手势密码";
    public String reSetStr = "请再次确认手势密码";
    public String errorSetStr = "与第一次绘制不一致,请重新绘制";
    public String successSetStr = "成功设置手势密码";

    /**
     * True only when the confirming drawing equals choosePattern. updateView reads it in STEP_4.
     */
    private boolean confirm = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.lock_setup_activity);

        lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
        lockPatternView.setOnPatternListener(this);
        leftButton = (Button) findViewById(R.id.left_btn);
        rightButton = (Button) findViewById(R.id.right_btn);
        lock_text = (TextView) findViewById(R.id.lock_text);
        lock_user_tv = (TextView) findViewById(R.id.lock_user_tv);
        lock_user_photo_iv = (ImageView) findViewById(R.id.lock_user_photo_iv);

        new CommonTitleBarManager
                .Builder(getRootView())
                .setLeftDrawable(R.drawable.arrow_gray_back)
                .setBackgroundColor(R.color.white)
                .setMiddlerView(TitleMiddlerViewUtil.createTextView("手势密码设置", R.color.topbar_text_color_black))
                .setLeftClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        doAfterBack();
                    }
                }).build();

        //设置用户名和头像
        UserInfosManager.getOnlineUserLinkDTO();
        OnlineUser user = UserInfosManager.getOnlineUser();
        if (user != null && user.getOnlinePhone() != null) {
            lock_user_tv.setText(user.getOnlinePhone());
        }
        UserPhotoUtil.setUserPic(lock_user_photo_iv, false);

        // The screen always opens at STEP_1, with no stored pattern read or checked.
        step = STEP_1;
        updateView();
    }

    /**
     * Must run after every change to step, because the stage's labels, input state and resets
     * happen only here.
     */
    private void updateView() {
        switch (step) {
            case STEP_1:
                leftButton.setText(R.string.cancel);
                rightButton.setText(nextStr);
                rightButton.setEnabled(false);
                lock_text.setText(setStr);
                lock_text.setTextColor(Color.parseColor("#FFFFFFFF"));

                // Clearing the first drawing here means every return to STEP_1, including one from
                // back or try-again, starts the pattern over.
                choosePattern = null;
                confirm = false;

                lockPatternView.clearPattern();
                lockPatternView.enableInput();
                break;
            case STEP_2:
                leftButton.setText(R.string.try_again);
                rightButton.setText(nextStr);
                rightButton.setEnabled(true);
                lockPatternView.disableInput();
                break;
            case STEP_3:
                leftButton.setText(R.string.cancel);
                rightButton.setText(nextStr);
                rightButton.setEnabled(false);
                lock_text.setText(reSetStr);
                lock_text.setTextColor(Color.parseColor("#FFFFFFFF"));

                // choosePattern is kept, so the next valid drawing is compared with it.
                lockPatternView.clearPattern();
                lockPatternView.enableInput();
                break;
            case STEP_4:
                leftButton.setText(R.string.cancel);
                // A match saves and schedules the close at once. The right button, if pressed,
                // saves again.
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
                // Cancel in STEP_1, STEP_3 or STEP_4 closes the screen without saving.
                if (step == STEP_1 || step == STEP_3 || step == STEP_4) {
                    finish();
                } else if (step == STEP_2) {
                    step = STEP_1;
                    updateView();
                }
                break;
            case R.id.right_btn:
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
        // Trace: countdown starts at 0. The immediate run lowers it to -1, and the run one second
        // later finishes the activity and cancels the timer.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            private int countdown = 0;

            @Override
            public void run() {
                if (countdown >= 0) {
                    countdown--;
                } else {
                    IntentUtil.finishActivity(LockSetupActivity.this);
                    timer.cancel();
                }
            }
        }, 0, 1000);
    }

    /**
     * [设置成功后，本地保存手势密码]
     */
    public void doAfterSetSuccess() {
        // 修改后，使手势密码生效
        LockUtils.addLockParam(sputil, "001001", LockPatternView.patternToString(choosePattern));
        LockUtils.addLockParam(sputil, "001002", "Y");
        AppManager.getInstance().setNeedLock(false);
        finishDelay();
    }

    @Override
    public void doAfterBack() {
        // Back from STEP_1 closes the screen. From any later step it returns to STEP_1, which
        // discards the first drawing.
        if (step == STEP_1) {
            finish();
        } else {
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
        Log.d("LockSetupActivity", "onPatternDetected");
        // Drawings under four cells are rejected with a toast and the Wrong display mode, and the
        // step stays as it is.
        if (pattern.size() < 4) {
            Toast.makeText(this, R.string.lockpattern_recording_incorrect_too_short, Toast.LENGTH_LONG).show();
            lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        } else {
            if (choosePattern == null) {
                // The copy keeps the recorded cells separate from the list the view passed in.
                choosePattern = new ArrayList<LockPatternView.Cell>(pattern);
                Log.d(TAG, "choosePattern recorded");
                step = STEP_3;
                updateView();
            } else {
                Log.d(TAG, "choosePattern present");
                Log.d(TAG, "pattern received");
                // List.equals needs the same cells in the same order, so a reversed drawing does
                // not match.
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

}

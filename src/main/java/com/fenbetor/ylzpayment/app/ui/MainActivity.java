/*
 * Hosts the four-tab main screen: a pager that cannot be swiped, whose pages are created on first
 * request and cached in the fragments array, kept in step with a radio group in both directions.
 * At creation it checks camera and storage permissions, and once both are held it installs a disk
 * log adapter one time per process. Back presses go to the current page first, a badge follows the
 * shared app data through a registered listener, and a login-timeout event opens a dialog whose
 * buttons log out on a background thread.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.CsvFormatStrategy;
import com.orhanobut.logger.DiskLogAdapter;
import com.orhanobut.logger.DiskLogStrategy;
import com.orhanobut.logger.Logger;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.SlidingActivity;
import com.fenbetor.ylzpayment.app.bean.home.AdBean;
import com.fenbetor.ylzpayment.app.frament.MainPageFrament;
import com.fenbetor.ylzpayment.app.frament.guide.NewGuideFragment;
import com.fenbetor.ylzpayment.app.listenter.OnCustomAnimatorCallListenter;
import com.fenbetor.ylzpayment.app.listenter.OnCustomChildCallParentListenter;
import com.fenbetor.ylzpayment.app.manager.UserInfosManager;
import com.fenbetor.ylzpayment.app.pojo.AppData;
import com.fenbetor.ylzpayment.app.util.AppManager;
import com.fenbetor.ylzpayment.app.util.AppUtil;
import com.fenbetor.ylzpayment.app.util.HttpUtil;
import com.fenbetor.ylzpayment.app.util.LoginUtil;
import com.fenbetor.ylzpayment.app.util.Logs;
import com.fenbetor.ylzpayment.app.view.ShareBoard;
import com.fenbetor.ylzpayment.app.view.viewpager.LazyFragmentPagerAdapter;
import com.fenbetor.ylzpayment.app.view.viewpager.LazyViewPager;
import com.fenbetor.ylzpayment.app.view.viewpager.XViewPager;
import com.fenbetor.ylzpayment.logger.LogHandler;
import com.fenbetor.ylzpayment.event.MessageEvent;
import com.fenbetor.ylzpayment.heaService.fragment.HealthNewsFragment;
import com.fenbetor.ylzpayment.home.HomeFramentNew;
import com.fenbetor.ylzpayment.mascot.RedWalletMascot;
import com.fenbetor.ylzpayment.mine.MineFrament;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends SlidingActivity implements RadioGroup.OnCheckedChangeListener,
        OnCustomAnimatorCallListenter, OnCustomChildCallParentListenter, EasyPermissions.PermissionCallbacks {
    private RelativeLayout mainLayout;
    XViewPager mViewPager;
    /**
     * Page cache indexed by pager position 0 to 3 and filled by the adapter's getItem;
     * dispatchKeyEvent reads it, and an entry is null until that page has been requested.
     */
    MainPageFrament[] fragments = new MainPageFrament[4];
    private RadioGroup mainRadioGroup;
    /**
     * Overlay shown by setRadioGroupChildClickable(false) and hidden by
     * setRadioGroupChildClickable(true).
     */
    private View main_radio_group_view;
    ImageView mMsacotImage;
    private TextView remind_tips;
    /**
     * Kept in a field so onDestroy can remove the same instance that initView registered with
     * AppData.
     */
    private AppData.DataChangedListener dataChangedListener;
    ShareBoard shareBoard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        slidable = false;
        super.onCreate(savedInstanceState, R.layout.main_activity);
        ableImmersedStatusBar = false;
        AppManager.getInstance().addActivity(this);
        shareBoard = new ShareBoard(this);
        checkPermission();
    }

    /**
     * Request code given to EasyPermissions; the answer comes back through
     * onRequestPermissionsResult.
     */
    private int REQUEST_CAMERA_PREMISSION = 123;

    private void checkPermission() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // If either permission is missing, both are requested and logger setup waits for
        // onPermissionsGranted; otherwise the logger starts now unless an earlier instance in this
        // process already started it.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "需要申请拍照、SD卡权限", REQUEST_CAMERA_PREMISSION, perms);
        } else if (!hasInitLogger) {
            initLogger();
        }
    }

    /**
     * Called once from initView and again on every AppData change; the badge is visible only while
     * hasUndoThing is true.
     */
    public void updateRedRemind() {
        if (AppManager.getInstance().getAppData().hasUndoThing()) {
            remind_tips.setVisibility(View.VISIBLE);
        } else {
            remind_tips.setVisibility(View.GONE);
        }
    }

    float downX;
    float downY;
    WindowManager wManager;
    AdBean mAdBean;


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Logs the coordinates of each touch that reaches the activity, then keeps the default
        // handling.
        Logs.d("x:" + event.getX() + "   y:" + event.getY());
        return super.onTouchEvent(event);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Tab IDs map to pager positions 0 to 3, and smoothScroll false switches without
        // animation. The page change then checks the same tab in onPageSelected, and RadioGroup
        // ignores a check of the button already checked, which ends the loop.
        switch (checkedId) {
            case R.id.main_tab_home:
                mViewPager.setCurrentItem(0, false);
                break;
            case R.id.main_tab_guide:
                mViewPager.setCurrentItem(1, false);
                break;
            case R.id.main_tab_tool:
                mViewPager.setCurrentItem(2, false);
                break;
            case R.id.main_tab_more:
                mViewPager.setCurrentItem(3, false);
                break;
        }
    }

    boolean isRedWalletHidden = true;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first ACTION_DOWN of Back is handled, so key repeats pass through. The current
        // page gets the first chance. If it is still null (never created) or declines, the task
        // moves to the background rather than finishing. Returning true in both cases keeps the
        // default back handling from running.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)
                && (event.getRepeatCount() == 0)) {
            //MainActivity为导航页面,当前fragment不能后退时退出
            MainPageFrament fragment = fragments[mViewPager.getCurrentItem()];
            if (fragment == null || !fragment.onBackPressed()) {
                //设置后台模式
                moveTaskToBack(true);
            }

            return true;
        }
        return super.dispatchKeyEvent(event);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppManager.getInstance().setMainRunedLock(true);//设置主页已经启动过
    }

    @Override
    protected void onPause() {
        // The mascot is hidden before the activity leaves the foreground.
        RedWalletMascot.hide();
        super.onPause();
    }

    public void setRadioGroupChildClickable(boolean clickable) {

        // Clickable true hides the overlay and false shows it; onCustomAnimationStart passes false
        // and onCustomAnimationEnd passes true.
        if (clickable) {
            main_radio_group_view.setVisibility(View.GONE);
        } else {
            main_radio_group_view.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onCustomAnimationStart() {
        setRadioGroupChildClickable(false);
    }

    @Override
    public void onCustomAnimationEnd() {
        setRadioGroupChildClickable(true);
    }

    @Override
    public void onChildCallParent(String event, Map<String, Object> dataMap) {
        // A child sending event "1" checks the tool tab, and onCheckedChanged then moves the pager
        // to position 2.
        if ("1".equals(event)) {
            mainRadioGroup.check(R.id.main_tab_tool);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // what 1 shows msg.obj as a toast text and what 2 exits the app through AppManager; false
        // is returned for every message.
        switch (msg.what) {
            case 1:
                showToast((String) msg.obj);
                break;
            case 2:
                AppManager.getInstance().AppExit(this);
                break;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener that initView added, so AppData no longer calls updateRedRemind on
        // this finished activity.
        AppManager.getInstance().getAppData().getDataChangedListener().remove(dataChangedListener);
    }

    @Override
    public void initView() {
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        mViewPager = (XViewPager) findViewById(R.id.content_pager); //初始化Viewpager
        // Swiping is off, so pages change only through the tabs or setCurrentItem.
        mViewPager.setEnableScroll(false);
        mViewPager.setAdapter(new LazyFragmentPagerAdapter(getSupportFragmentManager()) {


            @Override
            public int getCount() {
                // The count of 4 matches the fragments array length and the four tab IDs.
                return 4;
            }

            // This empty override means the adapter never tears down a page, and each instance
            // stays in fragments.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {

            }

            @Override
            public Fragment getItem(int position) {
                // Each position builds its fragment once and then returns the cached one.
                // Positions 0, 1 and 3 get the shared ShareBoard and position 2 does not. Any
                // other position returns null.
                MainPageFrament fragment = null;
                switch (position) {
                    case 0:
                        if (fragments[0] == null) {
                            fragments[0] = new HomeFramentNew();
                            fragments[0].setShareBroad(shareBoard);

                        }
                        fragment = fragments[0];
                        break;
                    case 1:
                        if (fragments[1] == null) {

                            fragments[1] = new NewGuideFragment();
                            fragments[1].setShareBroad(shareBoard);
                        }
                        fragment = fragments[1];
                        break;
                    case 2:
                        if (fragments[2] == null) {
                            fragments[2] = new HealthNewsFragment();
                        }
                        fragment = fragments[2];
                        break;
                    case 3:
                        if (fragments[3] == null) {
                            fragments[3] = new MineFrament();
                            fragments[3].setShareBroad(shareBoard);
                        }
                        fragment = fragments[3];
                        break;
                }
                return fragment;
            }
        });
        mViewPager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Checks the tab that matches the selected page. The null checks are needed
                // because this listener is set before initView assigns mainRadioGroup.
                switch (i) {
                    case 0:
                        if (mainRadioGroup != null) {
                            mainRadioGroup.check(R.id.main_tab_home);
                        }
                        break;
                    case 1:
                        if (mainRadioGroup != null) {
                            mainRadioGroup.check(R.id.main_tab_guide);
                        }
                        break;
                    case 2:
                        if (mainRadioGroup != null) {
                            mainRadioGroup.check(R.id.main_tab_tool);
                        }
                        break;
                    case 3:
                        if (mainRadioGroup != null) {
                            mainRadioGroup.check(R.id.main_tab_more);
                        }
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mainLayout.setLongClickable(true);
        mainRadioGroup = (RadioGroup) findViewById(R.id.main_radio_group);
        mainRadioGroup.setOnCheckedChangeListener(this);
        main_radio_group_view = findViewById(R.id.main_radio_group_view);
        // The overlay starts hidden, so the tabs start clickable.
        main_radio_group_view.setVisibility(View.GONE);
        remind_tips = (TextView) findViewById(R.id.remind_tips);
        // Sets the badge from the current data before the listener exists, so the first change is
        // not the only update.
        updateRedRemind();
        AppManager.getInstance().getAppData().setDataChangedListener(dataChangedListener = new AppData.DataChangedListener() {
            @Override
            public void onChanged() {
                updateRedRemind();
            }
        });
    }

    @Override
    public void doInitEvent() {

    }

    @Override
    public void doForRefresh() {

    }

    @Override
    public void doForDestory() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        // The granted list may hold only part of the request, so both permissions are checked
        // again, and the logger starts only when both are held.
        if (!hasInitLogger && EasyPermissions.hasPermissions(this,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            initLogger();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // The settings dialog opens only when a denied permission can no longer be asked for.
        // Otherwise nothing happens, and the logger stays off until a later grant.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            new AppSettingsDialog.Builder(this)
                    .build()
                    .show();

        }
    }

    /**
     * Static, so it outlives a recreated activity in the same process and stops a second disk
     * adapter from being added to Logger.
     */
    private static boolean hasInitLogger;

    private void initLogger() {
        hasInitLogger=true;
        // The LogHandler runs on this thread's looper, so log writes leave the main thread.
        HandlerThread handlerThread = new HandlerThread("YYZSLogger:");
        handlerThread.start();

        LogHandler handler = new LogHandler(handlerThread.getLooper(), this);

        CsvFormatStrategy config = CsvFormatStrategy.newBuilder()
                .logStrategy(new DiskLogStrategy(handler))
                .build();

        DiskLogAdapter engine = new DiskLogAdapter(config);

        Logger.addLogAdapter(engine);
    }

    /**
     * 登陆超时消息提示
     *
     * @param event
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(MessageEvent event) {
        // Acts only on code 105, only while the app is in the foreground, and only when no dialog
        // is already showing, so repeated events do not stack dialogs. One dialog instance is
        // reused across events, and an empty message is replaced by the default text.
        if (event.getCode() == 105) { // 消息类型

            if (AppUtil.isForeground(this)) {
                if (mLoginDialog == null || !mLoginDialog.isShowing()) {
                    if (mLoginDialog == null) {
                        mLoginDialog = new com.fenbetor.trinea.common.dialog.ConfirmDialog(MainActivity.this);
                    }
                    String msg = event.getMessage();
                    if (TextUtils.isEmpty(msg)) {
                        msg = "登录超时，请重新登录。";
                    }
                    // Not cancelable, so the user has to choose one of the two buttons.
                    mLoginDialog.setCancelable(false);
                    if (!mLoginDialog.isShowing()) {
                        mLoginDialog.setContent("温馨提示", msg, "取消", "确认");
                        mLoginDialog.setOnDialogClickListener(new com.fenbetor.trinea.common.dialog.ConfirmDialog.OnDialogClickListener() {
                            @Override
                            public void onConfirm() {//确定
                                // Both buttons run the same worker-thread sequence with a
                                // non-cancelable progress dialog. The logout request's exceptions
                                // are printed and ignored, so local logout and the reset to the
                                // default visitor still happen. Confirm calls loginOut and cancel
                                // calls loginOutNoForLogin.
                                startThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progress.showProgressDialog();
                                        progress.setCancelable(false);//不可取消
                                        try {
                                            HttpUtil.sendHttpPostNotRelogin("{}", "https://www.payment-service.example:10005/app/loginout");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        LoginUtil.loginOut(MainActivity.this);
                                        UserInfosManager.setDefaultVisitor();
                                        progress.setCancelable(true);//    可取消
                                        progress.hideDialog();
                                    }
                                });

                            }

                            @Override
                            public void onCancel() {//取消
                                startThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progress.showProgressDialog();
                                        progress.setCancelable(false);//不可取消
                                        try {
                                            HttpUtil.sendHttpPostNotRelogin("{}", "https://www.payment-service.example:10005/app/loginout");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        LoginUtil.loginOutNoForLogin(MainActivity.this);
                                        UserInfosManager.setDefaultVisitor();
                                        progress.setCancelable(true);//可取消
                                        progress.hideDialog();
                                    }
                                });
                            }
                        });
                        mLoginDialog.show();
                    }
                }
            }
        }
    }
}

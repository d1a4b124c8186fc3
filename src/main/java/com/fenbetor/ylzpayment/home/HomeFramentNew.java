/*
 * Builds the home tab of the app: a header with the user's name, card number, real-name level
 * badge and a balance that can be masked, a row of shortcut buttons that open other screens, and a
 * paged grid of service menus. Each network load runs off the main thread (thread pool,
 * startThread or a Thread subclass) and hands its result to sendMsg with an integer code, which
 * handleMessage turns into view updates. Lifecycle callbacks and EventBus events decide when those
 * loads run again. State is shared through UserInfosManager, AppManager and per-user preferences.
 * Two static flags make the lock timer and the pay-password check run once per process.
 */
package com.fenbetor.ylzpayment.home;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.logging.core.LogPrinter;
import com.viewpagerindicator.CirclePageIndicator;
import com.fenbetor.trinea.common.navigation.HomeMenuJumpFactory;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.theme.ThemeUtil;
import com.fenbetor.ylzpayment.app.activity.CommonActivity;
import com.fenbetor.ylzpayment.app.activity.home.BillActivity;
import com.fenbetor.ylzpayment.app.activity.home.NoticeActivity;
import com.fenbetor.ylzpayment.app.bean.BeanUtil;
import com.fenbetor.ylzpayment.app.bean.home.HomeMenu;
import com.fenbetor.ylzpayment.app.bean.home.HomeMenuPro;
import com.fenbetor.ylzpayment.app.bean.home.Notice;
import com.fenbetor.ylzpayment.app.bean.home.NoticeDialogPro;
import com.fenbetor.ylzpayment.app.bean.home.ShareUrl;
import com.fenbetor.ylzpayment.app.bean.home.ShareUrlPro;
import com.fenbetor.ylzpayment.app.dto.AppNoticDTOComparator;
import com.fenbetor.ylzpayment.app.dto.AppNoticeDTO;
import com.fenbetor.ylzpayment.app.exception.YlzHttpException;
import com.fenbetor.ylzpayment.app.frament.MainPageFrament;
import com.fenbetor.ylzpayment.app.manager.MenuOfflineAssetsCache;
import com.fenbetor.ylzpayment.app.manager.UserInfosManager;
import com.fenbetor.ylzpayment.app.pojo.AppData;
import com.fenbetor.ylzpayment.app.ui.AccountDetailActivity;
import com.fenbetor.ylzpayment.app.ui.EditTranPasswordActivity;
import com.fenbetor.ylzpayment.app.ui.IdentifiInstructionActivity;
import com.fenbetor.ylzpayment.app.ui.ToBankcardActivity;
import com.fenbetor.ylzpayment.app.util.AppManager;
import com.fenbetor.ylzpayment.app.util.CommonUtil;
import com.fenbetor.ylzpayment.app.util.HttpUtil;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.LoginUtil;
import com.fenbetor.ylzpayment.app.util.Logs;
import com.fenbetor.ylzpayment.app.util.PasswordTool;
import com.fenbetor.ylzpayment.app.util.PreUtil;
import com.fenbetor.ylzpayment.app.util.SharedPreferencesUtil;
import com.fenbetor.ylzpayment.app.util.StringUtils;
import com.fenbetor.ylzpayment.app.util.ThreadPoolUtil;
import com.fenbetor.ylzpayment.app.util.UserPhotoUtil;
import com.fenbetor.ylzpayment.app.view.ShareBoard;
import com.fenbetor.ylzpayment.app.view.dialog.NoticeDialog;
import com.fenbetor.ylzpayment.event.MessageEvent;
import com.fenbetor.ylzpayment.home.activity.PayCodeActivity;
import com.fenbetor.ylzpayment.home.activity.SesActivity;
import com.fenbetor.ylzpayment.home.activity.TransferListActivity;
import com.fenbetor.ylzpayment.home.adapter.HomeMenuAdapter;
import com.fenbetor.ylzpayment.home.adapter.MenuAdapter;
import com.fenbetor.ylzpayment.home.weight.HomeMenuPageTransformer;
import com.fenbetor.ylzpayment.login.bean.OnlineUser;
import com.fenbetor.ylzpayment.login.bean.OnlineUserLinkDTO;
import com.fenbetor.ylzpayment.sdk.util.DensityUtil2;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;
import com.fenbetor.ylzpayment.weight.dialog.TwoButtonDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class HomeFramentNew extends MainPageFrament {

    /**
     * Receives every code that this fragment's workers pass to sendMsg and applies it to the
     * views. A switch handles the notice and menu codes, and an if-chain below handles the rest;
     * no code appears in both.
     */
    @Override
    public boolean handleMessage(Message msg) {
        Object result = msg.obj;

        switch(msg.what) {
            case MSG_SINGLE_NOTICE:
                showNotice((Notice) result);
                break;
            case MSG_NOTICE_LIST:
                // The notice list is only handed on here; merging and storing it happen on a pool
                // thread in saveNotices.
                saveNotices((List<Notice>) msg.obj);
                break;
            case MSG_MENU_LIST:
                if(result != null && result instanceof HomeMenuPro) {
                    HomeMenuPro menuList = (HomeMenuPro)result;
                    // A response without an entity leaves the pages already on screen as they are.
                    if(menuList.getEntity() != null) {
                        // Both lists are emptied first, because loadMenus delivers this code twice
                        // (cache, then network) and the second list must replace the first, not
                        // add to it.
                        menus.clear();
                        pageLayouts.clear();
                        menus.addAll(menuList.getEntity());
                        int size = menus.size();
                        // Rounds the page count up. With 14 menus and pageSize 6: 14 % 6 = 2, so
                        // 14 / 6 + 1 = 3 pages. With 12 menus there are 2 pages, and with none
                        // there are 0, which leaves the pager empty.
                        int pagePointCount = size % pageSize == 0 ? size / pageSize : size / pageSize + 1;
                        for(int i = 0; i < pagePointCount; i++) {
                            List<HomeMenu> items = new ArrayList<HomeMenu>();
                            // Page i takes indices pageSize*i up to, but not including,
                            // pageSize*(i+1), cut off at size. With 14 menus, page 2 gets only
                            // indices 12 and 13.
                            for(int j = pageSize * i; j < size && j < (pageSize * (i + 1)); j++) {
                                items.add(menus.get(j));
                            }
                            // Each page is a FrameLayout with 10 dp of side padding around its
                            // grid, so the white rounded grid background does not touch the pager
                            // edges.
                            FrameLayout pagelayout = new FrameLayout(getContext());
                            pagelayout.setPadding(DensityUtil2.dpToPx(getContext(), 10.0F), 0, DensityUtil2.dpToPx(getContext(), 10.0F), 0);

                            HomeMenuAdapter homeMenuAdapter = new HomeMenuAdapter(getActivity(), items, R.layout.item_home_menu_list);
                            GridView gridView = new GridView(getContext());
                            gridView.setSelector(R.color.transparent);
                            // Three columns with six items per page give two full rows on each
                            // page except possibly the last.
                            gridView.setNumColumns(columns);
                            gridView.setAdapter(homeMenuAdapter);
                            gridView.setHorizontalScrollBarEnabled(false);
                            gridView.setVerticalScrollBarEnabled(false);
                            gridView.setGravity(Gravity.CENTER_VERTICAL);
                            gridView.setBackgroundResource(R.drawable.shape_white_radius_20_stroke);

                            // The clicked item is read back from the grid's own adapter, so a
                            // position always maps into that page's slice and not into the full
                            // menus list. Navigation for the item is delegated to the shared jump
                            // factory.
                            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                                    HomeMenu o = (HomeMenu)arg0.getAdapter().getItem(position);
                                    HomeMenuJumpFactory.getInstance().getNavigator().homeMenuJump((CommonActivity) getActivity(), o);
                                }
                            });

                            pagelayout.addView(gridView);
                            pageLayouts.add(pagelayout);
                        }
                        // The adapter gets the whole rebuilt page list at once; the indicator
                        // follows it through the pager bound in initViews.
                        menuAdapter.setPages(pageLayouts);
                    }
                }
                break;
        }

        // These codes come from the worker threads below: 1 is a toast, 2 and 3 are the balance
        // success and failure, 5 follows a level refresh, 6 asks for a pay password, 7 carries
        // extra account data, 15 flags new messages and 16 marks messages read.
        if (msg.what == 1) {
            showToast((String) msg.obj);
        } else if (msg.what == 2) {
            // The tag records the mask state that the eye button reads: "close" means the real
            // amount is visible, "open" means it is hidden or unavailable.
            balanceValue = CommonUtil
                    .formatAmountBySpot((String) msg.obj);
            balanceText.setTag("close");
            balanceText.setText(balanceValue);
            balanceEyeView.setImageResource(R.drawable.eye_open);
        } else if (msg.what == 3) {
            // A failed load shows "--" and clears the stored value. If the eye is tapped
            // afterwards, the tag "open" makes it show balanceValue, which is now empty.
            balanceText.setText("--");
            balanceValue = "";
            balanceText.setTag("open");
            balanceEyeView.setImageResource(R.drawable.eye_open);
        }else if (msg.what == 4) {
        }else if (msg.what == 5) {
            // Sent after loadUserLevel has stored a new certification level, so the badge is
            // redrawn from it.
            refreshUserInfo();
        } else if (msg.what == 6) {
            // Sent by checkPayPassword only when no pay password is set and the level is "02" or
            // "03".
            showPayPasswordDialog();
        } else if (msg.what == 7) {
            // Carries the entity map that OtherInfoThread fetched.
            handleOtherInfo((Map) msg.obj);
        } else if (msg.what == 9) {
            checkFunctionFlags();
        } else if(msg.what == 10) {
        } else if(msg.what == 15) {
            // Only the shared app flag is set here; the screen that reads it is elsewhere.
            AppManager.getInstance().getAppData().setHasNewMsg(true);
        } else if(msg.what == 16) {
            // Receives the list that saveNotices sends with code 16, as maps, and starts the
            // mark-read request for it.
            markMessagesRead((ArrayList<Map>)msg.obj);
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregistration in onDestroy, so events reach this
        // fragment only between those two callbacks.
        EventBus.getDefault().register(this);
    }

    /**
     * The photo view comes from initViews, so this must not run before onCreateView has built the
     * layout.
     */
    public void refreshUserPhoto() {
        UserPhotoUtil.setUserPic(userPhotoView, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The balance is fetched again each time the fragment resumes, so a change made on another
        // screen shows when the user comes back.
        loadBalance();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(MessageEvent event) {

        // Codes 101 and 106 refresh everything and also reload the balance; 102, 107, 108 and 116
        // refresh without the balance; 109 only reloads the photo. Other codes change nothing but
        // still reach the invalidate below.
        switch (event.getCode()) {
            case 101 :
            case 106:
                refreshAll();
                loadBalance();
                break;
            case 102 :
            case 107 :
            case 108 :
            case 116 :
                refreshAll();
                break;
            case 109 :
                refreshUserPhoto();
                break;

        }
        // The root view is null until onCreateView has run, which this check allows for.
        if(mRootView != null) {
            mRootView.postInvalidate();
        }
    }

    /**
     * Refreshes the header pieces in turn: the level load runs in the background, while the photo,
     * lock button and user text update right away from current state.
     */
    public void refreshAll() {
        loadUserLevel();
        refreshUserPhoto();
        updateLockButton();
        refreshUserInfo();
        // The flag is static, so the pay-password check runs once per process even if the fragment
        // is created again.
        if(!initialized) {
            initialized = true;
            checkPayPassword();
        }
    }

    /**
     * Login state 1 hides the login/bind button; INVISIBLE keeps its space so the header layout
     * does not shift. Every other state shows it.
     */
    public void updateLockButton() {
        if(LoginUtil.checkLogin() == 1) {
            lockBtnLayout.setVisibility(View.INVISIBLE);
        } else if(LoginUtil.checkLogin() == 2) {
            lockBtnLayout.setVisibility(View.VISIBLE);
        } else {
            lockBtnLayout.setVisibility(View.VISIBLE);
        }
    }






    @TargetApi(19)
    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // The order matters: the dialog and timer come first, initViews must finish before
        // refreshAll because refreshAll writes to the lock button, badge and name views, and the
        // background loads start last.
        mRootView = getCustomView(inflater, R.layout.fragment_home_new);

        //退出登录对话框
        logoutDialog = new TwoButtonDialog(getActivity());
        // Confirming calls loginOut, while both cancelling and dismissing call loginOutNoForLogin.
        logoutDialog.setListener(new TwoButtonDialog.TwoButtonListener() {

            @Override
            public void onPositive() {
                LoginUtil.loginOut(getActivity());
            }

            @Override
            public void onNegative() {
                LoginUtil.loginOutNoForLogin(getActivity());
            }

            @Override
            public void onDismiss() {
                LoginUtil.loginOutNoForLogin(getActivity());
            }
        });


        // needsLockTimer is static and startLockTimer clears it, so only the first view creation
        // in a process schedules the timer.
        if (needsLockTimer) {
            startLockTimer();
        }

        initViews(mRootView);

        refreshAll();

        // The function map and the special notice are loaded once per view creation, whereas the
        // balance is reloaded on every resume.
        loadFunctionMap();
        loadSpecialNotice();


        return mRootView;
    }

    /**
     * Finds every header view, wires the click handlers, sets up the menu pager and starts the
     * menu load. Each handler uses DoubleClickListener.onSingleClick.
     */
    private void initViews(View mRootView) {
        qrButton = (ImageView) mRootView.findViewById(R.id.iv_title_qr);
        qrButton.setOnClickListener(new DoubleClickListener() {

            @Override
            public void onSingleClick(View v) {
                // The scanner opens only when autoCheckLogin returns 1; any other state stops
                // here, and autoCheckLogin handles the prompt itself.
                if (LoginUtil.autoCheckLogin((CommonActivity) getActivity()) != 1)
                    return;
                IntentUtil.startActivity(getActivity(), SesActivity.class);
            }
        });
        msgButton = (ImageView) mRootView.findViewById(R.id.iv_title_msg);
        msgButton.setOnClickListener(new DoubleClickListener() {

            @Override
            public void onSingleClick(View v) {
                IntentUtil.startActivity(getActivity(),
                        NoticeActivity.class);
            }
        });
        lockBtnText = (TextView) mRootView.findViewById(R.id.home_lock_btn_text);
        lockBtnLayout = mRootView.findViewById(R.id.home_lock_btn_layout);
        lockBtnBg = mRootView.findViewById(R.id.home_lock_btn_bg);
        ThemeUtil.applyTheme(getActivity(), lockBtnBg);
        lockBtnBg.setOnClickListener(new DoubleClickListener() {

            @Override
            public void onSingleClick(View v) {
                Logs.d("lockBtn", "autoCheckLogin");
                // The lock button only starts the login check; its return value is not used.
                LoginUtil.autoCheckLogin((CommonActivity) getActivity());
            }
        });
        rechargeButton = (ImageView) mRootView.findViewById(R.id.recharge_button);
        rechargeButton.setOnClickListener(new DoubleClickListener() {

            @Override
            public void onSingleClick(View v) {
                if (LoginUtil.autoCheckLogin((CommonActivity) getActivity()) != 1)
                    return;
                IntentUtil.startActivity(getActivity(), ToBankcardActivity.class);
            }
        });
        nameText = (TextView) mRootView.findViewById(R.id.home_name);

        authImageBg = mRootView.findViewById(R.id.home_auth_image_bg);
        ThemeUtil.applyTheme(getActivity(), authImageBg);
        authImage = (ImageView) mRootView.findViewById(R.id.home_auth_image);
        authImage.setOnClickListener(new DoubleClickListener() {

            @Override
            public void onSingleClick(View v) {
                IntentUtil.startActivity(getActivity(),
                        IdentifiInstructionActivity.class);
            }
        });
        authText = (TextView) mRootView.findViewById(R.id.home_auth_text);
        authText.setOnClickListener(new DoubleClickListener() {

            @Override
            public void onSingleClick(View v) {
                IntentUtil.startActivity(getActivity(),
                        IdentifiInstructionActivity.class);
            }
        });
        cardNoText = (TextView) mRootView.findViewById(R.id.home_card_no_text);


        balanceText = (TextView) mRootView
                .findViewById(R.id.home_account_balance);
        userPhotoView = (ImageView) mRootView.findViewById(R.id.user_photo_iv);
        userPhotoView.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The account page opens for states 1 and 2, so a user who is logged in but has no
                // bound card can still reach it. The NotOpen variant is used here rather than
                // autoCheckLogin.
                int loginState = LoginUtil.autoCheckLoginNotOpen((CommonActivity)getActivity());
                if(loginState == 1 || loginState == 2) {
                    IntentUtil.startActivity(getActivity(), AccountDetailActivity.class);
                }
            }
        });

        pageIndicator = (CirclePageIndicator) mRootView.findViewById(R.id.indicator);
        pageIndicator.setVisibility(View.VISIBLE);
        menuPager = (ViewPager)mRootView.findViewById(R.id.home_vp);

        // The adapter starts with no pages. pageLayouts is created here, before loadMenus, because
        // the menu message clears and refills it.
        menuAdapter = new MenuAdapter(getContext());

        pageLayouts = new ArrayList<FrameLayout>();
        menuPager.setAdapter(menuAdapter);
        menuPager.setPageTransformer(true, new HomeMenuPageTransformer());
        pageIndicator.setViewPager(menuPager);

        prefs = SharedPreferencesUtil.getInstance();
        loadMenus();

        // The listener is kept in a field so onDestroy can remove the same instance from AppData.
        AppManager.getInstance().getAppData().setDataChangedListener(dataChangedListener = new AppData.DataChangedListener() {

            @Override
            public void onChanged() {
                onDataChanged();
            }
        });

        // Replaces the field's initial text with the string resource.
        defaultBalanceText = getResources().getString(R.string.hof201);

        mRootView.findViewById(R.id.home_transfer).setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (LoginUtil.autoCheckLogin((CommonActivity) getActivity()) != 1)
                    return;
                IntentUtil.startActivity(getActivity(), TransferListActivity.class);
            }
        });
        mRootView.findViewById(R.id.home_bill).setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                IntentUtil.startActivity(getActivity(), BillActivity.class);
            }
        });
        mRootView.findViewById(R.id.home_pay).setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (LoginUtil.autoCheckLogin((CommonActivity) getActivity()) != 1)
                    return;
                IntentUtil.startActivity(getActivity(), PayCodeActivity.class);
            }
        });


        balanceEyeView = (ImageView)mRootView.findViewById(R.id.home_blance_eye);
        balanceEyeView.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A tag of "open" means the balance is hidden, so a tap reveals balanceValue;
                // otherwise it masks it. The tags are the ones handleMessage sets for codes 2 and
                // 3.
                if("open".equals(balanceText.getTag())) {
                    balanceText.setTag("close");
                    balanceText.setText(HomeFramentNew.this.balanceValue);
                    balanceEyeView.setImageResource(R.drawable.eye_open);
                } else {
                    balanceText.setTag("open");
                    StringBuilder sb = new StringBuilder();
                    // The mask is always four asterisks, whatever the length of the amount, so it
                    // does not reveal how many digits there are.
                    for(int i = 0; i < 4; i++) {//个数为4个
                        sb.append("*");
                    }
                    balanceText.setText(sb.toString());
                    balanceEyeView.setImageResource(R.drawable.eye_close);
                }
            }
        });
    }

    /**
     * Passes "1" with no data to the parent listener, if one is set; nothing is sent otherwise.
     */
    public void notifyParent() {
        if (getOnCustomChildCallParentListenter() != null) {
            getOnCustomChildCallParentListenter().onChildCallParent("1", null);
        }
    }


    /**
     * Fills the name, card and badge views from the cached link DTO and the current login state.
     */
    public void refreshUserInfo() {

        OnlineUserLinkDTO onlineUserLinkDTO = UserInfosManager.getOnlineUserLinkDTO();

        // Without a DTO or user id the level stays "00", which draws the "not real-name verified"
        // badge.
        String linkCertLevel = "00";
        if (onlineUserLinkDTO != null && onlineUserLinkDTO.getUserId() != null) {
            linkCertLevel = onlineUserLinkDTO.getLinkCertLevel();
        }
        if(nameText != null) {
            // State 1 shows the user's name and a masked card number; state 2 prompts the user to
            // bind a card; any other state prompts them to log in.
            if(LoginUtil.checkLogin() == 1) {
                nameText.setText(LoginUtil.getUserName());
                String cardNo = CommonUtil.splitBySpot(onlineUserLinkDTO.getCardNo());
                cardNoText.setText(StringUtils.displayByAsteriskBySbCard(cardNo));
            } else if(LoginUtil.checkLogin() == 2){
                nameText.setText("未绑卡");
                lockBtnText.setText("立即绑卡");
                cardNoText.setText("请绑定医保卡");
            } else {
                nameText.setText("未登录");
                lockBtnText.setText("立即登录");
                cardNoText.setText("请登录健康通");
            }
        }


        // "01", "02" and "03" map to the tentative, middle and super badges. "00" and any other
        // value, including null, fall to the "no" badge.
        if ("00".equals(linkCertLevel)) {
            authImage.setImageResource(R.drawable.identify_no);
            authText.setText("未实名");
        }else if ("01".equals(linkCertLevel)) {
            authImage.setImageResource(R.drawable.identify_tentative);
            authText.setText("初级实名");
        }else if ("02".equals(linkCertLevel)) {
            authImage.setImageResource(R.drawable.identify_middle);
            authText.setText("中级实名");
        } else if ("03".equals(linkCertLevel)) {
            authImage.setImageResource(R.drawable.identify_super);
            authText.setText("高级实名");
        }else {
            authImage.setImageResource(R.drawable.identify_no);
            authText.setText("未实名");
        }


    }

    @Override
    protected boolean isShowStateBar() {
        return true;
    }

    @Override
    protected int getStateBarColor() {
        return R.color.paymenttheme;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    public void onDataChanged() {
    }

    public void onPageReset() {
    }

    /**
     * Six menus per page with three columns gives two rows per page.
     */
    private final int pageSize = 6;
    private final int columns = 3;

    private static final int MSG_SINGLE_NOTICE   = 11;             // 消息通知框
    private static final int MSG_NOTICE_LIST     = 14;             // 消息通知列表
    private static final int MSG_RESERVED_18     = 18;
    private static final int MSG_RESERVED_19     = 19;
    private static final int MSG_MENU_LIST       = 100;             // 获取服务菜单列表
    /**
     * Sent by loadBalance when the server answers with errorcode "99".
     */
    private static final int MSG_AUTH_EXPIRED    = 101;             //授权过期，重新登录

    private TextView balanceText;
    private String defaultBalanceText = "医保余额 0.00";

    private SharedPreferencesUtil prefs;
    private Dialog dialog;
    private AppData.DataChangedListener dataChangedListener;
    private TextView cardNoText;
    private TextView authText;
    private ImageView authImage;
    private View authImageBg;
    private ImageView msgButton;

    private TextView lockBtnText;
    private View lockBtnBg;
    private View lockBtnLayout;

    /**
     * 充值按钮
     */
    private ImageView rechargeButton,qrButton;

    /**
     * 加入分页处理
     */
    private MenuAdapter menuAdapter;
    private CirclePageIndicator pageIndicator;
    private ViewPager menuPager;

    /**
     * 头像
     */
    private ImageView userPhotoView;

    /**
     * Static, so it stays false across fragment instances once the timer has started.
     */
    private static boolean needsLockTimer = true;
    /**
     * Public and static; refreshAll sets it after the first pay-password check.
     */
    public static boolean initialized = false; // 是否初始化过

    /**
     * Rebuilt on each menu message and handed to the adapter as its page list.
     */
    private List<FrameLayout> pageLayouts;
    /**
     * Holds the complete flat list of menus; the pages only take slices of it.
     */
    private List<HomeMenu> menus = new ArrayList<HomeMenu>();

    private NoticeDialog noticeDialog;

    /**
     * The formatted amount, kept so the eye toggle can show it again after masking.
     */
    private String balanceValue;

    private TextView nameText;
    private ImageView balanceEyeView;


    /**
     * Written by CashChangeThread before being copied, formatted, into the link DTO.
     */
    private String lastAmount;
    private String lastChangeType;
    private String lastTradeTypeName;

    private TwoButtonDialog logoutDialog;

    /**
     * Logs in again with the stored phone and password and copies the returned tn and tnCreateDate
     * onto the online user. Runs on the caller's thread and lets network and parsing errors
     * propagate.
     */
    public void refreshLoginToken() throws Exception {
        OnlineUser onlineUser = UserInfosManager.getOnlineUser();
        Map<String, String> araMap  = new HashMap<String, String>();
        araMap.put("onlinePhone", onlineUser.getOnlinePhone());
        araMap.put("onlinePwd",
                PasswordTool.getPwdWithSuffix(onlineUser.getOnlinePwd(), onlineUser.getOnlinePhone()));
        Gson gs=new Gson();
        String str=gs.toJson(araMap);
        String restult = HttpUtil.sendHttpPost(str, "https://api.example:10005/" + "app/login");
        if(restult != null) {
            Map gsonMap= gs.fromJson(restult, Map.class);
            // Only errorcode "00" with an entity holding onlineUser updates anything; any other
            // answer leaves the token fields as they were.
            if("00".equals((String) gsonMap.get("errorcode"))) {
                Map subMap= (Map) gsonMap.get("entity");//取得子Map
                if(subMap != null) {
                    Map userMap= (Map) subMap.get("onlineUser");
                    if(userMap != null) {
                        UserInfosManager.getOnlineUser().setTn((String) userMap.get("tn"));
                        UserInfosManager.getOnlineUser().setTnCreateDate((String) userMap.get("tnCreateDate"));
                    }
                }
            }
        }
    }

    /**
     * Schedules a task on AppManager's shared timer that runs immediately and then every 1000 ms,
     * and counts how many seconds in a row the app has been in the background.
     */
    public void startLockTimer() {
        needsLockTimer = false;

        AppManager.getInstance().getTimer().schedule(new TimerTask(){
            private int limit = 1500;
            private int counter = 0;

            @Override
            public void run() {
                // The app counts as in the background when no activity is in the front map and
                // main has been marked as run.
                if(AppManager.getInstance().onFrontActivityMap.isEmpty() && AppManager.getInstance().isMainRunedLock()) {
                    // Starting from 0, four background ticks bring lockDelay to 4, and the fifth
                    // sets needLock. Any tick with an activity in front resets the count to 0.
                    if(AppManager.getInstance().lockDelay <= 3) {
                        AppManager.getInstance().lockDelay++;
                    } else {
                        AppManager.getInstance().setNeedLock(true);
                        // The delay starts again from 0 and the shared Timer keeps running, so
                        // later trips to the background lock again.
                        AppManager.getInstance().lockDelay = 0;
                    }
                } else {
                    AppManager.getInstance().lockDelay = 0;
                }
                if(counter < limit) {
                    counter++;
                }
            }
        }, 0, 1 * 1000);
    }

    /**
     * Asks the server whether a pay password is set, on a pool thread. Code 6 goes out only for
     * "N" at level "02" or "03", and code 1 goes out when errorcode is not "00".
     */
    public void checkPayPassword() {
        ThreadPoolUtil.getInstance().submit(new Runnable() {

            @Override
            public void run() {
                try {
                    Map<String, String> araMap  = new HashMap<String, String>();
                    Gson gs=new Gson();
                    String str="{}";

                    String result = HttpUtil.sendHttpPost(str,
                            "https://api.example:10005/" + "app/setedPwd");
                    Map gsonMap= gs.fromJson(result, Map.class);
                    if("00".equals(gsonMap.get("errorcode"))) {
                        Map subGsonMap= (Map) gsonMap.get("entity");//取得子Map
                        // Uses the level already cached on the link DTO, so the result depends on
                        // whether loadUserLevel has run.
                        if("N".equals((String) subGsonMap.get("seted"))) {
                            //没设置过支付密码并且是否是已认证0新开户，1试探性，2中级，3高级认证
                            String linkCertLever = UserInfosManager.getOnlineUserLinkDTO().getLinkCertLevel();
                            if (linkCertLever != null && ("02".equals(linkCertLever) || "03".equals(linkCertLever))) {
                                sendMsg(6, "");
                            }
                        }
                    } else {
                        sendMsg(1, gsonMap.get("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Stores the server's function map in UserInfosManager when errorcode is "00" and an entity is
     * present; checkFunctionFlags reads from it later.
     */
    public void loadFunctionMap() {
        ThreadPoolUtil.getInstance().submit(new Runnable() {

            @Override
            public void run() {
                try {
                    Map<String, String> araMap  = new HashMap<String, String>();
                    Gson gs=new Gson();
                    String str="{}";

                    String result = HttpUtil.sendHttpPost(str,
                            "https://api.example:10005/" + "app/getFunctionList");
                    Map gsonMap= gs.fromJson(result, Map.class);
                    if("00".equals(gsonMap.get("errorcode"))) {
                        Map subGsonMap= (Map) gsonMap.get("entity");//取得子Map
                        if(subGsonMap != null) {
                            UserInfosManager.setFunctionMap(subGsonMap);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Shows a full-screen-style prompt to set a pay password. It cannot be closed by tapping
     * outside or pressing back, so the enter button is the only way out.
     */
    public void showPayPasswordDialog(){
        View contentView=View.inflate(getActivity(), R.layout.normal_dialog_enter, null);
        // Closes any earlier prompt before creating a new one, so two copies never stack.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new Dialog(getActivity(), R.style.dialogFull);
        dialog.setContentView(contentView);
        //点击空白和按返回键的时候控制对话框是否消失
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        //得到这个dialogs的window在其上进行大小等相关设置
        LayoutParams attributes = dialog.getWindow().getAttributes();
        //得到主窗口的大小
        DisplayMetrics outMetrics = new DisplayMetrics();
        // The width is the screen width in pixels minus 100, written into the window attributes
        // before show.
        getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(outMetrics);
        //将dialog的宽设置为屏幕宽度减100
        attributes.width =outMetrics.widthPixels-100;
        // The enter button closes the dialog and then opens the password editor.
        dialog.getWindow().findViewById(R.id.enter).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                IntentUtil.startActivity(getActivity(),
                        EditTranPasswordActivity.class);

            }
        });
        TextView content=(TextView) dialog.getWindow().findViewById(R.id.dialog_content);
        content.setText("您的认证等级已经提升,请设置支付密码,保障资金安全");

        dialog.show();
    }
    /**
     * Only toBankTime and toBankTimeMsg are stored in UserInfosManager; an empty or missing value
     * leaves the stored one as it was.
     */
    public void handleOtherInfo(Map entity) {
        if(entity != null) {
            if(!TextUtils.isEmpty((String)entity.get("openNetNum"))) {
                String openNetNum = (String)entity.get("openNetNum");
                //开通支付通道数量
            }
            if(!TextUtils.isEmpty((String)entity.get("bankCardNum"))) {
                String bankCardNum = (String)entity.get("bankCardNum");
                //绑定银行卡数量
            }
            if(!TextUtils.isEmpty((String)entity.get("familyNum"))) {
                String familyNum = (String)entity.get("familyNum");
                //开通家庭账户数量
            }
            if(!TextUtils.isEmpty((String)entity.get("toBankTime"))) {
                UserInfosManager.setToBankTime((String)entity.get("toBankTime"));
            }
            if(!TextUtils.isEmpty((String)entity.get("toBankTimeMsg"))) {
                UserInfosManager.setToBankTimeMsg((String)entity.get("toBankTimeMsg"));
            }

        }
    }

    /**
     * Reads the flag from the map that loadFunctionMap stored.
     */
    public void checkFunctionFlags() {
        if ("Y".equals(UserInfosManager.getFunctionMap().get("mzyjjzz"))) {

        }
    }

    /**
     * Shows a notice at most once per notice id for the current user, using a per-user preference
     * key of "003001" plus the id.
     */
    public void showNotice(Notice notice) {
        if(!"Y".equals(PreUtil.getParamByUser(prefs, "003001"+notice.getNoticeId()))) {
        // The dialog is created once and reused, and its enter button only hides it.
        if(noticeDialog == null) {
            noticeDialog = new NoticeDialog(getActivity());
            noticeDialog.setEnterOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    noticeDialog.hideDialog();
                }
            });
        }
        noticeDialog.getDialog_content_title().setText(notice.getNoticeTitle());
        noticeDialog.getContentTV().setText(notice.getNoticeContent());
        noticeDialog.getDialog_content_publisher().setText(notice.getNoticePublisher());
        noticeDialog.getDialog_content_date().setText(notice.getReleaseTime());
        // The notice is marked as shown before the dialog opens, so it will not be shown again
        // even if showDialog fails.
        PreUtil.addParamByUser(prefs, "003001" + notice.getNoticeId(), "Y");
        noticeDialog.showDialog();
    }
    }

    /**
     * Fetches extra account data. It sends code 7 with the entity on "00", code 1 with the server
     * message on other codes, and code 1 with "request failed" on no response. Exceptions are
     * swallowed.
     */
    class OtherInfoThread extends Thread {
        @Override
        public void run() {
            try {

                String result = HttpUtil.sendHttpPost("{}",
                        "https://api.example:10005/" + "app/getother");
                if(result != null) {
                    Gson gs = new Gson();
                    Map gsonMap = gs.fromJson(result, Map.class);
                    if ("00".equals(gsonMap.get("errorcode"))) {
                        Map subGsonMap = (Map) gsonMap.get("entity");//取得子Map
                        sendMsg(7, subGsonMap);
                    } else {
                        // The server message is converted with toString.
                        sendMsg(1, gsonMap.get("message").toString());
                    }
                } else {
                    sendMsg(1, "请求失败");
                }
            } catch (YlzHttpException e) {
            } catch (Exception e) {
            }
        }
    }
    /**
     * Loads the most recent balance change, copies it into the link DTO with the amount formatted,
     * and then sends code 4. Without an entity it clears those DTO fields and sends code 10.
     */
    class CashChangeThread extends Thread {
        @Override
        public void run() {
            try {
                // The body is built by string concatenation with an unquoted key, not with Gson.
                String str = "{userId:" + UserInfosManager.getOnlineUserLinkDTO().getUserId() + "}";
                String result = HttpUtil.sendHttpPost(str, "https://api.example:10005/app/getCashChange");
                if(result != null) {
                    Gson gs = new Gson();
                    Map<String, Map<String, Object>> gsonMap = gs.fromJson(result, Map.class);
                    Map<String, Object> gsonSubMap = gsonMap.get("entity");//取得子Map
                    if (gsonSubMap != null) {
                        lastAmount = "" + gsonSubMap.get("AMOUNT");
                        lastChangeType = "" + gsonSubMap.get("CHANGETYPE");
                        lastTradeTypeName = "" + gsonSubMap.get("tradeTypeName");
                        UserInfosManager.getOnlineUserLinkDTO().setLastAmount(CommonUtil.formatAmountBySpot(lastAmount));
                        UserInfosManager.getOnlineUserLinkDTO().setLastChangeType(lastChangeType);
                        UserInfosManager.getOnlineUserLinkDTO().setTradeTypeName(lastTradeTypeName);
                        sendMsg(4, "");
                    } else {
                        UserInfosManager.getOnlineUserLinkDTO().setLastAmount(null);
                        UserInfosManager.getOnlineUserLinkDTO().setLastChangeType(null);
                        UserInfosManager.getOnlineUserLinkDTO().setTradeTypeName(null);
                        sendMsg(10, "");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Reads the user's certification level, stores it on the link DTO, and sends code 5 so
     * handleMessage redraws the badge. An empty response or a non-"00" code changes nothing.
     */
    private void loadUserLevel() {
        ThreadPoolUtil.getInstance().submit(new Runnable() {

            @Override
            public void run() {
                try {
                    String str = "{}";
                    String result = HttpUtil.sendHttpPost(str,"https://api.example:10005/app/userlevel");
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject obj = new JSONObject(result);
                        if ("00".equals(obj.get("errorcode"))) {
                            JSONObject entityObj = new JSONObject(obj.get("entity").toString());
                            String level = entityObj.get("level").toString();
                            UserInfosManager.getOnlineUserLinkDTO().setLinkCertLevel(level);
                            sendMsg(5);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the balance on a startThread worker. Success sends code 2 and stores balance and
     * availableBalance on the link DTO; each failure path sends code 3 so the view shows the
     * placeholder.
     */
    private void loadBalance() {
        startThread(new Runnable() {

            @Override
            public void run() {
                try {
                    String str = "{}";
                    String result = HttpUtil.sendHttpPost(str, "https://api.example:10005/app/balance");
                    Logs.d("netResult", result);
                    if (result != null) {
                        JSONObject obj = new JSONObject(result);
                        obj.get("errorcode");
                        // The amount goes to the UI first and is then cached on the DTO, so a
                        // failure while caching still leaves the screen showing it.
                        if ("00".equals(obj.get("errorcode"))) {
                            JSONObject entityObj = new JSONObject(obj.get("entity").toString());
                            sendMsg(2, entityObj.get("balance").toString());
                            UserInfosManager.getOnlineUserLinkDTO().setBalance(entityObj.get("balance").toString());
                            UserInfosManager.getOnlineUserLinkDTO().setAvailableBalance(entityObj.get("availableBalance").toString());
                        } else if ("99".equals(obj.get("errorcode"))) {
                            if (StringUtils.isEmpty(obj.get("message"))) {
                                sendMsg(MSG_AUTH_EXPIRED, "授权过期，请重新登录");
                            } else {
                                sendMsg(MSG_AUTH_EXPIRED, obj.get("message"));
                            }
                        } else {
                            // Other error codes show the server message as a toast and then reset
                            // the balance view.
                            sendMsg(1, obj.get("message").toString());
                            sendMsg(3, "");
                        }
                    } else {
                        sendMsg(1, "请求失败");
                        sendMsg(3, "");
                    }
                } catch (Exception e) {
                    // Exceptions reset the balance view without a toast.
                    sendMsg(3, "");
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Asks for notices of type "01" and sends the entity as MSG_SINGLE_NOTICE on "00", which leads
     * to showNotice and its once-per-id rule.
     */
    public void loadSpecialNotice() {
        startThread(new Runnable() {

            @Override
            public void run() {
                try {
                    Gson gs = new Gson();
                    Map<String, Object> araMap = new HashMap<String, Object>();
                    araMap.put("noticeType", "01");
                    String str = gs.toJson(araMap);
                    String result = HttpUtil.sendHttpPost(str, "https://api.example:10005/" + "normal/specialnotice.html");
                    NoticeDialogPro noticePro = BeanUtil.getBeanFromJson(
                            result, NoticeDialogPro.class);
                    if ("00".equals(noticePro.getErrorcode())) {
                        sendMsg(MSG_SINGLE_NOTICE, noticePro.getEntity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads menus in two rounds on one pool thread: first the offline cache, so the grid fills at
     * once, then the network with useRange "3".
     */
    public void loadMenus() {
        ThreadPoolUtil.getInstance().submit(new Runnable() {

            @Override
            public void run() {

                Gson gs = new Gson();
                Map<String, Object> araMap  = new HashMap<String, Object>();
                araMap.put("useRange","3");

                try {
                    MenuOfflineAssetsCache cache = new MenuOfflineAssetsCache();
                    // The cached JSON is parsed and sent right away; handleMessage ignores it
                    // unless it parses to a HomeMenuPro.
                    String resultJson = cache.getOfflienCache();
                    HomeMenuPro menuPro = BeanUtil.getBeanFromJson(resultJson,
                            HomeMenuPro.class);
                    LogPrinter.log("menus from cache = %s", resultJson);
                    sendMsg(MSG_MENU_LIST, menuPro);
                    String str=gs.toJson(araMap);
                    String result = HttpUtil.sendHttpPost(
                            str,
                            "https://api.example:10005/" + "app/getMenuList");
                    menuPro = BeanUtil.getBeanFromJson(result, HomeMenuPro.class);
                    LogPrinter.log("menus from http = %s", result);
                    // Only a "00" answer overwrites the cache and the displayed pages; otherwise
                    // the cached menus stay and the message is shown as a toast.
                    if("00".equals(menuPro.getErrorcode())) {
                        cache.saveOfflineCache(result);
                        sendMsg(MSG_MENU_LIST, menuPro);
                    } else {
                        sendMsg(1, menuPro.getMessage());
                    }

                } catch (Exception e) {
                    sendMsg(1, e.getMessage());
                }
            }
        });
    }

    /**
     * Merges the notices already stored for this user with the list just received, stores the
     * result, and reports whether anything new or unread exists. This runs on a pool thread.
     */
    public void saveNotices(final List<Notice> notices) {
        ThreadPoolUtil.getInstance().submit(new Runnable() {

            @Override
            public void run() {
                try {
                    Gson gson = new Gson();

                    String newData = gson.toJson(notices);
                    boolean hasNewMsgFound = false;

                    // The stored list sits under the per-user key "005001". If it cannot be
                    // parsed, the merge goes on as if nothing were stored.
                    String oldData = PreUtil.getParamByUser(prefs, "005001");
                    List<AppNoticeDTO> validNotices = null;
                    try {
                        validNotices = gson.fromJson(oldData, new TypeToken<ArrayList<AppNoticeDTO>>() {

                        }.getType());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    List<AppNoticeDTO> serverNotices = gson.fromJson(newData, new TypeToken<ArrayList<AppNoticeDTO>>() {

                    }.getType());
                    List<AppNoticeDTO> noticePool = new ArrayList<AppNoticeDTO>();
                    Map<String, String> map = new HashMap<String, String>();
                    // Stored notices are added first, so on a duplicate key the stored copy, with
                    // its read state, is the one kept. Any read value other than "1" becomes "0"
                    // and counts as new.
                    if(validNotices != null) {
                        Iterator<AppNoticeDTO> iter = validNotices.iterator();
                        while (iter.hasNext()) {
                            AppNoticeDTO notice = iter.next();
                            if(!"1".equals(notice.getRead())) {
                                notice.setRead("0");
                                hasNewMsgFound = true;
                            }
                            // Duplicates are found by joining noticeId and noticeMold as strings
                            // into one key.
                            if(map.get(notice.getNoticeId() + notice.getNoticeMold()) == null) {
                                map.put(notice.getNoticeId() + notice.getNoticeMold(), "1");
                                noticePool.add(notice);
                            }
                        }
                    }
                    if(serverNotices != null) {
                        Iterator<AppNoticeDTO> iter2 = serverNotices.iterator();
                        while (iter2.hasNext()) {
                            AppNoticeDTO notice2 = iter2.next();
                            if(!"1".equals(notice2.getRead())) {
                                notice2.setRead("0");
                            }
                            // A server notice is added, and counts as new, only when its key is
                            // not already stored. For example, stored [A read] plus server [A, B]
                            // gives [A read, B] with new found.
                            if (map.get(notice2.getNoticeId() + notice2.getNoticeMold()) == null) {
                                map.put(notice2.getNoticeId() + notice2.getNoticeMold(), "1");
                                noticePool.add(notice2);
                                hasNewMsgFound = true;
                            }
                        }
                    }

                    if (noticePool != null){
                        List<AppNoticeDTO> saveNotices = noticePool;
                        // The order comes from AppNoticDTOComparator, and the cut to 100 happens
                        // after sorting, so the comparator decides which entries are kept.
                        Collections.sort(saveNotices, new AppNoticDTOComparator());

                        if (saveNotices.size() > 100) {// 超过100条消息则截取
                            saveNotices = saveNotices.subList(0, 100);
                        }

                        PreUtil.addParamByUser(prefs, "005001",
                                gson.toJson(saveNotices));
                        if (hasNewMsgFound) {
                            sendMsg(15, "");
                        }
                    }
                    // Message 16 goes out with the original list, as maps, on every run that reaches
                    // this line, even when nothing was new. An exception earlier in the task drops it.
                    ArrayList<Map> noticeMaps = gson.fromJson(newData, new TypeToken<ArrayList<Map>>() {

                    }.getType());
                    sendMsg(16, noticeMaps);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Collects the noticeId of every message whose noticeMold is "2", joins them with ";", and
     * posts them as "ids" on a pool thread. The response is not read.
     */
    public void markMessagesRead(final ArrayList<Map> messages) {
        ThreadPoolUtil.getInstance().submit(new Runnable() {

            @Override
            public void run() {
                try {
                    Gson gs = new Gson();
                    String param = "";
                    Map<String, Object> araMap  = new HashMap<String, Object>();
                    for(Map message : messages) {
                        if("2".equals(message.get("noticeMold"))) {
                            param += message.get("noticeId") + ";";
                        }
                    }
                    // Strips the trailing separator, so ids 7 and 9 become "7;9". When no message
                    // qualifies, param is empty, charAt(-1) throws, and the catch skips the
                    // request.
                    param = ";".equals(param.charAt(param.length()-1) + "") ? param.substring(0,param.length()-1) : param;
                    araMap.put("ids",param);
                    String str=gs.toJson(araMap);
                    String result = HttpUtil.sendHttpPost(str, "https://api.example:10005/" + "app/updatePersonalMsglist");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sets the static share links on ShareBoard from the server. A non-"00" answer or an exception
     * falls back to built-in defaults, and a null parse result leaves the links as they were.
     */
    public void loadShareUrls() {
        startThread(new Runnable() {

            @Override
            public void run() {
                try {
                    String result = HttpUtil.sendHttpPost("https://api.example:10005/"+ "normal/getShareUrl.html");

                    ShareUrlPro shareUrlPro = BeanUtil.getBeanFromJson(result, ShareUrlPro.class);

                    if(shareUrlPro != null) {
                        if ("00".equals(shareUrlPro.getErrorcode())) {
                            ShareUrl shareUrl = shareUrlPro.getEntity();
                            ShareBoard.appDownUrl = shareUrl.getAppDownUrl();
                            ShareBoard.wxGzhUrl = shareUrl.getWxGzhUrl();
                        } else {
                            ShareBoard.appDownUrl = "http://www.download.example?from=app";
                            ShareBoard.wxGzhUrl = "http://weixin.qq.com/r/exampleAccountCode";
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ShareBoard.appDownUrl = "http://www.download.example?from=app";
                    ShareBoard.wxGzhUrl = "http://weixin.qq.com/r/exampleAccountCode";
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Returns the home tab id, which the base page uses to mark this fragment's tab.
     */
    @Override
    public int getCheckId() {
        return R.id.main_tab_home;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removes the listener that initViews registered, so AppData stops calling a destroyed
        // fragment.
        AppManager.getInstance().getAppData().getDataChangedListener().remove(dataChangedListener);
    }
}

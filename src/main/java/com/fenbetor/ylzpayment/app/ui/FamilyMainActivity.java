/*
 * Shows the signed-in user's bound and family accounts as a grid under a header that collapses as
 * the grid scrolls. getBindAndFamilyList fetches the data on a pool thread and hands it back
 * through sendMsg to handleMessage. initRelationMapListByService merges the two server lists, and
 * setGridViewContent pads them into the adapter. The grid's onScroll converts the scroll offset
 * into the header layout's translation, and that translation drives the fades of the user info and
 * title, the title-bar colour, and the move of the centre view onto the title icon. The scroll
 * handler divides by mMinHeaderTranslation, so initView must compute it first.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.SlidingActivity;
import com.fenbetor.ylzpayment.app.adapter.FamilyMainRelationAdapter;
import com.fenbetor.ylzpayment.app.exception.YlzHttpException;
import com.fenbetor.ylzpayment.app.listenter.OnCustomTouchListenter;
import com.fenbetor.ylzpayment.app.manager.UserInfosManager;
import com.fenbetor.ylzpayment.app.util.HttpUtil;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.LoginUtil;
import com.fenbetor.ylzpayment.app.util.SPHelper;
import com.fenbetor.ylzpayment.app.util.StringUtils;
import com.fenbetor.ylzpayment.app.util.ThreadPoolUtil;
import com.fenbetor.ylzpayment.app.util.UserPhotoUtil;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.app.view.gridView.HeaderGridView;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FamilyMainActivity extends SlidingActivity {
    /**
     * Request code for FamilyMsgActivity; onActivityResult finishes this screen when that activity
     * returns RESULT_OK.
     */
    public final static int OPENFAMILYMSG = 131;
    public static int MSGACTIVITY_RESQUEST = 0x00000b7a;
    @BindView(R.id.family_user_rl)
    RelativeLayout family_user_rl;
    @BindView(R.id.family_user_msg_ll)
    LinearLayout family_user_msg_ll;
    @BindView(R.id.family_user_iv)
    ImageView family_user_iv;
    @BindView(R.id.family_user_tv)
    TextView family_user_tv;
    @BindView(R.id.family_user_name_tv)
    TextView family_user_name_tv;
    @BindView(R.id.family_user_title_msg_ll)
    LinearLayout family_user_title_msg_ll;
    @BindView(R.id.family_user_num_iv)
    TextView family_user_num_iv;
    @BindView(R.id.family_user_title_iv)
    ImageView family_user_title_iv;
    @BindView(R.id.family_user_title_tv)
    TextView family_user_title_tv;
    @BindView(R.id.family_center_rl)
    RelativeLayout family_center_rl;
    @BindView(R.id.family_gv)
    HeaderGridView family_gv;
    @BindView(R.id.family_main_rl)
    RelativeLayout family_main_rl;
    @BindView(R.id.family_main_msg_rl)
    RelativeLayout family_main_msg_rl;
    @BindView(R.id.family_center_bg_iv)
    ImageView family_center_bg_iv;
    @BindView(R.id.family_center_iv)
    ImageView family_center_iv;
    private View mPlaceHolderView;
    /**
     * Reused by interpolate on every scroll event so that no new rectangles are allocated there.
     */
    private RectF mRect1 = new RectF();
    private RectF mRect2 = new RectF();
    /**
     * Full header height in pixels, read from a dimension in initView.
     */
    private int mHeaderHeight;
    /**
     * Most negative translationY that family_main_rl may reach, set in initView; 0 until then.
     */
    private int mMinHeaderTranslation = 0;
    /**
     * Cached x and y offsets that move family_center_rl onto the title icon; index 2 becomes 1
     * once they are computed, and they are never recomputed after that.
     */
    int[] tXY = {0, 0, 0};
    int addItemNum = 0;
    int defaultItemNum = 6;
    /**
     * Columns per grid row, used to turn a row count into an item count.
     */
    int coNum = 3;
    /**
     * Latest scroll offset from getScrollY, stored on every onScroll; autoScroll reads it.
     */
    private int scrollDistance = 0;
    private int lastScrollDistance = 0;
    private int lastScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    /**
     * Y of the last ACTION_DOWN, compared with the ACTION_UP Y to tell the swipe direction.
     */
    private float lastY = 0f;
    private float currentY = 0;
    /**
     * Extra margin in the downward-swipe check: the header still collapses if its translation is
     * within this many pixels of mMinHeaderTranslation.
     */
    private int autoScrollscrollDistance = 400;
    /**
     * A finger must move more than this many pixels between down and up before any auto-scroll
     * starts.
     */
    private int upDistance = 20;
    /**
     * Number of leading grid positions that are not list entries; a click at position 5 opens
     * relationMapList index 2.
     */
    private int itemSplit = 3;
    public FamilyMainRelationAdapter familyAdapter;
    /**
     * Server entries followed by one "more" entry and then empty padding maps; null when the
     * server entity was null.
     */
    private ArrayList<Map> relationMapList = new ArrayList<Map>();
    private String familyTitle;
    private Map param;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // If the "param" extra is missing or not JSON, the exception is caught and familyTitle
            // stays null.
            param = new Gson().fromJson(this.getIntent()
                    .getStringExtra("param"), Map.class);
            familyTitle = (String) param.get("title");
            // Falls back to the default title, meaning "family account", when the extra has no
            // title.
            familyTitle = TextUtils.isEmpty(familyTitle)
                    ? "亲情账户" : familyTitle;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the title is parsed, so familyTitle is already set for whatever the base
        // class does from here.
        super.onCreate(savedInstanceState, R.layout.family_main_activity);
    }

    public void setUserPic() {
        UserPhotoUtil.setUserPic(family_user_iv, false);
    }

    @Override
    public void initData() {
        // 1 shows the linked account's user name, 2 shows the signed-in phone number, and any
        // other result shows "visitor".
        if (LoginUtil.checkLogin() == 1) {
            family_user_name_tv.setText(UserInfosManager.getOnlineUserLinkDTO()
                    .getUserName());
        } else if (LoginUtil.checkLogin() == 2) {
            family_user_name_tv.setText(UserInfosManager.getOnlineUser()
                    .getOnlinePhone());
        } else {
            family_user_name_tv.setText("游客");
        }
        getBindAndFamilyList();
    }

    @Override
    public void doInitEvent() {

    }

    public void initGridView() {
        // The empty placeholder header takes up the grid's top rows so that the first cells start
        // below the header layout that sits over them.
        mPlaceHolderView = getLayoutInflater().inflate(
                R.layout.family_header_placeholder, family_gv, false);
        family_gv.addHeaderView(mPlaceHolderView);
        family_gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        family_gv
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                family_gv
                                        .getViewTreeObserver()
                                        .removeGlobalOnLayoutListener(this);
                            }
                        });
        // On release, an upward swipe longer than upDistance collapses the header unless it is
        // already collapsed. A downward swipe collapses it only if its translation is within
        // autoScrollscrollDistance of the limit. Otherwise the grid scrolls back toward the top.
        family_gv.setOnCustomTouchListenter(new OnCustomTouchListenter() {
            @Override
            public void onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.i("test", "down:" + event.getY());
                        lastY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.i("test", "up:" + event.getY());
                        if (lastY > event.getY() + upDistance) { // 距离上次落点大于20auto动画
                            Log.i("test", "up:do");
                            if (family_main_rl.getTranslationY() > mMinHeaderTranslation) {
                                autoScroll(true);
                            }
                        } else if (lastY + upDistance < event.getY()) {
                            Log.i("test", "up:ydo");
                            // Example with a limit of -500: a translation of -200 gives -600 <=
                            // -500, so the header collapses; -50 gives -450, so the grid scrolls
                            // back.
                            if (family_main_rl.getTranslationY() - autoScrollscrollDistance <= mMinHeaderTranslation) {
                                autoScroll(true);
                            } else {
                                autoScroll(false);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        Log.i("test", "" + (family_main_rl.getTranslationY() > mMinHeaderTranslation));
                        break;
                }
            }
        });
        family_gv.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // The offset is measured from the grid's children, because the grid does not
                // report a cumulative scroll position.
                int scroll = getScrollY();
                scrollDistance = scroll;

                // Moves the header first, so that every fade and interpolation below reads the new
                // translationY.
                mainLayoutScroll(scroll);
                //bgalpha
                int alphaPointY0 = mMinHeaderTranslation / 2;
                // The progress is the header translation divided by half of the limit, taken as an
                // absolute value. The user info fades out over the first half of the collapse and
                // the title info fades in over the second half.
                final float translationRatio0 = (family_main_rl
                        .getTranslationY() / alphaPointY0);
                final float translationRatio0Y = Math.max(translationRatio0,
                        -translationRatio0);
                // Example with a limit of -400: a translation of -100 gives a ratio of 0.5, so y0
                // is 127 and y0t is 0; -300 gives 1.5, so y0 is 0 and y0t is 127.
                int y0 = (int) (255 - Math.min(translationRatio0Y, 1) * 255);
                int y0t = (int) (255 - (1 - clamp(translationRatio0Y - 1,
                        0, 1)) * 255);
                setTitleAlpha(family_main_rl
                        .getTranslationY());
                setUserMsgAlpha(y0);
                setUserTitleAlpha(y0t);
                /**
                 * 位置转换
                 */
                final float translationRatio1 = (family_main_rl
                        .getTranslationY() / mMinHeaderTranslation);
                // Collapse progress from 0 (fully open) to 1 (fully collapsed), used to move the
                // centre view toward the title icon.
                final float translationRatio1Y = Math.max(translationRatio1,
                        -translationRatio1);
                interpolate(family_center_rl, family_user_title_iv,
                        translationRatio1Y);
            }
        });
    }

    public void autoScroll(boolean isauto) {
        // Distance still to scroll before the header is fully collapsed, never below 0; a limit of
        // -400 with 150 already scrolled gives 250 pixels over 1800 ms.
        int distance = -mMinHeaderTranslation - scrollDistance;
        distance = distance > 0 ? distance : 0;
        lastScrollState = AbsListView.OnScrollListener.SCROLL_STATE_FLING;
        if (isauto) {
            family_gv.smoothScrollBy(distance, 1800);
        } else {
            // Without auto-collapse, scrolls the grid so that position 1 becomes visible.
            family_gv.smoothScrollToPosition(1);
        }
    }

    public void setGridViewContent(int num) {
        // This local hides the field of the same name; only the local counts the padding cells.
        int addItemNum = 0;
        // A null list comes from initRelationMapListByService when the server entity was null.
        if (relationMapList == null) {
            family_user_num_iv.setText("-");
            showToast("未找到数据");
        } else {
            int showNum=0;
            // Counts the real entries only: those with a familyId, linkId or appLinkLabel. The
            // "more" cell and the padding maps are left out.
            for (Map item : relationMapList) {
                if (StringUtils.isEmpty(item.get("familyId"))
                        && StringUtils.isEmpty(item.get("linkId"))
                        && StringUtils.isEmpty(item.get("appLinkLabel"))) {
                } else {
                    showNum++;
                }
            }
            family_user_num_iv.setText(showNum+"");
            // The "more" cell always comes after the real entries and opens the screen for adding
            // a relation.
            Map addmap = new HashMap();
            addmap.put("localType", "more");
            relationMapList.add(addmap);
            // Pads with empty maps up to num cells. Example: num 27 and 4 entries plus "more"
            // makes 5, so 22 empty maps are added.
            if (relationMapList.size() < num) {
                addItemNum = num - relationMapList.size();
                for (int i = 0; i < addItemNum; i++) {
                    Map map = new HashMap();
                    relationMapList.add(map);
                }
            }
            // The adapter and click listener are created only on the first call; later refreshes
            // swap the adapter's data.
            if (familyAdapter == null) {
                familyAdapter = new FamilyMainRelationAdapter(this,
                        relationMapList, R.layout.family_main_relation_item);
                family_gv.setAdapter(familyAdapter);
                family_gv
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                // Subtracting itemSplit removes the header positions; any click
                                // that lands on the header gives a negative value and is ignored.
                                position = position - itemSplit;
                                if (position >= 0) {
                                    /**
                                     * 跳转相应的关系的界面
                                     */
                                    Map entity = relationMapList
                                            .get(position);
                                    String relationId = (String) entity
                                            .get("relationId");
                                    String familyId = (String) entity
                                            .get("familyId");
                                    String linkId = (String) entity
                                            .get("linkId");
                                    String appLinkLabel = (String) entity
                                            .get("appLinkLabel");
                                    Gson gson = new Gson();
                                    if ("more"
                                            .equals(entity.get("localType"))) {
                                        IntentUtil
                                                .startActivity(
                                                        FamilyMainActivity.this,
                                                        new Intent(FamilyMainActivity.this, FamilyAddSelectActivity.class).putExtra("title", familyTitle));
                                    } else if (StringUtils.isEmpty(familyId)
                                            && StringUtils.isEmpty(linkId)
                                            && StringUtils
                                            .isEmpty(appLinkLabel)) {
                                        // An entry without familyId, linkId or appLinkLabel opens
                                        // the add screen only if it has a relationId; empty
                                        // padding maps have none, so clicking them does nothing.
                                        if (!StringUtils.isEmpty(relationId)) {
                                            ContentValues cv = new ContentValues();
                                            cv.put("param", gson.toJson(entity));
                                            cv.put("title", familyTitle);
                                            IntentUtil
                                                    .startActivity(
                                                            FamilyMainActivity.this,
                                                            FamilyAddActivity.class,
                                                            cv);
                                        }
                                    } else {
                                        // Entries with account data open the detail screen for a
                                        // result, which onActivityResult handles under
                                        // OPENFAMILYMSG.
                                        ContentValues cv = new ContentValues();
                                        cv.put("param", gson.toJson(entity));
                                        cv.put("title", familyTitle);
                                        IntentUtil.startActivityForResult(
                                                FamilyMainActivity.this,
                                                FamilyMsgActivity.class,
                                                OPENFAMILYMSG, cv);
                                    }

                                }

                            }
                        });
            } else {
                familyAdapter.setDatas(relationMapList);
                familyAdapter.notifyDataSetChanged();
            }
        }

    }

    private void setTitleAlpha(float translationY) {
        int color = getResources().getColor(R.color.paymenttheme);
        // mMinHeaderTranslation + mHeaderHeight equals the title height, plus the status bar
        // height, plus the fma213 dimension. The status bar and title strip stay transparent until
        // the header has moved further up than that sum, and then take the theme colour.
        if (translationY > -(mMinHeaderTranslation + mHeaderHeight)) {
            setImmersedStatusBarColor(0);
            family_user_title_msg_ll.setBackgroundColor(0);
        } else {
            setImmersedStatusBarColor(R.color.paymenttheme);
            family_user_title_msg_ll.setBackgroundColor(color);
        }
    }

    private void setUserMsgAlpha(int y0) {
        // The int overload of ImageView.setAlpha takes 0 to 255, the same range as y0.
        family_user_iv.setAlpha(y0);
        family_user_tv.setTextColor(Color.argb(y0, 255, 255, 255));
        family_user_name_tv.setTextColor(Color.argb(y0, 255, 255, 255));
    }

    private void setUserTitleAlpha(int y0t) {
        family_user_title_iv.setAlpha(y0t);
        family_user_title_tv.setTextColor(Color.argb(y0t, 255, 255, 255));
        family_user_num_iv.setTextColor(Color.argb(y0t, 255, 255, 255));
    }

    public void mainLayoutScroll(int y) {
        // Translation follows the scroll but never goes below the limit: a scroll of 100 gives
        // -100, and a scroll of 1000 with a limit of -400 gives -400.
        final int translationY = Math.max(-y, mMinHeaderTranslation);
        family_main_rl.setTranslationY(translationY);
    }

    private void interpolate(View view1, View view2, float interpolation) {
        // These rectangles come from layout bounds (left, top, right, bottom), so translation and
        // scale do not change their sizes.
        getOnScreenRect(mRect1, view1);
        getOnScreenRect(mRect2, view2);
        // An empty first rectangle would make the ratios below divide by zero.
        if (mRect1.isEmpty()) return; // 尚未布局,无尺寸可算

        // The scale runs linearly from 1 at an interpolation of 0 to the width or height ratio of
        // the two views at 1.
        final float scaleX = 1.0F + interpolation
                * (mRect2.width() / mRect1.width() - 1.0F);
        final float scaleY = 1.0F + interpolation
                * (mRect2.height() / mRect1.height() - 1.0F);
        /**
         * 实现view1向view2的位移动画
         */
        int[] loc2 = new int[2];
        family_user_title_iv.getLocationOnScreen(loc2);
        int[] loc1 = new int[2];
        view1.getLocationOnScreen(loc1);
        // Offsets are computed once, and only when view1 has a non-zero top and non-zero screen
        // coordinates, so that a view that has not been placed yet is never measured.
        if (tXY[2] == 0) {
            if (view1.getTop() == 0 || loc1[0] == 0
                    || loc1[1] == 0) {
            } else {
                getViewTranslationXY(
                        tXY,
                        loc1[0],
                        loc1[1],
                        loc2[0],
                        loc2[1],
                        view1.getRight()
                                - view1.getLeft(),
                        view1.getBottom()
                                - view1.getTop(),
                        1.0f
                                + (mRect2
                                .height() / mRect1
                                .height() - 1.0f));
            }
        }
        // The cached offset is scaled by progress, so the view stays in place when the header is
        // open and sits on the title icon when it is collapsed.
        view1.setTranslationX(-tXY[0] * interpolation);
        view1.setTranslationY(-tXY[1] * interpolation);
        view1.setScaleX(scaleY);
        view1.setScaleY(scaleY);
    }

    private RectF getOnScreenRect(RectF rect, View view) {
        rect.set(view.getLeft(), view.getTop(), view.getRight(),
                view.getBottom());
        return rect;
    }

    public static float clamp(float value, float max, float min) {
        // The second argument is the lower bound and the third the upper bound: clamp(1.5, 0, 1)
        // returns 1 and clamp(-0.5, 0, 1) returns 0.
        return Math.max(max, Math.min(value, min));
    }

    /**
     * Computes how far the grid content has been scrolled.
     *
     * @return Number of pixels that the grid was scrolled
     */
    public int getScrollY() {
        // With no child laid out there is nothing to measure, so the offset is 0.
        View c = family_gv.getChildAt(0);
        if (c == null) {
            return 0;
        }

        int firstVisiblePosition = family_gv.getFirstVisiblePosition();
        int top = c.getTop();
        top = top - c.getLeft();
        int headerHeight = 0;
        // The placeholder header's height is added once the first visible position is past 0.
        if (firstVisiblePosition >= 1) {
            headerHeight = mPlaceHolderView.getHeight();
        }

        // Example with a first visible position of 0, a child top of -50 and a left of 0: the
        // result is 50.
        return headerHeight + (-top) + firstVisiblePosition
                * c.getHeight();
    }

    /**
     * 让源view和另一个view的位置重合返回需要平移的x、y值，并标记已计算
     *
     * @param xy     返回移动的目标的x、y、是否已计算
     * @param sizeX1 源view在屏幕上的x坐标
     * @param sizeY1 源view在屏幕上的y坐标
     * @param sizeX2 另一个view在屏幕上的x坐标
     * @param sizeY2 另一个view在屏幕上的y坐标
     * @param sizeX  源view的宽度
     * @param sizeY  源view的高度
     * @param scaleX 目标缩放大小
     * @return xy
     */
    public int[] getViewTranslationXY(int xy[], int sizeX1, int sizeY1,
                                      int sizeX2, int sizeY2, int sizeX, int sizeY, float scaleX) {
        // Scaling about the centre moves the left edge inward by (width - width*scale)/2. Example:
        // a width of 100, scale 0.5, source x 200 and target x 50 give 25 + 200 - 50 = 175, and
        // translating by -175 puts the edge at 50. The same scale is used for the y axis.
        xy[0] = (int) ((sizeX - sizeX * scaleX) / 2f + sizeX1 - sizeX2);
        xy[1] = (int) (sizeY1 + (sizeY - sizeY * scaleX) / 2f - sizeY2);
        xy[2] = 1;
        return xy;
    }

    public int getMinGridViewItemNum() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int heightPixels = dm.heightPixels;
        int widthPixels = dm.widthPixels;
        int itemHeight = getGridViewItemHeight();
        // Adds four rows to those that fit below the header. Example: a 1920 screen, a 600 header
        // and 263-pixel rows give 4 + 5 = 9 rows, and 9 × 3 columns = 27 items.
        int rows = 4 + (heightPixels - mHeaderHeight) / itemHeight;
        return rows * coNum;
    }

    public int getGridViewItemHeight() {
        // A fixed row height in pixels, used only to estimate how many rows fit on screen.
        return 263;
    }

    public int getGridViewItemWidth(int width) {
        // Splits the given width evenly across the grid's current column count.
        return width / family_gv.getNumColumns();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case OPENFAMILYMSG:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
        }
        // Result code 1114 closes this screen whatever request produced it.
        if (resultCode == 1114) {
            finish();
        }
    }

    @Override
    public void onResume() {
        // The refresh flag is cleared before the reload starts, so a later onResume does not fetch
        // again unless the flag is set again.
        if (SPHelper.getBoolean("family_list_need_refresh")) {
            SPHelper.putBolean("family_list_need_refresh", false);
            getBindAndFamilyList();
        }
        if (UserInfosManager.isNeedrefreshUserPhoto()) {
            setUserPic();
        }
        super.onResume();
    }

    @Override
    public void doForRefresh() {

    }

    @Override
    public void doForDestory() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns null for a null entity and an empty list when the server lists are missing or the
     * cast fails. Otherwise it returns the bound accounts other than the current user, merged with
     * the matching family records, followed by the family records that had no bound account.
     */
    public ArrayList<Map> initRelationMapListByService(Map entity) {
        ArrayList<Map> onlineUserLink = null;
        if (entity != null) {
            ArrayList<Map> emptyList = new ArrayList<Map>();
            try {
                // A field that is not a list of maps throws here; the catch below turns that into
                // an empty list.
                onlineUserLink = (ArrayList<Map>) entity.get("onlineUserLink");
                ArrayList<Map> userFamily = (ArrayList<Map>) entity
                        .get("userFamily");
                if (onlineUserLink != null) {
                    String onlineUserLinkDTOId = UserInfosManager
                            .getOnlineUserLinkDTO().getUserId();
                    // Stays -1 when no entry matches the current user, so in that case nothing
                    // is removed.
                    int selfUserIndex = -1;
                    // With no current user id, no merging takes place and the empty list is
                    // returned.
                    if (onlineUserLinkDTOId != null) {
                        for (int i = 0; i < onlineUserLink.size(); i++) {
                            Map bindMap = onlineUserLink.get(i);
                            // The current user's own entry is only remembered here; it is removed
                            // after the loop so that the indexes in use stay valid.
                            if (onlineUserLinkDTOId.equals(bindMap
                                    .get("userId"))) {
                                selfUserIndex = i;
                            } else {
                                if (userFamily != null) {
                                    int index = -1;
                                    // Every family record whose familyUserId equals the bound
                                    // user's userId is merged into the entry, and only the last
                                    // match is removed from userFamily, so that record is not
                                    // appended a second time.
                                    for (int j = 0; j < userFamily.size(); j++) {
                                        Map familyMap = userFamily.get(j);
                                        if (StringUtils.equals(
                                                (String) bindMap.get("userId"),
                                                (String) familyMap
                                                        .get("familyUserId"))) {
                                            // 亲属关系关键字相同
                                            bindMap.putAll(familyMap);
                                            index = j;
                                        }
                                    }
                                    if (index >= 0) {
                                        userFamily.remove(index);
                                    } else {
                                        // 未找到对应的家庭成员，用绑定用户的信息补全
                                        bindMap.put("familyHonorific", "亲人");
                                        // With no family record, the family fields are copied from
                                        // the bound user's own fields, with the honorific
                                        // "relative".
                                        bindMap.put("familyUserNickName",
                                                bindMap.get("userName"));
                                        bindMap.put("familyUserSex",
                                                bindMap.get("userSex"));
                                        bindMap.put("familyUserPortrait",
                                                bindMap.get("userPortrait"));
                                        bindMap.put("familyUserCardNo",
                                                bindMap.get("cardNo"));
                                        bindMap.put("familyUserId",
                                                bindMap.get("userId"));
                                    }
                                    // The marker is set only when userFamily exists;
                                    // setGridViewContent counts it, and the item click uses it to
                                    // open the detail screen.
                                    bindMap.put("appLinkLabel", "appLinkLabel");
                                }
                            }
                        }
                        if (selfUserIndex >= 0) {
                            onlineUserLink.remove(selfUserIndex);
                        }
                        // Family records left over had no bound account and are appended after the
                        // bound ones.
                        if (userFamily != null) {
                            onlineUserLink.addAll(userFamily);
                        }
                        return onlineUserLink;
                    }
                }
                return emptyList;
            } catch (Exception e) {
                // Any failure while merging leaves an empty list, which shows a count of 0 rather
                // than "-".
                onlineUserLink = emptyList;
                e.printStackTrace();
            }
        }
        return onlineUserLink;
    }

    @Override
    public void initView() {
        new CommonTitleBarManager.Builder(
                getRootView())
                .setLeftDrawable(R.drawable.arrow_back_white)
                .setBackgroundColor(R.color.paymenttheme1)
                .showRightView()
                .hidenTitleLine()
                .setRightDrawable(R.drawable.help_white)
                .setRightClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        ContentValues cv = new ContentValues();
                        cv.put("url", "https://payment.example:10005/normal/familyHelp.html");
                        IntentUtil.startActivity(FamilyMainActivity.this, ShareWebViewActivity.class, cv);
                    }
                })
                .setMiddlerView(
                        TitleMiddlerViewUtil.createTextView(familyTitle,
                                R.color.white))
                .setLeftClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        doAfterBack();
                    }
                })
                .build();
        // mHeaderHeight must be set before getMinGridViewItemNum and setTitleAlpha use it.
        mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.fma202);
        // The header may rise until only the title bar, the status bar and the fma213 strip
        // remain: a 600 header, 150 title, 75 status bar and 75 strip give -300.
        mMinHeaderTranslation = -mHeaderHeight + titleHeight
                + getStatusBarHeight()
                + getResources().getDimensionPixelSize(R.dimen.fma213);
        initGridView();
        family_center_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An exact match with the limit means the header is fully collapsed, so a tap
                // scrolls back; any other position collapses it.
                if (family_main_rl.getTranslationY() == mMinHeaderTranslation) {
                    autoScroll(false);
                } else {
                    autoScroll(true);
                }
            }
        });
        setUserPic();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Runs on whatever thread handles sendMsg: what 1 carries an error text to show, and what
        // 2 carries the server entity that rebuilds the grid.
        switch (msg.what) {
            case 1:
                showToast((String) msg.obj);
                break;
            case 2:
                Map entity = ((Map) msg.obj);
                relationMapList = initRelationMapListByService(entity);
                // The grid is padded to the screen-based minimum so that there are always enough
                // cells to scroll the header fully closed.
                setGridViewContent(getMinGridViewItemNum());
                break;
            default:
                break;
        }
        return false;
    }

    public void getBindAndFamilyList() {
        // The network call runs off the calling thread; results go back only through sendMsg, with
        // the what codes that handleMessage reads.
        ThreadPoolUtil.getInstance().submit(new Runnable() {
            public void run() {
                progress.showProgressDialog();
                try {
                    Gson gson = new Gson();
                    Map param = new HashMap();
                    param.put("isRecommend", "850");
                    String paramStr = gson.toJson(param);
                    String res_http = HttpUtil.sendHttpPost(paramStr,
                            "https://payment.example:10005/app/getBindAndFamilyList");
                    Map res_map = gson.fromJson(res_http, Map.class);
                    // Only errorcode "00" counts as success; any other code shows the server's
                    // message.
                    if ("00".equals((String) res_map
                            .get("errorcode"))) {
                        Map entity = (Map) res_map
                                .get("entity");
                        sendMsg(2, entity);
                    } else {
                        sendMsg(1,
                                (String) res_map
                                        .get("message"));
                    }
                } catch (YlzHttpException e) {
                    sendMsg(1, e.getMessage());
                } catch (Exception e) {
                    // An empty or malformed response throws here and is reported as message 1 with
                    // the exception text.
                    sendMsg(1, e.getMessage());
                }
                progress.hideDialog();
            }
        });
    }
}

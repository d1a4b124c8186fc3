/*
 * Base class for main-page fragments that can draw a colored strip behind a translucent status
 * bar. getCustomView inflates the layout and, when isShowStateBar is true, inserts a strip at
 * index 0. setImmersedStatusBar then sets the window flag and resizes child 0 to the status bar
 * height, which relies on that insertion order. setStatusBarColor later recolors child 0 as well.
 * showError chooses a toast message from a response or a fallback, and the listener setters only
 * store references for subclasses.
 */
package com.fenbetor.ylzpayment.app.frament;

import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.kaozhibao.mylibrary.http.XBaseResponse;
import com.fenbetor.trinea.common.util.ToastHelper;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.listenter.OnCustomAnimatorCallListenter;
import com.fenbetor.ylzpayment.app.listenter.OnCustomChildCallParentListenter;
import com.fenbetor.ylzpayment.app.view.ShareBoard;

public abstract class MainPageFrament extends CustomFrament {
    protected View mRootView;
    private LinearLayout statusBarLayout;
    private OnCustomAnimatorCallListenter onAnimatorCallListenter;
    private OnCustomChildCallParentListenter onCustomChildCallParentListenter;
    public ShareBoard shareBoard;
    /**
     * getCustomView overwrites this with isShowStateBar, so the initial true matters only before
     * that call.
     */
    public boolean ableImmersedStatusBar = true;//默认 开启状态栏沉浸效果
    /**
     * It is filled from title_height the first time setImmersedStatusBar sees a ViewGroup root.
     */
    public int titleHeight = 0;

    protected abstract boolean isShowStateBar();

    protected abstract int getStateBarColor();

    public abstract boolean onBackPressed();

    public void setOnAnimatorCallListenter(OnCustomAnimatorCallListenter onAnimatorCallListenter) {
        this.onAnimatorCallListenter = onAnimatorCallListenter;
    }

    public void setOnCustomChildCallParentListenter(OnCustomChildCallParentListenter listenter) {
        onCustomChildCallParentListenter = listenter;
    }

    public OnCustomChildCallParentListenter getOnCustomChildCallParentListenter() {
        return onCustomChildCallParentListenter;
    }

    public View getCustomView(LayoutInflater inflater, int layoutId) {
        mRootView = inflater.inflate(layoutId, null);
        ableImmersedStatusBar = isShowStateBar();
        if (ableImmersedStatusBar) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
            LinearLayout linearLayout = new LinearLayout(getActivity());
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            // The 1-pixel height is a placeholder. On KitKat and later, setImmersedStatusBar
            // resizes the strip; below KitKat it stays 1 px high.
            params.height = 1;
            linearLayout.setLayoutParams(params);
            linearLayout.setBackgroundColor(getResources().getColor(getStateBarColor()));
            // If the root is not a ViewGroup, no strip is added and the root is returned
            // unchanged.
            if (mRootView instanceof ViewGroup) {
                ((ViewGroup) mRootView).addView(linearLayout, 0);
            }
        }
        setImmersedStatusBar(mRootView);
        // showStateBar changes nothing on this path, because its body runs only when
        // ableImmersedStatusBar is false.
        if (ableImmersedStatusBar) {
            showStateBar();
        }
        return mRootView;
    }

    public void setImmersedStatusBar(View rootView) {
        if (ableImmersedStatusBar) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // The translucent flag lets content draw under the status bar, where the strip
                // fills the space.
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                if (rootView instanceof ViewGroup) {
                    // When called from getCustomView, child 0 is the inserted strip. Any other
                    // root must have a ViewGroup as child 0, or the cast fails.
                    ViewGroup childLayout = (ViewGroup) ((ViewGroup) rootView).getChildAt(0);
                    if (titleHeight == 0) {
                        titleHeight = getResources().getDimensionPixelSize(R.dimen.title_height);
                    }
                    setViewHeight(childLayout, getStatusBarHeight());
                    // setFitsSystemWindows(true) is set on the strip as well.
                    childLayout.setFitsSystemWindows(true);
                }
            }
        }
    }

    public int getStatusBarHeight() {
        int result = 0;
        // This looks up the system dimension by name. If it is missing, the result is 0 and the
        // strip collapses to zero height.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    //设置控件高度
    public void setViewHeight(ViewGroup view, int height) {
        // The view must already have layout params, as the strip does after addView.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }


    public void setShareBroad(ShareBoard shareBoard) {
        this.shareBoard = shareBoard;
    }


    /**
     * The server message comes first, then the fallback; nothing shows if both are empty. For
     * example, an empty xo.message with the fallback "failed" shows "failed".
     */
    public void showError(XBaseResponse xo, String defaultResultMsg) {
        if (xo != null) {
            if (!TextUtils.isEmpty(xo.message)) {
                ToastHelper.show(getActivity(), xo.message);
            } else {
                if (!TextUtils.isEmpty(defaultResultMsg)) {
                    ToastHelper.show(getActivity(), defaultResultMsg);
                }
            }
        } else {
            if (!TextUtils.isEmpty(defaultResultMsg)) {
                ToastHelper.show(getActivity(), defaultResultMsg);
            }
        }

    }

    /**
     * 显示状态栏
     */
    private void showStateBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (!ableImmersedStatusBar) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
                statusBarLayout = new LinearLayout(getActivity());
                params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                params.height = getStatusBarHeight();
                statusBarLayout.setLayoutParams(params);
                statusBarLayout.setBackgroundColor(getResources().getColor(getStateBarColor()));
                if (mRootView instanceof ViewGroup) {
                    ((ViewGroup) mRootView).addView(statusBarLayout, 0);
                }
            }
        }
    }

    /**
     * this view should be rootview
     *
     * @param colorRes
     */
    protected void setStatusBarColor(int colorRes) {
        // This assumes the root is a ViewGroup and recolors whatever view is at index 0. colorRes
        // is a resource id resolved through getColor.
        ViewGroup root = (ViewGroup) mRootView;
        View childView = root.getChildAt(0);
        int realColor = getResources().getColor(colorRes);
        childView.setBackgroundColor(realColor);
    }
}

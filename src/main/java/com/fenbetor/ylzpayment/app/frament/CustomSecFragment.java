/*
 * Template fragment that calls subclass hooks in a fixed order: doInitView and then doInitEvent
 * once the activity is created, and doForDestory on destroy.
 */
package com.fenbetor.ylzpayment.app.frament;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

public abstract class CustomSecFragment extends CustomFrament {
    protected View mRootView;
    /**
     * This holds the same value as Activity.RESULT_OK.
     */
    public static final int RESULT_OK = -1;
    /**
     * 初始化控件呀之类的
     */
    public abstract void doInitView();

    /**
     * 初始化事件，点击之类的
     */
    public abstract void doInitEvent();

    /**
     * 刷新页面
     */
    public abstract void doForRefresh() ;


    /**
     * 销毁时，做点什么
     */
    public abstract void doForDestory();


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This replaces the ProgressDialog built in onCreate, reusing the mActivity that was
        // cached there.
        progress = new com.fenbetor.ylzpayment.app.view.dialog.ProgressDialog(mActivity);
        // Views are initialized before events are attached, so doInitEvent can rely on them.
        doInitView();
        doInitEvent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The hook runs after super.onDestroy has finished.
        doForDestory();
    }
}

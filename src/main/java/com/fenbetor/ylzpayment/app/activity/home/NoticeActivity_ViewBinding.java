/*
 * Butterknife binding that sets NoticeActivity's mListView from the notice_listview id and clears
 * it on unbind. Without a source view it searches the window's decor view. The lookup throws if
 * the id is missing or the view is not an XListView. A second unbind() throws because the first
 * call nulls the target.
 */
package com.fenbetor.ylzpayment.app.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.view.listView.XListView;

public class NoticeActivity_ViewBinding implements Unbinder {
    private NoticeActivity target;

    @UiThread
    public NoticeActivity_ViewBinding(NoticeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NoticeActivity_ViewBinding(NoticeActivity target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.notice_listview, "field 'mListView'", XListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NoticeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
    }
}

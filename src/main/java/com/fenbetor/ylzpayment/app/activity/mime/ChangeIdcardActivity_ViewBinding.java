/*
 * Butterknife binding that fills ChangeIdcardActivity's three view fields from its layout and
 * clears them on unbind. Lookups search the activity's decor view unless another root is given,
 * and they throw when an id is missing or has the wrong type. unbind() nulls the target first, so
 * a second call throws.
 */
package com.fenbetor.ylzpayment.app.activity.mime;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.view.editview.ClearEditText;

public class ChangeIdcardActivity_ViewBinding implements Unbinder {
    private ChangeIdcardActivity target;

    @UiThread
    public ChangeIdcardActivity_ViewBinding(ChangeIdcardActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChangeIdcardActivity_ViewBinding(ChangeIdcardActivity target, View source) {
        this.target = target;

        target.mOldIdcard = Utils.findRequiredViewAsType(source, R.id.change_idcard_old_idcard, "field 'mOldIdcard'", TextView.class);
        // mIdcard is cast to ClearEditText, so the layout element with this id must be that class
        // or a subclass of it.
        target.mIdcard = Utils.findRequiredViewAsType(source, R.id.change_idcard_idcard, "field 'mIdcard'", ClearEditText.class);
        target.mSubmit = Utils.findRequiredViewAsType(source, R.id.change_idcard_submit, "field 'mSubmit'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangeIdcardActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mOldIdcard = null;
        target.mIdcard = null;
        target.mSubmit = null;
    }
}

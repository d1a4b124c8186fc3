/*
 * Abstract type for a two-button dialog. Subclasses keep a title, a message and two button labels,
 * and pass button presses to the listener given in setOnDialogClickListener.
 */
package com.fenbetor.trinea.common.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 双按钮对话框的公共类型（标题 + 内容 + 左右两个按钮），页面中以此类型持有对话框。
 * 具体实现见 {@link ConfirmDialog}。
 */
public abstract class CommonDialog extends Dialog {

    /**
     * themeResId goes straight to Dialog, so each subclass chooses the window style.
     */
    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** 只设内容（无标题），按钮文字用 setButtonText 设置 */
    public abstract void setContent(String content);

    /** 标题、内容、左按钮（取消）文字、右按钮（确定）文字 */
    public abstract void setContent(String title, String content, String cancelText, String confirmText);

    /** 左按钮（取消）、右按钮（确定）文字 */
    public abstract void setButtonText(String cancelText, String confirmText);

    public abstract void setOnDialogClickListener(ConfirmDialog.OnDialogClickListener listener);
}

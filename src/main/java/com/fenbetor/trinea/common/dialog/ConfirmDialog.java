/*
 * Two-button confirm dialog that keeps its title, message and button labels in fields and copies
 * them into the layout's views through refresh. Setters may be called before onCreate: refresh
 * returns early until the views exist, and onCreate calls it once they are found, so text set
 * earlier still appears. Each button first dismisses the dialog, then calls the
 * OnDialogClickListener, then the OnButtonClickListener, skipping either one that is null.
 */
package com.fenbetor.trinea.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fenbetor.ylzpayment.R;

/**
 * 确认对话框：标题 + 内容 + 左（取消）右（确定）两个按钮，点击任一按钮回调后关闭。
 * 内容可在显示前随时修改，对话框可重复使用。
 */
public class ConfirmDialog extends CommonDialog {

    private TextView titleView;
    private TextView messageView;
    private TextView cancelButton;
    private TextView confirmButton;

    /**
     * Captured before refresh first writes the title, so it holds the layout's own title text.
     */
    private CharSequence defaultTitle;
    private String title;
    private String content;
    /**
     * Used until setButtonText or the four-argument setContent replaces them; the one-argument
     * setContent leaves them unchanged.
     */
    private String cancelText = "取消";
    private String confirmText = "确定";

    private OnDialogClickListener dialogClickListener;
    private OnButtonClickListener buttonClickListener;

    public ConfirmDialog(Context context) {
        super(context, R.style.dialogFull);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_two_button);

        titleView = (TextView) findViewById(R.id.two_button_title);
        defaultTitle = titleView.getText();
        messageView = (TextView) findViewById(R.id.two_button_message);
        cancelButton = (TextView) findViewById(R.id.two_button_nave);
        confirmButton = (TextView) findViewById(R.id.two_button_posi);
        View dismissView = findViewById(R.id.two_button_dismiss);
        if (dismissView != null) {
            // 只保留两个按钮作为出口
            dismissView.setVisibility(View.GONE);
        }

        // The dialog is dismissed before any listener runs. When both listeners are set, both are
        // called, and OnDialogClickListener goes first.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dialogClickListener != null) {
                    dialogClickListener.onCancel();
                }
                if (buttonClickListener != null) {
                    buttonClickListener.onLeftClick();
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (dialogClickListener != null) {
                    dialogClickListener.onConfirm();
                }
                if (buttonClickListener != null) {
                    buttonClickListener.onRightClick();
                }
            }
        });
        // Applies text from any setter that was called before the views existed.
        refresh();
    }

    private void refresh() {
        // Before onCreate the views are null. The values stay in the fields and are shown when
        // onCreate calls refresh.
        if (titleView == null) {
            return;
        }
        // 没有标题时用布局里的默认标题
        titleView.setText(TextUtils.isEmpty(title) ? defaultTitle : title);
        messageView.setText(content);
        cancelButton.setText(cancelText);
        confirmButton.setText(confirmText);
    }

    @Override
    public void setContent(String content) {
        // Clearing the title makes refresh show the layout's default title. The button labels stay
        // as they were.
        this.title = null;
        this.content = content;
        refresh();
    }

    @Override
    public void setContent(String title, String content, String cancelText, String confirmText) {
        // Passing a null label gives the button empty text; the defaults are not restored.
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        refresh();
    }

    @Override
    public void setButtonText(String cancelText, String confirmText) {
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        refresh();
    }

    @Override
    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.dialogClickListener = listener;
    }

    /**
     * Separate from the OnDialogClickListener. Both may be set, and both are called.
     */
    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.buttonClickListener = listener;
    }

    public interface OnDialogClickListener {
        void onConfirm();

        void onCancel();
    }

    /** 左右按钮监听：左为取消，右为确定 */
    public interface OnButtonClickListener {
        void onRightClick();

        void onLeftClick();
    }
}

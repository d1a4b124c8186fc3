/*
 * One-button dialog built in setDefaultParam from every constructor: it inflates the layout,
 * blocks cancelling by outside touch and back key, sets the width to screen width minus marginNum,
 * looks up its views and makes the button hide the dialog. No animation is played; showDialog and
 * hideDialog call show and hide directly.
 */
package com.fenbetor.ylzpayment.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetor.ylzpayment.R;

/**
 * 只有确定按钮，去除了进入和退出的动画
 */
public class EnterDialog extends Dialog {

    private TextView contentTV;
    private ImageView dialogImage;
    private TextView dialogTitle;
    private Button enterBN;
    private int marginNum = 100;

    public EnterDialog(Context context) {
        super(context, R.style.dialogFull);
        setDefaultParam();
    }

    public EnterDialog(Context context, int themeResId) {
        super(context, themeResId);
        setDefaultParam();
    }

    public EnterDialog(Context context,  int themeResId,  int marginNum) {
        super(context, themeResId);
        // Must be set before setDefaultParam, which uses it for the width, e.g. 1080 - 60 = 1020
        // pixels for a margin of 60.
        this.marginNum = marginNum;
        setDefaultParam();
    }


    public void setDefaultParam() {
        setContentView(R.layout.normal_dialog_enter);
        setCanceledOnTouchOutside(false);
        setCancelable(false);// 设置点击返回键是否退出，true表示点击返回键可以退出，false表示点击返回键不能退出，默认为true
        ViewGroup.LayoutParams attributes = getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        attributes.width = dm.widthPixels - marginNum;
        contentTV = (TextView) getWindow().findViewById(R.id.dialog_content);
        dialogImage = (ImageView) getWindow().findViewById(R.id.dialog_image);
        dialogTitle = (TextView) getWindow().findViewById(R.id.dialog_title);
        enterBN = (Button) getWindow().findViewById(R.id.enter);
        enterBN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide rather than dismiss, so the same instance can be shown again with
                // showDialog.
                hide();
            }
        });
    }

    public void setContent(String content) {
        contentTV.setText(content);
    }

    public void showDialog() {
        this.show();
    }

    public void hideDialog() {
        this.hide();
    }

    public void setEnterOnClickListener(View.OnClickListener onClickListener){
        // Replaces the default hide listener, so the button stops closing the dialog unless the
        // new listener does so itself.
        getEnterBN().setOnClickListener(onClickListener);
    }

	public TextView getContentTV() {
		return contentTV;
	}

	public Button getEnterBN() {
		return enterBN;
	}

    /**
     * The image and title are only looked up in setDefaultParam, so callers set them through these
     * getters.
     */
    public ImageView getDialogImage() {
        return dialogImage;
    }

    public TextView getDialogTitle() {
        return dialogTitle;
    }
}

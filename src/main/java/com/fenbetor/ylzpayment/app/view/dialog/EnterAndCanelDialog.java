/*
 * Confirm and cancel dialog built entirely in setDefaultParam, which every constructor calls: it
 * inflates the layout, blocks cancelling by outside touch and back key, sets the width, looks up
 * the views and wires both buttons. The width is the screen width minus marginNum, so marginNum
 * must be assigned before that call, as the three-argument constructor does. Either button
 * dismisses the dialog first and then calls the optional listener stored through
 * setEnterOnClickListener or setCanelOnClickListener, so those listeners can be set or changed at
 * any time after construction. showDialog plays the modal-in animation on the content view before
 * showing.
 */
package com.fenbetor.ylzpayment.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.util.OptAnimationLoader;

/**
 * 确定和取消按钮
 * 修改默认的宽度动态class类
 */
public class EnterAndCanelDialog extends Dialog {

    private TextView contentTV;
    private ImageView dialogImage;
    private TextView dialogTitle;
    private Button enterBN;
    private Button canelBN;
    private View mDialogView;
    private AnimationSet mModalInAnim;
    private View.OnClickListener mCanelOnClickListener,mEnterOnClickListener;
    /**
     * Pixels taken off the screen width; with the default 100 on a 1080-pixel screen the dialog is
     * 980 pixels wide.
     */
    private int marginNum = 100;

    public EnterAndCanelDialog(Context context) {
        super(context, R.style.dialogFull);
        setDefaultParam();
    }

    public EnterAndCanelDialog(Context context, int themeResId) {
        super(context, themeResId);
        setDefaultParam();
    }

    public EnterAndCanelDialog(Context context, int themeResId, int marginNum) {
        super(context, themeResId);
        // Assigned before setDefaultParam because that method reads it to compute the width.
        this.marginNum = marginNum;
        setDefaultParam();
    }


    public void setDefaultParam() {
        setContentView(R.layout.normal_dialog_enter_canel);
        setCanceledOnTouchOutside(false);
        setCancelable(false);// 设置点击返回键是否退出，true表示点击返回键可以退出，false表示点击返回键不能退出，默认为true
        ViewGroup.LayoutParams attributes = getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        attributes.width = dm.widthPixels - marginNum;
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
        contentTV = (TextView) getWindow().findViewById(R.id.dialog_content);
        dialogImage = (ImageView) getWindow().findViewById(R.id.dialog_image);
        dialogTitle = (TextView) getWindow().findViewById(R.id.dialog_title);
        enterBN = (Button) getWindow().findViewById(R.id.enter);
        enterBN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the dialog is already closed when the
                // listener runs, and the listener cannot keep it open.
                dismiss();
                if(mEnterOnClickListener!=null){
                	mEnterOnClickListener.onClick(v);
                }
            }
        });
        
        canelBN = (Button) getWindow().findViewById(R.id.canel);
        canelBN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(mCanelOnClickListener!=null){
                	mCanelOnClickListener.onClick(v);
                }
            }
        });
        
    }

    /**
     * Empty override, so the base class's onStart is not run; the entry animation comes only from
     * showDialog.
     */
    @Override
    protected void onStart() {
    }

    public void setContent(String content) {
        contentTV.setText(content);
    }
    
    public void setCancelText(String content) {
    	canelBN.setText(content);
    }
    
    public void setEnterText(String content){
    	enterBN.setText(content);
    }
    
    public void showDialog() {
        mDialogView.startAnimation(mModalInAnim);

        this.show();
    }

    public void hideDialog() {
        // hide keeps the dialog object and its views for reuse, unlike the dismiss that both
        // buttons call.
        this.hide();
    }
    
    public void setCanelOnClickListener(View.OnClickListener onClickListener){
    	mCanelOnClickListener = onClickListener;
    }
    
    public void setEnterOnClickListener(View.OnClickListener onClickListener){
    	mEnterOnClickListener = onClickListener;
    }

	public TextView getContentTV() {
		return contentTV;
	}

	public Button getEnterBN() {
		return enterBN;
	}
    
}

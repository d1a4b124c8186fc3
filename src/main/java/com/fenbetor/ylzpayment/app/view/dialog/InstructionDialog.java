/*
 * Cancelable information dialog with a title and one button, whose body is two caller-chosen
 * layouts inflated into the main and second containers of a shared frame. Constructors store the
 * title, margin and both layout ids before calling setDefaultParam, which reads them all; the
 * one-argument constructor keeps the field defaults (margin 200, no title) and picks the default
 * content layouts. The button, the back key or a touch outside closes it, and showDialog animates
 * the content view before showing.
 */
package com.fenbetor.ylzpayment.app.view.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.util.OptAnimationLoader;

/**
 * 只有确定按钮，左右留白宽度可修改的Dialog
 */
public class InstructionDialog extends CommonDialog implements
		View.OnClickListener {

	private Button enter;
	private View mDialogView;
	private AnimationSet mModalInAnim;
	/**
	 * Default pixels removed from the screen width, e.g. 1080 - 200 = 880 pixels wide.
	 */
	private int marginNum = 200;
	/**
	 * Null keeps whatever title the frame layout holds, since setDefaultParam only sets text when
	 * a title was given.
	 */
	private String title = null;
	private LinearLayout main_content_ll,second_content_ll;
	private int main_content_ll_id;
	private int second_content_ll_id;
	private TextView dialog_title;

	/**
	 * This constructor leaves title null and uses the default content layouts.
	 */
	public InstructionDialog(Context context) {
		super(context, R.style.dialogFull);
		this.main_content_ll_id = R.layout.normal_dialog_instro_main_content;
		this.second_content_ll_id = R.layout.normal_dialog_instro_second_content;
		setDefaultParam();
	}

	public InstructionDialog(Context context, String title,int themeResId, int marginNum, int main_content_ll_id, int second_content_ll_id) {
		super(context, themeResId);
		this.marginNum = marginNum;
		this.main_content_ll_id = main_content_ll_id;
		this.second_content_ll_id = second_content_ll_id;
		this.title = title;
		setDefaultParam();
	}

	public InstructionDialog(Context context, String title, int themeResId, int marginNum) {
		// Delegates with the default content layouts, so only title, theme and margin vary.
		this(context, title, themeResId, marginNum, R.layout.normal_dialog_instro_main_content,
				R.layout.normal_dialog_instro_second_content);
	}

	public void setDefaultParam() {
		setContentView(R.layout.normal_dialog_instro);
		setCanceledOnTouchOutside(true);
		setCancelable(true);// 设置点击返回键是否退出，true表示点击返回键可以退出，false表示点击返回键不能退出，默认为true
		ViewGroup.LayoutParams attributes = getWindow().getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		attributes.width = dm.widthPixels - marginNum;
		mDialogView = getWindow().getDecorView()
				.findViewById(android.R.id.content);
		mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(
				getContext(), R.anim.modal_in);
		
		//标题
		dialog_title=(TextView) getWindow().findViewById(R.id.dialog_title);
		if(title!=null){
			dialog_title.setText(title);
		}
		
		main_content_ll=(LinearLayout) getWindow().findViewById(R.id.main_content_ll);
		// Both layout ids are read here, so they must be valid layout resources stored before this
		// method runs.
		main_content_ll.addView(View.inflate(getContext(), this.main_content_ll_id, null));
		
		second_content_ll=(LinearLayout) getWindow().findViewById(R.id.second_content_ll);
		second_content_ll.addView(View.inflate(getContext(), this.second_content_ll_id, null));
		enter = (Button) getWindow().findViewById(R.id.enter);
		enter.setOnClickListener(this);
	}

	public void showDialog() {
		mDialogView.startAnimation(mModalInAnim);
		this.show();
	}

	public void hideDialog() {
		this.hide();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.enter:
			hideDialog();
			break;
		default:
			break;
		}
	}



}

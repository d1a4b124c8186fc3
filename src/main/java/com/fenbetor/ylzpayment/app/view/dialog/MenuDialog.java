/*
 * Full-width, cancelable menu dialog that builds one row per TitleMenuItem in the list given to
 * the constructor. setDefaultParam, run from the constructor after the list is stored, inflates a
 * row layout for each item, fills its icon and name, and appends it to the menu list container in
 * list order. showDialog animates the content view before showing.
 */
package com.fenbetor.ylzpayment.app.view.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.pojo.TitleMenuItem;
import com.fenbetor.ylzpayment.app.util.OptAnimationLoader;

import java.util.List;

/**
 * 菜单Dialog
 */
public class MenuDialog extends CommonDialog {

	private View mDialogView;
	private AnimationSet mModalInAnim;
	private List<TitleMenuItem> menuItemList;
	
	public MenuDialog(Context context, List<TitleMenuItem> menuItemList) {
		this(context, R.style.dialogFull, menuItemList);
	}

	public MenuDialog(Context context, int themeResId,
			List<TitleMenuItem> menuItemList) {
		super(context, themeResId);
		this.menuItemList = menuItemList;
		setDefaultParam();
	}

	public void setDefaultParam() {
		setContentView(R.layout.menu_dialog);
		setCanceledOnTouchOutside(true);
		setCancelable(true);// 设置点击返回键是否退出，true表示点击返回键可以退出，false表示点击返回键不能退出，默认为true
		ViewGroup.LayoutParams attributes = getWindow().getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// No margin here: the width equals the full screen width in pixels.
		attributes.width = dm.widthPixels;
		mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
		mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(
				getContext(), R.anim.modal_in);
		// A null or empty list leaves the container with only what its layout already holds.
		if(menuItemList != null && menuItemList.size() > 0){
			LinearLayout menuListLL = (LinearLayout) mDialogView.findViewById(R.id.dialog_menu_list);
			for (TitleMenuItem item : menuItemList) {
				// Rows get no click listeners here, so this class sets no action for a tap on
				// them.
				View menuItemView = View.inflate(this.getContext(), R.layout.menu_dialog_item, null);
				ImageView menuIV = (ImageView) menuItemView.findViewById(R.id.menu_iv);
				menuIV.setImageResource(item.getIcon());
				TextView menuTV = (TextView) menuItemView.findViewById(R.id.menu_tv);
				menuTV.setText(item.getMenuName());
				menuListLL.addView(menuItemView);
			}
		}
	}

	public void showDialog() {
		mDialogView.startAnimation(mModalInAnim);
		this.show();
	}

	public void hideDialog() {
		this.hide();
	}

}

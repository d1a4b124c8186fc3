/*
 * An ImageView that toggles between two looks on each click. Checked shows a bundled check bitmap
 * with no background. Unchecked shows no image over a white box with a 1px gray border. The bitmap
 * is decoded once in the constructor, and isChecked reports the state last set.
 */
package com.fenbetor.ylzpayment.sdk.view.checkbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import com.fenbetor.ylzpayment.sdk.util.Config;
import com.fenbetor.ylzpayment.sdk.util.ResourceLoader;

/**
 * 勾选图标（如“记住密码”），点击切换
 */
public class CheckBoxButton extends ImageView {
	private boolean checked;
	private Bitmap checkedBitmap;

	public CheckBoxButton(Context context) {
		super(context);
		checkedBitmap = new ResourceLoader().decodeResource(Config.BASE_PATH + "/res/bigo_check.png");
		setScaleType(ScaleType.FIT_CENTER);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setCheck(!checked);
			}
		});
		// Starts unchecked so the empty box outline is drawn before any click.
		setCheck(false);
	}

	public void setCheck(boolean check) {
		checked = check;
		if (check) {
			setBackgroundDrawable(null);
			setImageBitmap(checkedBitmap);
		} else {
			GradientDrawable box = new GradientDrawable();
			box.setColor(Color.parseColor("#ffffff"));
			box.setStroke(1, Color.parseColor("#b9b9b9"));
			setImageDrawable(null);
			setBackgroundDrawable(box);
		}
	}

	public boolean isChecked() {
		return checked;
	}
}

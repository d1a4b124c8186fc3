/*
 * Shows one image at a time from the shared Bimp.tempSelectBitmap list, with an index/total title.
 * Tapping the image steps to the next one and wraps to the first, and the title bar's delete
 * button removes the current one. show keeps index in range and closes the screen once the list is
 * empty, and delete calls show after each removal.
 */
package com.fenbetor.ylzpayment.app.photo.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.photo.util.Bimp;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;

/**
 * 查看已选的图片,可删除。extras: "ID" 图片下标,"position" 来源("1" 为发布页)
 */
public class GalleryActivity extends Activity {

	private int index;
	private ImageView imageView;
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to 0 when no ID extra is given; show resets any out-of-range value to 0.
		index = getIntent().getIntExtra("ID", 0);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.BLACK);
		setContentView(root);

		titleView = TitleMiddlerViewUtil.createTextView("", R.color.topbar_text_color_black);
		new CommonTitleBarManager.Builder(root)
				.setLeftDrawable(R.drawable.arrow_gray_back)
				.setBackgroundColor(R.color.white)
				.setMiddlerView(titleView)
				.setLeftClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				})
				.showRightTextView("删除")
				.setRightClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						delete();
					}
				}).build();

		imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击查看下一张
				if (Bimp.tempSelectBitmap.size() > 1) {
					// Wraps with modulo: index 2 of 3 images becomes (2 + 1) % 3 = 0.
					index = (index + 1) % Bimp.tempSelectBitmap.size();
					show();
				}
			}
		});
		root.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		show();
	}

	private void show() {
		// Closes rather than showing an empty page once the last image is deleted.
		if (Bimp.tempSelectBitmap.isEmpty()) {
			finish();
			return;
		}
		// After the last item is deleted, index equals size and falls back to 0: with 3 items at
		// index 2, removal leaves size 2 and item 0 is shown.
		if (index < 0 || index >= Bimp.tempSelectBitmap.size()) {
			index = 0;
		}
		imageView.setImageBitmap(Bimp.tempSelectBitmap.get(index).getBitmap());
		titleView.setText((index + 1) + "/" + Bimp.tempSelectBitmap.size());
	}

	private void delete() {
		if (index >= 0 && index < Bimp.tempSelectBitmap.size()) {
			Bimp.tempSelectBitmap.remove(index);
			// Keeps max equal to the list size after a removal.
			Bimp.max = Bimp.tempSelectBitmap.size();
		}
		show();
	}
}

/*
 * Base activity that, when a subclass sets slidable to true before calling setContentView, wraps
 * the subclass layout in a SlidingLayout so that a swipe from the left edge closes the screen.
 * While the panel slides, onPanelSlide moves the preview view from one third of the screen width
 * off to the left back to zero, and finishes the activity with no animation once the slide
 * completes. It also hides the shared progress dialog and toasts an error message, and reports
 * resume and pause to the analytics agent.
 */
package com.fenbetor.ylzpayment.app.activity;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.kaozhibao.mylibrary.http.XBaseResponse;
import com.umeng.analytics.MobclickAgent;
import com.fenbetor.trinea.common.util.ToastHelper;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.util.Logs;
import com.fenbetor.ylzpayment.app.view.layout.SlidingLayout;

/**
 * 基类，增加滑动关闭界面效果
 */
public abstract class SlidingActivity extends CommonThirdActivity implements
		SlidingLayout.SlidingListener {
	private View mPreview;
	/**
	 * Read only inside setContentView, so it must be set before that call; when it is false,
	 * mPreview stays null and no slide listener is registered.
	 */
	protected boolean slidable = false;

	private float mInitOffset;

	@Override
	public void setContentView(int layoutResID) {
		if (slidable) {
			super.setContentView(R.layout.slide_layout);

			DisplayMetrics dm = getResources().getDisplayMetrics();
			LayoutInflater inflater = LayoutInflater.from(this);
			// Starting shift of the preview, for example -360 pixels on a screen 1080 pixels wide.
			mInitOffset = -(1f / 3.0f * dm.widthPixels);
			mPreview = findViewById(R.id.iv_preview);

			FrameLayout frameLayout = (FrameLayout) findViewById(R.id.content_view);
			FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
			flp.setMargins(0, 0, 0, 0);

			// The subclass layout is inflated into the content frame of the sliding wrapper rather
			// than becoming the window content.
			frameLayout.addView(inflater.inflate(layoutResID, null), flp);

			SlidingLayout slidingPaneLayout = (SlidingLayout) findViewById(R.id.slide_layout);
			slidingPaneLayout.setShadowResource(R.drawable.sliding_back_shadow);
			slidingPaneLayout.setSlidingListener(this);
			// Only touches within 20 dp of the edge start a slide, for example 60 pixels at
			// density 3.
			slidingPaneLayout.setEdgeSize((int) (20 * dm.density));
		} else
			super.setContentView(layoutResID);

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onPanelSlide(View panel, float slideOffset) {
		Logs.d("slideOffset:" + slideOffset);
		// A zero or negative offset means the panel is at rest, so the preview keeps its current
		// position.
		if (slideOffset <= 0) {
			return;
		}
		if (slideOffset < 1.0f) {

			// The shift shrinks in step with the slide, for example -360 × (1 - 0.5) = -180 pixels
			// at half way.
			mPreview.setTranslationX(mInitOffset * (1 - slideOffset));

		} else {
			mPreview.setTranslationX(0);
			this.finish();
			overridePendingTransition(0, 0);
		}

	}

	@Override
	public void initData() {

	}

	public void showError(XBaseResponse response, String msg) {
		if (progress != null && progress.isShowing()) {
			progress.hideDialog();
		}
		// A non-empty server message wins; the caller's msg is shown only when the response is
		// null or its message is empty, and nothing is shown if both are empty.
		if (response!=null) {
			if (!TextUtils.isEmpty(response.message)) {
				ToastHelper.showToast(this, response.message);
			} else {
				if (!TextUtils.isEmpty(msg)) {
					ToastHelper.showToast(this, msg);
				}
			}
		}else{
			if (!TextUtils.isEmpty(msg)) {
				ToastHelper.showToast(this, msg);
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

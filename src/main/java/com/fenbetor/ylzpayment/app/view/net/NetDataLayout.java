/*
 * Full-size white overlay that shows a centred placeholder for no-network, no-data or
 * request-error states, or hides itself. The public setters do not change the views directly; they
 * post status codes to a Handler, which calls switchStatue. The setters delay each code so that
 * nothing is applied sooner than 1200 ms after construction. The placeholder views are created in
 * onFinishInflate, so the view must be inflated from XML and finish inflating before a state is
 * applied or isShowDoubleClickView is called. Tapping the image twice within one second calls the
 * registered listener.
 */
package com.fenbetor.ylzpayment.app.view.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.util.DensityUtil;
import com.fenbetor.ylzpayment.app.util.TimeHelper;

public class NetDataLayout extends FrameLayout {
	/**
	 * These status codes are also the Handler message what values.
	 */
	private static final int	STATUE_NO_NET	= 101;
	private static final int	STATUE_NO_DATA	= 102;
	private static final int	STATUE_ERROR	= 103;
	private static final int	STATUE_LOADING	= 104;
	private static final int	STATUE_GONE		= 105;

	private static final String	NET_MESSAGE_ERROR			= "请求失败";
	private static final String	NET_MESSAGE_NO_NET			= "无网络";
	private static final String	NET_MESSAGE_NO_DATA			= "暂无数据";
	private static final String	NET_MESSAGE_DOUBLE_CLICK_1	= "双击图片刷新";
	private static final String	NET_MESSAGE_DOUBLE_CLICK_2	= "双击图片设置网络";

	/**
	 * Minimum time in milliseconds, counted from construction, before a posted status is applied.
	 */
	private static final long	mLoadingTime				= 1200;

	private Context				mContext;
	private OnNetDoublieClickListener mOnDoublieClickListener;

	private LinearLayout	mMessageLayout;
	ImageView	mImageView;
	private String				noDataCustomMessage;
	private String				noDataCustomDoubleMessage;
	private int					noDataCustomImage	= 0;

	private TextView			mMessText, mDoubleClick;
	/**
	 * Time of the last tap that did not fire the listener, used to detect a second tap.
	 */
	private long				lastClick;

	/**
	 * Records the status most recently applied by switchStatue. It starts as loading.
	 */
	private int					mStatue				= STATUE_LOADING;
	/**
	 * Construction time, the reference point for the mLoadingTime delay.
	 */
	private long				mShowTime			= 0;

	/**
	 * A Handler built without a looper argument binds to the looper of the thread that constructs
	 * this view. STATUE_LOADING has no case here, so only the other four codes reach switchStatue.
	 */
	@SuppressLint("HandlerLeak")
	Handler						mHandler			= new Handler() {

														@Override
														public void handleMessage(Message msg) {
															switch (msg.what) {
																case STATUE_NO_NET: {
																	switchStatue(STATUE_NO_NET);
																}break;
																case STATUE_NO_DATA: {
																	switchStatue(STATUE_NO_DATA);
																}break;
																case STATUE_ERROR: {
																	switchStatue(STATUE_ERROR);
																}break;
																case STATUE_GONE: {
																	switchStatue(STATUE_GONE);
																}break;
															}
														}
													};

	public NetDataLayout(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public NetDataLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public NetDataLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		init();
	}

	@SuppressLint("NewApi")
	public NetDataLayout(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		mContext = context;
		init();
	}

	private void init() {
		// The opaque background hides whatever content lies under the overlay.
		this.setBackgroundColor(Color.WHITE);
		mShowTime = TimeHelper.getCurrentTimeMillis();

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		addView();
	}

	/**
	 * Builds a vertical column made of a 100 dp image with a 10 dp bottom margin, the message, the
	 * hint, and a 70 dp blank spacer. The column starts GONE and fills this view, centred.
	 */
	private void addView() {
		FrameLayout.LayoutParams mSetImageViewWidth =
				new FrameLayout.LayoutParams(DensityUtil.dip2px(mContext, 100),
						DensityUtil.dip2px(mContext, 100));
		mSetImageViewWidth.bottomMargin = DensityUtil.dip2px(mContext, 10);

		mMessageLayout = new LinearLayout(mContext);
		mMessageLayout.setOrientation(LinearLayout.VERTICAL);
		mDoubleClick = new TextView(mContext);
		mDoubleClick.setText(NET_MESSAGE_DOUBLE_CLICK_1);
		mDoubleClick.setTextColor(mContext.getResources().getColor(R.color.gray_black));
		mMessText = new TextView(mContext);
		mMessText.setTextColor(mContext.getResources().getColor(R.color.common_text_grey_s));

		mImageView = new ImageView(mContext);
		mImageView.setScaleType(ScaleType.CENTER_INSIDE);
		mImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// lastClick is updated only on taps that do not fire, so every further tap within
				// 1000 ms of that tap fires the listener again.
				if (System.currentTimeMillis() - lastClick < 1000) {
					// 双击操作
					if (mOnDoublieClickListener != null) {
						mOnDoublieClickListener.onDoubleClick();
					}
				} else {
					lastClick = System.currentTimeMillis();
				}
			}

		});
		mMessageLayout.setGravity(Gravity.CENTER);
		mMessageLayout.addView(mImageView, mSetImageViewWidth);
		FrameLayout.LayoutParams mtable = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mMessageLayout.addView(mMessText, mtable);
		mMessageLayout.addView(mDoubleClick, mtable);
		
		View view = new View(mContext);
		FrameLayout.LayoutParams tableWidth = new FrameLayout.LayoutParams(
				DensityUtil.dip2px(mContext, 70), DensityUtil.dip2px(mContext, 70));
		mMessageLayout.addView(view, tableWidth);

		mMessageLayout.setVisibility(View.GONE);
		FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		p.gravity = Gravity.CENTER;
		this.addView(mMessageLayout, p);
	}

	/**
	 * Stores the code, then sets this view's visibility and the image and texts. Only the no-data
	 * state uses the custom values from the setters, falling back to defaults.
	 */
	private void switchStatue(int extra) {
		mStatue = extra;
		switch (extra) {
			case STATUE_NO_NET: {
				this.setVisibility(View.VISIBLE);
				mImageView.setImageResource(R.drawable.no_network);
				mMessageLayout.setVisibility(View.VISIBLE);
				mMessText.setText(NET_MESSAGE_NO_NET);
				mDoubleClick.setText(NET_MESSAGE_DOUBLE_CLICK_2);
				break;
			}
			case STATUE_NO_DATA: {
				this.setVisibility(View.VISIBLE);
				// Zero means no custom image was set, so the default drawable is used.
				if (noDataCustomImage == 0) {
					mImageView.setImageResource(R.drawable.no_info);
				} else {
					mImageView.setImageResource(noDataCustomImage);
				}
				mMessageLayout.setVisibility(View.VISIBLE);
				// Both null and empty custom text fall back to the default message.
				if (TextUtils.isEmpty(noDataCustomMessage)) {
					mMessText.setText(NET_MESSAGE_NO_DATA);
				} else {
					mMessText.setText(noDataCustomMessage);
				}
				if (TextUtils.isEmpty(noDataCustomDoubleMessage)) {
					mDoubleClick.setText(NET_MESSAGE_DOUBLE_CLICK_1);
				} else {
					mDoubleClick.setText(noDataCustomDoubleMessage);
				}
				break;
			}
			case STATUE_ERROR: {
				this.setVisibility(View.VISIBLE);
				mImageView.setImageResource(R.drawable.no_open);
				mMessageLayout.setVisibility(View.VISIBLE);
				mMessText.setText(NET_MESSAGE_ERROR);
				mDoubleClick.setText(NET_MESSAGE_DOUBLE_CLICK_1);
				break;
			}
			case STATUE_LOADING: {
				this.setVisibility(View.VISIBLE);
				mMessageLayout.setVisibility(View.GONE);
				break;
			}
			// Hides this whole view, not just the message column.
			case STATUE_GONE: {
				mMessageLayout.setVisibility(View.GONE);
				this.setVisibility(View.GONE);
				break;
			}
		}
	}

	/**
	 * ===============================对外接口================================
	 */

	public void setNetNotNet() {
		// Example: a call 500 ms after construction gives 500 ≤ 1200, so the message is delayed by
		// 700 ms; a call at 1500 ms is sent at once. Pending messages are never removed, so when
		// several setters are called, the message delivered last decides the state.
		long time = TimeHelper.getCurrentTimeMillis();
		if (time - mShowTime > mLoadingTime) {
			mHandler.sendEmptyMessage(STATUE_NO_NET);
		} else {
			mHandler.sendEmptyMessageDelayed(STATUE_NO_NET, mLoadingTime - (time - mShowTime));
		}
	}

	public void setNetNotData() {
		// Same timing rule as setNetNotNet.
		long time = TimeHelper.getCurrentTimeMillis();
		if (time - mShowTime > mLoadingTime) {
			mHandler.sendEmptyMessage(STATUE_NO_DATA);
		} else {
			mHandler.sendEmptyMessageDelayed(STATUE_NO_DATA, mLoadingTime - (time - mShowTime));
		}
	}

	public void setNetError() {
		// Same timing rule as setNetNotNet.
		long time = TimeHelper.getCurrentTimeMillis();
		if (time - mShowTime > mLoadingTime) {
			mHandler.sendEmptyMessage(STATUE_ERROR);
		} else {
			mHandler.sendEmptyMessageDelayed(STATUE_ERROR, mLoadingTime - (time - mShowTime));
		}
	}

	public void setNetGone() {
		// Same timing rule as setNetNotNet; once delivered, the whole overlay becomes GONE.
		long time = TimeHelper.getCurrentTimeMillis();
		if (time - mShowTime > mLoadingTime) {
			mHandler.sendEmptyMessage(STATUE_GONE);
		} else {
			mHandler.sendEmptyMessageDelayed(STATUE_GONE, mLoadingTime - (time - mShowTime));
		}
	}

	public void setOnNetDoublieClickListener(OnNetDoublieClickListener onReflashListener) {
		// Passing null stops double taps from doing anything.
		mOnDoublieClickListener = onReflashListener;
	}

	/**
	 * 图片双击回调
	 */
	public interface OnNetDoublieClickListener {
		void onDoubleClick();
	}

	public void setNoDataMessage(String message) {
		// Read only the next time the no-data state is applied, so it must be set before that
		// message is delivered.
		this.noDataCustomMessage = message;
	}

	public void isShowDoubleClickView(boolean isShow) {
		// Acts on the hint view at once, so it must be called after inflation has finished.
		mDoubleClick.setVisibility(isShow ? VISIBLE : GONE);
	}

	public void setDoubleClickMessage(String message) {
		this.noDataCustomDoubleMessage = message;
	}

	public void setNoDataImage(int resId) {
		// Any non-zero resource id replaces the default no-data image the next time that state is
		// applied.
		this.noDataCustomImage = resId;
	}

}

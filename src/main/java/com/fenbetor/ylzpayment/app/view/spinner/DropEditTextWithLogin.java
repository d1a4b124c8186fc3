/*
 * Combines an EditText with a tappable icon area that toggles a PopupWindow listing strings from a
 * DropEditTextAdapter. The constructor inflates the layout and reads the styling attributes, and
 * onFinishInflate binds the child views and applies that styling. setAdapter creates the popup, so
 * it must run before the icon is tapped or showPopWindow or dissmiss is called. Picking a row
 * copies its text into the edit box, closes the popup and hides the soft keyboard.
 */
package com.fenbetor.ylzpayment.app.view.spinner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.adapter.DropEditTextAdapter;
import com.fenbetor.ylzpayment.app.util.DensityUtil;
import com.fenbetor.ylzpayment.app.view.listView.WrapListView;

import java.util.List;

/**
 * 下拉框
 * Dropdown EditText
 */
public class DropEditTextWithLogin extends FrameLayout implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageView mDropImage;
	private LinearLayout dropview_image_ll;
	private EditText mEditText;
	private PopupWindow mPopup;
	private WrapListView mPopView;
	private int mDropMode;
	private String mHint;
	private int mHintColor;
	private float mTextSize;
	private int mTextColor;
	private int mDrawableLeft;
	private DropEditTextAdapter mAdapter;
	private List<String> allData;

	/**
	 * Used when the view is inflated from XML.
	 */
	public DropEditTextWithLogin(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DropEditTextWithLogin(Context context, AttributeSet attrs,
								 int defStyle) {
		super(context, attrs, defStyle);

		LayoutInflater.from(context).inflate(
				R.layout.drop_edit_layout_with_login, this);
		// The list is inflated with no parent so that it can become the popup's content.
		this.mPopView = ((WrapListView) LayoutInflater.from(context).inflate(
				R.layout.drop_pop_view, null));
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.DropEditText, defStyle, 0);
		// Attributes are read by position; a missing text size falls back to 15dp converted to
		// pixels.
		this.mDrawableLeft = typedArray.getResourceId(0,
				R.drawable.ic_launcher);
		this.mDropMode = typedArray.getInt(1, 0);
		this.mHint = typedArray.getString(2);
		this.mHintColor = typedArray.getColor(5, getResources().getColor(R.color.appsecondtitle));
		this.mTextSize = typedArray.getDimension(3,
				DensityUtil.dip2px(getContext(), 15));
		this.mTextColor = typedArray.getColor(4, getResources().getColor(R.color.appfirsttitle));
		typedArray.recycle();
	}

	protected void onFinishInflate() {
		super.onFinishInflate();

		this.mEditText = ((EditText) findViewById(R.id.dropview_edit));
		this.mDropImage = ((ImageView) findViewById(R.id.dropview_image));
		this.dropview_image_ll = ((LinearLayout) findViewById(R.id.dropview_image_ll));
		dropview_image_ll.setOnClickListener(this);
		this.mEditText.setSelectAllOnFocus(true);
		this.mDropImage.setImageResource(this.mDrawableLeft);

		if (!TextUtils.isEmpty(this.mHint)) {
			this.mEditText.setHint(this.mHint);
		}
		this.mEditText.setTextColor(this.mTextColor);
		// Unit 0 is COMPLEX_UNIT_PX, which matches the pixel value from getDimension.
		this.mEditText.setTextSize(0, this.mTextSize);
		this.mEditText.setHintTextColor(this.mHintColor);
		mPopView.setOnItemClickListener(this);
	}

	protected void onLayout(boolean changed, int left, int top, int right,
							int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// In drop mode 0 the list width follows this view's measured width whenever the layout
		// changes; other modes leave the list width alone.
		if (changed && (0 == this.mDropMode))
			this.mPopView.setListWidth(getMeasuredWidth());
	}

	/**
	 * 设置输入文本类型
	 */
	public void setInputType(int type) {
		if (mEditText != null) {
			mEditText.setInputType(type);
		}
	}

	/**
	 * 设置文本改变监听
	 */
	public void addTextChangedListener(TextWatcher w) {
		if (mEditText != null) {
			mEditText.addTextChangedListener(w);
		}
	}

	/**
	 * 设置适配器
	 * 同时记录所有数据
	 */
	public void setAdapter(DropEditTextAdapter adapter) {
		this.mAdapter = adapter;
		this.mPopView.setAdapter(mAdapter);
		// allData keeps the adapter's list as it was at this call, and every icon tap shows it
		// again.
		this.allData = adapter.getData();
		// Width -2 is WRAP_CONTENT, and the height is a fixed 600dp converted to pixels.
		this.mPopup = new PopupWindow(mPopView, -2, DensityUtil.dip2px(getContext(), 600));
		this.mPopup.setBackgroundDrawable(new ColorDrawable(
				getResources().getColor(android.R.color.transparent)));
		// A focusable popup with a background takes input focus and is closed by outside touches
		// or the back key.
		this.mPopup.setFocusable(true);
	}

	/**
	 * 获得编辑框的文本内容
	 */
	public String getText() {
		return this.mEditText.getText().toString();
	}

	/**
	 * 设置编辑框的文本
	 */
	public void setText(String text) {
		this.mEditText.setText(text);
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dropview_image_ll:
				if (mPopup.isShowing()) {
					mPopup.dismiss();
				} else {
					// The icon always shows the full data set; other callers can pass a narrower
					// list to showPopWindow.
					showPopWindow(allData);
				}
				break;

			default:
				break;
		}
	}

	/**
	 * 显示带有数据的弹出式列表
	 */
	public void showPopWindow(List<String> data) {
		// Data is reloaded even when the popup is already open, so an open list refreshes in
		// place.
		mAdapter.loadData(data);
		if (!this.mPopup.isShowing())
			this.mPopup.showAsDropDown(this, 0, -DensityUtil.dip2px(getContext(), 8));
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// The row's text is taken from the adapter item's toString.
		this.mEditText.setText(this.mPopView.getAdapter().getItem(position)
				.toString());
		this.mPopup.dismiss();
		hidenIME(this.mEditText);
	}
	
	/**
	 * Does nothing when the popup is closed, but needs setAdapter to have created it.
	 */
	public void dissmiss(){
		if(mPopup.isShowing()){
			mPopup.dismiss();
		}
	}

	/**
	 * 隐藏软键盘
	 */
	private void hidenIME(View view) {
		InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flags 0 request no special hide behavior.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}

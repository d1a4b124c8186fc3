/*
 * A text field with a drop-down list: a ClearEditText and a 30dp arrow area sit in one horizontal
 * row, and tapping the arrow area toggles a PopupWindow that holds a WrapListView of strings.
 * setData copies strings into items and filteredItems, and DropItemAdapter reads filteredItems by
 * reference, so the popup shows the new rows after notifyDataSetChanged. Choosing a row writes its
 * text into the field, closes the popup and reports the row position to OnItemChosenListener. The
 * constructor builds the row through getLayout before it creates the list and popup, and onLayout
 * later matches the list to this view's width and hooks up row clicks.
 */
package com.fenbetor.ylzpayment.weight.edittext;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.util.DensityUtil;
import com.fenbetor.ylzpayment.app.view.editview.ClearEditText;
import com.fenbetor.ylzpayment.drawable.ListBackgroundDrawable;
import com.fenbetor.ylzpayment.weight.listview.WrapListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Title: 可下拉的EditText<br>
 *
 * setImageDrawable
 * setOnItemClick(OnItemChosenListener listener)下拉的list点击事件
 * setData下拉list的内容
 */
public class DropEditText extends FrameLayout implements AdapterView.OnItemClickListener {
  private ImageView arrowView;
  /** 输入区域的控件 */
  private ClearEditText editText;

  private DropItemAdapter adapter;
  /** 单选列表 */
  private WrapListView listView;
  private LinearLayout arrowContainer;
  private PopupWindow popupWindow;

  /**
   * items holds the last data passed to setData; filteredItems is the list instance given to the
   * adapter, so it must be changed in place and never reassigned.
   */
  private List<String> items = new ArrayList<>();
  private List<String> filteredItems = new ArrayList<>();
  /** 监听器 */
  OnItemChosenListener itemClickListener;

  public DropEditText(Context context) {
    this(context, null, 0);
  }

  public DropEditText(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DropEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Must come first: getLayout creates editText and arrowView, which the following lines and
    // later setters use.
    addView(getLayout());
    //设置弹框的listview
    listView = new WrapListView(getContext());

    listView.setDivider(new ColorDrawable(Color.parseColor("#b9b9b9")));
    listView.setBackgroundDrawable(new ListBackgroundDrawable(getContext()));
    listView.setDividerHeight(1);
    // 初始化界面
    editText.setSelectAllOnFocus(true);
    listView.setSelector(new ColorDrawable(Color.parseColor("#00000000")));
    // Resource id 0 is never inflated, because DropItemAdapter overrides getView and builds each
    // row in code.
    adapter = new DropItemAdapter(context, 0, filteredItems);
    listView.setAdapter(adapter);
    //点击后弹出，展示一个弹框
    popupWindow = new PopupWindow(listView, LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(getContext(), 160));
    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    //设置为true，点击其他地方的时候自动隐藏弹框
    popupWindow.setFocusable(true);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    // Runs on every layout pass, so the list follows this view's current measured width.
    listView.setListWidth(getMeasuredWidth());
    // Row clicks go to onItemClick below, whichever adapter is set.
    listView.setOnItemClickListener(this);
    postInvalidate();
  }

  /**
   * 设置输入类型
   */
  public void setInputType(int type) {
    if (editText != null) {
      editText.setInputType(type);
    }
  }

  /**
   * 为DropEditText设置adapter
   */
  public void setAdapter(BaseAdapter adapter) {
    // Replaces the list's adapter and builds a new popup around the same list, this time with a
    // semi-transparent dark background instead of white.
    listView.setAdapter(adapter);
    //点击后弹出，展示一个弹框
    popupWindow = new PopupWindow(listView, LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(getContext(), 160));
    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#55000000")));
    //设置为true，点击其他地方的时候自动隐藏弹框
    popupWindow.setFocusable(true);
    listView.postInvalidate();
  }

  /**
   * items must not be null, since addAll on it would throw; an empty list clears the popup.
   */
  public void setData(List<String> items) {
    this.items.clear();
    this.items.addAll(items);
    filteredItems.clear();
    // 初始化列表
    if (this.items == null || TextUtils.isEmpty(editText.getText())) {
      filteredItems.addAll(this.items);
    } else {
      // 输入部分有内容时，仍按原顺序显示全部内容
      String editString = editText.getText().toString();
      for (String item : this.items) {
        filteredItems.add(item);
      }
    }
    // The adapter shares filteredItems, so this notification is all it needs to redraw the rows.
    adapter.notifyDataSetChanged();
  }

  public String getText() {
    return editText.getText().toString();
  }

  public void setHint(String hint) {
    editText.setHint(hint);
  }

  public void setText(String content) {
    editText.setText(content);
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    // Reads the row through the list's current adapter, so rows from setAdapter work too; the
    // item's toString becomes the field's text.
    editText.setText(listView.getAdapter().getItem(i).toString());
    popupWindow.dismiss();
    if (itemClickListener != null) {
      // Passes the adapter position, e.g. tapping the third row reports 2.
      itemClickListener.onItemChosen(i);
    }
  }

  public void setOnItemClick(OnItemChosenListener listener) {
    this.itemClickListener = listener;
  }


  public interface OnItemChosenListener {
    void onItemChosen(int index);
  }

  public EditText getEditText() {
    return this.editText;
  }

  public void setEditText(ClearEditText editText) {
    this.editText = editText;
  }

  /**
   * 创建布局
   */
  public View getLayout() {
    // Builds a horizontal row: the edit field gets width 0 with weight 1, so it fills whatever the
    // 30dp arrow area leaves.
    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(0, 0);
    LinearLayout llLayout = new LinearLayout(getContext());
    linearParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    linearParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
    llLayout.setLayoutParams(linearParams);

    LinearLayout selectLayout = new LinearLayout(getContext());

    linearParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    linearParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
    selectLayout.setLayoutParams(linearParams);
    selectLayout.setOrientation(LinearLayout.HORIZONTAL);

    LinearLayout.LayoutParams paramsA = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
    paramsA.weight = 1f;
    editText = new ClearEditText(getContext());
    editText.setLayoutParams(paramsA);
    editText.setBackgroundColor(Color.parseColor("#00ffffff"));
    editText.setTextSize(16);
    editText.setTextColor(Color.parseColor("#000000"));
    // Single line, so the field keeps the fixed row height.
    editText.setSingleLine(true);
    editText.setLines(1);

    editText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    });


    LinearLayout.LayoutParams parmasB = new LinearLayout.LayoutParams(DensityUtil.dip2px(getContext(), 30), LinearLayout.LayoutParams.
            MATCH_PARENT);
    arrowContainer = new LinearLayout(getContext());
    arrowContainer.setLayoutParams(parmasB);
    arrowContainer.setGravity(Gravity.CENTER);
    arrowContainer.setOrientation(LinearLayout.VERTICAL);
    // Tapping anywhere in the arrow area opens the popup below this whole view, 5 px down, or
    // closes it if it is showing.
    arrowContainer.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (popupWindow.isShowing()) {
          popupWindow.dismiss();
        } else {
          popupWindow.showAsDropDown(DropEditText.this, 0, 5);
        }
      }
    });

    // The arrow icon is 16dp by 11dp, centred in its container.
    LinearLayout.LayoutParams parmasC = new LinearLayout.LayoutParams(DensityUtil.dip2px(getContext(), 16), DensityUtil.dip2px(getContext(), 11));
    arrowView = new ImageView(getContext());
    arrowView.setLayoutParams(parmasC);
    arrowView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    arrowView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.cbb));
    arrowContainer.addView(arrowView);
    selectLayout.addView(editText);
    selectLayout.addView(arrowContainer);
    return selectLayout;
  }

  public void setImageDrawable(int id) {
    arrowView.setImageDrawable(getContext().getResources().getDrawable(id));
  }

  /**
   * true gives the arrow image its own toggle, which also toggles the soft keyboard when it opens
   * the popup; false removes only that image listener, and the container's toggle from getLayout
   * stays.
   */
  public void setDropable(boolean isBtnClickable) {
    if (isBtnClickable) {
      arrowView.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          if (popupWindow.isShowing()) {
            popupWindow.dismiss();
          } else {
            popupWindow.showAsDropDown(DropEditText.this, 0, 5);
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard's state, so it shows the keyboard if hidden and
            // hides it if shown.
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
          }
        }
      });
    } else {
      arrowView.setOnClickListener(null);
    }
  }
}

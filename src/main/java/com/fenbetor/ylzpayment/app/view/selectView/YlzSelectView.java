/*
 * Builds a dropdown selector: a row with a hint or selected-name text and an arrow icon. Tapping
 * the text slides a tinted panel with a ListView of ConditionDto items into a FrameLayout found in
 * the host Activity. The selected position, the row showing the check marker and the title
 * TextView all live in ConditionAdapter, and every getter and setter here reads or writes them
 * there. Callers must provide the frame (getMainLy or setMainLy), set the list and any default
 * position, then call initSelectDown before using the selection methods. An item tap updates the
 * marker and title, hides the panel, and notifies the host context if it implements
 * OnItemClickCallbacks.
 */
package com.fenbetor.ylzpayment.app.view.selectView;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.adapter.ConditionAdapter;
import com.fenbetor.ylzpayment.app.dto.ConditionDto;
import com.fenbetor.ylzpayment.app.exception.ViewException;
import com.fenbetor.ylzpayment.app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉列表
 * <ul>
 * <li>点击一下下拉列表，出现所有选项</li>
 * <li>选中某一个选项后，隐藏下拉列表</li>
 * </ul>
 */

public class YlzSelectView extends LinearLayout {

    /**
     * 父布局id
     */
    private int mainLyId = -1;
    /**
     * 下拉列表父布局
     */
    private FrameLayout mainLy;
    /**
     * 左侧内容区域
     */
    private TextView selector;
    /**
     * 右侧箭头
     */
    private ImageView arrow;

    /**
     * 是否显示选中项标记，默认显示
     */
    private boolean showArrow = true;
    /**
     * 右侧箭头
     */
    private int arrowInt = R.drawable.arrow_gray_small_down;
    /**
     * 左侧默认显示文字
     */
    private int selectorHint = R.string.selector_default_hint;
    /**
     * 文字颜色
     */
    private int selectorTextColor = R.color.black;
    /**
     * 文字大小
     */
    private float selectorTextSize = 15;
    /**
     * 箭头于右边距
     */
    private float arrowRightMargin = 20;
    /**
     * 背景图片
     */
    private int selectorBackground = R.drawable.normal_checkbox_selector;

    /**
     * 弹出列表布局
     */
    private LinearLayout selectorDown;
    /**
     * 弹出列表listView
     */
    private ListView selectorDownLv;

    private List<ConditionDto> conditionList = new ArrayList<>();

    private int defaultSelectedItemPosition = -1;

    private ConditionAdapter conditionAdapter;

    private YlzSelectView.OnItemClickCallbacks callback;


    /**
     * Builds the views from the field defaults alone, so mainLyId stays -1 and getMainLy has no id
     * to look up.
     */
    private YlzSelectView(Context context) {
        super(context);

        init();
    }


    public YlzSelectView(Context context, AttributeSet attrs)
            throws ViewException {
        super(context, attrs);

        // Attributes are read by position: index 0 is the parent frame id and index 1 the hint
        // resource, and each falls back to the field default when absent.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.YlzSelectView);

        this.mainLyId = mTypedArray.getResourceId(0, mainLyId);
        this.selectorHint = mTypedArray.getResourceId(1, selectorHint);
        mTypedArray.recycle();

        // The XML must name the parent frame, because the dropdown panel is later attached to it.
        if (mainLyId == -1) {
            throw new ViewException("父布局未设置");
        }

        // init runs after the attributes are read so that an XML hint replaces the default one.
        init();
    }

    /**
     * 初始化
     */
    public void init() {

        //默认显示
        this.setBackgroundResource(selectorBackground);
        this.setClickable(true);
        this.setGravity(Gravity.CENTER);

        //左侧默认显示文字
        selector = new TextView(getContext());
        selector.setGravity(Gravity.LEFT | Gravity.CENTER);
        selector.setHint(selectorHint);
        selector.setTextColor(getResources().getColor(selectorTextColor));
        selector.setTextSize(TypedValue.COMPLEX_UNIT_SP, selectorTextSize);
        // Zero width with weight 1 lets the text take all width left over after the arrow.
        LayoutParams parama1 = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        parama1.weight = 1;
        // Tapping the text toggles the panel, and does nothing until initSelectDown has created
        // it.
        selector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectorDown();
            }
        });

        this.addView(selector, parama1);

        //右侧默认显示箭头
        arrow = new ImageView(getContext());
        arrow.setImageResource(arrowInt);
        LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The dp margin goes through AppUtil.getRawSize with COMPLEX_UNIT_DIP and is truncated to
        // an int.
        params2.rightMargin = (int) AppUtil.getRawSize(TypedValue.COMPLEX_UNIT_DIP, arrowRightMargin);
        this.addView(arrow, params2);

        //点击item回调
        if (getContext() instanceof YlzSelectView.OnItemClickCallbacks) {
            callback = (YlzSelectView.OnItemClickCallbacks) getContext();
        }
    }

    /**
     * 根据条件内容初始化下拉列表
     */
    public void initSelectDown() {

        LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        selectorDown = new LinearLayout(getContext());
        selectorDown.setBackgroundColor(getResources().getColor(R.color.paymentthemealpha));
        // The panel fills the whole frame, so its tint covers everything behind the list.
        LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The panel starts hidden so the first showSelectorDown call slides it in.
        selectorDown.setVisibility(GONE);
        // A tap on the tinted area outside the list toggles the panel, and since it is showing,
        // that hides it.
        selectorDown.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectorDown();
            }
        });

        selectorDownLv = new ListView(getContext());
        selectorDownLv.setBackgroundColor(getResources().getColor(R.color.white));
        selectorDownLv.setDivider(getResources().getDrawable(R.drawable.select_divider));
        selectorDownLv.setDividerHeight(0);
        selectorDownLv.setSelector(R.drawable.record_selector);

        //初始化adapter
        conditionAdapter = new ConditionAdapter(getContext(), conditionList, selector);

        //设置默认选择
        if (defaultSelectedItemPosition >= 0) {
            conditionAdapter.setDefaultSelected(defaultSelectedItemPosition);
            conditionAdapter.setSelectedItemPosition(defaultSelectedItemPosition);
            conditionAdapter.getTitleTextView().setText(conditionAdapter.getConditionList().get(defaultSelectedItemPosition).getConditionName());
        }

        selectorDownLv.setAdapter(conditionAdapter);
        selectorDownLv.setOnItemClickListener(new ConditionItemClickListener(conditionAdapter));

        selectorDown.addView(selectorDownLv);
        // mainLy must already be set, and each call adds another panel to it.
        mainLy.addView(selectorDown, params2);
    }

    /**
     * 获取当前选中的条件
     */
    public ConditionDto getSelectedCondition() {
        // Needs initSelectDown to have run, since conditionAdapter is null until then; returns
        // null while nothing is selected.
        if (conditionAdapter.getConditionList() != null &&
                conditionAdapter.getSelectedItemPosition() != -1) {
            return conditionAdapter.getConditionList().get(conditionAdapter.getSelectedItemPosition());
        } else {
            return null;
        }
    }

    /**
     * 从下拉列表选择中获得条件类型
     *
     * @return 条件类型
     */
    public String getSelectedConditionType() {
        if (conditionAdapter.getConditionList()==null || conditionAdapter.getSelectedItemPosition()==-1)
            return null;
        return conditionAdapter.getConditionList().get(conditionAdapter.getSelectedItemPosition()).getConditionType();
    }

    /**
     * 从下拉列表选择中获得条件名称
     *
     * @return 条件名称
     */
    public String getSelectedConditionName() {
        if (conditionAdapter.getConditionList()==null || conditionAdapter.getSelectedItemPosition()==-1)
            return null;
        return conditionAdapter.getConditionList().get(conditionAdapter.getSelectedItemPosition()).getConditionName();
    }

    /**
     * 设置下拉列表选中项
     *
     * @param conditionType 选中的项的条件类型
     */
    public void setSelector(String conditionType) {
        // The loop does not break, so if several items share a type, the last match wins; with no
        // match nothing changes.
        int selectedItemPosition = -1;
        for (int i = 0; i < conditionAdapter.getConditionList().size(); i++) {
            if (conditionAdapter.getConditionList().get(i).getConditionType().equals(conditionType)) {
                selectedItemPosition = i;
            }
        }
        if (selectedItemPosition >= 0) {
            // Clears the marker on the row that was marked before, so only one row shows it.
            if (conditionAdapter.getActivityConditionItem() != null) {
                ((ConditionAdapter.ConditionViewHolder) conditionAdapter.getActivityConditionItem().getTag()).conditionSelect.setVisibility(View.INVISIBLE);
            }
            selectorDownLv.setVisibility(VISIBLE);
            // getChildAt takes an index relative to the first visible row: position 5 with first
            // visible 3 gives child 2. An off-screen row gives null, and null then becomes the
            // active item.
            View convertView = selectorDownLv.getChildAt(selectedItemPosition - selectorDownLv.getFirstVisiblePosition());
            conditionAdapter.setSelectedItemPosition(selectedItemPosition);
            if (convertView != null) {
                ((ConditionAdapter.ConditionViewHolder) convertView.getTag()).conditionSelect.setVisibility(View.VISIBLE);
            }
            conditionAdapter.setActivityConditionItem(convertView);
            // Writes the chosen name into the selector text through the adapter's title view.
            conditionAdapter.getTitleTextView().setText(conditionAdapter.getConditionList().get(selectedItemPosition).getConditionName());
        }
    }

    /**
     * Handles a tap on a list row by moving the marker and title to that row, then hiding the
     * panel.
     */
    class ConditionItemClickListener implements AdapterView.OnItemClickListener {
        public ConditionAdapter adapter;

        public ConditionItemClickListener(ConditionAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View convertView, int i, long l) {
            //处理"TextView" 和 "是否选择图标的显示"
            if (adapter.getActivityConditionItem() != null) {
                ((ConditionAdapter.ConditionViewHolder) adapter.getActivityConditionItem().getTag()).conditionSelect.setVisibility(View.INVISIBLE);
            }
            // The adapter's selected position is what the getSelected methods read.
            adapter.setSelectedItemPosition(i);
            ConditionAdapter.ConditionViewHolder holder = (ConditionAdapter.ConditionViewHolder) convertView.getTag();
            // showArrow governs only this row marker, not the arrow ImageView.
            if (showArrow) {
                holder.conditionSelect.setVisibility(View.VISIBLE);
            }
            adapter.setActivityConditionItem(convertView);

            adapter.getTitleTextView().setText(adapter.getConditionList().get(i).getConditionName());
            // The panel is hidden and the title updated before the callback, so the host already
            // sees the new selection when it runs.
            dismissSelectDown();

            if (callback != null) {
                callback.onItemSelected();
            }
        }
    }

    /**
     * Implemented by the host Activity or context to learn that the user picked an item.
     */
    public interface OnItemClickCallbacks {
        void onItemSelected();
    }

    //getter/setter

    public void setSelectorHint(int selectorHint) {
        this.selectorHint = selectorHint;
        this.selector.setHint(this.selectorHint);
    }

    /**
     * Takes a color resource id, which is resolved here, not a packed color value.
     */
    public void setSelectorTextColor(int selectorTextColor) {
        this.selectorTextColor = selectorTextColor;
        this.selector.setTextColor(getResources().getColor(this.selectorTextColor));
    }

    /**
     * The size is applied in sp.
     */
    public void setSelectorTextSize(float selectorTextSize) {
        this.selectorTextSize = selectorTextSize;
        this.selector.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.selectorTextSize);
    }

    public void setArrowImage(int arrowInt) {
        this.arrowInt = arrowInt;
        this.arrow.setImageResource(this.arrowInt);
    }

    /**
     * Edits the arrow's existing LayoutParams and sets them back so the new margin is laid out.
     */
    public void setArrowRightMargin(float arrowRightMargin) {
        this.arrowRightMargin = arrowRightMargin;
        LayoutParams params2 = (LayoutParams) this.arrow.getLayoutParams();
        params2.rightMargin = (int) AppUtil.getRawSize(TypedValue.COMPLEX_UNIT_DIP, arrowRightMargin);
        this.arrow.setLayoutParams(params2);
    }

    /**
     * Affects only later taps; rows already marked keep their state.
     */
    public void isShowArrow(boolean isShowArrow) {
        this.showArrow = isShowArrow;
    }

    public TextView getSelector() {

        return selector;
    }

    public ImageView getArrow() {
        return arrow;
    }


    public FrameLayout getMainLy() {
        // The frame is looked up by the parent id attribute in the hosting Activity, so the context
        // must be an Activity. The result replaces any frame set earlier through setMainLy.
        this.mainLy = (FrameLayout) ((Activity) getContext()).findViewById(mainLyId);
        return mainLy;
    }

    public void setMainLy(FrameLayout mainLy) {
        this.mainLy = mainLy;
    }

    public List<ConditionDto> getConditionList() {
        return conditionList;
    }

    /**
     * Must be called before initSelectDown for the list to reach the adapter.
     */
    public void setConditionList(List<ConditionDto> conditionList) {
        this.conditionList = conditionList;
    }

    public int getDefaultSelectedItemPosition() {
        return defaultSelectedItemPosition;
    }

    /**
     * Read only by initSelectDown, so set it before that call.
     */
    public void setDefaultSelectedItemPosition(int defaultSelectedItemPosition) {
        this.defaultSelectedItemPosition = defaultSelectedItemPosition;
    }


    /**
     * 显示下拉列表
     */
    public void showSelectorDown() {
        // Does nothing before initSelectDown has created the panel.
        if (selectorDown != null) {
            // Toggles: a hidden panel is shown with the top_in animation, and a shown one is
            // dismissed.
            if (selectorDown.getVisibility() == GONE) {
                selectorDown.setVisibility(VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.top_in);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                selectorDown.startAnimation(animation);
            } else {
                dismissSelectDown();
            }
        }
    }

    /**
     * 隐藏下拉列表
     */
    public void dismissSelectDown() {
        // Unlike showSelectorDown, this method has no null check, so initSelectDown must have run
        // first. Visibility is set after the exit animation starts.
        if (selectorDown.getVisibility() != GONE) {
            // Runs only while the panel is showing, so repeated calls do not replay the exit
            // animation.
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.top_out);
            selectorDown.startAnimation(animation);
            selectorDown.setVisibility(GONE);
        }
    }
}

/*
 * A compound title bar that inflates yf_title_bar into itself. It then reads the YfTitleBarView
 * XML attributes to set the bar height and background, the title and button text style, the
 * image-button size and padding, visibility and icons. When an attribute is absent, it falls back
 * to the default fields. Both the left image and the left text finish the host Activity on click
 * unless yf_isFinishAct is false. Getters expose the inner views so callers can adjust them after
 * construction, and setters change text, icons and background colour.
 */
package com.velbera.yfhyd.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbera.yfhyd.R;

/**
 * 自定义标题栏
 * 可以自定义背景色、高度、标题文字、左右按钮样式
 * 左右按钮：图标、文字、padding
 * 自带默认Activity关闭功能
 * 可以设置左右按钮是否显示
 *
 */
public class YfTitleBarView extends FrameLayout {
    /**
     * 变量
     */
    private RelativeLayout titlebarRLyt;
    /**
     * These views are filled in the constructor from the inflated layout. They stay null in edit
     * mode, because the constructor returns before the lookup.
     */
    private TextView titleTextView;
    private ImageView leftBtnImgView;
    private TextView leftTextView;
    private TextView rightTextView;
    private ImageView rightBtnImgView;

    private int defaultBackgroudColor = 0xFF37BDC4;     //背景颜色
    private int defaultBtnTextColor = 0xFFFFFFFF;       //左右文字按钮文字颜色
    private int defaultTitleTextColor = 0xFFFFFFFF;       //标题文字颜色
    /**
     * Field initializers run after super() returns, so getResources already works here.
     * getDimension gives these values as float pixels.
     */
    private float defaultTitleTextSize = this.getResources().getDimension(R.dimen.yf_titleBar_title_textSize);       //标题文字大小
    private float defaultBtnTextSize = this.getResources().getDimension(R.dimen.yf_titleBar_btn_textSize);       //左右文字按钮文字大小

    private float defaultTitleBarHeight = this.getResources().getDimension(R.dimen.yf_titleBar_height); //标题栏高度
    private float defaultImageBtnWidth = this.getResources().getDimension(R.dimen.yf_titleBar_imageBtn_width);   //左右图像按钮宽度
    private float defaultImageBtnHeight = this.getResources().getDimension(R.dimen.yf_titleBar_imageBtn_height);  //左右图像按钮高度
    private float defaultImageBtnPadding = this.getResources().getDimension(R.dimen.yf_titleBar_imageBtn_padding); //左右图像按钮Padding
    private float defaultTextBtnGap = this.getResources().getDimension(R.dimen.yf_titleBar_textBtn_gap); //左右文字按钮距离边缘距离

    /**
     * Both click listeners read this flag when a click happens, not when they are attached.
     */
    private Boolean defaultIsFinishAct = true; //点击左侧按钮默认关闭Act


    public YfTitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.yf_title_bar, this);
        // In the layout editor preview, only the raw layout is shown; no attribute is applied and
        // no listener is set.
        if (isInEditMode()) {
            return;
        }

        //1、获取布局上所有控件
        titlebarRLyt = (RelativeLayout) findViewById(R.id.rlyt_titlebar);
        titleTextView = (TextView) findViewById(R.id.tv_title);
        leftBtnImgView = (ImageView) findViewById(R.id.iv_left_btn);
        leftTextView = (TextView) findViewById(R.id.tv_left_btn);
        rightTextView = (TextView) findViewById(R.id.tv_right_btn);
        rightBtnImgView = (ImageView) findViewById(R.id.iv_right_btn);

        //2、取出布局上配置属性
        TypedArray a = context
                .obtainStyledAttributes(attrs, R.styleable.YfTitleBarView, 0, 0);
        try {
            //2.1 标题栏高度
            int titleBarHeight = a.getDimensionPixelSize(R.styleable.YfTitleBarView_yf_barHeight, (int) defaultTitleBarHeight);
            // Changes the existing params in place, so the inflated layout must already have given
            // this RelativeLayout params.
            titlebarRLyt.getLayoutParams().height = titleBarHeight;
            titlebarRLyt.invalidate();

            //2.2 标题栏背景色
            if (a.hasValue(R.styleable.YfTitleBarView_yf_backgroudColor)) {
                // A colour value also comes back as a drawable here. If this still yields null,
                // the default colour is used instead.
                Drawable yf_backgroudColor = a.getDrawable(R.styleable.YfTitleBarView_yf_backgroudColor);
                if (yf_backgroudColor != null) {
                    titlebarRLyt.setBackgroundDrawable(yf_backgroudColor);
                } else {
                    titlebarRLyt.setBackgroundColor(defaultBackgroudColor);
                }
            } else {
                titlebarRLyt.setBackgroundColor(defaultBackgroudColor);
            }

            //2.3 标题
            int titleTextSize = a.getDimensionPixelSize(R.styleable.YfTitleBarView_yf_titleTextSize, (int) defaultTitleTextSize);
            // The size is already in pixels, so it is set as PX; the plain setTextSize(float)
            // would treat it as sp and scale it again.
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
            int titleTextColor = a.getColor(R.styleable.YfTitleBarView_yf_titleTextColor, defaultTitleTextColor);
            titleTextView.setTextColor(titleTextColor);
            // An unset attribute gives null, which TextView shows as empty text.
            String titleText = a.getString(R.styleable.YfTitleBarView_yf_titleText);
            this.setTitleText(titleText);

            //2.4 左右按钮文字大小颜色
            int btnTextSize = a.getDimensionPixelSize(R.styleable.YfTitleBarView_yf_btnTextSize, (int) defaultBtnTextSize);
            leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
            int btnTextColor = a.getColor(R.styleable.YfTitleBarView_yf_btnTextColor, defaultBtnTextColor);
            leftTextView.setTextColor(btnTextColor);
            rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
            rightTextView.setTextColor(btnTextColor);

            String leftText = a.getString(R.styleable.YfTitleBarView_yf_leftText);
            String rightText = a.getString(R.styleable.YfTitleBarView_yf_rightText);

            // This text must be set before the padding step, because that step decides padding by
            // whether each text is empty.
            this.setLeftText(leftText);
            this.setRightText(rightText);


            //2.5 左右按钮
            //2.5.1 按钮size
            int imageBtnWidth = a.getDimensionPixelSize(R.styleable.YfTitleBarView_yf_imageBtnWidth, (int) defaultImageBtnWidth);
            int imageBtnHeight = a.getDimensionPixelSize(R.styleable.YfTitleBarView_yf_imageBtnHeight, (int) defaultImageBtnHeight);

            //2.5.2 按钮padding
            int imageBtnGap = a.getDimensionPixelSize(R.styleable.YfTitleBarView_yf_imageBtnPadding, (int) defaultImageBtnPadding);

            // One LayoutParams object is shared by both image views, so they always get the same
            // width and height.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageBtnWidth, imageBtnHeight);
            leftBtnImgView.setLayoutParams(lp);
            rightBtnImgView.setLayoutParams(lp);

            //2.5.3 按钮距离边缘距离
            int mGap = (int) defaultTextBtnGap;
            // The edge gap always comes from the default dimension, with no attribute. With mGap
            // 10 and imageBtnGap 8, left text gives an image padding of (10,10,0,10) and a text
            // padding of (10,10,8,10). Without left text, the image gets (10,10,8,10).
            if (!leftTextView.getText().toString().equals("")) { //左侧文字非空
                leftBtnImgView.setPadding(mGap, mGap, 0, mGap);
                leftTextView.setPadding(mGap, mGap, imageBtnGap, mGap);
            } else {
                leftBtnImgView.setPadding(mGap, mGap, imageBtnGap, mGap);
            }
            // Mirrors the left side: when right text is present, the inner gap moves from the
            // image to the text.
            if (!rightTextView.getText().toString().equals("")) { //右侧文字非空
                rightBtnImgView.setPadding(0, mGap, mGap, mGap);
                rightTextView.setPadding(imageBtnGap, mGap, mGap, mGap);
            } else {
                rightBtnImgView.setPadding(imageBtnGap, mGap, mGap, mGap);
            }
            leftBtnImgView.invalidate();
            rightBtnImgView.invalidate();


            //2.6 左右按钮是否显示
            boolean isShowLeft = a.getBoolean(R.styleable.YfTitleBarView_yf_showLeftBtn, true);
            // Only the left image is shown or hidden; the left text view's visibility is left as
            // the layout set it.
            if (isShowLeft) {
                leftBtnImgView.setVisibility(VISIBLE);
            } else {
                leftBtnImgView.setVisibility(GONE);
            }

            //2.7 左侧按钮icon
            Drawable yf_leftImage = a.getDrawable(R.styleable.YfTitleBarView_yf_leftImage);
            // Only replaces the icon when the attribute is set; otherwise the layout's own icon
            // stays.
            if (yf_leftImage != null) {
                leftBtnImgView.setImageDrawable(a.getDrawable(R.styleable.YfTitleBarView_yf_leftImage));
            }

            //2.8 点击左侧按钮是否关闭Act
            defaultIsFinishAct = a.getBoolean(R.styleable.YfTitleBarView_yf_isFinishAct, defaultIsFinishAct);


            //默认设置左侧按钮文字点击事件
            leftBtnImgView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This casts the view's context to Activity, so the click only works when the
                    // bar sits directly in an Activity context.
                    if (defaultIsFinishAct) {
                        ((Activity) getContext()).finish();
                    }

                }
            });
            // The left text behaves exactly like the left image and closes the Activity under the
            // same flag.
            leftTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (defaultIsFinishAct) {
                        ((Activity) getContext()).finish();
                    }
                }
            });


            //2.9 右侧按钮是否显示
            boolean isShowRight = a.getBoolean(R.styleable.YfTitleBarView_yf_showRightBtn, false);
            // Unlike the left side, the right side shows either the icon or the text, never both.
            // The default false shows the text.
            if (isShowRight) {
                rightBtnImgView.setVisibility(VISIBLE); //显示图标
                rightTextView.setVisibility(GONE); //隐藏文字

            } else {
                rightBtnImgView.setVisibility(GONE); //隐藏图标
                rightTextView.setVisibility(VISIBLE); //显示文字
            }

            //2.10 右侧按钮icon
            Drawable yf_rightImage = a.getDrawable(R.styleable.YfTitleBarView_yf_rightImage);
            if (yf_rightImage != null) {
                rightBtnImgView.setImageDrawable(a.getDrawable(R.styleable.YfTitleBarView_yf_rightImage));
            }

        } finally {
            // Recycled in finally, so the TypedArray is released even if applying an attribute
            // throws.
            a.recycle();
        }

    }

    /***************************** getter setter ****************************************/


    /**
     * 获得标题栏文字
     */
    public TextView getTitleText() {
        // Returns the TextView itself, not its text.
        return this.titleTextView;
    }

    /**
     * 获得左侧按钮图像
     */
    public ImageView getLeftBtnImgView() {
        return this.leftBtnImgView;
    }

    /**
     * 设置标题栏文字
     *
     * @param title
     */
    public void setTitleText(String title) {
        this.titleTextView.setText(title);
    }

    /**
     * 设置左侧按钮文字
     *
     * @param leftText
     */
    public void setLeftText(String leftText) {
        // The padding chosen in the constructor is not recomputed when text is set here later.
        this.leftTextView.setText(leftText);
    }


    public TextView getLeftTextView() {
        return leftTextView;
    }

    /**
     * 设置右按钮文字
     *
     * @param rightText
     */
    public void setRightText(String rightText) {
        this.rightTextView.setText(rightText);
    }

    /**
     * 获得右侧按钮文字
     */
    public TextView getRightTextView() {
        return rightTextView;
    }

    /**
     * 获得右侧按钮图像
     */
    public ImageView getRightBtnImgView() {
        return rightBtnImgView;
    }

    /**
     * 设置左按钮图像
     *
     * @param leftDrawable
     */
    public void setLeftBtnImgView(Drawable leftDrawable) {
        this.leftBtnImgView.setImageDrawable(leftDrawable);
    }

    /**
     * 设置右按钮图像
     *
     * @param drawable
     */
    public void setRightBtnDrawable(Drawable drawable) {
        this.rightBtnImgView.setImageDrawable(drawable);
    }

    /**
     * 设置背景色
     *
     * @param backgroudColor
     */
    public void setBackgroudColor(int backgroudColor) {
        // The colour is stored as well, so getBackgroudColor can report it.
        titlebarRLyt.setBackgroundColor(backgroudColor);
        defaultBackgroudColor = backgroudColor;
    }

    /**
     * 获得背景色
     */
    public int getBackgroudColor() {
        // Returns the last colour passed to setBackgroudColor, or the 0xFF37BDC4 default. A
        // background from the yf_backgroudColor attribute is not recorded here.
        return defaultBackgroudColor;
    }
}

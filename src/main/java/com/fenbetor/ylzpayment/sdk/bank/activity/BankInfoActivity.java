/*
 * Builds the bank payment information screen entirely in code, with no XML layout. onCreate calls
 * buildContentView, which creates the views, sizes and styles each one, keeps the main ones in
 * fields, and stacks them into one vertical LinearLayout inside a ScrollView inside a root
 * LinearLayout. From top to bottom the page shows a title bar, the payment amount row, a spacer,
 * card number, a hidden bank row, name, ID number and phone inputs separated by one-pixel lines,
 * the agreement line and the next-step button.
 */
package com.fenbetor.ylzpayment.sdk.bank.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenbetor.ylzpayment.sdk.style.selector.BlueGradientStateDrawable;
import com.fenbetor.ylzpayment.sdk.style.shape.GrayStrokeDrawable;
import com.fenbetor.ylzpayment.sdk.util.Config;
import com.fenbetor.ylzpayment.sdk.util.DensityUtil2;
import com.fenbetor.ylzpayment.sdk.util.ResourceLoader;
import com.fenbetor.ylzpayment.sdk.ui.BaseActivity;
import com.fenbetor.ylzpayment.sdk.view.LabelValueRow;
import com.fenbetor.ylzpayment.sdk.view.LabeledEditRow;
import com.fenbetor.ylzpayment.sdk.view.BackTitleBar;

import java.util.HashMap;

/**
 * The fields hold the views built in buildContentView so that the rest of the class can reach them
 * after onCreate. They stay null until that method has run.
 */
public class BankInfoActivity extends BaseActivity {



	/**
	 * A ScrollView may hold only one direct child, so every row goes into contentLayout, which is
	 * this view's single child.
	 */
	ScrollView scrollView;
    LinearLayout contentLayout;

    BackTitleBar titleBar;

    //支付金额
    LinearLayout payRow;
    ImageView payIcon;
    TextView payLabel, amountText, unitText;

    //银行卡号
    LabeledEditRow cardNumberInput;

    //银行
    LabelValueRow bankInput;

    LabeledEditRow nameInput;
    LabeledEditRow idNumberInput;
    LabeledEditRow phoneInput;

    Button nextButton;

    TextView agreementText;

    /**
     * This is the first of the one-pixel grey lines. It sits directly under the card number row.
     */
    View divider;

	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires the superclass onCreate to run first; if it is skipped, the framework
		// throws when the activity starts.
		super.onCreate(savedInstanceState);
		// The whole view hierarchy comes from code, and the root returned by buildContentView
		// becomes the content view.
		setContentView(buildContentView());
	}


    /**
     * Returns the root LinearLayout. Views are created with this activity as their context, and
     * the order of the addView calls at the end of the method decides the top-to-bottom order on
     * screen.
     */
    private View buildContentView(){


        // Each LayoutParams starts at 0x0 and gets its width and height afterwards. The variable
        // is given a fresh object for every view, so no two views share one params instance.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams( 0, 0 );
        // The root uses the default horizontal orientation and holds only scrollView, which fills
        // it in both directions.
        LinearLayout root = new LinearLayout(this);
        param.width = LayoutParams.MATCH_PARENT;
        param.height = LayoutParams.MATCH_PARENT;
        root.setLayoutParams(param);


        scrollView = new ScrollView(this);
        param = new LinearLayout.LayoutParams( 0, 0 );
        param.width = LayoutParams.MATCH_PARENT;
        param.height = LayoutParams.MATCH_PARENT;
        scrollView.setBackgroundDrawable( new GrayStrokeDrawable(this));
        scrollView.setLayoutParams(param);



        contentLayout = new LinearLayout(this);
        param = new LinearLayout.LayoutParams( 0, 0 );
        param.width = LayoutParams.MATCH_PARENT;
        param.height = LayoutParams.MATCH_PARENT;
        contentLayout.setLayoutParams(param);
        contentLayout.setBackgroundDrawable(new GrayStrokeDrawable(this));
        // Vertical orientation stacks the children in the order they are added, beginning with the
        // title bar just below.
        contentLayout.setOrientation(LinearLayout.VERTICAL );



        //<BackTitleBar>
        HashMap<String, Object> titleBarConfig = new HashMap<String, Object>();
        titleBarConfig.put("title", "支付银行信息");
        // BackTitleBar reads its title from the map under the key "title". It is added first, so
        // it sits above every row that is added at the end of the method.
        titleBar = new BackTitleBar(this,titleBarConfig);
        contentLayout.addView(titleBar);





        //<支付金额>
        payRow = new LinearLayout(this);
        param = new LinearLayout.LayoutParams( 0, 0 );
        param.width = LayoutParams.MATCH_PARENT;
        // The row has a fixed height of 50dp, scaled by DensityUtil2.dip2px. Its text children use
        // MATCH_PARENT height, so their vertical gravity centres the text inside these 50dp.
        param.height = DensityUtil2.dip2px(this, 50);
        payRow.setLayoutParams(param);
        payRow.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        payRow.setBackgroundColor(Color.parseColor("#ffffff"));
        payRow.setOrientation(LinearLayout.HORIZONTAL);

            //ImageView
            payIcon = new ImageView(this);
            param = new LinearLayout.LayoutParams( 0, 0 );
            param.width = DensityUtil2.dip2px(this, 20);
            param.height = DensityUtil2.dip2px(this, 20);
            param.leftMargin = DensityUtil2.dip2px(this, 28);
            payIcon.setLayoutParams(param);
            // The bitmap is decoded from a file path built as Config.BASE_PATH +
            // "/res/sdk_app_recharge.png", not from Android resources.
            payIcon.setImageBitmap(new ResourceLoader().decodeResource(Config.BASE_PATH + "/res/" + "sdk_app_recharge" + ".png"));


            //lable
            payLabel = new TextView(this);
            param = new LinearLayout.LayoutParams( 0, 0 );
            param.width = LayoutParams.WRAP_CONTENT;
            param.height = LayoutParams.MATCH_PARENT;
            param.leftMargin = DensityUtil2.dip2px(this, 10);
            payLabel.setLayoutParams(param);
            payLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            payLabel.setTextColor(Color.parseColor("#000000"));
            payLabel.setText("支付金额");

            //文本
        amountText = new TextView(this);
        param = new LinearLayout.LayoutParams( 0, 0 );
        param.width = LayoutParams.WRAP_CONTENT;
        param.height = LayoutParams.MATCH_PARENT;
        amountText.setLayoutParams(param);
        amountText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        amountText.setTextColor(Color.parseColor("#ff9c00"));
        amountText.setTextSize(17);
        amountText.setText("19.90");

            unitText = new TextView(this);
            param = new LinearLayout.LayoutParams( 0, 0 );
            param.width = LayoutParams.WRAP_CONTENT;
            param.height = LayoutParams.MATCH_PARENT;
            unitText.setLayoutParams(param);
            unitText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            unitText.setTextColor(Color.parseColor("#000000"));
            unitText.setText("元");


        // The order of these addView calls gives the row, from left to right: icon, label, amount,
        // unit.
        payRow.addView(payIcon);
        payRow.addView(payLabel);
        payRow.addView(amountText);
        payRow.addView(unitText);



        //<spacer>
        View spacer = new View(this);
        param = new LinearLayout.LayoutParams( 0, 0 );
        param.width = LayoutParams.MATCH_PARENT;
        param.height =DensityUtil2.dip2px(this, 10);
        spacer.setLayoutParams(param);
        // The 00 alpha byte at the front of this ARGB colour makes the spacer fully transparent,
        // so it only adds a 10dp gap through which the background shows.
        spacer.setBackgroundColor(Color.parseColor("#00bfbfbf"));




        //银行卡号
        HashMap<String, Object> tempConfig = new HashMap<String, Object>();
        tempConfig.put("label", "银行卡号");
        tempConfig.put("hint", "请输入银行卡号");
        // LabeledEditRow reads its label and hint from the map. TYPE_CLASS_NUMBER below sets the
        // keyboard type but adds no length limit, unlike the ID and phone rows.
        cardNumberInput = new LabeledEditRow(this,tempConfig,null);
        cardNumberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        cardNumberInput.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });


        //选择银行
        HashMap<String, Object> bankInputConfig = new HashMap<String, Object>();
        bankInputConfig.put("label", "银        行");
        bankInputConfig.put("hint", "请选择银行");
        // The row is made clickable but set to GONE, so it takes no space in the layout and gets
        // no clicks until it is made VISIBLE.
        bankInput = new LabelValueRow(this,bankInputConfig,null);
        bankInput.getiEditTextView().setClickable(true);
        bankInput.setVisibility(View.GONE);



        divider = new View(this);
        param = new LinearLayout.LayoutParams( 0, 0 );
        param.width = LayoutParams.MATCH_PARENT;
        // A height of 1 is in raw pixels, not dp, so the line stays one device pixel thick at any
        // screen density.
        param.height =1;
        divider.setLayoutParams(param);
        divider.setBackgroundColor(Color.parseColor("#bfbfbf"));

        //姓名
        HashMap<String, Object> nameConfig = new HashMap<String, Object>();
        nameConfig.put("label", "姓        名");
        nameConfig.put("hint", "请输入姓名");
        nameInput = new LabeledEditRow(this,nameConfig,null);

        //分隔线
        View nameDivider = new View(this);
        param = new LinearLayout.LayoutParams( 0, 0 );
        param.width = LayoutParams.MATCH_PARENT;
        param.height =1;
        nameDivider.setLayoutParams(param);
        nameDivider.setBackgroundColor(Color.parseColor("#bfbfbf"));


        //身份证号
        HashMap<String, Object> idConfig = new HashMap<String, Object>();
        idConfig.put("label", "身份证号");
        idConfig.put("hint", "请输入身份证号");
        idNumberInput = new LabeledEditRow(this,idConfig,null);
        // setFilters replaces any filters the EditText already had. LengthFilter drops characters
        // beyond 18, and since no input type is set here, the keyboard is not limited to digits.
        idNumberInput.getEditText().setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(18)//设定长度为18位
        });

        //分隔线
        View idDivider = new View(this);
        param = new LinearLayout.LayoutParams( 0, 0 );
        param.width = LayoutParams.MATCH_PARENT;
        param.height =1;
        idDivider.setLayoutParams(param);
        idDivider.setBackgroundColor(Color.parseColor("#bfbfbf"));

        //手机号
        HashMap<String, Object> phoneConfig = new HashMap<String, Object>();
        phoneConfig.put("label", "手  机  号");
        phoneConfig.put("hint", "请输入手机号");
        phoneInput = new LabeledEditRow(this,phoneConfig,null);
        phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The limit is 11 characters, so a twelfth typed digit is discarded. The input type is set
        // through the row before this, while the filter goes straight onto its EditText.
        phoneInput.getEditText().setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(11)//设定数字长度为11位
        });


        //<同意,服务协议>
        LinearLayout agreementLayout = new LinearLayout(this);
        param = new LinearLayout.LayoutParams( 0, 0 );
        param.width = LayoutParams.MATCH_PARENT;
        param.height = LayoutParams.WRAP_CONTENT;
        // A 10dp top margin separates the agreement line from the phone row above it.
        param.topMargin = DensityUtil2.dip2px(this, 10);
        agreementLayout.setLayoutParams(param);
        agreementLayout.setOrientation(LinearLayout.HORIZONTAL);


        //图标
        ImageView agreementIcon = new ImageView(this);
        param = new LinearLayout.LayoutParams( 0, 0 );
        param.width = DensityUtil2.dip2px(this,  20 );
        param.height =  DensityUtil2.dip2px(this, 20);
        // The icon uses the same 20dp square and BASE_PATH image loading as payIcon, but with a
        // 27dp left margin.
        param.leftMargin = DensityUtil2.dip2px(this, 27);
        agreementIcon.setLayoutParams(param);
        agreementIcon.setImageBitmap(new ResourceLoader().decodeResource(Config.BASE_PATH + "/res/" + "sdk_right" + ".png"));


        //标签
        TextView agreementLabelText = new TextView(this);
        param = new LinearLayout.LayoutParams( 0, 0 );
        param.width = LayoutParams.WRAP_CONTENT;
        param.height = DensityUtil2.dip2px(this, 20);
        param.leftMargin =  DensityUtil2.dip2px(this,  5 );
        agreementLabelText.setLayoutParams(param);
        agreementLabelText.setGravity(Gravity.LEFT);
        agreementLabelText.setTextColor(Color.parseColor("#000000"));
        agreementLabelText.setTextSize(15);
        agreementLabelText.setText("同意");


        //文本
        agreementText = new TextView(this);
        param = new LinearLayout.LayoutParams( 0, 0 );
        param.width = LayoutParams.WRAP_CONTENT;
        param.height = DensityUtil2.dip2px(this, 20);
        agreementText.setLayoutParams(param);
        agreementText.setGravity(Gravity.LEFT);
        agreementText.setTextColor(Color.parseColor("#17b4eb"));
        agreementText.setTextSize(15);
        agreementText.setText("《服务协议》");


        agreementLayout.addView(agreementIcon);
        agreementLayout.addView(agreementLabelText);
        agreementLayout.addView(agreementText);



        //下一步
        nextButton = new Button(this);
        param = new LinearLayout.LayoutParams( 0, 0 );
        param.width = LayoutParams.MATCH_PARENT;
        // The button height is fixed at 50dp, with 10dp side margins and a 10dp top margin below
        // the agreement line.
        param.height = DensityUtil2.dip2px(this, 50);
        param.leftMargin = DensityUtil2.dip2px(this, 10);
        param.rightMargin = DensityUtil2.dip2px(this, 10);
        param.topMargin = DensityUtil2.dip2px(this, 10);

        nextButton.setLayoutParams(param);
        nextButton.setBackgroundDrawable(new BlueGradientStateDrawable(this));
        nextButton.setText("下一步");
        nextButton.setTextColor(Color.parseColor("#ffffff"));
        nextButton.setTextSize(18);
        // Zero padding stops the default button padding from taking room out of the fixed 50dp
        // height, which keeps the text centred.
        nextButton.setPadding(0, 0, 0, 0);
        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });


        // This line is created late but added before phoneInput, because the order of addView, not
        // the order of creation, decides where a view appears.
        View phoneDivider = new View(this);
        param = new LinearLayout.LayoutParams( 0, 0 );
        param.width = LayoutParams.MATCH_PARENT;
        param.height =1;
        phoneDivider.setLayoutParams(param);
        phoneDivider.setBackgroundColor(Color.parseColor("#bfbfbf"));

        // This sequence fixes the order of the page below the title bar; reordering these calls
        // moves the rows on screen.
        contentLayout.addView(payRow);
        contentLayout.addView(spacer);
        contentLayout.addView(cardNumberInput);
        contentLayout.addView(divider);
        contentLayout.addView(bankInput);
        contentLayout.addView(nameDivider);
        contentLayout.addView(nameInput);
        contentLayout.addView(idDivider);
        contentLayout.addView(idNumberInput);
        contentLayout.addView(phoneDivider);
        contentLayout.addView(phoneInput);
        contentLayout.addView(agreementLayout);
        contentLayout.addView(nextButton);





        // contentLayout becomes the only child of scrollView, and scrollView becomes the only
        // child of root.
        scrollView.addView(contentLayout);
        root.addView(scrollView);




        return root;
    }


}

/*
 * Cancelable dialog that shows a certification record: a title, two caller-chosen content layouts,
 * and enter, cancel and close controls. setDefaultParam, run from the constructor, inflates the
 * frame, adds both content views, finds the text fields inside them and, when a parameter map is
 * given, fills them from its string values. The certState value picks how the date, the result row
 * and the tip are shown. By default each of the three controls just hides the dialog through
 * onClick; the setter methods replace that handler for one control each.
 */
package com.fenbetor.ylzpayment.app.view.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.util.DateUtil;
import com.fenbetor.ylzpayment.app.util.OptAnimationLoader;

import java.util.Map;

public class InstructionEnterAndCanelDialog extends CommonDialog implements
        View.OnClickListener {

    private Button enter, canel;
    private View mDialogView;
    private AnimationSet mModalInAnim;
    private int marginNum = 200;
    private String title = null;
    private LinearLayout main_content_ll, second_content_ll;
    private LinearLayout close;
    private int main_content_ll_id;
    private int second_content_ll_id;
    private TextView dialog_name, dialog_date, dialog_idno, dialog_card, dialog_tip, dialog_date_label, dialog_title, cert_result_tv;
    private LinearLayout cert_result_ll;
    /**
     * Values read from this map must be Strings, since each one is cast when read.
     */
    private Map param;


    public InstructionEnterAndCanelDialog(Context context, String title, int themeResId, int marginNum, Map param, int main_content_ll_id, int second_content_ll_id) {
        super(context, themeResId);
        this.marginNum = marginNum;
        this.main_content_ll_id = main_content_ll_id;
        this.second_content_ll_id = second_content_ll_id;
        this.title = title;
        this.param = param;
        setDefaultParam();
    }

    public InstructionEnterAndCanelDialog(Context context, String title, int themeResId, int marginNum, Map param) {
        // Delegates with the default photo-certification content layouts.
        this(context, title, themeResId, marginNum, param, R.layout.normal_dialog_instro_main_content_photo_cert,
                R.layout.normal_dialog_instro_second_content_photo_cert);
    }

    public void setDefaultParam() {
        setContentView(R.layout.normal_dialog_instro_enter_canel);
        setCanceledOnTouchOutside(true);
        setCancelable(true);// 设置点击返回键是否退出，true表示点击返回键可以退出，false表示点击返回键不能退出，默认为true
        ViewGroup.LayoutParams attributes = getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        attributes.width = dm.widthPixels - marginNum;
        mDialogView = getWindow().getDecorView()
                .findViewById(android.R.id.content);
        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(
                getContext(), R.anim.modal_in);

        //标题
        dialog_title = (TextView) getWindow().findViewById(R.id.dialog_title);
        if (title != null) {
            dialog_title.setText(title);
        }
        //内容
        main_content_ll = (LinearLayout) getWindow().findViewById(R.id.main_content_ll);
        View main_view = View.inflate(getContext(), main_content_ll_id, null);
        main_content_ll.addView(main_view);
        // Looked up inside the inflated child rather than the window, so these ids must exist in
        // the main content layout whenever param is non-null, since they are then written.
        dialog_name = (TextView) main_view.findViewById(R.id.dialog_name);
        dialog_idno = (TextView) main_view.findViewById(R.id.dialog_idno);
        dialog_card = (TextView) main_view.findViewById(R.id.dialog_card);

        second_content_ll = (LinearLayout) getWindow().findViewById(R.id.second_content_ll);
        View second_view = View.inflate(getContext(), second_content_ll_id, null);
        second_content_ll.addView(second_view);
        // Same rule for the second layout: the date, tip, date label and result views are found
        // only inside it.
        dialog_date = (TextView) second_view.findViewById(R.id.dialog_date);
        dialog_tip = (TextView) second_view.findViewById(R.id.dialog_tip);
        dialog_date_label = (TextView) second_view.findViewById(R.id.dialog_date_label);
        cert_result_tv = (TextView) second_view.findViewById(R.id.cert_result_tv);
        cert_result_ll = (LinearLayout) second_view.findViewById(R.id.cert_result_ll);

        enter = (Button) getWindow().findViewById(R.id.enter);
        enter.setOnClickListener(this);
        canel = (Button) getWindow().findViewById(R.id.canel);
        canel.setOnClickListener(this);
        close = (LinearLayout) getWindow().findViewById(R.id.close);
        close.setOnClickListener(this);

        // Without a map the content views keep their layout text.
        if (param != null) {
            dialog_name.setText((String) param.get("certName"));
            dialog_idno.setText((String) param.get("idNo"));
            dialog_card.setText((String) param.get("app_card_no"));
            // Default date is certDate, overwritten below when certState is "02".
            dialog_date.setText(DateUtil.stringToChineseDate((String) param.get("certDate")));
            // Comparing with the constant on the left makes a missing certState fall through to
            // the final branch instead of failing.
            if ("04".equals((String) param.get("certState"))) {
                // For state "04" the label reads as application review time, the result row is
                // hidden and the tip shows note as given.
                dialog_date_label.setText("申请审核时间:");
                dialog_date.setText(DateUtil.stringToChineseDate((String) param.get("certDate")));
                cert_result_ll.setVisibility(View.GONE);
                dialog_tip.setText((String) param.get("note"));
            } else if ("02".equals((String) param.get("certState"))) {
                // For state "02" the date switches to auditDate and the result row shows the
                // certification-failed text.
                dialog_date_label.setText("审核时间:");
                dialog_date.setText(DateUtil.stringToChineseDate((String) param.get("auditDate")));
                cert_result_ll.setVisibility(View.VISIBLE);
                cert_result_tv.setText("认证失败");
                // A null auditNote becomes an empty string, so the tip then holds only the remark
                // prefix.
                dialog_tip.setText("备注:" + ((String) param.get("auditNote") == null ? "" : (String) param.get("auditNote")));
            } else {
                // Any other state, including none, leaves the date label and result-row visibility
                // as laid out and shows auditNote after the review-result prefix.
                dialog_tip.setText("审核结果:" + ((String) param.get("auditNote") == null ? "" : (String) param.get("auditNote")));
            }
        }

    }

    public Map getParam() {
        return param;
    }

    public void setEnterOnClickListener(View.OnClickListener onClickListener) {
        // Replaces this dialog as the handler, so the button no longer hides the dialog unless the
        // new listener does; the two setters below work the same way.
        enter.setOnClickListener(onClickListener);
    }

    public void setCanelOnClickListener(View.OnClickListener onClickListener) {
        canel.setOnClickListener(onClickListener);
    }

    public void setCloseOnClickListener(View.OnClickListener onClickListener) {
        close.setOnClickListener(onClickListener);
    }

    public void setCanelText(String content) {
        canel.setText(content);
    }

    public void showDialog() {
        mDialogView.startAnimation(mModalInAnim);
        this.show();
    }

    public void hideDialog() {
        this.hide();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.enter:
                hideDialog();
                break;
            case R.id.canel:
                hideDialog();
                break;
            case R.id.close:
                hideDialog();
                break;
            default:
                break;
        }
    }

}

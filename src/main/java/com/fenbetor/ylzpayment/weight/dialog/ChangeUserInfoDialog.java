/*
 * Shows a bottom-anchored, non-cancelable list of UserInfo rows from which the user picks one.
 * Picking a row reports its position and entry to the ChangeUserInfoListener and closes the
 * dialog. Set the list and the listener before the dialog is first shown, because onCreate calls
 * onShow and then builds the rows from whatever list is held at that moment. refreshList rebuilds
 * every row from userInfos and can be called again after setUserInfos to redraw a created dialog.
 * Each row holds a portrait loaded from the network, a name line with a card suffix and an ID
 * line, followed by a divider.
 */
package com.fenbetor.ylzpayment.weight.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.util.BitMapUtils;
import com.fenbetor.ylzpayment.app.util.DensityUtil;
import com.fenbetor.ylzpayment.app.util.ImageLoaderHelp;
import com.fenbetor.ylzpayment.login.bean.UserInfo;

import java.util.List;

public class ChangeUserInfoDialog extends Dialog{
    LinearLayout listContainer;

    List<UserInfo> userInfos;

    ChangeUserInfoListener listener;

    public int selectedIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_change_user_info);
        // Anchors the dialog window to the bottom edge of the screen.
        getWindow().setGravity(Gravity.BOTTOM);

        listContainer = (LinearLayout) findViewById(R.id.change_user_info_layout);
        // onShow fires from onCreate before any row is built, so a listener set after the first
        // show never receives it.
        if(listener!=null){
            listener.onShow();
        }

        refreshList();
        // The back key and touches outside do not close the dialog, so it ends through a row click
        // or an explicit dismiss call.
        setCancelable(false);
    }

    @Override
    public void dismiss() {
        super.dismiss();

        if(listener!=null){
            listener.onDismiss();
        }
    }

    public ChangeUserInfoDialog(Context context) {
        super(context, R.style.dialogFull);
    }

    public void setListener(ChangeUserInfoListener listener) {
        this.listener = listener;
    }

    public void setUserInfos(List<UserInfo> userInfos) {
        this.userInfos = userInfos;
    }

    /**
     * Clears every child of the container, then adds one row of height dip2px(60) and one divider
     * for each UserInfo, so n entries give 2n child views. Before onCreate, listContainer is still
     * null and the method returns at once. A null or empty list leaves the container empty.
     */
    public void refreshList(){
        if(listContainer==null) return;
        listContainer.removeAllViews();
        if(userInfos!=null&&userInfos.size()>0){
            for(int i=0;i<userInfos.size();i++){
                final UserInfo info = userInfos.get(i);
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 60));
                LinearLayout linearLayout = new LinearLayout(getContext());
                linearLayout.setPadding(DensityUtil.dip2px(getContext(), 12),0,DensityUtil.dip2px(getContext(), 12),0);
                linearLayout.setBackgroundResource(R.drawable.button_click);
                linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setLayoutParams(linearParams);

                LinearLayout.LayoutParams userHeardParms = new LinearLayout.LayoutParams(DensityUtil.dip2px(getContext(), 35), DensityUtil.dip2px(getContext(), 35));
                userHeardParms.rightMargin = DensityUtil.dip2px(getContext(), 5);
                final ImageView userHeadImage = new ImageView(getContext());
                userHeadImage.setLayoutParams(userHeardParms);
                // The portrait path from the UserInfo is appended to a fixed server prefix and
                // loaded asynchronously. The row is added right away, and the image view is filled
                // only when loading completes.
                ImageLoaderHelp.getImageLoader().displayImage("https://www.pay-portal.example:10005" + info.getUserPortrait(), userHeadImage, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // Shows the rounded-corner version of the loaded bitmap made by
                        // BitMapUtils; the start, failure and cancel callbacks do nothing here.
                        userHeadImage.setImageBitmap(BitMapUtils.makeRoundCorner(bitmap));
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
                linearLayout.addView(userHeadImage);

                LinearLayout.LayoutParams contentLayoutParms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                LinearLayout contentLayout = new LinearLayout(getContext());
                // Weight 1 lets the text column take the width the row has left after the
                // portrait.
                contentLayoutParms.weight = 1;
                contentLayout.setOrientation(LinearLayout.VERTICAL);
                contentLayout.setLayoutParams(contentLayoutParms);

                LinearLayout.LayoutParams nameParms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView nameTextView = new TextView(getContext());
                nameTextView.setTextSize(15);
                nameTextView.setTextColor(getContext().getResources().getColor(R.color.text_common));
                nameTextView.setLayoutParams(nameParms);
                StringBuilder builder = new StringBuilder();
                if(!TextUtils.isEmpty(info.getUserName())){
                    builder.append(info.getUserName());
                }
                // With a dot, only the part between the first and second dot is shown: "AB.1234"
                // and "AB.1234.9" both give "(1234)". Without a dot the whole card number is
                // wrapped, so name "A" with card "5678" reads "A(5678)". An empty card adds
                // nothing.
                if(!TextUtils.isEmpty(info.getCardNo())){
                    if(info.getCardNo().contains(".")){
                        // The -1 limit keeps trailing empty parts, so a card value such as "AB."
                        // yields the suffix "()".
                        String s = info.getCardNo().split("\\.", -1)[1];
                        if(s!=null){
                            builder.append("(");
                            builder.append(s);
                            builder.append(")");
                        }
                    }else{
                        builder.append("(");
                        builder.append(info.getCardNo());
                        builder.append(")");
                    }

                }
                nameTextView.setText(builder.toString());

                LinearLayout.LayoutParams idNoParms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView idNoTextView = new TextView(getContext());
                idNoTextView.setTextSize(15);
                idNoTextView.setTextColor(getContext().getResources().getColor(R.color.text_common));
                idNoTextView.setLayoutParams(idNoParms);
                // An empty ID leaves the second line blank, but the view is still added so every
                // row keeps two lines.
                if(!TextUtils.isEmpty(info.getIdNo())){
                    idNoTextView.setText(info.getIdNo());
                }

                contentLayout.addView(nameTextView);
                contentLayout.addView(idNoTextView);

                linearLayout.addView(contentLayout);

                // Copies the loop counter into a final local so each click callback reports its
                // own row's position.
                final int index = i;
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The entry is read from userInfos at click time. dismiss then closes the
                        // dialog, which also sends onDismiss.
                        listener.onSelect(index, userInfos.get(index));
                        dismiss();
                    }
                });
                listContainer.addView(linearLayout);
                // The divider is 1 px high with side margins, and one follows every row, the last
                // included.
                LinearLayout.LayoutParams lineParms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                lineParms.leftMargin = DensityUtil.dip2px(getContext(), 10);
                lineParms.rightMargin = DensityUtil.dip2px(getContext(), 10);
                View lineView = new View(getContext());
                lineView.setBackgroundColor(getContext().getResources().getColor(R.color.bg_line));
                lineView.setLayoutParams(lineParms);
                listContainer.addView(lineView);
            }
        }
    }

    /**
     * Callbacks arrive in this order: onShow during onCreate, onSelect on a row click, then
     * onDismiss after each dismiss.
     */
    public interface ChangeUserInfoListener {
        void onShow();

        void onSelect(int position, UserInfo userInfo);

        void onDismiss();
    }
}

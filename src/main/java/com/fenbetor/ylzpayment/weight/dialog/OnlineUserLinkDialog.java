/*
 * Presents a bottom-anchored, non-cancelable list of OnlineUserLinkDTO entries and hands the
 * chosen entry and its position to an OnlineUserLinkListener before closing. The list and listener
 * must be in place before the first show, because onCreate fires onShow and builds the rows from
 * the list held then. refreshList can rebuild the rows of a created dialog after setLinks. Each
 * row pairs the default portrait with a name line carrying a card suffix and an ID line, and a
 * thin divider follows it.
 */
package com.fenbetor.ylzpayment.weight.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.util.DensityUtil;
import com.fenbetor.ylzpayment.login.bean.OnlineUserLinkDTO;

import java.util.List;

public class OnlineUserLinkDialog extends Dialog{
    LinearLayout listContainer;

    List<OnlineUserLinkDTO> links;

    OnlineUserLinkListener listener;

    public int selectedIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_change_user_link);
        getWindow().setGravity(Gravity.BOTTOM);

        listContainer = (LinearLayout) findViewById(R.id.change_user_link_layout);
        // Called before refreshList, so the listener sees onShow before any row has been built.
        if(listener!=null){
            listener.onShow();
        }

        refreshList();
        // Because the dialog is not cancelable, the back key and touches outside do not close the
        // sheet.
        setCancelable(false);
    }

    @Override
    public void dismiss() {
        super.dismiss();

        if(listener!=null){
            listener.onDismiss();
        }
    }

    public OnlineUserLinkDialog(Context context) {
        super(context, R.style.dialogFull);
    }

    public void setListener(OnlineUserLinkListener listener) {
        this.listener = listener;
    }

    public void setLinks(List<OnlineUserLinkDTO> links) {
        this.links = links;
    }

    /**
     * Returns at once until onCreate has found listContainer. Otherwise it removes every child and
     * adds n rows for n links, each followed by a divider, 2n views in all. A null or empty list
     * leaves the container empty. Repeated calls give the same result because the container is
     * cleared first.
     */
    public void refreshList(){
        if(listContainer==null) return;
        listContainer.removeAllViews();
        if(links!=null && links.size()>0){
            for(int i=0;i<links.size();i++){
                final OnlineUserLinkDTO info = links.get(i);
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 60));
                LinearLayout linearLayout = new LinearLayout(getContext());
                linearLayout.setPadding(DensityUtil.dip2px(getContext(), 12),0,DensityUtil.dip2px(getContext(), 12),0);
                linearLayout.setBackgroundResource(R.drawable.button_click);
                linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setLayoutParams(linearParams);

                LinearLayout.LayoutParams userHeardParms = new LinearLayout.LayoutParams(DensityUtil.dip2px(getContext(), 35), DensityUtil.dip2px(getContext(), 35));
                userHeardParms.rightMargin = DensityUtil.dip2px(getContext(), 5);
                ImageView userHeadImage = new ImageView(getContext());
                userHeadImage.setLayoutParams(userHeardParms);
                // There is no network load here, and every row shows the same bundled default
                // portrait.
                userHeadImage.setImageResource(R.drawable.default_portrait);
                linearLayout.addView(userHeadImage);

                LinearLayout.LayoutParams contentLayoutParms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                LinearLayout contentLayout = new LinearLayout(getContext());
                // With weight 1, the text column fills what remains of the row beside the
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
                // The card number is wrapped in parentheses after the user name. With a dot, only
                // the text after the first dot up to any next dot is shown, so "X.88" gives
                // "(88)". A card without a dot is shown whole, so "88" also gives "(88)". An empty
                // card leaves just the user name.
                if(!TextUtils.isEmpty(info.getCardNo())){
                    if(info.getCardNo().contains(".")){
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
                if(!TextUtils.isEmpty(info.getIdNo())){
                    idNoTextView.setText(info.getIdNo());
                }

                contentLayout.addView(nameTextView);
                contentLayout.addView(idNoTextView);

                linearLayout.addView(contentLayout);

                // A final copy of i, so each click callback carries its own row's position.
                final int index = i;
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The entry is looked up in links when the row is tapped. dismiss then
                        // closes the dialog and fires onDismiss after onSelect.
                        listener.onSelect(index, links.get(index));
                        dismiss();
                    }
                });
                listContainer.addView(linearLayout);
                // The divider is 1 px high and inset on both sides, and one follows every row, the
                // last included.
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
     * Order of calls: onShow in onCreate, onSelect on a row tap, onDismiss after every dismiss.
     */
    public interface OnlineUserLinkListener {
        void onShow();

        void onSelect(int position, OnlineUserLinkDTO userLinkDTO);

        void onDismiss();
    }
}

/*
 * Shows a bottom-anchored dialog that lists cards as rows built in code, with a check mark on the
 * row at selectedIndex and a final row for adding a card. onCreate only binds the container and
 * the dismiss icon, then calls onReady. Rows are built only when setCards or populateCards runs
 * while the container is bound, so cards passed in before the dialog is first shown are stored but
 * not drawn until populateCards runs again, for example from onReady. Tapping a card reports its
 * index through onSelect, records it as selected and dismisses the dialog; the add row calls
 * onAddCard and leaves the dialog open.
 */
package com.fenbetor.ylzpayment.weight.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.trinea.common.util.ToastHelper;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.util.DensityUtil;
import com.fenbetor.ylzpayment.app.util.DeviceUtil;
import com.fenbetor.ylzpayment.app.util.ImageLoaderHelp;
import com.fenbetor.ylzpayment.home.bean.BankCard;

import java.util.List;

/**
 * 选择银行卡
 */
public class BankCardDialog extends Dialog {
    LinearLayout cardContainer;
    ImageView dismissIcon;

    List<BankCard> cards;
    BankCardListener listener;
    /**
     * Index of the row that gets the check mark. It is 0 by default, so the first card is checked,
     * and a value outside the list checks none. The mark moves only when populateCards rebuilds
     * the rows.
     */
    public int selectedIndex = 0;

    public BankCardDialog(Context context) {
        super(context, R.style.dialogFull);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_change_bank_card);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);

        cardContainer = (LinearLayout)findViewById(R.id.change_bank_card_cards);
        dismissIcon = (ImageView)findViewById(R.id.change_bank_card_dismiss);

        dismissIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                BankCardDialog.this.dismiss();
            }
        });

        if (listener != null) {
            // Called at the end of onCreate, once cardContainer is bound, so this is the first
            // point where setCards or populateCards can draw rows.
            listener.onReady();
        }
    }

    public void setListener(BankCardListener listener) {
        this.listener = listener;
    }

    public void setCards(List<BankCard> cards) {
        this.cards = cards;
        populateCards();
    }

    public void populateCards() {
        // Before onCreate the container is null and nothing is built; the cards are kept for a
        // later call.
        if (cardContainer != null) {
            // Each call rebuilds the list from scratch, so repeated calls don't duplicate rows.
            cardContainer.removeAllViews();

            if (cards != null && cards.size() > 0) {
                for (int i=0; i<cards.size(); i++) {
                    // Copied into final locals so each row's click handler keeps its own index and
                    // card.
                    final int position = i;
                    final BankCard bankCard = cards.get(i);

                    // Each row matches the container width and has a height of 50 passed through
                    // DensityUtil.dip2px, like every other size here.
                    LinearLayout.LayoutParams rowLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, DensityUtil.dip2px(getContext(),50));
                    LinearLayout rowLayer = new LinearLayout(getContext());
                    rowLayer.setPadding(DensityUtil.dip2px(getContext(),12), 0, DensityUtil.dip2px(getContext(),12), 0);
                    rowLayer.setBackgroundResource(R.drawable.button_click);
                    rowLayer.setGravity(Gravity.CENTER_VERTICAL);
                    rowLayer.setOrientation(LinearLayout.HORIZONTAL);
                    rowLayer.setLayoutParams(rowLayout);

                    //银行卡图标
                    LinearLayout.LayoutParams cardImageLayout = new LinearLayout.LayoutParams(DensityUtil.dip2px(getContext(),35), DensityUtil.dip2px(getContext(),35));
                    cardImageLayout.rightMargin = DensityUtil.dip2px(getContext(),5);
                    ImageView cardImage = new ImageView(getContext());
                    cardImage.setLayoutParams(cardImageLayout);
                    // The card's icon path is appended to a fixed host prefix to form the image
                    // address.
                    ImageLoaderHelp.getImageLoader().displayImage("https://www.cardhost.example:10005"+bankCard.getBankIcon(), cardImage);
                    rowLayer.addView(cardImage);

                    //银行名称
                    LinearLayout.LayoutParams textLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Weight 1 lets the name take all the space between the icon and the trailing
                    // check mark.
                    textLayout.weight = 1;
                    TextView cardText = new TextView(getContext());
                    cardText.setTextSize(15);
                    cardText.setTextColor(getContext().getResources().getColor(R.color.text_common));
                    cardText.setLayoutParams(textLayout);

                    StringBuilder sb = new StringBuilder();
                    if (!TextUtils.isEmpty(bankCard.getBankName())) {
                        sb.append(bankCard.getBankName());
                    }

                    // The text view is added now but filled only after the optional check mark,
                    // once the account suffix has been appended.
                    rowLayer.addView(cardText);

                    // Added after the name, so the check mark sits at the right end of the row.
                    if (i == selectedIndex) {
                        //选中图标
                        LinearLayout.LayoutParams selectedLayout = new LinearLayout.LayoutParams(DensityUtil.dip2px(getContext(),20), DensityUtil.dip2px(getContext(),20));
                        selectedLayout.rightMargin = DensityUtil.dip2px(getContext(),10);
                        ImageView selectedIcon = new ImageView(getContext());
                        selectedIcon.setImageResource(R.drawable.bigo_check);
                        selectedIcon.setLayoutParams(selectedLayout);
                        rowLayer.addView(selectedIcon);
                    }

                    if (!TextUtils.isEmpty(bankCard.getAccountNo())) {
                        // Only accounts longer than four characters get a suffix of their last
                        // four in full-width brackets: "6222020012345678" gives "（5678）", while a
                        // four-character account gets none.
                        if (bankCard.getAccountNo().length() > 4) {
                            sb.append("（");
                            sb.append(bankCard.getAccountNo().substring(bankCard.getAccountNo().length() - 4, bankCard.getAccountNo().length()));
                            sb.append("）");
                        }
                    }

                    cardText.setText(sb.toString());

                    //设置点击事件
                    rowLayer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Rows with bank code "WX_APP" can be selected only when the app with
                            // the given package name is installed; otherwise a toast is shown and
                            // the dialog stays open.
                            if("WX_APP".equals(bankCard.getBankCode())){//微信支付

                                //判断是否安装微信
                                if(DeviceUtil.isInstalledApp(getContext(), "com.tencent.mm")){
                                    // With no listener set, a tap neither changes selectedIndex
                                    // nor closes the dialog.
                                    if (listener != null) {
                                        listener.onSelect(position);
                                        selectedIndex = position;
                                        dismiss();
                                    }
                                }else{
                                    ToastHelper.show(getContext(), "你还没有安装微信");
                                }

                            }else {
                                if (listener != null) {
                                    listener.onSelect(position);
                                    selectedIndex = position;
                                    dismiss();
                                }
                            }
                        }
                    });

                    // Each card row is followed by a one-pixel divider, inset by dip2px(10) on
                    // both sides.
                    cardContainer.addView(rowLayer);

                    //add line
                    LinearLayout.LayoutParams lineLayout1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
                    lineLayout1.leftMargin = DensityUtil.dip2px(getContext(), 10);
                    lineLayout1.rightMargin = DensityUtil.dip2px(getContext(), 10);
                    View lineView = new View(getContext());
                    lineView.setBackgroundColor(getContext().getResources().getColor(R.color.bg_line));
                    lineView.setLayoutParams(lineLayout1);
                    cardContainer.addView(lineView);
                }
            }

            //添加银行卡一行
            LinearLayout.LayoutParams rowLayout2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, DensityUtil.dip2px(getContext(),50));
            LinearLayout rowLayer2 = new LinearLayout(getContext());
            rowLayer2.setPadding(DensityUtil.dip2px(getContext(),12), 0, DensityUtil.dip2px(getContext(),12), 0);
            rowLayer2.setBackgroundResource(R.drawable.button_click);
            rowLayer2.setGravity(Gravity.CENTER_VERTICAL);
            rowLayer2.setOrientation(LinearLayout.HORIZONTAL);
            rowLayer2.setLayoutParams(rowLayout2);

            //添加图标
            LinearLayout.LayoutParams addIconLayout = new LinearLayout.LayoutParams(DensityUtil.dip2px(getContext(),20), DensityUtil.dip2px(getContext(),20));
            ImageView addIcon = new ImageView(getContext());
            addIcon.setLayoutParams(addIconLayout);
            addIcon.setImageResource(R.drawable.icon_add);
            rowLayer2.addView(addIcon);

            //添加文字
            LinearLayout.LayoutParams textLayout2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // As in the card rows, weight 1 pushes the arrow to the right end.
            textLayout2.weight = 1;
            TextView addText = new TextView(getContext());
            addText.setTextSize(15);
            addText.setTextColor(getContext().getResources().getColor(R.color.text_common));
            addText.setLayoutParams(textLayout2);
            addText.setText("添加银行卡付款");
            rowLayer2.addView(addText);

            //右箭头
            LinearLayout.LayoutParams arrowLayout = new LinearLayout.LayoutParams(DensityUtil.dip2px(getContext(),9), DensityUtil.dip2px(getContext(),14));
            ImageView arrowIcon = new ImageView(getContext());
            arrowIcon.setLayoutParams(arrowLayout);
            arrowIcon.setImageResource(R.drawable.arrow_into);
            rowLayer2.addView(arrowIcon);

            rowLayer2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the card rows, this row neither dismisses the dialog nor changes
                    // selectedIndex.
                    if (listener != null) {
                        listener.onAddCard();
                    }
                }
            });

            cardContainer.addView(rowLayer2);
        }
    }

    public interface BankCardListener {
        void onReady();
        void onSelect(int position);
        void onAddCard();
    }
}

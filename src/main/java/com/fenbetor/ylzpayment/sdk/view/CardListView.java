/*
 * Renders a vertical list of bank-card rows, one CardTypeItemView per card map, each followed by a
 * one-pixel divider. setView builds each row's display text with buildCardTypeName and passes the
 * card id so the row is tagged with it. setSelect later walks the children and shows the icon only
 * on the row whose tag equals the chosen id. Children therefore alternate row, divider, row,
 * divider.
 */
package com.fenbetor.ylzpayment.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fenbetor.ylzpayment.sdk.util.Config;
import com.fenbetor.ylzpayment.sdk.util.PayUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardListView extends LinearLayout {
    /**
     * Kept by reference; setView writes into these same maps.
     */
    private List<HashMap<String,String>> cards;
    private OnClickListener itemClickListener;

    public CardListView(Context context,List<HashMap<String, String>> cards) {
        this(context,cards,null);
    }

    public CardListView(Context context,List<HashMap<String, String>> cards,OnClickListener itemClickListener) {
        super(context);
        this.cards = cards;
        this.itemClickListener = itemClickListener;
        // itemClickListener must already be assigned at this point, since setView reads it while
        // creating rows.
        setView(cards);
    }
    public void setView(List<HashMap<String, String>> cards){
        LinearLayout.LayoutParams rllp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(rllp);

        this.setOrientation(LinearLayout.VERTICAL);

        // cards must be non-null; an empty list leaves the view with no children.
        for (HashMap<String, String> item : cards) {
            Map<String, Object> tempMap = new HashMap<String, Object>();
            tempMap.put("cardTypeName", buildCardTypeName(item));
            tempMap.put("id", item.get(Config.KEY_BANK_CARD_ID));
            // Writes "type" = "2" into the caller's card map before it is passed as the row's
            // extras, so the row's copy carries it too.
            item.put("type","2");
            CardTypeItemView cardTypeItemView = new CardTypeItemView(getContext(),tempMap,item);
            // Rows built without a listener stay clickable but do nothing on tap.
            if (itemClickListener != null)
                cardTypeItemView.setItemOnclick(itemClickListener);

            // one-pixel divider below each card row
            View view = new View(getContext());
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            view.setLayoutParams(lparams);
            view.setBackgroundColor(Color.parseColor("#bfbfbf"));

            this.addView(cardTypeItemView);
            this.addView(view);
        }
    }

    /**
     * Concatenates bank name, card type name and "(" plus the PayUtil.lastFourDigits result plus
     * ")" with no separators, skipping any part whose key is absent. For bank name "A", type name
     * "B" and no card number the result is "AB"; a card with none of the keys yields "".
     */
    public String buildCardTypeName(Map<String,String> card){
        String s = "";
        if (card.get(Config.KEY_BANK_NAME) != null){
            s = s + card.get(Config.KEY_BANK_NAME);
        } else {
            s = s +"";
        }

        if (card.get(Config.KEY_BANK_CARD_TYPE_NAME) != null){
            s = s + card.get(Config.KEY_BANK_CARD_TYPE_NAME);
        }

        if (card.get(Config.KEY_BANK_CARD_NO) != null){
            String tmp = "(" + PayUtil.lastFourDigits(card.get(Config.KEY_BANK_CARD_NO)) + ")";
            s = s + tmp;
        }

        return s;
    }

    public void setSelect(String cardId){
        int count = this.getChildCount();
        View view = null;
        for (int i=0; i<count; i++){
            view = this.getChildAt(i);
            // The type check skips the divider views between rows.
            if (view instanceof CardTypeItemView){
                CardTypeItemView cardTypeItemView = (CardTypeItemView) view;
                // A row with no id tag is kept deselected, whatever cardId is, including null.
                if (cardTypeItemView.getTag() != null)
                    cardTypeItemView.setIconVisible(cardTypeItemView.getTag().equals(cardId));
                else
                    cardTypeItemView.setIconVisible(false);
            }
        }
    }
}

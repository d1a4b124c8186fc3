/*
 * Binds each joke row by parsing the item's content as HTML into styled text for the row's text
 * view.
 */
package com.fenbetor.ylzpayment.heaService.adapter;

import android.content.Context;
import android.text.Html;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.adapter.base.CommonAdapter;
import com.fenbetor.ylzpayment.app.adapter.base.ViewHolder;
import com.fenbetor.ylzpayment.heaService.bean.HealthService;

import java.util.List;

public class JokeAdapter extends CommonAdapter {
    public JokeAdapter(Context context, List list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    protected void convert(ViewHolder viewHolder, Object item) {
        bindJoke(viewHolder, (HealthService.Joke)item);
    }

    @SuppressWarnings("deprecation")
    protected void bindJoke(ViewHolder viewHolder, HealthService.Joke item){
        // The single-argument Html.fromHtml is deprecated on newer Android versions, which is what
        // the annotation suppresses; tags in the content become text styling.
        viewHolder.setText(R.id.item_joke_content, Html.fromHtml(item.getContent()));

    }
}

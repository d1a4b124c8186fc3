/*
 * Lists filter conditions, each with an icon, a name and a selection marker, using a view holder
 * kept in each row's tag. Selection state lives in the adapter: a default position marks itself
 * the first time it is bound, and after that selectedItemPosition alone decides which row shows
 * the marker. The view of the marked row is remembered in activityConditionItem so callers can
 * reach it. Icons come from a local drawable id, or from a URL through a shared SD-card image
 * cache when that id is -1.
 */
package com.fenbetor.ylzpayment.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetor.trinea.common.service.impl.ImageSDCardCache;
import com.fenbetor.trinea.common.util.CacheManager;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.dto.ConditionDto;

import java.util.List;

public class ConditionAdapter extends BaseAdapter {
    /**
     * Static, so every instance shares one image cache.
     */
    public static final ImageSDCardCache IMAGE_SD_CACHE = CacheManager.getImageSDCardCache();
    /**
     * 标题文本
     */
    public TextView titleTextView;
    /**
     * 默认选中项目
     */
    private int defaultSelected = -1;
    /**
     * 当前选中对象
     */
    private View activityConditionItem;
    /**
     * -1 means no row is selected; setSelectedItemPosition only stores the value, so the caller
     * must call notifyDataSetChanged to move the marker.
     */
    private int selectedItemPosition = -1;
    private LayoutInflater mInflater = null;
    // 条件类型列表信息
    private List<ConditionDto> conditionList = null;

    /**
     * Leaves conditionList null, so getCount returns 0 until setConditionList supplies data.
     */
    public ConditionAdapter(Context pContext) {
        this.mInflater = (LayoutInflater) pContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public ConditionAdapter(Context pContext, List<ConditionDto> conditionList, TextView titleTextView) {
        this.conditionList = conditionList;
        this.titleTextView = titleTextView;
        this.mInflater = (LayoutInflater) pContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * @return titleTextView
     * @see ConditionAdapter#titleTextView
     */

    public TextView getTitleTextView() {
        return titleTextView;
    }

    /**
     * @param titleTextView 要设置的 titleTextView
     * @see ConditionAdapter#titleTextView
     */

    public void setTitleTextView(TextView titleTextView) {
        this.titleTextView = titleTextView;
    }

    /**
     * @return defaultSelected
     * @see ConditionAdapter#defaultSelected
     */

    public int getDefaultSelected() {
        return defaultSelected;
    }

    /**
     * @param defaultSelected 要设置的 defaultSelected
     * @see ConditionAdapter#defaultSelected
     */

    public void setDefaultSelected(int defaultSelected) {
        // The default only takes effect while activityConditionItem is still null; once a row has
        // been remembered, a new default is ignored on the next bind.
        this.defaultSelected = defaultSelected;
    }

    /**
     * @return selectedItemPosition
     * @see ConditionAdapter#selectedItemPosition
     */

    public int getSelectedItemPosition() {
        return selectedItemPosition;
    }

    /**
     * @param selectedItemPosition 要设置的 selectedItemPosition
     * @see ConditionAdapter#selectedItemPosition
     */

    public void setSelectedItemPosition(int selectedItemPosition) {
        this.selectedItemPosition = selectedItemPosition;
    }

    /**
     * @return conditionList
     * @see ConditionAdapter#conditionList
     */

    public List<ConditionDto> getConditionList() {
        return conditionList;
    }

    /**
     * @param conditionList 要设置的 conditionList
     * @see ConditionAdapter#conditionList
     */

    public void setConditionList(List<ConditionDto> conditionList) {
        this.conditionList = conditionList;
    }

    /**
     * @return activityConditionItem
     * @see ConditionAdapter#activityConditionItem
     */

    public View getActivityConditionItem() {
        return activityConditionItem;
    }

    /**
     * @param activityConditionItem 要设置的 activityConditionItem
     * @see ConditionAdapter#activityConditionItem
     */

    public void setActivityConditionItem(View activityConditionItem) {
        this.activityConditionItem = activityConditionItem;
    }

    public int getCount() {
        return conditionList != null ? conditionList.size() : 0;
    }

    public Object getItem(int pPosition) {
        return conditionList != null ? conditionList.get(pPosition) : null;
    }

    public long getItemId(int pPosition) {
        return 0;
    }

    /**
     * 根据索引返回条件配置ID
     *
     * @param position
     * @return
     */
    public String getConditionId(int position) {
        // Calls toString on the id, so a null list, an out-of-range position or a null id throws.
        return conditionList.get(position).getId().toString();
    }

    public View getView(int pPosition, View pConvertView, ViewGroup pParent) {
        // This local shadows the field of the same name; the field is only changed by the explicit
        // this. assignments below.
        View activityConditionItem = pConvertView;
        ConditionViewHolder viewHolder;
        // With no view to recycle, a row is inflated and its three child views are cached in a
        // holder stored as the tag; recycled views read that holder back.
        if (pConvertView == null) {
            viewHolder = new ConditionViewHolder();
            activityConditionItem = mInflater.inflate(R.layout.record_condition_listview, null);
            // 类型图标
            viewHolder.conditionType = (ImageView) activityConditionItem.findViewById(R.id.condition_iv_type);
            // 类型名称
            viewHolder.conditionTypeTv = (TextView) activityConditionItem.findViewById(R.id.condition_tv_type);
            // 选中按钮初始化
            viewHolder.conditionSelect = (ImageView) activityConditionItem.findViewById(R.id.condition_iv_select);
            activityConditionItem.setTag(viewHolder);
        } else {
            viewHolder = (ConditionViewHolder) activityConditionItem.getTag();
        }
        // 设置默认选中行
        if (pPosition == defaultSelected) {
            // Only the first bind of the default position records the position; the marker and the
            // remembered view are refreshed below on every bind.
            if (this.activityConditionItem == null) {
                // 选中按钮
                viewHolder.conditionSelect.setVisibility(View.VISIBLE);
                // 默认选中项
                this.activityConditionItem = activityConditionItem;
                // 默认选中项目
                this.selectedItemPosition = pPosition;
            }
        }
        // Every bind sets the marker either way, so a recycled view never carries a marker from
        // its previous row. For example, with defaultSelected = 2 and nothing remembered yet,
        // binding row 2 sets selectedItemPosition to 2, and this branch then marks it.
        if (pPosition == selectedItemPosition) {
            viewHolder.conditionSelect.setVisibility(View.VISIBLE);
            this.activityConditionItem = activityConditionItem;
        } else {
            viewHolder.conditionSelect.setVisibility(View.INVISIBLE);
        }
        // 获取对象数据项
        ConditionDto conditionDto = conditionList.get(pPosition);
        // 交易类型
        // 从本地获取
        if (conditionDto.getImg() != -1) {
            // A local image id other than -1 is used directly; -1 means the icon comes from
            // getIconUrl.
            viewHolder.conditionType.setImageResource(conditionDto.getImg());
        } else {
            try {
                //从网络获取
                IMAGE_SD_CACHE.get(conditionDto.getIconUrl(), viewHolder.conditionType);
            } catch (Exception e) {
                //加载失败，从本地获取默认图片
                viewHolder.conditionType.setImageResource(conditionDto.getImg());
            }

        }
        // 条件名称
        viewHolder.conditionTypeTv.setText(conditionDto.getConditionName());
        // Returns the recycled or newly inflated row, which now carries its holder as tag.
        return activityConditionItem;
    }

    /**
     * Holds the icon, the name text and the selection marker of one row.
     */
    public class ConditionViewHolder {
        public ImageView conditionType;
        public TextView conditionTypeTv;
        public ImageView conditionSelect;
    }
}

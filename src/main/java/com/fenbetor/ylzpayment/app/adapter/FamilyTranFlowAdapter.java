/*
 * Lists dated money entries for either transaction details or bill details, chosen once by the
 * isTran flag. Data arrives through IDataAdapter.notifyDataChanged, which either replaces or
 * appends to the owned list and then redraws. The two modes read different map keys and expect the
 * amount as a String for transactions and as a Double for bills.
 */
package com.fenbetor.ylzpayment.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.shizhefei.mvc.IDataAdapter;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.util.CommonUtil;
import com.fenbetor.ylzpayment.app.util.DateUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 交易明细、账单明细适配器
 * 
 */
public class FamilyTranFlowAdapter extends BaseAdapter implements
		IDataAdapter<List<Map<String, Object>>> {
	/**
	 * Owned by the adapter and never null; getData returns it directly, so callers see and can
	 * change the live list.
	 */
	private List<Map<String, Object>> mapEntitys = new ArrayList<Map<String, Object>>();
	private LayoutInflater inflater;
	private boolean isTran;

	public FamilyTranFlowAdapter(Context context,boolean isTran) {
		inflater = LayoutInflater.from(context);
		this.isTran = isTran;
	}

	@Override
	public int getCount() {
		return mapEntitys.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null; callers needing the entry should read getData().
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ConditionViewHolder holder = null;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.family_tran_flow_item, parent, false);
			holder = new ConditionViewHolder();
			holder.item_date_tv = (TextView) convertView.findViewById(R.id.item_date_tv);
			holder.item_money_tv = (TextView) convertView.findViewById(R.id.item_money_tv);
			convertView.setTag(holder);
		}else{
			holder = (ConditionViewHolder) convertView.getTag();
		}
		Map<String, Object> mapEntity = mapEntitys.get(position);
		if(isTran){
			// 交易明细
			// 按收支方式决定正负号
			String sign = "01".equals((String) mapEntity.get("mode"))?"+":"-";
			// 交易日期
			holder.item_date_tv.setText(DateUtil.stringToChineseDate((String) mapEntity
							.get("createDate")));
			// 交易金额
			holder.item_money_tv.setText(CommonUtil.formatAmountBySpot(sign+(String) mapEntity.get("amount")) + "元");
		}else{
			// 账单明细
			// 交易日期
			holder.item_date_tv.setText(DateUtil.stringToChineseDate((String) mapEntity
					.get("crtDate")));
			// 交易金额，缺失时显示"-"
			Double a = (Double) mapEntity.get("amount");
			String amount = "-";
			if(a != null){
				amount = a.toString();
			}
			holder.item_money_tv.setText(CommonUtil.formatAmountBySpot(amount) + "元");
		}
		return convertView;
	}
	
	@Override
	public void notifyDataChanged(List<Map<String, Object>> data,
			boolean isRefresh) {
		// A refresh replaces the list; otherwise the new page is appended, so calling with
		// isRefresh false twice with the same page shows it twice.
		if (isRefresh) {
			mapEntitys.clear();
		}
		// A null data list throws here.
		mapEntitys.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public List<Map<String, Object>> getData() {
		return this.mapEntitys;
	}
	
	/**
	 * Holds the date and amount text views of one row.
	 */
	public class ConditionViewHolder{
		public TextView item_date_tv;
		public TextView item_money_tv;
	}
}

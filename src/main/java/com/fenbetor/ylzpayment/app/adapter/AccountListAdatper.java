/*
 * Binds a list of linked accounts to rows inflated from a caller-supplied layout. Each row shows a
 * masked ID number, the user name, a formatted card number and a card type name. Two flags on the
 * account decide whether the close control and the default-account marker are visible. The list
 * and the layout id are held by reference and can be swapped through setters; the adapter does not
 * redraw itself afterwards.
 */
package com.fenbetor.ylzpayment.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.util.CommonUtil;
import com.fenbetor.ylzpayment.login.bean.OnlineUserLinkDTO;

import java.util.List;

/**
 * Counts and items come straight from the list; a null list means an empty adapter.
 */
public class AccountListAdatper extends BaseAdapter{
	/**
	 * 上下文对象
	 */
	private Context context;
	/**
	 * 数据
	 */
	private List<OnlineUserLinkDTO> datas;
	/**
	 * 布局文件
	 */
	private int resource;

	/**
	 * The raw List is stored as a list of OnlineUserLinkDTO, so each element must be one or
	 * getView fails on its cast.
	 */
	public AccountListAdatper(Context context, List datas, int resource) {
		super();
		this.context = context;
		this.datas = datas;
		this.resource = resource;
	}

	@Override
	public int getCount() {
		return datas != null ? datas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return datas != null ? datas.get(position) : null;
	}

	@Override
	public long getItemId(int id) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a fresh row; convertView is overwritten and never reused.
		convertView = LayoutInflater.from(context).inflate(resource, null);
		OnlineUserLinkDTO onlineUserLinkDTO=datas.get(position);
		TextView tx = (TextView) convertView.findViewById(R.id.id_card);
		String idCardNo = onlineUserLinkDTO.getIdNo();
		// Keeps the first and last four characters, so "1234567890" becomes "1234 **** **** 7890";
		// an ID number shorter than four characters throws here.
		idCardNo = idCardNo.substring(0, 4) + " **** **** " + idCardNo.substring(idCardNo.length() -4, idCardNo.length());
		tx.setText(idCardNo);
	/* 关闭按钮显示逻辑 */
		LinearLayout closeFlag = (LinearLayout) convertView.findViewById(R.id.close_flag);
		// Only the exact string "false" hides the close control; null or any other value shows it.
		if("false".equals(onlineUserLinkDTO.getFlagOne())){
			closeFlag.setVisibility(View.INVISIBLE);
		} else {
			closeFlag.setVisibility(View.VISIBLE);
		}
		ImageView defaultFlag = (ImageView) convertView.findViewById(R.id.default_flag);
		// Runs after the close-flag step on purpose: a default account ("1") hides the close
		// control whatever flagOne said.
		if("1".equals(onlineUserLinkDTO.getLinkDefultAccount())){
			defaultFlag.setVisibility(View.VISIBLE);
			closeFlag.setVisibility(View.INVISIBLE);
		} else {
			defaultFlag.setVisibility(View.INVISIBLE);
		}
		TextView cardName = (TextView) convertView.findViewById(R.id.card_name);
		cardName.setText(onlineUserLinkDTO.getUserName());
		TextView cardNo = (TextView) convertView.findViewById(R.id.card_no);
		// The card number is wrapped in parentheses after CommonUtil.splitBySpot formats it.
		cardNo.setText("("+CommonUtil.splitBySpot(onlineUserLinkDTO.getCardNo())+")");
		TextView cardType = (TextView) convertView.findViewById(R.id.card_type);
		cardType.setText(CommonUtil.getCardTypeName(onlineUserLinkDTO.getCardType()));

		return convertView;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public List getDatas() {
		return datas;
	}

	public void setDatas(List datas) {
		this.datas = datas;
	}

	public int getResource() {
		return resource;
	}

	public void setResource(int resource) {
		this.resource = resource;
	}

}

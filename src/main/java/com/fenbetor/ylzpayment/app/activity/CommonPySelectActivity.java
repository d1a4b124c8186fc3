/*
 * Letter-indexed picker list: callers pass items to initData(List), which tags each item with an
 * initial letter taken from the pinyin of its name. The list is then sorted with
 * PinyinComparatorSortModel and bound through SortCommonAdapter. The side bar jumps to the first
 * item of a letter, and the filter box narrows the list by name substring or pinyin prefix.
 * Tapping an item returns it under SELECTITEM with RESULT_OK and finishes.
 * CommonSecActivity.onCreate calls initView before anything can call initData(List).
 */
package com.fenbetor.ylzpayment.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.adapter.SortCommonAdapter;
import com.fenbetor.ylzpayment.app.dto.SortModel;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.charparser.CharacterParser;
import com.fenbetor.ylzpayment.app.util.charparser.PinyinComparatorSortModel;
import com.fenbetor.ylzpayment.app.view.SideBar;
import com.fenbetor.ylzpayment.app.view.dialog.ProgressDialog;
import com.fenbetor.ylzpayment.app.view.editview.ClearEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CommonPySelectActivity extends CommonSecActivity implements android.os.Handler.Callback{

	/**
	 * Intent extra key under which the chosen SortModel is returned.
	 */
	public static final String SELECTITEM = "sortModel";
	/** 汉字转换成拼音的类 */
	private CharacterParser characterParser;
	private List<SortModel> sortModelList;

	private ClearEditText mClearEditText;

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparatorSortModel pinyinComparator;
	
	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private SortCommonAdapter adapter;
	
	public String sortModelType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Uses "请选择" as the default title; subclasses pass their own through the two-argument
		// overload.
		onCreate(savedInstanceState, "请选择");
	}
	protected void onCreate(Bundle savedInstanceState, String msgTitle) {
		super.onCreate(savedInstanceState, R.layout.hospital_py_select_activity, msgTitle);
	}

	@Override
	public void initView() {
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparatorSortModel();
		
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		
		//设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			
			@Override
			public void onTouchingLetterChanged(String s) {
				//该字母首次出现的位置
				if(s != null && adapter != null) {
					// Does nothing until initData(List) has set the adapter. A result of -1 means
					// no item starts with that letter, so the list does not scroll.
					int position = adapter.getPositionForSection(s.charAt(0));
					if(position != -1){
						sortListView.setSelection(position);
					}
				}
				
			}
		});
		
		// Assigned after the side bar listener is set, which is enough because that listener only
		// uses it once the user touches the side bar.
		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//这里要利用adapter.getItem(position)来获取当前position所对应的对象
				Intent intent = new Intent();
				// Reads from the adapter, so after filtering the position refers to the filtered
				// list.
				intent.putExtra(SELECTITEM, (SortModel)adapter.getItem(position));
				setResult(RESULT_OK,intent);
				IntentUtil.finishActivity(CommonPySelectActivity.this);
			}
		});
		
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		
		//根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				filterData(s.toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		
		progress = new ProgressDialog(this);
		handler = new Handler(this);
	}

	@Override
	public void initData() {
	}
	/**
	 * Must be called after onCreate, because it uses sortListView from initView; each call
	 * replaces the adapter.
	 */
	public void initData(List<SortModel> sortModelList) {
		this.sortModelList = sortModelList;
		this.sortModelList = filledData(this.sortModelList);
		Collections.sort(this.sortModelList, pinyinComparator);
		adapter = new SortCommonAdapter(this, this.sortModelList);
		sortListView.setAdapter(adapter);
	}
	
	/**
	 * 为ListView填充数据
	 * @param list
	 * @return
	 */
	private List<SortModel> filledData(List<SortModel> list){
		List<SortModel> mSortList = new ArrayList<SortModel>();
		
		for(int i=0; i<list.size(); i++){
			SortModel sortModel = new SortModel();
			// The list's own objects are tagged in place, so the caller's items also gain sort
			// letters.
			sortModel = list.get(i);
			String pinyin = characterParser.getSelling(sortModel.getName());
			// Example: a name whose pinyin starts with "beijing" gives "B"; a name starting with a
			// digit gives "#". An empty pinyin string would make substring fail.
			String sortString = pinyin.substring(0, 1).toUpperCase();
			
			// 正则表达式，判断首字母是否是英文字母
			if(sortString.matches("[A-Z]")){
				sortModel.setSortLetters(sortString.toUpperCase());
			}else{
				sortModel.setSortLetters("#");
			}
			
			mSortList.add(sortModel);
		}
		return mSortList;
		
	}
	
	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * @param filterStr
	 */
	private void filterData(String filterStr){
		// Typing before initData(List) has bound an adapter changes nothing.
		if(adapter == null){
			return;
		}
		List<SortModel> filterDateList = new ArrayList<SortModel>();
		
		if(TextUtils.isEmpty(filterStr)){
			// An empty filter restores the full tagged list, which is then re-sorted in place.
			filterDateList = sortModelList;
		}else{
			filterDateList.clear();
			for(SortModel sortModel : sortModelList){
				String name = sortModel.getName();
				// Matches either a substring of the original name or a prefix of its pinyin, so
				// "bei" finds a name whose pinyin begins "bei".
				if(name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())){
					filterDateList.add(sortModel);
				}
			}
		}
		
		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}
	
	
}

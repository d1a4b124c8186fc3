/*
 * Shows the user's bills in three swipeable tabs (all, income, expense), each a BillFragment with
 * its own type code. The title bar's filter button opens a year-month picker, and the picked date
 * is passed to every tab. When a screen opened with request code 101 or 201 returns its matching
 * success code (111 or 211), all three tabs are flagged for refresh and reload. Any other result
 * for those codes closes this screen.
 */
package com.fenbetor.ylzpayment.app.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bigkoo.pickerview.TimePickerView;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.SlidingActivity;
import com.fenbetor.ylzpayment.app.util.LoginUtil;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;
import com.fenbetor.ylzpayment.weight.indicator.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 账单列表
 */
public class BillActivity extends SlidingActivity {
	CommonTitleBarManager.Builder mTitleBuilder;
	ViewPagerIndicator mIndicator;
	ViewPager mPager;
	private List<BillFragment> fragments = new ArrayList<BillFragment>();

	TimePickerView mTimePicker;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState, R.layout.activity_bill);
		// The status bar color is set to match the white title bar.
		setImmersedStatusBarColor(R.color.white);
		LoginUtil.autoCheckLogin(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void setDestory() {
		super.setDestory();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Indexes 0 to 2 assume initView has already filled the fragment list with its three tabs.
		if (requestCode == 101 && resultCode == 111) {
			fragments.get(0).setNeedRefresh(true);
			fragments.get(1).setNeedRefresh(true);
			fragments.get(2).setNeedRefresh(true);

			// The refresh flag is set on every tab before its reload, so each tab fetches again
			// rather than reusing its loaded data.
			fragments.get(0).getBillData();
			fragments.get(1).getBillData();
			fragments.get(2).getBillData();
		}else if (requestCode == 201 && resultCode == 211) {
			fragments.get(0).setNeedRefresh(true);
			fragments.get(1).setNeedRefresh(true);
			fragments.get(2).setNeedRefresh(true);

			fragments.get(0).getBillData();
			fragments.get(1).getBillData();
			fragments.get(2).getBillData();
		}else if (requestCode == 101) {
			finish();
		}else if (requestCode == 201) {
			finish();
		}
	}

	@Override
	public void initView() {
		// 更新标题栏
		mTitleBuilder = new CommonTitleBarManager.Builder(getRootView())
				.setLeftDrawable(R.drawable.arrow_gray_back).setBackgroundColor(R.color.white)
				.setMiddlerView(TitleMiddlerViewUtil.createTextView("账单", R.color.topbar_text_color_black))
				.setLeftClickListener(new DoubleClickListener() {
					@Override
					public void onSingleClick(View v) {
						doAfterBack();
					}
				}).showRightTextView("筛选").setRightClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
						// The null check guards against a click before the picker is created
						// further down, and the isShowing check keeps a second tap from showing it
						// again.
						if (mTimePicker != null && !mTimePicker.isShowing())
							mTimePicker.show();
                    }
                });


		mTitleBuilder.build();


		mTimePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH);
		// Selectable years run from 2014 to the current calendar year, and the picker starts at
		// today's date.
		mTimePicker.setRange(2014, Calendar.getInstance().get(Calendar.YEAR));
		mTimePicker.setTime(new Date());
		mTimePicker.setCyclic(false);
		mTimePicker.setCancelable(true);
		mTimePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				// Every tab receives the same date, so all three lists filter by the same month.
				for (int i = 0; i < fragments.size(); i++) {
					fragments.get(i).setSelectDate(date);
				}
			}
		});

		// The order of adds sets the tab order: index 0 is all ("00"), 1 is income ("02") and 2 is
		// expense ("01"), matching the titles below and the indexes used in onActivityResult.
		BillFragment allFragment = new BillFragment();
		allFragment.setType("00");
		fragments.add(allFragment);

		BillFragment incomeFragment = new BillFragment();
		incomeFragment.setType("02");
		fragments.add(incomeFragment);

		BillFragment expenseFragment = new BillFragment();
		expenseFragment.setType("01");
		fragments.add(expenseFragment);

		mIndicator = (ViewPagerIndicator) findViewById(R.id.bill_indicator);

		mPager = (ViewPager) findViewById(R.id.bill_pager);
		// With three pages, a limit of 2 keeps every page alive whichever tab is shown, so no tab
		// is torn down when the user swipes away.
		mPager.setOffscreenPageLimit(2);
		mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public int getCount() {
				// The fixed count must stay equal to the number of fragments added above, or
				// getItem would read past the list.
				return 3;
			}

			@Override
			public Fragment getItem(int pos) {
				return fragments.get(pos);
			}
		});

		List<String> titles = new ArrayList<String>();
		titles.add("全部");
		titles.add("收入");
		titles.add("支出");
		// The titles must follow the same order as the fragment list for each label to sit on its
		// own tab.
		mIndicator.setTabItemTitles(titles);
		// Links the indicator to the pager and selects the first tab, all, on entry.
		mIndicator.setViewPager(mPager, 0);
	}

	@Override
	public void initData() {

	}

	@Override
	public void doInitEvent() {

	}

	@Override
	public void doForRefresh() {

	}

	@Override
	public void doForDestory() {

	}
}

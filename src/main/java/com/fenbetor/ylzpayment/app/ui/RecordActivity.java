/*
 * Shows the user's transaction records as a paged list that loads more rows when the user scrolls
 * near its end, with a drop-down menu that filters by all, income or payout. Each page is fetched
 * on a RecordLoadThread, which posts results to the main-thread Handler: message 1 shows a toast,
 * message 2 carries a parsed page and message 3 ends the load. Paging state (pStart, pCount,
 * isEnd, isLoading) is shared by loadNext, onScroll, handleMessage and initSelectEntiment.
 * loadGeneration tags each thread so that results from a query replaced by a new filter are
 * dropped. Tapping a row opens RecordDetailActivity with that row's link serial number.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.CommonActivity;
import com.fenbetor.ylzpayment.app.adapter.ConditionAdapter;
import com.fenbetor.ylzpayment.app.config.GlobalName;
import com.fenbetor.ylzpayment.app.dto.ConditionDto;
import com.fenbetor.ylzpayment.app.exception.YlzHttpException;
import com.fenbetor.ylzpayment.app.manager.UserInfosManager;
import com.fenbetor.ylzpayment.app.pojo.RecordDto;
import com.fenbetor.ylzpayment.app.util.AppManager;
import com.fenbetor.ylzpayment.app.util.CommonUtil;
import com.fenbetor.ylzpayment.app.util.DateHelper;
import com.fenbetor.ylzpayment.app.util.HttpUtil;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.StringUtils;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.app.view.dialog.ProgressDialog;
import com.fenbetor.ylzpayment.login.bean.OnlineUserLinkDTO;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// 交易记录
public class RecordActivity extends CommonActivity implements Handler.Callback,
		View.OnClickListener,AbsListView.OnScrollListener {

	private CommonTitleBarManager titleManager;
	private ListView slideUpListView;
	private LinearLayout slideDownLayout;
	private LinearLayout containerLayout;
	private ListView slideDownListView;
	/**
	 * The adapter holds this same list object. Message 2 appends each page to it on the main
	 * thread and then calls notifyDataSetChanged.
	 */
	private List<RecordDto> recordList = new ArrayList<RecordDto>();
	private List<ConditionDto> conditionList = new ArrayList<ConditionDto>();
	private RecordAdapter recordAdapter; // 列表适配器
	private ConditionAdapter conditionAdapter;
	private ProgressDialog progress;// 加载提示
	private Map<String, String> stateMap = null;
	private Handler handler = null; //  主线程跟子线程通信
	private Activity mainActivity; // 主Activity
	private static Map<String, String> changeTypeMap = GlobalName.changeTypeMap;
	private int defaultSelect = 0; // 已下拉菜单已选中的项

	private TextView linksn_tv;
	private String familyId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before initData, because the first loadNext uses the handler, progress
		// dialog, adapter and loading footer that initView creates.
		super.onCreate(savedInstanceState, R.layout.record_activity);
		AppManager.getInstance().addActivity(this);
		
		initView();
		initData();
	}

	/**
	 * 初始化界面
	 */
	@SuppressLint("InflateParams")
	public void initView() {
		// The right button toggles the filter menu. The left button's click handler does nothing
		// here.
		titleManager = new CommonTitleBarManager.Builder(getRootView())
			.setLeftDrawable(R.drawable.arrow_gray_back)
			.setBackgroundColor(R.color.white)
			.showRightView()
			.setRightDrawable(R.drawable.btn_slide)
			.setRightClickListener(new DoubleClickListener() {
				@Override
				public void onSingleClick(View v) {
					showSlideDownLayout();
				}
			} )
			.setMiddlerView(TitleMiddlerViewUtil.createTextView(R.string.record_all, R.color.topbar_text_color_black))
			.setLeftClickListener(new DoubleClickListener() {
				@Override
				public void onSingleClick(View v) {
					
				}
			} ).build();
		
		// 初始化变量
		mainActivity = this;
		// Handler(this) binds to the looper of the thread running onCreate, so handleMessage runs
		// on the UI thread even when a worker thread sends the message.
		handler = new Handler(this);
		progress = new ProgressDialog(this);
		
		titleManager.getRightView().setOnClickListener(this);

		// slideUp和slideDown组件
		slideDownLayout = (LinearLayout) findViewById(R.id.slidding_down_layout);
		slideDownLayout.setOnClickListener(this);

		containerLayout = (LinearLayout) findViewById(R.id.container);
		
		slideUpListView = (ListView) findViewById(R.id.slidding_up_listview);
		recordAdapter = new RecordAdapter(this, recordList);
		slideUpListView.setOnItemClickListener(new RecordItemClickListener());
		
		// 滚动加载
		slideUpListView.setOnScrollListener(this);
		slideUpListView.setAdapter(recordAdapter);
		loadingView = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.loading_view,null);
		// loading_view is the footer that isShowLoadingText shows while a page request is running.
		loading_view = (LinearLayout)findViewById(R.id.loading_view);
	}
	
	/**
	 * 初始化数据
	 */
	public void initData() {
		// 家庭成员的交易查询
		try { familyId = this.getIntent().getStringExtra("familyId"); } catch (Exception e) {familyId = null;}

		// 先获取onlineUser，再从onlineUser中取出userId
		OnlineUserLinkDTO onlineUser = UserInfosManager.getOnlineUserLinkDTO();
		// Without an online user that has an ID, no page is requested and the list stays empty.
		// The first query sends an empty trade type.
		if (onlineUser != null && onlineUser.getUserId()!=null) {
			pTradeType = "";
			loadNext();
		}
	}
	
	/**
	 * 重置查询信息
	 */
	public void initSelectEntiment(){
		// Resets paging for a new filter. Incrementing loadGeneration makes handleMessage ignore
		// messages 2 and 3 from a thread still running for the old filter. Clearing isLoading lets
		// the following loadNext start at once instead of waiting for that thread.
		isEnd = false;
		loadGeneration++;
		isLoading = false;
		recordList.clear();
		pStart = 0;
		pCount = 10;
		recordAdapter.notifyDataSetChanged();
		// The new adapter still wraps the same recordList object, so the addAll in message 2 keeps
		// feeding the displayed list.
		recordAdapter = new RecordAdapter(this, recordList);
		slideUpListView.setAdapter(recordAdapter);//使用适配器填充控件
		recordAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.slidding_down_layout: // 隐藏帅选列表
				dismissSlideDownLayout();
				break;
			default:
				break;
		}
	}

	/**
	 * 显示下拉列表(包括刷选条件列表)
	 */
	public void showSlideDownLayout() {
		if (slideDownLayout.getVisibility() == View.GONE) { // 若没显示则打开列表
			// The filter list and its adapter are built on the first open only. Later opens reuse
			// them, which keeps the selection state held in ConditionAdapter.
			if (conditionList.size() == 0) { // 初始化列表数据
				initConditionList();
				slideDownListView = (ListView) findViewById(R.id.slidding_down_listview);
				conditionAdapter = new ConditionAdapter(this, conditionList, titleManager.getMiddlerView(TextView.class));
				// defaultSelect is 0, so the first entry, all records, starts selected.
				conditionAdapter.setDefaultSelected(defaultSelect);
				slideDownListView.setAdapter(conditionAdapter);
				slideDownListView.setOnItemClickListener(new ConditionItemClickListener(conditionAdapter));
			}
			titleManager.getRightView().setSelected(true);				// 更新图标背景为打开时的状态
			slideDownLayout.setVisibility(View.VISIBLE);				// 总菜单可见
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.top_in);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
				}
			});
			slideDownLayout.startAnimation(animation);
		} else { 
			dismissSlideDownLayout(); // 已打开，则隐藏列表
		}
	}

	/**
	 * 隐藏下拉列表
	 */
	public void dismissSlideDownLayout() {
		// The GONE check lets callers dismiss without knowing the current state, and it keeps the
		// out animation from replaying on a hidden menu.
		if (slideDownLayout.getVisibility() != View.GONE) {
			titleManager.getRightView().setSelected(false);				// 更新图标背景为关闭时的状态
			slideDownLayout.setVisibility(View.GONE);
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.top_out);
			slideDownLayout.startAnimation(animation);
		}
	}

	/**
	 * 生成交易Javabean列表
	 * @param listStr
	 * @return
	 */
	public List<RecordDto> initRecordList(String listStr) {	
		// The state-name map is filled lazily on the first parse and kept afterwards.
		if (stateMap == null) {
			stateMap = new HashMap<String, String>();
			stateMap.put("00", "待交易");		// 待交易
			stateMap.put("01", "正在交易");	// 正在交易
			stateMap.put("02", "交易成功");	// 交易成功
			stateMap.put("03", "交易失败");	// 交易失败
		}
		
		Gson gson = new Gson();
		// Runs on the loading thread. The parsed page is returned, and message 2 appends it to
		// the shared list on the main thread and tells whether this page was empty.
		return gson.fromJson(listStr, new TypeToken<List<RecordDto>>(){}.getType());
	}

	/**
	 * 初始化刷选条件列表
	 */
	public void initConditionList() {
		// Entry order fixes the adapter positions: 0 is all (type 00), 1 is income (01) and 2 is
		// payout (02). The tapped entry's type becomes pTradeType, which the load thread sends as
		// pMode.
		ConditionDto conditionItem = new ConditionDto();
		conditionItem.setConditionName("全部");
		conditionItem.setConditionType("00");
		conditionItem.setImg(R.drawable.record_all);
		conditionList.add(conditionItem);

		ConditionDto conditionItem_2 = new ConditionDto();
		conditionItem_2.setConditionName("收入");
		conditionItem_2.setConditionType("01");
		conditionItem_2.setImg(R.drawable.record_income);
		conditionList.add(conditionItem_2);

		ConditionDto conditionItem_3 = new ConditionDto();
		conditionItem_3.setConditionName("支出");
		conditionItem_3.setConditionType("02");
		conditionItem_3.setImg(R.drawable.record_payout);
		conditionList.add(conditionItem_3);
	}

	/**
	 * 在主线程发送消息
	 * @param msgWhat
	 * @param msgObj
	 */
	public void sendMsg(int msgWhat, Object msgObj) {
		// Callable from any thread, because the handler delivers the message on the main thread.
		// It leaves arg1 at 0, so it suits message 1 but not messages 2 and 3, which carry the
		// generation in arg1.
		Message msg = new Message();
		msg.what = msgWhat;
		msg.obj = msgObj;
		handler.sendMessage(msg);
	}

	/**
	 * 主线程中处理消息
	 */
	@Override
	public boolean handleMessage(Message msg) {
		//添加数据
		if (msg.what == 1) {
			showToast((String) msg.obj);
		} else if (msg.what == 2) { // 列表加载完毕，显示列表
			// A page from an older query is dropped. Example: after one filter change,
			// loadGeneration goes from 0 to 1, so a late page sent with arg1 0 is ignored.
			if (msg.arg1 != loadGeneration) {
				return false;
			}
			List<RecordDto> recordList = (List<RecordDto>)msg.obj;
			if (recordList != null && recordList.size() > 0){// 信息加载成功
				this.recordList.addAll(recordList);
				// The offset advances only on a non-empty page and always by pCount. With pCount
				// 10, pStart becomes 10 after the first page, even if that page held only 4 rows.
				pStart += pCount;
				recordAdapter.notifyDataSetChanged();
			} else{
				// An empty page sets isEnd, which stops further loads until a filter change resets
				// it. The toast tells whether any rows had been shown before.
				if(this.recordList!=null && this.recordList.size()>0){
					this.showToast("已加载所有记录!");
				} else{
					this.showToast("未找到记录!");
				}
				isEnd = true; //表示已加载结束
			}
		} else if(msg.what == 3){
			// Only the current query's completion clears isLoading. Otherwise an old thread
			// finishing could unlock loading while the new query's thread is still running.
			if (msg.arg1 == loadGeneration) {
				isLoading = false;
				isShowLoadingText(false);
			}
		}
		return false;
	}
	
	// ------------------影响加载更多的变量------
	String pTradeType = "";
	int pStart = 0;
	int pCount = 10;
	boolean isEnd = false;
	
	private View loadingView;
	private LinearLayout loading_view;
	private volatile boolean isLoading = false; 
	/**
	 * Incremented on each filter change. Each RecordLoadThread copies it when constructed and
	 * returns it in arg1 of messages 2 and 3.
	 */
	private int loadGeneration = 0;
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Triggers when the last visible row comes within two rows of the end. Example: with 10
		// rows, first visible 0 and 8 visible, 8 >= 8, so the next page loads. An empty list
		// (total 0) never triggers here, so the first page comes from initData or a filter change.
		if (totalItemCount != 0 && (firstVisibleItem + visibleItemCount) >= (totalItemCount - 2)) {
			if (!isLoading) {
				this.loadNext();
			}
		}
	}
	
	private void loadNext(){
		// isEnd stops requests after an empty page. isLoading is set here and cleared by
		// message 3 of the current query.
		if(!isEnd && !isLoading){
			isLoading = true;
			isShowLoadingText(true);
			new RecordLoadThread(pTradeType, "" + pStart, "" + pCount).start();
			// The offset advances when a page arrives in message 2. With pCount 10, requests go
			// out with pStart 0, 10, 20.
		}
	}
	
	public void isShowLoadingText(boolean isShow) {
		if (isShow) {
			loading_view.setVisibility(View.VISIBLE);
		} else {
			loading_view.setVisibility(View.GONE);
		}
	}

	/**
	 * Caches a row's text views in the row's tag, so recycled rows skip findViewById.
	 */
	class RecordViewHolder{
		public TextView typeText;	// 收支类型
		public TextView dateText;	// 时间
		public TextView balanceText;	// 余额
		public TextView amountText;	// 交易金额
		public TextView resultText;	// 交易结果
		public TextView linkSnText;	// 交易流水号
	} 
	/**
	 * 自定义交易列表适配器
	 */
	class RecordAdapter extends BaseAdapter {
		/**
		 * Holds the activity's recordList object itself, so getCount reflects every append that
		 * notifyDataSetChanged announces.
		 */
		private List<RecordDto> records;
		private LayoutInflater inflater = null;

		public RecordAdapter() {
		}

		public RecordAdapter(Context context) {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public RecordAdapter(Context context, List<RecordDto> recordList) {
			this.records = recordList;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return records != null ? records.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return records != null ? records.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports ID 0. The record click listener reads the row's view, not this ID.
			return 0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RecordViewHolder holder;

			if (convertView == null) {
				holder = new RecordViewHolder();

				parent.setVerticalScrollBarEnabled(false);
				convertView = inflater.inflate(R.layout.record_listview, null);// 加载自定义好的listview_item布局
				holder.typeText = (TextView) convertView.findViewById(R.id.tv_record_type);
				holder.dateText = (TextView) convertView.findViewById(R.id.tv_record_date);
				holder.balanceText = (TextView) convertView.findViewById(R.id.tv_record_balance);
				holder.amountText = (TextView) convertView.findViewById(R.id.tv_record_Money);
				holder.resultText = (TextView) convertView.findViewById(R.id.tv_record_result_type);
				holder.linkSnText = (TextView) convertView.findViewById(R.id.linksn_tv);

				convertView.setTag(holder);// 给convertView设置一个储存器对象holder
			} else {
				holder = (RecordViewHolder) convertView.getTag();
			}

			RecordDto record = records.get(position);
			
			holder.linkSnText.setText(record.getLinkSn());
			holder.typeText.setText(record.getTradeTypeName());
			// The date and time strings are concatenated before DateHelper formats them.
			holder.dateText.setText(DateHelper.convertToStrDate(record.getCreateDate()+record.getCreateTime()));
			// The balance after the trade is shown only for state 02, which stateMap names as
			// successful. Setting blank text for other states also clears any text left on a
			// recycled row.
			if (!"02".equals(record.getState())) {
				holder.balanceText.setText("");
			} else {
				holder.balanceText.setText("余额:"+ CommonUtil.formatAmountBySpot(record.getAftAmount()));
			}

			// Mode 01 is income, shown with a plus sign and the income colour. Any other mode,
			// including null, is shown with a minus sign and the payout colour.
			if ("01".equals(record.getMode())) { // 收入
				holder.amountText.setText("+" + CommonUtil.formatAmountBySpot(record.getAmount()) + "元");
				holder.amountText.setTextColor(getResources().getColor(R.color.record_income));
			} else {
				holder.amountText.setText("-" + CommonUtil.formatAmountBySpot(record.getAmount()) + "元");
				holder.amountText.setTextColor(getResources().getColor(R.color.record_payout));
			}
			holder.resultText.setText(record.getStateName());
			return convertView;
		}
	}

	/**
	 * 点击切换交易类列表别的监听器
	 */
	class ConditionItemClickListener implements AdapterView.OnItemClickListener {
		public ConditionAdapter conditionAdapter;

		public ConditionItemClickListener(ConditionAdapter ad) {
			super();
			this.conditionAdapter = ad;
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position,
				long idl) {
			// When a previously selected row view exists, its check mark is hidden, and the query
			// is reset and reloaded only if the tapped view differs from it. Tapping the current
			// filter therefore just closes the menu. If no selected view is recorded, only the
			// selection is updated and no new query starts.
			if (conditionAdapter.getActivityConditionItem() != null) {
				ConditionAdapter.ConditionViewHolder holder = (ConditionAdapter.ConditionViewHolder) conditionAdapter
						.getActivityConditionItem().getTag();
				holder.conditionSelect.setVisibility(View.INVISIBLE);
				if (conditionAdapter.getActivityConditionItem() != view) {	//选中不同项
					pTradeType = conditionAdapter.getConditionList().get(position).getConditionType();
					initSelectEntiment();
					loadNext();
				}
			}
			conditionAdapter.setSelectedItemPosition(position);
			ConditionAdapter.ConditionViewHolder holder = (ConditionAdapter.ConditionViewHolder) view.getTag();
			holder.conditionSelect.setVisibility(View.VISIBLE);
			// The tapped view is stored so that the next tap can compare against it and clear its
			// mark.
			conditionAdapter.setActivityConditionItem(view);
			conditionAdapter.getTitleTextView().setText(
					conditionAdapter.getConditionList().get(position)
							.getConditionName());
			dismissSlideDownLayout();
		}
	}
	
	class RecordLoadThread extends Thread {
		
		String tradeType = "";
		String startIndex = "";
		String pageCount = "";
		/**
		 * This field initializer runs in the constructor on the main thread, so it captures the
		 * generation that is current when loadNext creates the thread.
		 */
		int generation = loadGeneration;
		
		public RecordLoadThread(String pTradeType, String pStart, String pCount){
			this.tradeType = pTradeType;
			this.startIndex = pStart;
			this.pageCount = pCount;
		}
		
		@Override
		public void run() {
			JSONObject jsonObj = new JSONObject();
			try {
				jsonObj.put("pMode", this.tradeType);
				jsonObj.put("pStart", this.startIndex);
				jsonObj.put("pCount", this.pageCount);
				jsonObj.put("", "");
			} catch (JSONException e) {
				sendMsg(1, "参数异常");
				jsonObj = null;
			}
			
			if (jsonObj != null) {
				// The progress dialog appears only for the first page (start index "0"). Later
				// pages show only the footer.
				if ("0".equals(startIndex)) {
					progress.showProgressDialog();
				}
				try {
					String url = "";
					// A non-empty familyId switches to the family member endpoint and adds
					// familyId to the parameters.
					if (!StringUtils.isEmpty(familyId)) {
						url = "https://payment.example:10005/app/familyMemberTran";
						jsonObj.put("familyId", familyId);
					} else {
						url = "https://payment.example:10005/app/tran";
					}
					String json = HttpUtil.sendHttpPost(jsonObj, url);
					if (json != null) {
						JSONObject recordResult = new JSONObject(json);
						// errorcode 00 means success: the entity string is parsed on this thread
						// and sent as message 2 with this thread's generation in arg1. Any other
						// code shows the server's message as a toast.
						if ("00".equals(recordResult.get("errorcode"))) {
							handler.sendMessage(handler.obtainMessage(2, generation, 0, initRecordList(recordResult.getString("entity"))));
						} else {
							sendMsg(1, recordResult.get("message").toString()) ;
						}
					} else {
						sendMsg(1, "请求失败");
					}
					
				} catch (YlzHttpException e) {
					sendMsg(1, e.getMessage());
				} catch (Exception e) {
					// A response that fails to parse, a missing key or any other error shows the
					// generic failure toast.
					sendMsg(1, "请求失败");
				} finally {
					// Message 3 clears isLoading and hides the loading footer after success and
					// failure alike, so every outcome lets scrolling request again.
					handler.sendMessage(handler.obtainMessage(3, generation, 0, ""));
				}
				progress.hideDialog();
			}
		}
		
	}
	
	class RecordItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int arg2,
				long arg3) {
			// The link serial number comes from the row's linksn_tv, which getView filled from the
			// record. It is passed as the linkSn extra that RecordDetailActivity reads.
			TextView textView = (TextView) view.findViewById(R.id.linksn_tv);
			ContentValues contentValues = new ContentValues();
			contentValues.put("linkSn", textView.getText().toString());
			IntentUtil.startActivity(mainActivity, RecordDetailActivity.class, true, contentValues);
		}
	}
}

/*
 * Pages rows like the plain list source but requests them by offset and count and keeps only rows
 * whose state is "02". refresh and loadMore set the page, and loadEntitys sends pStart and pCount,
 * filters the returned list, and records the unfiltered count. hasMore therefore follows what the
 * server sent, not what survived the filter.
 */
package com.fenbetor.ylzpayment.app.pojo.datasource;

import com.google.gson.Gson;
import com.shizhefei.mvc.IDataCacheLoader;
import com.shizhefei.mvc.IDataSource;
import com.fenbetor.ylzpayment.app.activity.CommonActivity;
import com.fenbetor.ylzpayment.app.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 数据源 返回list<map<String,Object>>
 * 按状态state=02筛选返回的订单
 */
public class StringMapDataSourceByTrans implements IDataCacheLoader<List<Map<String, Object>>>, IDataSource<List<Map<String, Object>>> {
	private int page = 1;
	private int size = 10;
	private int lastGetSize = size;
	private Map<String, String> paramMap;
	private String url;
	private CommonActivity activity;
	public StringMapDataSourceByTrans(CommonActivity activity, Map<String, String> paramMap, String url){
		this.paramMap = paramMap;
		this.url = url;
		this.activity = activity;
	}
	
	/**
	 * 需要缓存直接写该方法
	 */
	@Override
	public List<Map<String, Object>> loadCache(boolean isFromCacheFirst) {
		return null;
	}

	@Override
	public List<Map<String, Object>> refresh() throws Exception {
		page = 1;
		return loadEntitys(page);
	}

	@Override
	public List<Map<String, Object>> loadMore() throws Exception {
		page = page+1;
		return loadEntitys(page);
	}

	/**
	 * 
	 * @param page
	 *            第page页
	 * @return 第page页中state=02的数据，每页默认10条
	 * @throws Exception
	 */
	private List<Map<String, Object>> loadEntitys(int page) throws Exception {
		List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> dataTemp ;
		
		Gson gson = new Gson();
		// Offset is zero-based: page 1 gives pStart 0, and page 3 with size 10 gives pStart 20.
		paramMap.put("pStart", (page-1)*size+"");
		paramMap.put("pCount", size+"");
		String strJson = gson.toJson(paramMap);
		String result = HttpUtil.sendHttpPost(strJson, url);
		Map resultMap = gson.fromJson(result, Map.class);
		if("00".equals((String) resultMap.get("errorcode"))) {
		    dataTemp = (ArrayList<Map<String, Object>>) resultMap.get("entity");
		    for (Map<String, Object> d : dataTemp) {
		        // Rows whose state is missing or not exactly "02" are dropped, so a page can hold
		        // fewer than size rows, or none.
		        if ("02".equals(d.get("state"))) {
		            listData.add(d);
		        }
		    }
        } else {
		    if (activity != null){
                String message = (String) resultMap.get("message");
                activity.showToast(message);
            }
		    // On failure the unfiltered list is empty too, so lastGetSize becomes 0 and paging
		    // stops.
		    dataTemp = new ArrayList<Map<String, Object>>();
        }

		// 按筛选前的条数判断是否还有更多
		lastGetSize = dataTemp.size();

		return listData;
	}

	@Override
	public boolean hasMore() {
		// If the server returns 10 rows and only 3 match, the page shows 3 rows yet this still
		// returns true.
		return lastGetSize >= size;
	}

}

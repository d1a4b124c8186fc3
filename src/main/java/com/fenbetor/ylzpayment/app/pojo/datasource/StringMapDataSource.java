/*
 * Supplies pages of rows, each a map, by posting the caller's parameters as JSON to a fixed URL.
 * refresh restarts at page 1 and loadMore moves one page on; both go through loadEntitys, which
 * also records the row count that hasMore reads. No cache is kept, since loadCache returns null.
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
 */
public class StringMapDataSource implements IDataCacheLoader<List<Map<String, Object>>>, IDataSource<List<Map<String, Object>>> {
	private int page = 1;
	private int size = 10;
	/**
	 * Starts equal to size so hasMore reports true before anything is loaded.
	 */
	private int lastGetSize = size;
	private Map<String, String> paramMap;
	private String url;
	private CommonActivity activity;
	public StringMapDataSource(CommonActivity activity, Map<String, String> paramMap, String url){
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
	 * @return 第page页的数据，每页默认10条
	 * @throws Exception
	 */
	private List<Map<String, Object>> loadEntitys(int page) throws Exception {
		List<Map<String, Object>> listData ;
		Gson gson = new Gson();
		// Writes into the caller's own map, so that map keeps the last page and size after each
		// request.
		paramMap.put("page", page+"");
		paramMap.put("size", size+"");
		String strJson = gson.toJson(paramMap);
		
		String resultStr = HttpUtil.sendHttpPost(strJson, url);
		Map resultMap = gson.fromJson(resultStr, Map.class);
		// Only errorcode "00" counts as success; any other code shows the server's message and
		// yields an empty page, which sets lastGetSize to 0 and ends paging.
		if("00".equals((String) resultMap.get("errorcode"))) {
		    listData = (ArrayList<Map<String, Object>>) resultMap.get("entity");
        } else {
		    if (activity != null){
                String message = (String) resultMap.get("message");
                activity.showToast(message);
            }
		    listData = new ArrayList<Map<String, Object>>();
        }

		lastGetSize = listData.size();
		return listData;
	}

	@Override
	public boolean hasMore() {
		// A full page means more may exist: with size 10, 10 rows gives true and 7 gives false.
		return lastGetSize >= size;
	}

}

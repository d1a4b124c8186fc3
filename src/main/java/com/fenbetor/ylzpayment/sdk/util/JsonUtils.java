/*
 * Helpers that move data between Java maps and org.json JSONObject.
 */
package com.fenbetor.ylzpayment.sdk.util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

	public static Map<String, Object> parseJsonToMap(String jsonStr){
		Map<String, Object> map = new HashMap<>();

		JSONObject json = null;
		try {
			json = new JSONObject(jsonStr);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * Copies the entries one by one. An entry that put rejects, such as a NaN Double, is printed
	 * and left out, and the remaining entries are still copied.
	 */
	public static JSONObject mapToJson(Map<String, Object> map){
		JSONObject json = new JSONObject();
		for (String key : map.keySet()) {
			try {
				json.put(key, map.get(key));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return json;
	}
}

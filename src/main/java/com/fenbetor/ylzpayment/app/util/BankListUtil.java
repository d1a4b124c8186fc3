/*
 * Provides the bank type and name table, cached as JSON in preferences under "004001". getBankList
 * seeds the cache from BankInfoUtil's name map when it is empty and parses it on later calls. The
 * lookup helpers scan a list in order and use the first entry whose bankType matches.
 */
package com.fenbetor.ylzpayment.app.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenbetor.ylzpayment.app.bank.utils.BankInfoUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class BankListUtil {

	public static List<TreeMap<String, String>> getBankList(SharedPreferencesUtil sputil) {
        String bankListJsonStr = sputil.getByDecode("004001");
        Gson gson = new Gson();
        List<TreeMap<String, String>> bankMap;
        // With an empty cache, one TreeMap of bankType, bankName and an empty iconUrl is built per
        // name map entry and saved. Once saved, later calls parse the cache and do not reread the
        // name map.
        if(StringUtils.isEmpty(bankListJsonStr)){
        	bankMap = new ArrayList<TreeMap<String, String>>();
        	Map<String, String> map = BankInfoUtil.getBankNameMap();
        	for (Map.Entry<String, String> entry : map.entrySet()) {
        		TreeMap<String, String> tMap = new TreeMap<String, String>();
        		tMap.put("bankType", entry.getKey());
        		tMap.put("bankName", entry.getValue());
        		tMap.put("iconUrl", "");
        		bankMap.add(tMap);
        	}
        	sputil.addByEncode("004001", gson.toJson(bankMap));
        }else {
        	// The TypeToken gives Gson the full generic type, so each element comes back as a
        	// TreeMap<String, String>.
        	bankMap = gson.fromJson(bankListJsonStr, new TypeToken<List<TreeMap<String,String>>>(){}.getType());
		}
        return bankMap;
	}
	
	public static String getBankListJsonStr(SharedPreferencesUtil sputil) {
        return  sputil.getByDecode("004001");
        
	}
	
	/**
	 * Returns null when no entry matches bankType.
	 */
	public static Map<String, String> getBankMap(List<TreeMap<String, String>> list, String bankType){
		Map<String, String> bankMap = null;
		for (Map<String, String> bank :list) {
			if(bank.get("bankType") != null && bank.get("bankType").equals(bankType)){
				bankMap = bank;
				break;
			}
		}
		return bankMap;
	}
	
	public static String getBankName(List<TreeMap<String, String>> list,  String bankType){
		// Returns "" when no entry matches bankType.
		String bankName = "";
		for (Map<String, String> bank :list) {
			if(bank.get("bankType") != null && bank.get("bankType").equals(bankType)){
				bankName = bank.get("bankName");
				break;
			}
		}
		return bankName;
	}
	
	public static String getBankIcon(List<TreeMap<String, String>> list,  String bankType){
		String bankIcon = "";
		for (Map<String, String> bank :list) {
			if(bank.get("bankType") != null && bank.get("bankType").equals(bankType)){
				// The icon comes from BankInfoUtil's map, not the entry's iconUrl; the list only
				// decides whether to look it up, and the map may return null.
				bankIcon = BankInfoUtil.getBankIconMap().get(bankType);
				break;
			}
		}
		return bankIcon;
	}
	
}

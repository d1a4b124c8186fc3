/*
 * Parses and builds query strings without any percent-encoding or decoding. decodeParams splits
 * the text after the first '?' into an insertion-ordered map. The two builders append a map's
 * entries as key=value pairs joined by '&'. getDefaultDominUrl prefixes relative paths with the
 * fixed base address.
 */
package com.fenbetor.ylzpayment.app.util;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class UrlUtil {


    /**
     * 解析url中携带的参数；
     *
     * @param uriStr
     * @return Map<key, value>
     */
    public static Map<String, String> decodeParams(String uriStr) {
        // Returns null for null or empty input, and also when there is no '?' or the string starts
        // with one.
        if (StringUtils.isEmpty(uriStr)) {
            return null;
        }
        Map<String, String> map = null;
        int queryStart = uriStr.indexOf('?');
        if (queryStart > 0) {
            final String query = uriStr.substring(queryStart + 1, uriStr.length());
            map = new LinkedHashMap<String, String>();
            String name = null;
            int pos = 0; // Beginning of the unprocessed region
            int i; // End of the unprocessed region
            char c = 0; // Current character
            // Both '&' and ';' separate pairs. Only the first '=' in a pair splits name from
            // value; later ones stay in the value. An empty name before '=' leaves name null, so
            // "=v" is stored as name "v" with an empty value. Trace of "x=1&y&z=": x maps to "1",
            // y to "" and z to "".
            for (i = 0; i < query.length(); i++) {
                c = query.charAt(i);
                if (c == '=' && name == null) {
                    if (pos != i) {
                        name = query.substring(pos, i);
                    }
                    pos = i + 1;
                } else if (c == '&' || c == ';') {
                    if (name == null && pos != i) {
                        // We haven't seen an '=' so far but moved forward.
                        // This means this is a parameter without value.
                        addParam(map, query.substring(pos, i), "");
                    } else if (name != null) {
                        addParam(map, name, query.substring(pos, i));
                        name = null;
                    }
                    pos = i + 1;
                }
            }

            if (pos != i) {
                // At the end, we have a parameter with or without value.
                if (name == null) {
                    addParam(map, query.substring(pos, i), "");
                } else {
                    addParam(map, name, query.substring(pos, i));
                }
            } else if (name != null) {
                // Special case where the last parameter in the query had an '='.
                addParam(map, name, "");
            }
        }
        return map;
    }


    private static boolean addParam(Map<String, String> map, String name, String paramValue) {
        String  value = paramValue;
        // A repeated name overwrites the earlier value but keeps its original position in the
        // LinkedHashMap.
        map.put(name, value);
        return true;
    }


    /**
     * 获取带参数的url
     * @param url
     * @param p
     * @return
     */
    public static String getUrlWithParam(String url,Map<String, String> p){
        if(null != p){
            String params = "";
            Iterator<Map.Entry<String, String>> it = p.entrySet().iterator();
            Map.Entry<String, String> en = null;

            while(it.hasNext()){
                en = it.next();
                params += "&" + en.getKey() + "=" + en.getValue();
            }
            // The first '&' becomes '?' whether or not url already has a query, so appending {a=1,
            // b=2} to "p" gives "p?a=1&b=2". A null or empty map leaves url as it is.
            if(params.length() > 0){
                params = params.replaceFirst("&", "?");
            }
            url +=  params;
        }


        return url;
    }

    /**
     * 在url后面加参数
     * @param url
     * @param p
     * @return
     */
    public static String addParamAfterUrl(String url,Map<String, String> p){
        if(!StringUtils.isEmpty(url) && null != p){
            int hasP = url.indexOf('?');
            String params = "";
            Iterator<Map.Entry<String, String>> it = p.entrySet().iterator();
            Map.Entry<String, String> en = null;

            while(it.hasNext()){
                en = it.next();
                params += "&" + en.getKey() + "=" + en.getValue();
            }
            // Here '?' is used only when url has none yet, so "p?x=1" with {a=1} gives
            // "p?x=1&a=1". A null or empty url is returned unchanged.
            if(params.length() > 0 && hasP < 0){
                params = params.replaceFirst("&", "?");
            }
            url +=  params;
        }
        return url;
    }

    /**
     * 获取默认域名下的url地址
     * @param url
     * @return
     */
    public static String getDefaultDominUrl(String url) {
        String dominUrl = "https://www.payment.example:10005";
        // url must be non-null. Any value starting with "http", including https, is returned as it
        // is.
        if(!url.startsWith("http")) {
            return dominUrl+url;
        }

        return url;
    }
}

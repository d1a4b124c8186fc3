/*
 * Builds the JSON request body. A "param" entry holds the parameters, AES-encrypted as a JSON
 * string when Config.ENCRYPT_ENABLED is set, and a "key" entry holds the AES key string encrypted
 * under Config.PUBLIC_KEY. The signed path first adds PayConfig payment fields and a hash
 * signature to the map; the plain path sends the map as given.
 */
package com.fenbetor.ylzpayment.sdk.util.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.fenbetor.ylzpayment.sdk.pay.PayConfig;
import com.fenbetor.ylzpayment.sdk.util.CipherUtil;
import com.fenbetor.ylzpayment.sdk.util.Config;
import com.fenbetor.ylzpayment.sdk.util.Hasher;
import com.fenbetor.ylzpayment.sdk.util.Logger;
import com.fenbetor.ylzpayment.sdk.util.crypto.AesCipher;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class RequestBuilder {

	public static String buildSignedRequest(Map<String, String> params, String algorithm) {
		// A null map becomes an empty TreeMap so buildSignedParams has a map to add its fields to.
		if (params == null) {
			params = new TreeMap<>();
		}
		Map<String, Object> newParams = buildSignedParams(params, algorithm);
		String request = new Gson().toJson(newParams);
		Logger.debug("connect",""+request);
		return request;
	}

	public static String buildRequest(Map<String, String> params, String algorithm) {
		if (params == null) {
			params= new TreeMap<>();
		}
		Map<String, Object> newParams = buildParams(params, algorithm);
		return new Gson().toJson(newParams);
	}

	private static Map<String, Object> buildSignedParams(Map<String, String> params, String algorithm) {
		Map<String, Object> newparams = new TreeMap<>();
        // Writes into the caller's map, so the caller's params also hold these fields and sign
        // afterwards.
        params.put("",PayConfig.merchantId);
        params.put("",PayConfig.orderNo);
		params.put("signTn", PayConfig.signTn);
		params.put("signType", "");

		params.put("openId", PayConfig.openId);
		// A previous sign is removed so the new hash is computed over the other fields only.
		if (!TextUtils.isEmpty(params.get("sign"))) {
			params.remove("sign");
		}

		String content = CipherUtil.toSignContent(params);
		Logger.debug("connect","content:"+content);
		String sign = Hasher.hash(content);
		// Added before serialization so the sign travels inside param, whether encrypted or not.
		params.put("sign", sign);
		if (Config.ENCRYPT_ENABLED) {
			String ciphertext = new Gson().toJson(params);
			ciphertext = AesCipher.encrypt(algorithm, ciphertext);
			newparams.put("param", ciphertext);
		} else {
			newparams.put("param", params);
		}
//		key要用公钥加密用
		algorithm = CipherUtil.encrypt(algorithm,Config.PUBLIC_KEY,"UTF-8");
		newparams.put("key", algorithm);
		return newparams;
	}

	private static Map<String, Object> buildParams(Map<String, String> params, String algorithm) {
		Map<String, Object> newparams = new HashMap<>();
		if (Config.ENCRYPT_ENABLED) {
			String ciphertext = new Gson().toJson(params);
			ciphertext = AesCipher.encrypt(algorithm, ciphertext);
			newparams.put("param", ciphertext);
		} else {
			newparams.put("param", params);
		}
//		key要用公钥加密用
		algorithm = CipherUtil.encrypt(algorithm,Config.PUBLIC_KEY,"UTF-8");
		newparams.put("key", algorithm);
		return newparams;
	}

}

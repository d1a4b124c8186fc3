/*
 * Hashes a string with MD5 and renders the 16-byte digest as text; ImageLoader uses the result as
 * its cache file names.
 */
package com.fenbetor.ylzpayment.sdk.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** 
 * MD5摘要
 */  
public class Md5Util {
	
    static public String md5(String str) throws NoSuchAlgorithmException {  
        byte[] digest = null;  
        MessageDigest md = MessageDigest.getInstance("MD5");  
        // getBytes() uses the platform default charset, so non-ASCII input is hashed as encoded in
        // that charset.
        md.update(str.getBytes());  
        digest = md.digest();
        return bytesToHex(digest);  
    }

	/**
	 * 依次拼接每个字节的十进制值
	 * @param bytes
	 * @return
     */
   	private static String bytesToHex(byte[] bytes) {
		// Java bytes are signed, so the bytes 0xFF and 0x10 give "-116". A full digest yields 16
		// to 64 characters, because each byte takes 1 to 4.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			sb.append(bytes[i]);
		}
		return sb.toString();
    }
}

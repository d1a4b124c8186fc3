/*
 * Encrypts and decrypts strings with AES/CBC/PKCS5Padding and carries the ciphertext as Base64
 * text. Both directions build the key from their first argument, named iv, through buildKey, so
 * text encrypted with one value decrypts only with the same value. Any failure is printed and
 * returned as null instead of being thrown.
 */
package com.fenbetor.ylzpayment.sdk.util.crypto;

import com.fenbetor.ylzpayment.sdk.util.Base64Codec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
	
	public static String encrypt(String iv, String sSrc) {
		String ret = null;
		try {
			SecretKeySpec skeySpec = buildKey(iv);
	        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
	        IvParameterSpec ivParameterSpec = new IvParameterSpec("".getBytes());
	        cipher.init(Cipher.ENCRYPT_MODE, skeySpec,ivParameterSpec);
	        byte[] encrypted = cipher.doFinal(sSrc.getBytes("UTF-8"));

	        ret = Base64Codec.encode(encrypted);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;
	}

	/**
	 * Declares Exception yet catches everything inside, so bad Base64, a wrong key or bad padding
	 * all yield null.
	 */
	public static String decrypt(String iv, String sSrc) throws Exception {
		String ret = null;
        try {
        	SecretKeySpec skeySpec = buildKey(iv);
        	Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        	IvParameterSpec ivParameterSpec = new IvParameterSpec("".getBytes());
        	cipher.init(Cipher.DECRYPT_MODE, skeySpec,ivParameterSpec);
	        byte[] encrypted1 = Base64Codec.decode(sSrc);//先用base64解码
	        byte[] original = cipher.doFinal(encrypted1);

            ret =  new String(original,"UTF-8");
        } catch (Exception e) {
        	e.printStackTrace();
        }
        
        return ret;
    }

	// 密钥取前16字节，不足补0
	private static SecretKeySpec buildKey(String key) throws Exception {
		// getBytes uses the platform default charset; a 5-byte key fills k[0..4] and leaves 11
		// zero bytes after it, while a 20-byte key loses its last 4 bytes. A null key throws here,
		// and the caller turns that into a null result.
		byte[] raw = key.getBytes();
		byte[] k = new byte[16];
		for (int i = 0; i < raw.length && i < k.length; i++) {
			k[i]=raw[i];
		}
        return new SecretKeySpec(k, "AES");
	}
    
    public static void main(String[] args) throws Exception {
        String cKey = "";
        // 需要加密的字串
        String cSrc = "";
    	// Two doublings make the source four times its starting length.
    	for (int i = 0; i < 2; i++) {
			cSrc = cSrc + cSrc;
		}
        System.out.println("" + "");
        // 加密
        String enString = AesCipher.encrypt(cKey, cSrc);
        // 解密
        String DeString = AesCipher.decrypt(cKey, enString);
        System.out.println("");
        System.out.println("" + cSrc.getBytes().length);
        System.out.println("" + cSrc.length());
        System.out.println("" + enString.length());
        System.out.println("" + cSrc);
        System.out.println("" + DeString);
    }
}

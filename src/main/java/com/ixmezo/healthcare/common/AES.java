/*
 * Encrypts a string with AES under a 16-character key and returns text fit for a URL. The cipher
 * bytes become upper-case hex, the hex is Base64-encoded without line breaks, and that result is
 * URL-encoded. A null key, or one whose length is not 16, is rejected before any cipher work.
 */
package com.ixmezo.healthcare.common;

import android.util.Base64;

import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 *AES加密工具类
 */
public class AES{

	public final static String key="0123456789012345";
	/**
	 * 加密
	 * @param content 需要加密的内容
	 * @param sKey AES加密key，长度16位
	 * @return 十六进制、BASE64并URL编码后的密文
	 */
	public static String encrypt(String content, String sKey) throws Exception {
		if (sKey == null) {
			// 判断Key是否为空
			throw new IllegalArgumentException("Argument sKey is null.");
		}
		
		if (sKey.length() != 16) {
			// 判断Key是否为16位
			throw new IllegalArgumentException("Argument sKey'length is not 16.");
		}

		// Length is checked in chars; ASCII encoding turns 16 chars into 16 bytes, a 128-bit AES
		// key.
		byte[] raw = sKey.getBytes("ASCII");
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES");//"算法/模式/补码方式"
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		byte[] encrypted = cipher.doFinal(content.getBytes("UTF-8"));
		String aa = parseByte2HexStr(encrypted);
		byte[] base64EncodeBytes = Base64.encode(aa.getBytes(),Base64.NO_WRAP);//此处使用BASE64做转码

		// 将byte数组转换为String类型
		aa = URLEncoder.encode(new String(base64EncodeBytes), "UTF-8");//此处过程是将BASE64转码后的信息进行URL转换。
		return aa;
	}

	
	/**
	 * 将二进制转换成16进制
	 * 
	 * @param buf 二进制数据
	 * @return 大写的十六进制字符串
	 */
	public static String parseByte2HexStr(byte buf[]) {
		StringBuffer sb = new StringBuffer(); 
		for (int i = 0; i < buf.length; i++) {
			// The & 0xFF stops sign extension, so byte -1 gives ff, not ffffffff; a one-digit
			// result such as a for 10 is padded to 0a, so each byte yields exactly two characters,
			// upper-cased to 0A.
			String hex = Integer.toHexString(buf[i] & 0xFF); 
			if (hex.length() == 1) {
				hex = '0' + hex; 
			}
			sb.append(hex.toUpperCase());
		}
		return sb.toString(); 
	}

}

/*
 * Builds request tokens and encrypted request bodies. genToken returns a random string of 9 to 18
 * decimal digits from SecureRandom. genEncryptedData form-encodes a parameter table and encrypts
 * it with DESede, using a key derived from a fixed constant and the given token. It returns the
 * result in Base64, or null when encoding fails.
 */
package com.netease.game.util;

import com.common.push.Log.AppLog;
import com.netease.game.common.security.Security;
import com.netease.game.common.types.Constants;
import com.netease.game.common.util.base64.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;

public class TokenTool {
	private static String TAG = TokenTool.class.getName();
	
	public static String genToken() {
		Random ran = new SecureRandom();
		// nextInt(10) gives 0 to 9, so len ranges from 9 to 18. A digit of 0 can come first.
		int len = ran.nextInt(10) + 9;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < len; i++) {
			sb.append(ran.nextInt(10));
		}
		return sb.toString();
	}
	
	public static String genEncryptedData(Hashtable<String, String> params,
			String token) {
		byte[] data = getData(params);
		if (data != null) {
			return Base64.encodeBase64String(Security.encrypt(
					data,
					Security.genCryptoKey(Constants.ecodeStr, token), "DESede"));
		} else {
			return null;
		}
	}
	
	private static byte[] getData(Hashtable<String, String> params) {
		byte[] result = null;
		StringBuffer sb = new StringBuffer();
		// Pairs follow the Hashtable's enumeration order, which is not insertion order, so the
		// same parameters can serialise in different orders.
		Enumeration<String> paramNameEnum = params.keys();
		while (paramNameEnum.hasMoreElements()) {
			String paramName = paramNameEnum.nextElement();
			if (paramName != null) {
				String paramValue = params.get(paramName);
				sb.append(paramName);
				sb.append('=');
				try {
					// URLEncoder writes a space as '+', so {a:"1 2"} becomes "a=1+2&" before the
					// trailing '&' is removed.
					sb.append(URLEncoder.encode(paramValue, "utf-8"));
				} catch (UnsupportedEncodingException uee) {
					sb.append("");
				}
				sb.append('&');
			}
		}

		// Removes the final '&', and an empty table yields an empty byte array rather than null.
		if (sb.length() > 1) {
			sb.deleteCharAt(sb.length() - 1);
		}

		try {
			result = sb.toString().getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			AppLog.debug(TAG, "encoding is unsupported. ", e);
		}
		return result;
	}
	
}

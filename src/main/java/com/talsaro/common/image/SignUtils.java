package com.talsaro.common.image;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignUtils {

	/**
	 * HMAC-SHA1(key + "&", method & path & 按键排序的参数)，Base64
	 */
	public static String sign(String method, String path, HashMap<String, String> params, String key)
			throws GeneralSecurityException, UnsupportedEncodingException {
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
			if (query.length() > 0)
				query.append('&');
			query.append(entry.getKey()).append('=').append(entry.getValue());
		}
		String source = StringUtils.concat(method.toUpperCase(), '&', encode(path), '&', encode(query.toString()));

		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(StringUtils.concat(key, '&').getBytes("UTF-8"), "HmacSHA1"));
		byte[] digest = mac.doFinal(source.getBytes("UTF-8"));
		return Base64.encodeToString(digest, Base64.NO_WRAP);
	}

	private static String encode(String s) throws UnsupportedEncodingException {
		return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
	}
}

package com.talsaro.riding.common.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HttpUtils {

    /**
     * 接口签名：HMAC-SHA1( 方法&编码后的路径&编码后的按键名排序的参数串 )，密钥为 key + "&"，结果做 Base64
     */
    public static String makeSignature(String method, String path, HashMap<String, String> params, String key)
            throws OpenException {
        try {
            List<String> names = new ArrayList<String>(params.keySet());
            Collections.sort(names);
            StringBuilder query = new StringBuilder();
            for (String name : names) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(name).append('=').append(params.get(name));
            }
            String source = method.toUpperCase() + "&" + encode(path) + "&" + encode(query.toString());

            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec((key + "&").getBytes("UTF-8"), "HmacSHA1"));
            byte[] digest = mac.doFinal(source.getBytes("UTF-8"));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new OpenException("make signature failed", e);
        } catch (UnsupportedEncodingException e) {
            throw new OpenException("make signature failed", e);
        }
    }

    private static String encode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A");
    }
}

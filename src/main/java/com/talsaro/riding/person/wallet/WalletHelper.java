package com.talsaro.riding.person.wallet;

import com.talsaro.riding.common.YDLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.util.Collections;

/**
 * 钱包和上报接口用到的网络工具：本机 IP 地址、以 JSON 为请求体的 POST
 */
public class WalletHelper {
	private static final String TAG = "WalletHelper";

	/**
	 * 本机第一个非回环地址，取不到时为 null
	 *
	 * @param useIPv4 true 只取 IPv4 地址
	 */
	public static String getIp(boolean useIPv4) {
		try {
			for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
					if (address.isLoopbackAddress()) {
						continue;
					}
					boolean isIPv4 = address instanceof Inet4Address;
					if (useIPv4 && isIPv4) {
						return address.getHostAddress();
					}
					if (!useIPv4 && !isIPv4) {
						// 去掉 IPv6 地址的网卡后缀(%wlan0)
						String host = address.getHostAddress();
						int index = host.indexOf('%');
						return index < 0 ? host : host.substring(0, index);
					}
				}
			}
		} catch (SocketException e) {
			YDLog.error(TAG, e.getMessage());
		}
		return null;
	}

	/**
	 * POST 一段 JSON，返回应答的内容，请求失败时为 null
	 */
	public static byte[] postJson(String url, String json) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(json.getBytes("UTF-8"));
			out.close();

			InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while (in != null && (n = in.read(buffer)) > 0) {
				body.write(buffer, 0, n);
			}
			if (in != null) {
				in.close();
			}
			return body.toByteArray();
		} catch (IOException e) {
			YDLog.error(TAG, "post " + url + ": " + e.getMessage());
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}

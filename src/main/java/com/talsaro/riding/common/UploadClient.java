/*
 * Sends form-encoded HTTP requests through HttpURLConnection and returns the response body as
 * text, or an empty string on a non-200 status or a caught error. encodeParams builds the
 * key=value body or query string, and readStream collects the reply. uploadRunnerDataAsync adds
 * device and user fields to the caller's map and then posts it to a URL on a background task. Each
 * request sets a 3-second connect timeout.
 */
package com.talsaro.riding.common;

import android.util.Log;

import com.easemob.chatuid.video.util.AsyncTask;
import com.talsaro.riding.common.network.ApiUrlBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class UploadClient {
	
	private static final String REPORT_URL = "http://u-api.upload-service.example/sport/report_runner_path_data";
	/**
	 * Form field names written by addCommonParams.
	 */
	private static final String PARAM_DEVICE_ID = "device_id";
	private static final String PARAM_VERSION = "version";
	private static final String PARAM_OS_VERSION = "os_version";
	private static final String PARAM_SDK_VERSION = "SDK_version";
	private static final String PARAM_PHONE_TYPE = "phone_type";
	private static final String PARAM_CHANNEL = "channel";
	private static final String PARAM_USER_ID = "user_id";
	private static final String PARAM_MANUFACTURER = "manufacturer";
	public static String uploadRunnerData(Map<String, String> params, String encoding) {
		Log.i("uprunner", "上传详细数据...");
		StringBuffer buffer = encodeParams(params, encoding);
		// Values were URL-encoded in the given charset; the body bytes themselves use the platform
		// default charset.
		byte[] entity = buffer.toString().getBytes();
		HttpURLConnection conn = null;
		try {

			URL url = new URL(REPORT_URL);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(3000);// 超时时间
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");// 使用Post方式不会缓存,需要手动设置为false
			conn.setUseCaches(false); // 此处getOutputStream会隐含的进行connect(即：如同调用上面的connect()方法，所以在开发中不调用上述的connect()也可以)。

			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			conn.setRequestProperty("Content-Encoding", "gzip");
			// The length is the byte count of entity, which matches the body because the whole
			// array is written in one call.
			conn.setRequestProperty("Content-Length", String.valueOf(entity.length));

			// getOutputStream connects implicitly, and getResponseCode then completes the request
			// and reads the status.
			OutputStream outStream = conn.getOutputStream();
			outStream.write(entity);

			// Only 200 counts as success; 201 or 204 also return an empty string, the same as a
			// failure.
			if (conn.getResponseCode() == 200) {
				String reText = readStream(conn.getInputStream());
				return reText;
			} else {
				return "";
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String postParams(String url, Map<String, String> params,
			String encoding) {
		// Delegates to postToUrl with method "POST".
		return postToUrl(url, params, encoding, "POST");
	}

	public static String postToUrl(String url, Map<String, String> params,
			String encoding, String method) {
		Log.i("uprunner", "上传详细数据...");
		StringBuffer buffer = encodeParams(params, encoding);
		byte[] entity = buffer.toString().getBytes();
		HttpURLConnection conn = null;
		try {

			URL targetUrl = new URL(url);
			conn = (HttpURLConnection) targetUrl.openConnection();
			conn.setConnectTimeout(3000);// 超时时间
			conn.setDoInput(true);
			conn.setDoOutput(true);
		
			// Always POST, whatever the method argument holds.
			conn.setRequestMethod("POST");// 使用Post方式不会缓存,需要手动设置为false
			conn.setUseCaches(false); // 此处getOutputStream会隐含的进行connect(即：如同调用上面的connect()方法，所以在开发中不调用上述的connect()也可以)。

			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			conn.setRequestProperty("Content-Length", String.valueOf(entity.length));
			// Unlike uploadRunnerData, this asks for keep-alive and sends no Content-Encoding
			// header.
			conn.setRequestProperty("Connection", "Keep-Alive");

			OutputStream outStream = conn.getOutputStream();
			outStream.write(entity);

			if (conn.getResponseCode() == 200) {
				String reText = readStream(conn.getInputStream());
				return reText;
			} else {
				return "";
			}
		} catch (Throwable e) {
			// Any Throwable, not only IOException, is printed and turned into the empty-string
			// result.
			e.printStackTrace();
		}
		return "";
	}


	public static String getWithParams(String url, Map<String, String> params,
			String encoding) {
		try {
			// The encoded parameters follow "?". The connection is cast to HttpsURLConnection, so
			// an http URL throws ClassCastException, which neither catch handles and which reaches
			// the caller.
			URL Url = new URL(url + "?" + encodeParams(params, encoding));
			HttpsURLConnection con = (HttpsURLConnection) Url.openConnection();
			con.setConnectTimeout(3000);// 超时时间
			con.setRequestMethod("GET");
			con.connect();

			// 获取反馈结果
			if (con.getResponseCode() == 200) {
				String reText = readStream(con.getInputStream());
				return reText;
			}

		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		return "";
	}

	/**
	 * 发送一个GET请求到制定的URL
	 */
	public static String fetchUrl(String url) {
		HttpURLConnection con = null;
		try {
			// Plain GET that uses the URL exactly as given, with no parameter encoding. It works
			// for both http and https.
			con = (HttpURLConnection) (new URL(url)).openConnection();
			con.setConnectTimeout(3000);// 超时时间
			con.setRequestMethod("GET");
			con.connect();

			// 得到返回的数据
			if (con.getResponseCode() == 200) {
				String reText = readStream(con.getInputStream());
				return reText;
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}

	/*
	 * 发生二进制文件到指定URL
	 */
	public static String postBytes(String url, byte[] bytes) {
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) (new URL(url)).openConnection();
			// 设置连接主机超时（单位：毫秒）
			con.setConnectTimeout(3000);

			con.setDoInput(true);

			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setUseCaches(false);
			con.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");

			con.setRequestProperty("Content-Length", String.valueOf(bytes.length));
			// The bytes go out unchanged as the body, so the caller decides their format.
			con.getOutputStream().write(bytes);

			// 得到返回的数据
			if (con.getResponseCode() == 200) {
				String reText = readStream(con.getInputStream());
				return reText;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * Joins pairs with "&" in the map's iteration order, encoding values but not keys; for
	 * example, a="1 2" and b="x" in utf-8 give "a=1+2&b=x".
	 */
	private static StringBuffer encodeParams(Map<String, String> params, String encoding) {
		StringBuffer buffer = new StringBuffer();
		try {
			Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
			for (; iter.hasNext();) {
				Map.Entry<String, String> entry = iter.next();
				buffer.append(entry.getKey()).append("=")
						.append(URLEncoder.encode(entry.getValue(), encoding))
						.append("&");
			}
			// Drops the trailing "&". A null or empty map throws before or here, and the catch
			// leaves an empty buffer. A failure mid-loop, such as a null value or an unknown
			// encoding, keeps the text built so far, ending in that key and "=".
			buffer.deleteCharAt(buffer.length() - 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buffer;
	}
	
	public static String readStream(InputStream is) {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		int i = 0;
		byte[] buff = new byte[1024];
		try {
			// Copies 1024-byte chunks until read returns -1. A read error keeps whatever was
			// already copied.
			while ((i = is.read(buff)) != -1) {
				bo.write(buff, 0, i);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Decodes the collected bytes with the platform default charset.
		return new String(bo.toByteArray());
	}
	
	
	/**
	 * Background task that posts params to url through postToUrl with utf-8. onPostExecute passes
	 * the body to onResponse, which is empty here and can be overridden.
	 */
	static class UploadTask extends AsyncTask<Void, Void, String> {
		Map<String, String> params = null;
		String url = null;

		public UploadTask(Map<String, String> params, String url) {
			this.params = params;
			this.url = url;
		}

		@Override
		protected String doInBackground(Void... paramss) {
			// The Void arguments are passed through to post and not used there.
			return post(paramss);
		}

		protected String post(Void... paramss) {
			String r = UploadClient.postToUrl(url, params, "utf-8", "POST");
			return r;
		};

		protected void onResponse(String response) {

		}

		@Override
		protected void onPostExecute(String result) {
			onResponse(result);
		}
	}
	public static void uploadRunnerDataAsync(Map<String, String> params, String url) {
		try {
			// The common fields are written into the caller's own map, so the caller sees the
			// added keys after this call.
			addCommonParams(params);
			// execute queues the request and returns at once; the upload result is not returned to
			// the caller.
			new UploadTask(params, url).execute();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	private static void addCommonParams(Map<String, String> params) {
		// A null map is skipped here and later yields an empty body, because encodeParams catches
		// the failure.
		if (params != null) {
			params.put(PARAM_CHANNEL, ApiUrlBuilder.channel);
			params.put(PARAM_OS_VERSION, ApiUrlBuilder.osVersion);
			params.put(PARAM_PHONE_TYPE, ApiUrlBuilder.phoneModel);
			// The SDK version and user id are turned into text with + "". If one of the string
			// fields is null, encodeParams stops at that entry.
			params.put(PARAM_SDK_VERSION, ApiUrlBuilder.sdkVersion + "");
			params.put(PARAM_VERSION, ApiUrlBuilder.appVersion);
			params.put(PARAM_MANUFACTURER, ApiUrlBuilder.manufacturer);
			params.put(PARAM_USER_ID, AppConfig.getInstance().getUserId() + "");
		}
	}
}

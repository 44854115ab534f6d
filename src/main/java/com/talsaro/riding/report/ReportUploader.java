/*
 * Sends a byte array as a form-encoded HTTP POST body and returns the response body as text.
 * upload sends to a fixed report endpoint and discards the reply. post does the request, and
 * readStream turns the response stream into a string.
 */
package com.talsaro.riding.report;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ReportUploader {
	private static final String UPLOAD_URL = "http://rideapi.sample-host.example/report/SampleRecord";
	
	/**
	 * Returns the response text only for HTTP 200. Any other status or any IOException yields "",
	 * so callers cannot tell a failure from an empty reply. postParams must not be null, since its
	 * length is read before any IOException handling applies.
	 */
	public static String post(String requestURL, byte[] postParams){
		HttpURLConnection urlConnection;
		try {
			urlConnection = (HttpURLConnection) new URL(requestURL).openConnection();
			// Allows 3000 ms, or 3 seconds, to establish the connection.
			urlConnection.setConnectTimeout(3000);
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod("POST");
            urlConnection.setUseCaches(false);
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            urlConnection.setRequestProperty("Content-Length", String.valueOf(postParams.length));

            OutputStream outputStream = urlConnection.getOutputStream();
            outputStream.write(postParams);
            // Reading the response code completes the request. A 201 or 204 is treated the same as
            // a failure and falls through to "".
            if(urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK){
            	return readStream(urlConnection.getInputStream());}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	public static void upload(byte[] data){
		post(UPLOAD_URL, data);
	}
	
	
	/**
	 * Copies the stream in 1024-byte chunks until read returns -1. If an IOException occurs, the
	 * bytes read so far are kept. The result is decoded with the platform default charset.
	 */
	public static String readStream(InputStream inputStream){
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        try {
        	while ((len = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
		} catch (IOException e) {
			e.printStackTrace();
		}
        return new String(out.toByteArray());
    }
}

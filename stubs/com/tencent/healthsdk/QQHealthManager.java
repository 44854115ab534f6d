// Stand-in for the QQ Health SDK (QQHealthManager): a callback added gives its health data at once; the data goes to
// QQ's open API (graph.qq.com/v3/health/report_steps, answered by the servers' stand-in) in the background, and the
// answer comes back to the callback's onComplete on the main thread.
package com.tencent.healthsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

public class QQHealthManager {

    private static final String REPORT_URL = "https://graph.qq.com/v3/health/report_steps";
    private static final int ERROR_NETWORK = -1;

    private static final QQHealthManager instance = new QQHealthManager();

    public static QQHealthManager getInstance() {
        return instance;
    }

    public void addHealthCallback(Context context, final QQHealthCallback callback) {
        final String data = callback.getHealthData();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject answer = report(data);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onComplete(answer);
                    }
                });
            }
        }, "qqhealth").start();
    }

    // the health data's fields as a form POST; QQ's JSON answer, or ret -1 when the network fails
    private static JSONObject report(String data) {
        try {
            JSONObject fields = new JSONObject(data);
            StringBuilder form = new StringBuilder();
            for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
                String key = keys.next();
                form.append(form.length() > 0 ? "&" : "").append(key).append('=')
                        .append(URLEncoder.encode(fields.getString(key), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(REPORT_URL).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return new JSONObject(body.toString("UTF-8"));
        } catch (Exception e) {
            JSONObject error = new JSONObject();
            try {
                error.put("ret", ERROR_NETWORK);
                error.put("msg", String.valueOf(e));
            } catch (Exception ignored) {
            }
            return error;
        }
    }
}

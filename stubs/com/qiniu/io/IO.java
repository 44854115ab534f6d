// Stand-in for the Qiniu Android SDK 6 (com.qiniu.io.IO): uploads a file to the Qiniu up host as a multipart
// form (token, key, x: params, file) on a background thread and reports progress and the JSON answer on the
// main thread.
package com.qiniu.io;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.qiniu.auth.JSONObjectRet;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class IO {

    /** let the server name the file */
    public static String UNDEFINED_KEY = "?";

    private static final String UP_HOST = "http://up.qiniu.com";

    public static void putFile(final Context context, final String uptoken, final String key, final Uri uri,
                               final PutExtra extra, final JSONObjectRet ret) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = context.getContentResolver().openInputStream(uri);
                    ByteArrayOutputStream file = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        file.write(buffer, 0, n);
                    }
                    in.close();
                    final long total = file.size();
                    String boundary = "----qiniu" + System.currentTimeMillis();
                    HttpURLConnection connection = (HttpURLConnection) new URL(UP_HOST + "/").openConnection();
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    DataOutputStream out = new DataOutputStream(connection.getOutputStream());
                    field(out, boundary, "token", uptoken);
                    if (key != null && !UNDEFINED_KEY.equals(key)) {
                        field(out, boundary, "key", key);
                    }
                    if (extra != null && extra.params != null) {
                        for (Map.Entry<String, String> param : extra.params.entrySet()) {
                            if (param.getValue() != null) {
                                field(out, boundary, param.getKey(), param.getValue());
                            }
                        }
                    }
                    out.writeBytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"file\"\r\n"
                            + "Content-Type: application/octet-stream\r\n\r\n");
                    out.write(file.toByteArray());
                    out.writeBytes("\r\n--" + boundary + "--\r\n");
                    out.close();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            ret.onProcess(total, total);
                        }
                    });
                    int code = connection.getResponseCode();
                    InputStream answer = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    while (answer != null && (n = answer.read(buffer)) > 0) {
                        body.write(buffer, 0, n);
                    }
                    if (code >= 400) {
                        throw new Exception("upload failed: " + code + " " + body.toString("UTF-8"));
                    }
                    final JSONObject json = new JSONObject(body.toString("UTF-8"));
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            ret.onSuccess(json);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            ret.onFailure(e);
                        }
                    });
                }
            }
        }).start();
    }

    private static void field(DataOutputStream out, String boundary, String name, String value) throws java.io.IOException {
        out.writeBytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n");
        out.write(value.getBytes("UTF-8"));
        out.writeBytes("\r\n");
    }
}

// Stand-in for htjyb netlib's HttpEngine: sends a request with HttpURLConnection and reads the JSON answer.
package cn.htjyb.netlib;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpEngine {

    private static final int TIMEOUT_MS = 15000;

    public static class Result {
        public boolean _succ;
        public JSONObject _obj;
        String _errMsg;

        public String errMsg() {
            return _errMsg;
        }
    }

    Result post(String url, String contentType, byte[] body) {
        Result result = new Result();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            int status = conn.getResponseCode();
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            String text = in == null ? "" : readAll(in);
            if (status / 100 != 2) {
                result._errMsg = "http status " + status;
            } else {
                result._obj = new JSONObject(text);
                result._succ = true;
            }
        } catch (IOException | JSONException e) {
            result._errMsg = e.toString();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        return buffer.toString("UTF-8");
    }
}

// Stand-in for htjyb netlib's PostTask: POSTs its parameters, as a JSON body or as a form.
package cn.htjyb.netlib;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

public class PostTask extends HttpTask {

    private final boolean jsonBody;
    private final JSONObject params;

    public PostTask(String url, HttpEngine engine, boolean jsonBody, JSONObject params, Listener listener) {
        super(url, engine, listener);
        this.jsonBody = jsonBody;
        this.params = params;
    }

    @Override
    protected HttpEngine.Result run() {
        if (jsonBody) {
            return engine.post(url, "application/json; charset=utf-8",
                    params.toString().getBytes(StandardCharsets.UTF_8));
        }
        StringBuilder form = new StringBuilder();
        try {
            for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(key, "UTF-8")).append('=')
                        .append(URLEncoder.encode(params.optString(key), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return engine.post(url, "application/x-www-form-urlencoded",
                form.toString().getBytes(StandardCharsets.UTF_8));
    }
}

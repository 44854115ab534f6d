/*
 * Stand-in for the app's servers (see StandInServer): one request as the app sends it. The clients put their
 * parameters in the query string (the Spring clients, ApiUrlBuilder's ver/client_user_id/channel/sign/xyy), in a
 * form body (YDNetWorkBase) or in a JSON body (the push client's nonce); all of them are read into one map,
 * the first value of a name winning.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class Request {

    final String method;
    final String host;
    final String path;
    /** the body as sent (a multipart upload is only kept here), and its bytes */
    final String body;
    final byte[] bytes;
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    Request(HttpExchange exchange) throws IOException {
        method = exchange.getRequestMethod();
        host = exchange.getRequestHeaders().getFirst("Host");
        path = exchange.getRequestURI().getRawPath();
        addForm(exchange.getRequestURI().getRawQuery());

        bytes = exchange.getRequestBody().readAllBytes();
        body = new String(bytes, StandardCharsets.UTF_8).trim();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                if (entry.getValue().isJsonPrimitive() && !params.containsKey(entry.getKey())) {
                    params.put(entry.getKey(), entry.getValue().getAsString());
                }
            }
        } else if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            addForm(body);
        }
    }

    private void addForm(String form) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (!params.containsKey(name)) {
                params.put(name, value);
            }
        }
    }

    // YDNetWorkBase puts GET parameters into the url unencoded: what doesn't decode is taken as it is
    private static String decode(String text) throws UnsupportedEncodingException {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    /** The named parameter, null when the request has none. */
    String param(String name) {
        return params.get(name);
    }

    int intParam(String name, int fallback) {
        String value = params.get(name);
        try {
            return value == null ? fallback : (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}

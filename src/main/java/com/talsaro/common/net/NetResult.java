/*
 * Holds the outcome of one network request: an integer code, a message and an optional parsed JSON
 * body. Zero means success. Negative codes are local failures defined here. Other values come from
 * the server's JSON code field or from the HTTP status. A bare code gets a localized message from
 * app resources. A JSONObject supplies code and msg from the body. A Response keeps the status
 * code and reason phrase and tries to parse its body. ok() simply compares the code with CODE_OK.
 */
package com.talsaro.common.net;

import com.squareup.okhttp.Headers;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.talsaro.common.ResourceIds;
import com.talsaro.common.uibase.AppEnvironment;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求的结果
 */
public class NetResult {
    // json返回结果中code字段值
    // 对于响应成功的情况
    public static final int CODE_OK = 0;
    // 对于响应失败的情况
    public static final int CODE_BAD_RESPONSE = -50;
    public static final String MESSAGE_BAD_RESPONSE = "bad response";
    public static final int CODE_BREAK_PIPE_LINE = -51;
    public static final String MESSAGE_BREAK_PIPE_LINE = "break pipe line";
    public static final int CODE_NET_ERROR = -52;
    public static final String MESSAGE_NET_ERROR = "net error";
    // 响应成功，但是返回结果无法解析为json
    public static final int CODE_DATA_FORMAT_ERROR = -53;
    public static final String MESSAGE_DATA_FORMAT_ERROR = "data format error";
    // 操作失败
    public static final int CODE_COPY_FILE_FAIL = -100;
    public static final String MESSAGE_MOVE_FILE_FAIL = "move file fail";

    public static final int CODE_FILE_FAIL = -101;

    public static final int CODE_NET_UNCONNECTED = -102;

    private int code = 0;

    public String getMessage() {
        return message;
    }

    private String message;
    private JSONObject json;

    public int getCode() {
        return code;
    }

    public JSONObject getJson() {
        return json;
    }

    /**
     * Stores the three values exactly as given and does no resource lookup.
     */
    public NetResult(int code, String msg, JSONObject json) {
        this.code = code;
        this.message = msg;
        this.json = json;
    }

    public boolean ok() {
        return code == CODE_OK;
    }

    /**
     * Only the codes listed in the switch get a localized text, which needs
     * AppEnvironment.getApplication() to be available. Every other code falls to the default
     * message. For example, new NetResult(CODE_FILE_FAIL), which is -101, gets "unknow error".
     */
    public NetResult(int t_code) {
        this.code = t_code;
        switch (this.code) {
            case CODE_OK:
                message = "ok";
                break;
            case CODE_DATA_FORMAT_ERROR:
                message = AppEnvironment.getApplication().getResources().getString(ResourceIds.string.net_error_data_format_error);
                break;
            case CODE_NET_UNCONNECTED:
                message = AppEnvironment.getApplication().getResources().getString(ResourceIds.string.net_error_net_un_connect);
                break;
            case CODE_BREAK_PIPE_LINE:
                message = AppEnvironment.getApplication().getResources().getString(ResourceIds.string.net_error_break_pipe_line);
                break;
            case CODE_BAD_RESPONSE:
                message = AppEnvironment.getApplication().getResources().getString(ResourceIds.string.net_error_bad_response);
                break;
            case CODE_NET_ERROR:
                message = AppEnvironment.getApplication().getResources().getString(ResourceIds.string.net_error_net_error);
                break;
            case CODE_COPY_FILE_FAIL:
                message = AppEnvironment.getApplication().getResources().getString(ResourceIds.string.net_error_copy_file_fail);
                break;
            default:
                message = "unknow error";
                break;
        }
    }

    /**
     * The headers argument is not read and message stays null, so getMessage() returns null for a
     * result built this way.
     */
    public NetResult(int t_code, Headers tHeaders) {
        this.code = t_code;
    }

    public NetResult(int t_code, String msg) {
        this.code = t_code;
        this.message = msg;
    }

    /**
     * A body with no code key counts as success. A code that is not an integer also becomes
     * CODE_OK through optInt's default. For example, {"code":3,"msg":"x"} gives code 3, message
     * "x" and ok() false. A null json fails on json.has.
     */
    public NetResult(JSONObject json) {
        // don't consider json is null.

        // 先根据json key code确定code的值
        if (json.has("code")) {
            this.code = json.optInt("code", CODE_OK);
            this.message = json.optString("msg", null);
        } else {
            this.code = CODE_OK;
            this.message = null;
        }

        this.json = json;
    }

    /**
     * The request argument is not read. The message is the exception's localized text, or the
     * localized net error string when that is null, and the code is always CODE_NET_ERROR.
     */
    public static NetResult fromException(Request request, IOException e) {
        String msg = e.getLocalizedMessage();
        if (msg == null) {
            msg = AppEnvironment.getApplication().getResources().getString(ResourceIds.string.net_error_net_error);
        }
        return new NetResult(CODE_NET_ERROR, msg);
    }

    public static NetResult success() {
        return new NetResult(CODE_OK);
    }

    public static NetResult netUnconnected() {
        return new NetResult(CODE_NET_UNCONNECTED);
    }

    /**
     * The code here is the HTTP status, such as 404, not a JSON code. Since no status equals 0,
     * ok() is false for every result built this way. Reading the body consumes it. If parsing or
     * reading fails, json stays null while code and message stay set.
     */
    public NetResult(Response response) {
        code = response.code();
        message = response.message();
        try {
            json = new JSONObject(response.body().string());
        } catch (JSONException e) {
            // ignore
        } catch (IOException e) {
            // ignore
        }
    }
}

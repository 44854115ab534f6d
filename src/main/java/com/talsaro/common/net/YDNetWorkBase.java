/*
 * Abstract base for HTTP calls over OkHttp. Public helpers choose a method and whether to add
 * common parameters, then request checks connectivity and executeRequest builds and enqueues the
 * call. Subclasses supply customizeRequest, addCommonParams and handleResult, and may override
 * resolveUrl. Each outcome arrives in ResponseCallback on an OkHttp thread and is posted to the
 * main-looper handler as one of the notifier runnables, so listeners run on the main thread. One
 * shared instance is held through setInstance and getInstance, and each object owns one
 * OkHttpClient and one Handler.
 */
package com.talsaro.common.net;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.talsaro.common.image.NetworkUtils;
import com.talsaro.common.uibase.AppEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import junit.framework.Assert;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求通用基类，
 * 各种需要写签名的请求方式都在这一层了，
 * 子类实现
 * customizeRequest
 * addCommonParams
 * handleResult
 * 这3个方法就行了。
 */
public abstract class YDNetWorkBase {

    /**
     * Receives a request's outcome on the main thread. A null listener gets no callback at all,
     * because checkNetwork and ResponseCallback post nothing for it.
     */
    public interface OnNetFinishedListener {
        void onNetFinished(final NetResult result);
    }
    /**
     * kHttpGet sends parameters in the URL query string, while every other method sends them as a
     * form-encoded body.
     */
    public enum HttpMethod {
        kHttpPost,
        kHttpGet,
        kHttpPut,
        kHttpPatch,
        kHttpDelete
    }

    /**
     * Null until setInstance is called; getInstance never creates one, so callers must set it
     * first.
     */
    protected static YDNetWorkBase instance = null;

    /**
     * 单例的
     *
     * @param keyInstance ~
     */
    public static void setInstance(YDNetWorkBase keyInstance) {
        instance = keyInstance;
    }

    /**
     * get instance
     *
     * @return ~
     */
    public static YDNetWorkBase getInstance() {
        return instance;
    }

    /**
     * 这里处理接口回调
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    /**
     * okHttp
     */
    protected OkHttpClient httpClient = new OkHttpClient();

    protected YDNetWorkBase() {
    }

    /**
     * The non-Raw helpers pass addCommonParam true, so both addCommonParams and customizeRequest
     * run. The Raw variants skip both.
     */
    public Call post2(final String theUrl, final YDHttpParams theParams, OnNetFinishedListener listener) {
        return request(HttpMethod.kHttpPost, theUrl, theParams, true, listener);
    }

    public Call postRaw(final String theUrl, YDHttpParams params, OnNetFinishedListener listener) {
        return request(HttpMethod.kHttpPost, theUrl, params, false, listener);
    }

    public Call put(final String theUrl, YDHttpParams params, OnNetFinishedListener listener) {
        return request(HttpMethod.kHttpPut, theUrl, params, true, listener);
    }

    public Call putRaw(final String theUrl, YDHttpParams params, OnNetFinishedListener listener) {
        return request(HttpMethod.kHttpPut, theUrl, params, false, listener);
    }

    public Call patch(final String theUrl, YDHttpParams params, OnNetFinishedListener listener) {
        return request(HttpMethod.kHttpPatch, theUrl, params, true, listener);
    }

    public Call patchRaw(final String theUrl, YDHttpParams params, OnNetFinishedListener listener) {
        return request(HttpMethod.kHttpPatch, theUrl, params, false, listener);
    }

    public Call delete(final String theUrl, YDHttpParams params, OnNetFinishedListener listener) {
        return request(HttpMethod.kHttpDelete, theUrl, params, true, listener);
    }

    public Call deleteRaw(final String theUrl, YDHttpParams params, OnNetFinishedListener listener) {
        return request(HttpMethod.kHttpDelete, theUrl, params, false, listener);
    }

    public Call get(final String theUrl, YDHttpParams params, OnNetFinishedListener listener) {
        return request(HttpMethod.kHttpGet, theUrl, params, true, listener);
    }

    public Call getRaw(final String theUrl, YDHttpParams params, OnNetFinishedListener listener) {
        return request(HttpMethod.kHttpGet, theUrl, params, false, listener);
    }


    /**
     * 获取handler
     *
     * @return handler
     */
    public Handler getHandler() {
        return handler;
    }

    /**
     * 检查网络是否连接，未连接时通知回调
     *
     * @param theListener 回调
     * @return 网络是否连接
     */
    private boolean checkNetwork(OnNetFinishedListener theListener) {
        // Returns false when the device reports no connection and, if a listener exists, posts an
        // UnconnectedNotifier. A null Call from the public methods therefore means the listener
        // has already been told about the missing connection.
        boolean retValue = true;
        if (!NetworkUtils.isConnected(AppEnvironment.getApplication())) {
            if (theListener != null) {
                handler.post(new UnconnectedNotifier(this, theListener));
            }
            retValue = false;
        }

        return retValue;
    }

    @Nullable
    public Call postRequestBody(String url, RequestBody body, OnNetFinishedListener theListener) {
        // customizeRequest runs before the body and URL are set, so any body or URL it sets is
        // replaced. addCommonParams is never applied on this path.
        if (!checkNetwork(theListener)) {
            return null;
        }

        String theUrl = resolveUrl(url);
        Request.Builder requestBuilder = new Request.Builder();
        customizeRequest(requestBuilder);
        requestBuilder.post(body);
        requestBuilder.url(theUrl);
        Request request = requestBuilder.build();
        Call call = httpClient.newCall(request);
        call.enqueue(new ResponseCallback(theListener));
        return call;
    }

    @Nullable
    public Call postMultipartJson(String url, JSONObject requestData, String mediaType, File file, String theFileName, OnNetFinishedListener theListener) {
        // Each top-level key becomes a text part through optString, so nested objects arrive as
        // their JSON text. The file is added last under the fixed part name "file". Connectivity
        // is checked again inside postRequestBody.
        if (!checkNetwork(theListener)) {
            return null;
        }

        MultipartBuilder builder = new MultipartBuilder();
        builder.type(MultipartBuilder.FORM);
        Iterator<String> keyIter = requestData.keys();
        while (keyIter.hasNext()) {
            String next = keyIter.next();
            builder.addFormDataPart(next, requestData.optString(next));
        }
        builder.addFormDataPart("file", theFileName, RequestBody.create(MediaType.parse(mediaType), file));
        return postRequestBody(url, builder.build(), theListener);
    }

    /**
     * 基于 multipart/form-data 的上传文件并且带参数
     *
     * @param fileName     上传到服务器上面的文件名字
     * @param theListener  回调
     * @param theFileType  文件的媒体类型
     */
    @Nullable
    public Call postMultipartForm(String url, YDHttpParams requestData, String theFileType, File file, String fileName, OnNetFinishedListener theListener) {
        // Same flow as postMultipartJson, but the text parts come from the map entries in HashMap
        // iteration order.
        if (!checkNetwork(theListener)) {
            return null;
        }

        MultipartBuilder builder = new MultipartBuilder();
        builder.type(MultipartBuilder.FORM);
        for (Map.Entry<String, String> pair : requestData.entrySet()) {
            builder.addFormDataPart(pair.getKey(), pair.getValue());
        }

        builder.addFormDataPart("file", fileName, RequestBody.create(MediaType.parse(theFileType), file));
        return postRequestBody(url, builder.build(), theListener);
    }

    @Nullable
    public Call postImage(String serverInterfaceUrl, Headers headers, File file, OnNetFinishedListener theListener) {
        // The URL is used as given, without resolveUrl. The multipart type is not set, so
        // MultipartBuilder's default mixed type applies. The caller's headers describe the single
        // JPEG part. customizeRequest runs, but addCommonParams does not.
        if (!checkNetwork(theListener)) {
            return null;
        }

        Request.Builder requestBuilder = new Request.Builder();
        customizeRequest(requestBuilder);

        MultipartBuilder builder = new MultipartBuilder();
        MediaType jpegMediaType = MediaType.parse("image/jpeg");
        builder.addPart(headers, RequestBody.create(jpegMediaType, file));

        requestBuilder.post(builder.build());
        requestBuilder.url(serverInterfaceUrl);
        Request request = requestBuilder.build();
        Call call = httpClient.newCall(request);
        call.enqueue(new ResponseCallback(theListener));

        return call;
    }

    /**
     * 请求封装起来
     *
     * @param httpMethod        method
     * @param removeTheUrl      url (Without parm)
     * @param parms             paramters
     * @param addCommonParam    是否添加通用参数
     * @param netOnFinishedListener callback
     */
    @Nullable
    public Call request(HttpMethod httpMethod, final String removeTheUrl, YDHttpParams parms,
                        boolean addCommonParam, OnNetFinishedListener netOnFinishedListener) {

        // When offline this returns null without building a request. Otherwise the listener is
        // wrapped in a ResponseCallback so results come back through the main-thread handler.
        if (!checkNetwork(netOnFinishedListener)) {
            return null;
        }

        return executeRequest(httpMethod, removeTheUrl, parms, addCommonParam, null,
                new ResponseCallback(netOnFinishedListener));
    }

    /**
     * 构建并发送请求
     *
     * @param removeTheUrl url
     * @param parms        data
     * @param httpMethod   method
     * @param theHeaders   session
     * @param theCallback  callback
     */
    @Nullable
    public Call executeRequest(HttpMethod httpMethod, String removeTheUrl, YDHttpParams parms,
                               boolean addCommonParam, Header[] theHeaders, Callback theCallback) {

        // resolveUrl runs first so addCommonParams receives the final URL. Common parameters are
        // added to parms before the query string or form body is built from it, so they are sent
        // too. With addCommonParam false, a null parms stays null, and both builders treat that as
        // empty.
        Request.Builder requestBuilder = new Request.Builder();
        String theUrl = resolveUrl(removeTheUrl);

        if (addCommonParam) {
            parms = parms != null ? parms : new YDHttpParams();
            addCommonParams(theUrl, parms);
            customizeRequest(requestBuilder);
        }

        if (httpMethod == HttpMethod.kHttpGet) {
            theUrl = buildQueryUrl(theUrl, parms);
            requestBuilder.get();
        } else {
            // For POST, PUT, PATCH or DELETE with no parameters, applyFormBody sets no body and
            // the builder keeps its default GET method.
            applyFormBody(requestBuilder, parms, httpMethod);
        }

        requestBuilder.url(theUrl);
        requestBuilder.header("Connection", "Keep-Alive");

        // 使用传进来的Header
        if (theHeaders != null) {
            for (Header theHeader : theHeaders) {
                requestBuilder.header(theHeader.getName(), theHeader.getValue());
            }
        }

        Request request = requestBuilder.build();

        Call call = httpClient.newCall(request);
        // enqueue returns at once and the call runs on OkHttp's dispatcher threads; the returned
        // Call can be used to cancel it.
        call.enqueue(theCallback);
        return call;
    }

    /**
     * 拼接查询参数
     *
     * @param theUrl 添加参数之前的路径
     * @param params 参数
     */
    private String buildQueryUrl(String theUrl, YDHttpParams params) {
        if (params == null || params.isEmpty()) {
            return theUrl;
        }

        StringBuilder queryBuilder = new StringBuilder(theUrl);
        queryBuilder.append('?');

        for (Map.Entry<String, String> pair : params.entrySet()) {
            queryBuilder.append(encodeQueryPart(pair.getKey()));
            queryBuilder.append('=');
            queryBuilder.append(encodeQueryPart(pair.getValue()));
            queryBuilder.append('&');
        }
        queryBuilder.deleteCharAt(queryBuilder.length() - 1);

        return queryBuilder.toString();
    }

    /**
     * URLEncoder applies form encoding, so a space becomes '+'. UTF-8 is a charset every Java
     * platform must support, so the fallback to the raw value does not run in practice.
     */
    private static String encodeQueryPart(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * 组装参数
     *
     * @param requestBuilder 构建器
     * @param parms          参数, 可为空
     */
    private void applyFormBody(Request.Builder requestBuilder, YDHttpParams parms, HttpMethod httpMethod) {
        // A null or empty map leaves the builder without a body.
        if (parms == null || parms.isEmpty()) {
            return;
        }

        FormEncodingBuilder formBuilder = new FormEncodingBuilder();

        for (Map.Entry<String, String> pair : parms.entrySet()) {
            formBuilder.add(pair.getKey(), pair.getValue());
        }

        switch (httpMethod) {
            case kHttpPost:
                requestBuilder.post(formBuilder.build());
                break;

            case kHttpPut:
                requestBuilder.put(formBuilder.build());
                break;

            case kHttpPatch:
                requestBuilder.patch(formBuilder.build());
                break;

            case kHttpDelete:
                requestBuilder.delete(formBuilder.build());
                break;

            // executeRequest sends GET down its own branch, so this case is reached only by a
            // direct call, and the assertion then throws AssertionFailedError.
            case kHttpGet:
                Assert.assertTrue(false);
                break;
        }
    }

    /**
     * 修正url, 看需要子类继承后自定义
     *
     * @param serverInterfaceUrl url
     * @return 新url
     */
    protected String resolveUrl(String serverInterfaceUrl) {
        // Returns the URL unchanged by default. executeRequest and postRequestBody call it.
        return serverInterfaceUrl;
    }

    /**
     * 定制一下请求，如修改超时时间，添加cookie,
     * 各自的技能各自实现吧。
     *
     * @param theSubRequest 请求器
     */
    protected abstract void customizeRequest(Request.Builder theSubRequest);

    /**
     * 添加各种签名
     *
     * @param theUrl      url
     * @param theTransMap 参数
     */
    protected abstract void addCommonParams(String theUrl, YDHttpParams theTransMap);

    /**
     * 各个业务共通的
     *
     * @param result 请求结果
     */
    protected abstract void handleResult(NetResult result);

    /**
     * Runs on OkHttp's worker threads and only builds NetResults there, posting every listener
     * call to the main-thread handler. netWorkBase gives SuccessNotifier access to handleResult.
     */
    class ResponseCallback implements Callback {
        final YDNetWorkBase netWorkBase = YDNetWorkBase.this;
        OnNetFinishedListener listener;

        ResponseCallback(OnNetFinishedListener theListener) {
            this.listener = theListener;
        }

        @Override
        public void onFailure(Request request, IOException e) {
            if (this.listener == null) {
                return;
            }

            NetResult response = NetResult.fromException(request, e);
            handler.post(new FailureNotifier(this, response));
        }

        @Override
        public void onResponse(Response response) throws IOException {
            // With a null listener the response is dropped entirely, including the handleResult
            // step on success, since nothing is posted.
            if (this.listener == null) {
                return;
            }

            // A non-2xx status keeps the HTTP code and reason phrase, so the listener sees, for
            // example, 500 rather than a negative local code. handleResult is not called on this
            // path.
            if (!response.isSuccessful()) {
                NetResult result = new NetResult(response);
                handler.post(new ResponseErrorNotifier(this, result));
            } else {
                try {
                    // string() reads the whole body into memory. An IOException from it propagates
                    // out of onResponse, and no notifier is posted for it.
                    JSONObject json = new JSONObject(response.body().string());
                    // A 2xx body whose code field is not 0 still takes the success path:
                    // handleResult and the listener both receive it, and ok() reports false.
                    NetResult result = new NetResult(json);
                    handler.post(new SuccessNotifier(this, result));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not a JSON object, such as an array or plain text, becomes
                    // CODE_DATA_FORMAT_ERROR and skips handleResult.
                    handler.post(new DataFormatErrorNotifier(this));
                }
            }
        }
    }
}

/*
 * Asks the server for the original and thumbnail URLs of an uploaded file by name. It posts the
 * filename through YdRequestClient and lets QiniuUrlListener unpack the two URL fields into a
 * QiniuUrlCallback. The Call is returned to the caller.
 */
package com.talsaro.riding.controller.api;

import com.squareup.okhttp.Call;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase.OnNetFinishedListener;

public class QiniuUrlApi {

    public interface QiniuUrlCallback {
        void onUrlFetched(NetResult result, String orig_url, String thumb_url);
    }


    public static Call fetchQiniuUrl(String filename, QiniuUrlCallback callback){
        final String SERVER_PATH = "http://api.sport.example/sport/get_qiniu_url";

        OnNetFinishedListener listener = new QiniuUrlListener(callback);
        YDHttpParams params = new YDHttpParams("filename", filename);
        return YdRequestClient.getInstance().post2(SERVER_PATH, params,  listener);
    }
}

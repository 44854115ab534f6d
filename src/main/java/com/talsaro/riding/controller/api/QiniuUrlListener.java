/*
 * Delivers the orig_url and thumb_url fields of an ok reply to the QiniuUrlCallback; optString
 * turns either field into an empty string if it is absent, and on failure both URLs are null.
 */
package com.talsaro.riding.controller.api;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase.OnNetFinishedListener;

final class QiniuUrlListener implements OnNetFinishedListener {

    final QiniuUrlApi.QiniuUrlCallback callback;

    QiniuUrlListener(QiniuUrlApi.QiniuUrlCallback callback){
        this.callback = callback;
    }
    @Override
    public void onNetFinished(NetResult result) {
        if (result.ok()) {
            callback.onUrlFetched(result, result.getJson().optString("orig_url"),
                    result.getJson().optString("thumb_url"));
        }else{
            callback.onUrlFetched(result, null, null);
        }
    }
}

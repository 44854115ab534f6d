/*
 * Handles the Qiniu URL lookup for ActivityRecordShare. It always closes the progress dialog
 * first. On success it stores the URL in imageUrl and calls dispatchShare; otherwise it shows the
 * server message.
 */
package com.talsaro.riding.ui.share;

import com.talsaro.common.net.NetResult;
import com.talsaro.riding.controller.api.QiniuUrlApi;

class RecordShareUploadCallback implements  QiniuUrlApi.QiniuUrlCallback {
    final ActivityRecordShare activity;

    RecordShareUploadCallback(ActivityRecordShare act) {
        activity = act;
    }

    @Override
    public void onUrlFetched(NetResult result, String url, String keyName) {
        activity.dismissProgress();
        if (result.ok()) {
            activity.imageUrl = url;
            activity.dispatchShare();
        } else {
            activity.showToast(result.getMessage());
        }
    }
}

/*
 * Receives the Qiniu URL requested by uploadShareImage. It closes the progress dialog, then on
 * success stores the URL as shareImageUrl and replays the chosen share; otherwise it shows the
 * server message.
 */
package com.talsaro.riding.ui.share;

import com.talsaro.common.net.NetResult;
import com.talsaro.riding.controller.api.QiniuUrlApi;

class ShareSelectUploadCallback implements QiniuUrlApi.QiniuUrlCallback {
    final ActivityShareSelect activity;

    ShareSelectUploadCallback(ActivityShareSelect act) {
        activity = act;
    }

    @Override
    public void onUrlFetched(NetResult result, String url, String keyName) {
        activity.dismissProgress();
        if (result.ok()) {
            activity.shareImageUrl = url;
            activity.performPendingShare();
        } else {
            activity.showToast(result.getMessage());
        }
    }
}

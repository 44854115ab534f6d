/*
 * Turns upload callbacks into broadcasts sent from the web activity. Progress goes out with a
 * "progress" extra, a successful result carries the photo id in "photo_id", and any non-ok result
 * becomes a bare failure broadcast. WebActionReceiver reads these same keys.
 */
package com.talsaro.riding.activity.list;

import android.content.Intent;

import com.talsaro.common.net.NetResult;
import com.talsaro.riding.controller.api.QiniuUploader;

import java.io.File;

class WebUploadHandler implements QiniuUploader.UploadProgressCallback {

    final WebActivityDetail_ activity;

    WebUploadHandler(WebActivityDetail_ activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int progress) {
        Intent intent = new Intent(WebActivityDetail_.ACTION_UPLOAD_PROGRESS);
        intent.putExtra("progress", progress);
        activity.sendBroadcast(intent);
    }

    @Override
    public void onPhotoUploaded(NetResult netResult, File uploadFile, String photoId) {
        if (netResult.ok()) {
            Intent intent = new Intent(WebActivityDetail_.ACTION_UPLOAD_SUCCESS);
            intent.putExtra("photo_id", photoId);
            activity.sendBroadcast(intent);
        } else {
            activity.sendBroadcast(new Intent(WebActivityDetail_.ACTION_UPLOAD_FAIL));

        }
    }
}

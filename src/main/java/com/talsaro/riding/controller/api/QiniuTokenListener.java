/*
 * Handles the upload-token reply for a QiniuUploader. When the result is ok, it stores up_token
 * and photo_id on the uploader and starts the file upload. On failure it reports the error with a
 * null id. Nothing happens once cancel has cleared the uploader's callback.
 */
package com.talsaro.riding.controller.api;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase.OnNetFinishedListener;

class QiniuTokenListener implements OnNetFinishedListener {
    final QiniuUploader uploader;

    QiniuTokenListener(QiniuUploader uploader){
        this.uploader = uploader;
    }

    @Override
    public void onNetFinished(NetResult result) {
        if(uploader.callback != null) {
            if (result.ok()) {
                uploader.upToken = result.getJson().optString("up_token");
                uploader.photoId = result.getJson().optString("photo_id");
                uploader.uploadToQiniu();
            } else {
                uploader.callback.onPhotoUploaded(result, uploader.photoFile, null);
            }
        }
    }
}

/*
 * Relays Qiniu upload events back to the owning QiniuUploader. Progress becomes a whole
 * percentage: for example, 512 of 2048 bytes gives (int)(512*100.0f/2048) = 25. Success reports a
 * success NetResult with the photo id obtained alongside the token. Failure reports code -52 with
 * the exception message and a null id. Result reports are skipped once cancel has cleared the
 * callback.
 */
package com.talsaro.riding.controller.api;

import com.talsaro.common.net.NetResult;

import org.json.JSONObject;

class QiniuUploadListener extends com.qiniu.auth.JSONObjectRet {
    final QiniuUploader uploader;

    QiniuUploadListener(QiniuUploader uploader){
        this.uploader = uploader;
    }
    @Override
    public void onProcess(long progress, long total) {
        if(uploader.progressCallback != null){
            uploader.progressCallback.onProgress((int)(progress * 100.0f / total));
        }
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        if(uploader.callback != null) {
            uploader.callback.onPhotoUploaded(NetResult.success(), uploader.photoFile, uploader.photoId);
        }
    }

    @Override
    public void onFailure(Exception e) {
        if(uploader.callback != null) {
            uploader.callback.onPhotoUploaded(new NetResult(-52, e.getMessage()), uploader.photoFile, null);
        }
    }
}

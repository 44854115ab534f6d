package com.talsaro.riding.controller.api;

import com.talsaro.common.net.NetResult;

import org.json.JSONObject;

class QiniuUploadListener extends com.a.a.c {
    final QiniuUploader uploader;

    QiniuUploadListener(QiniuUploader uploader){
        this.uploader = uploader;
    }
    @Override
    public void a(long progress, long total) {
        if(uploader.progressCallback != null){
            uploader.progressCallback.onProgress((int)(progress * 100.0f / total));
        }
    }

    @Override
    public void a(JSONObject jsonObject) {
        if(uploader.callback != null) {
            uploader.callback.onPhotoUploaded(NetResult.success(), uploader.photoFile, uploader.photoId);
        }
    }

    @Override
    public void a(Exception e) {
        if(uploader.callback != null) {
            uploader.callback.onPhotoUploaded(new NetResult(-52, e.getMessage()), uploader.photoFile, null);
        }
    }
}

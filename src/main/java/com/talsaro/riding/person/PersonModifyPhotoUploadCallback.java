package com.talsaro.riding.person;

import android.widget.Toast;

import com.talsaro.common.net.NetResult;
import com.talsaro.riding.common.domain.PhotoObject;
import com.talsaro.riding.controller.api.QiniuUploader;

import java.io.File;

/** 一张照片上传完：记下照片id，接着传下一张；失败时结束修改 */
class PersonModifyPhotoUploadCallback implements QiniuUploader.UploadResultCallback {
    final PersonModifyActivity activity;
    final PhotoObject photo;

    PersonModifyPhotoUploadCallback(PersonModifyActivity activity, PhotoObject photo) {
        this.activity = activity;
        this.photo = photo;
    }

    @Override
    public void onPhotoUploaded(NetResult result, File file, String photoId) {
        if (result.ok()) {
            photo.setPhoto_id(Integer.parseInt(photoId));
            activity.handler.sendEmptyMessage(1);
        } else {
            Toast.makeText(activity, "图片上传失败", Toast.LENGTH_SHORT).show();
            activity.finishWithResult();
        }
    }
}

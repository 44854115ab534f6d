package com.talsaro.riding.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.talsaro.riding.common.AppConfig;

/**
 * 网页上传图片的来源：0 拍照，1 相册；需要裁剪的结果由页面的 onActivityResult 裁剪后上传
 */
class PicSourceClickListener implements DialogInterface.OnClickListener {
    static final int CAMERA_REQUEST = 1004;
    static final int ALBUM_REQUEST = 1003;
    static final int CAMERA_CROP_REQUEST = 1005;
    static final int ALBUM_CROP_REQUEST = 1006;

    final YDWebJsInterface jsInterface;
    final boolean crop;

    PicSourceClickListener(YDWebJsInterface jsInterface, boolean crop) {
        this.jsInterface = jsInterface;
        this.crop = crop;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppConfig.getInstance().setUploadImagePath(jsInterface.fSaveImage.getAbsolutePath());
        Intent intent;
        int requestCode;
        if (which == 0) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(jsInterface.fSaveImage));
            requestCode = crop ? CAMERA_CROP_REQUEST : CAMERA_REQUEST;
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            requestCode = crop ? ALBUM_CROP_REQUEST : ALBUM_REQUEST;
        }
        try {
            jsInterface.mActivity.startActivityForResult(intent, requestCode);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

package com.talsaro.riding.register;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.talsaro.riding.common.ImageUrls;

// 设置头像：0 拍照，1 从相册选择
class InputUserInfoPhotoDialogListener implements DialogInterface.OnClickListener {
    final InputUserInfoActivity activity;

    InputUserInfoPhotoDialogListener(InputUserInfoActivity inputuserinfoactivity) {
        activity = inputuserinfoactivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            activity.resetPhotoFile();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.photoFile));
            activity.startActivityForResult(intent, 1000);
        } else {
            activity.startActivityForResult(ImageUrls.createAlbumIntent(), 1002);
        }
    }
}

package com.talsaro.riding.person;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.talsaro.riding.common.ImageUrls;

import java.io.File;

/** 头像来源：0 拍照，1 从相册选择 */
class PersonModifyPhotoPickDialogListener implements DialogInterface.OnClickListener {
    final PersonModifyActivity activity;

    PersonModifyPhotoPickDialogListener(PersonModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:/*拍照*/
                activity.deleteCameraFile();
                Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intentFromCapture.addCategory(Intent.CATEGORY_DEFAULT);
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(activity.photoPath)));
                activity.startActivityForResult(intentFromCapture, 1000);
                break;
            case 1:/* 从相册选择 */
                activity.startActivityForResult(ImageUrls.createAlbumIntent(), 1002);
                break;
            default:
                break;
        }
    }
}

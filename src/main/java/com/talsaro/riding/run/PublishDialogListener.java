/*
 * Handles the three publish-dialog items by index: item 0 starts a camera capture into a fresh
 * file with request code 1000, item 1 opens the album picker with ALBUM_REQUEST_CODE, and item 2
 * opens the publish page with no photo.
 */
package com.talsaro.riding.run;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.talsaro.riding.common.ImageUrls;

class PublishDialogListener implements android.content.DialogInterface.OnClickListener {
	final RunTabView activity;

	PublishDialogListener(RunTabView rActivity) {
		activity = rActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:/*拍照*/
			// The camera file is recreated before the intent is built, so the capture writes to
			// the new path that handleImageResult later reads as photoPath.
			RunTabView.callResetCameraFile(activity);
			Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intentFromCapture.addCategory(Intent.CATEGORY_DEFAULT);
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(activity.cameraFile));
			((Activity)activity.getContext()).startActivityForResult(intentFromCapture, 1000);
			break;

		case 1:/* 从相册选择 */
            intentFromCapture = ImageUrls.createAlbumIntent();
            ((Activity)activity.getContext()).startActivityForResult(intentFromCapture, RunTabView.ALBUM_REQUEST_CODE);
			break;

		case 2:/* 发布动态 */
			// "0" fills the photo_id slot of the publish URL when no image is attached.
			String photoId = "0";
			activity.openPublishPage(photoId);
			break;

		default:
			break;
		}
	}
}

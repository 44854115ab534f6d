/*
 * Drives a photo pick for an ActivitySportBase. An action sheet offers camera or album, and the
 * chosen app writes or returns an image that ends up in a fresh temporary photoFile; an optional
 * square crop then produces cropFile. Because each step leaves the activity, progress lives in the
 * photoFile and cropFile fields and advances only when the host forwards its onActivityResult
 * here. Results reach the caller through PhotoPickerCallback: onPhotoReady with the final file, or
 * onActionSelected with a string resource for an error message. setCropParams must be called
 * before a pick for the crop step to run.
 */
package com.talsaro.riding.ui.photo;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.easemob.chatui.utils.CommonUtils;
import com.talsaro.common.image.ImageUtil;
import com.talsaro.common.image.StreamUtils;
import com.talsaro.riding.R;
import com.talsaro.riding.controller.StoragePaths;
import com.talsaro.riding.controller.debug.DebugAssert;
import com.talsaro.riding.ui.base.ActivitySportBase;
import com.talsaro.riding.ui.widget.dlg.DlgAlertHelper;

import java.io.File;

public class PhotoPicker implements DlgAlertHelper.AlertActionListener {
	private static final int ACTION_CANCEL = 0 ;
	/**
	 * Button ids passed to the action sheet and handed back to onAction; cancel falls to
	 * onAction's default case and does nothing.
	 */
	private static final int ACTION_CAMERA = ACTION_CANCEL + 3 ;
	private static final int ACTION_ALBUM = ACTION_CANCEL + 4;


	private final int cameraRequestCode ;
	private final int albumRequestCode ;
	private final ActivitySportBase activity;
	private final PhotoPickerCallback callback ;
	/**
	 * With cropEnabled false, results skip cropping and cropRequestCode is never matched.
	 */
	private int cropRequestCode ;
	private int cropSize;
	/**
	 * Created fresh by launchCamera and launchGallery before leaving the activity; later steps
	 * read it after the result comes back.
	 */
	private File photoFile;
	private File cropFile;
	private boolean cropEnabled = false;

	public PhotoPicker(int cameraRequestCode,int albumRequestCode,ActivitySportBase activity,
			PhotoPickerCallback callback){
		this.cameraRequestCode = cameraRequestCode ;
		this.albumRequestCode = albumRequestCode ;
		this.activity = activity;
		this.callback = callback;
	}

	public void setCropParams(int requestCode,int sz,boolean enable) {
		cropEnabled = enable;
		cropRequestCode = requestCode;
		cropSize = sz;
	}

	public void showPickerDialog() {
		if (!CommonUtils.isExitsSdcard()) {
			callback.onActionSelected(R.string.sd_card_does_not_exist);
			return;
		}
		DlgAlertHelper dialog = new DlgAlertHelper(activity,
				DlgAlertHelper.Style.kActionSheet,
				this);
		dialog.addAction(ACTION_CAMERA, R.string.pick_photo_camera);
		dialog.addAction(ACTION_ALBUM, R.string.pick_photo_album);
		dialog.addAction(ACTION_CANCEL, R.string.cancel, DlgAlertHelper.ActionStyle.kActionStyleCancel);
		dialog.show();
	}

	/**
	 * Returns true for any of this picker's request codes, even when the user cancelled, so the
	 * host knows the result was consumed; the camera code is checked first, so the three codes
	 * need to differ.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == cameraRequestCode) {
			if (resultCode == Activity.RESULT_OK) {
				// The camera app has already written into photoFile through EXTRA_OUTPUT.
				launchCrop();
			}
			return true;
		}

		if (requestCode == albumRequestCode) {
			if (resultCode == Activity.RESULT_OK) {
				handlePickedImage(data);
			}
			return true;
		}

		if (cropEnabled && requestCode == cropRequestCode) {
			if (resultCode == Activity.RESULT_OK) {
				onCropFinished();
			}
			return true;
		}

		return false;
	}

	private void onCropFinished() {
		// The uncropped temporary copy is removed once the crop output exists.
		photoFile.delete();
		callback.onPhotoReady(cropFile);
	}

	@Override
	public void onAction(int buttonType) {
		switch(buttonType){
		case ACTION_CAMERA:{
			launchCamera();
			break;
		}

		case ACTION_ALBUM:{
			launchGallery();
			break;
		}
		default:{
			break ;
		}
		}
	}

	private void handlePickedImage(Intent data) {
		Uri uri = data.getData();
		ContentResolver cr = activity.getContentResolver();

		Bitmap img = null;
		boolean success = false;
		// Looks up the picked image's file path through the DATA column; if the query returns no
		// cursor, nothing further happens and no callback fires.
		Cursor cursor = cr.query(uri, null, null, null, null);
		if (cursor != null) {
			int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			String imgPath = cursor.moveToFirst() && dataIndex >= 0 ? cursor.getString(dataIndex) : null;
			cursor.close();
			try {
				// A null path makes new File throw, which is caught and leaves success false, so
				// the decode fallback runs.
				success = StreamUtils.copyFile(new File(imgPath), photoFile);
			} catch (Throwable t) {
				t.printStackTrace();

			}

			// Fall back to decoding and re-encoding when the file can't be copied directly
			if (!success) {
				try {
					img = BitmapFactory.decodeFile(imgPath);
				} catch (Throwable e) {
					e.printStackTrace();
				}

				// When the path can't be decoded, the image is read straight from the content URI
				// through a file descriptor.
				if (img == null) {
					try {
						ParcelFileDescriptor pfd = cr.openFileDescriptor(uri, "r");
						img = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, null);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				// Re-encodes as JPEG at quality 80 into photoFile.
				success = ImageUtil.saveBitmap(img, photoFile, Bitmap.CompressFormat.JPEG, 80);
				if (!success) {
					callback.onActionSelected(R.string.toast_save_photo_fail);
					return;
				}

				img.recycle();
			}

			ImageUtil.resetExifOrientation(photoFile.getAbsolutePath());

			launchCrop();
		}
	}

	private void createPhotoFile() {
		photoFile = StoragePaths.newTmpFile();
	}

	private void launchCamera() {
		createPhotoFile();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		// A failed launch is only logged; no callback is sent.
		try {
			activity.startActivityForResult(intent, cameraRequestCode);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	private void launchGallery() {
		createPhotoFile();
		Intent intent;
		if (Build.VERSION.SDK_INT<19) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		} else {
			intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		try {
			activity.startActivityForResult(intent, albumRequestCode);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	private void launchCrop() {
		if (cropEnabled) {
			cropFile = StoragePaths.newTmpThumbnailFile();
			// Asks an external crop activity for a 1:1 crop of cropSize by cropSize pixels,
			// written to cropFile; return-data false keeps the bitmap out of the result intent.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(Uri.fromFile(photoFile), "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", cropSize);
			intent.putExtra("outputY", cropSize);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, 
			Uri.fromFile(cropFile));
			intent.putExtra("return-data", false);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", true);
			try {
				activity.startActivityForResult(intent, cropRequestCode);
			} catch (Throwable t) {
				t.printStackTrace();
				// If the crop activity can't start, the uncropped photo is delivered instead.
				callback.onPhotoReady(photoFile);
			}
		} else {
			callback.onPhotoReady(photoFile);
		}
	}

	/**
	 * Alternative entry that takes the request codes themselves as item ids, not the action-sheet
	 * ids; any other value reaches DebugAssert.
	 */
	public void onPickerItemSelected(int item) {
		if (!CommonUtils.isExitsSdcard()) {
			callback.onActionSelected(R.string.sd_card_does_not_exist);
			return;
		}
		if (item == albumRequestCode) {
			launchGallery();
			return;
		}
		if (item == cameraRequestCode) {
			launchCamera();
			return;
		}

		DebugAssert.assertTrueIfEnabled(false);
	}

	public interface PhotoPickerCallback {
		void onActionSelected(int resId);
		void onPhotoReady(File file);
	}
}

/*
 * Continues publishing after an upload: success hides the loader and opens the publish page with
 * the returned photo id, and failure shows the failure toast.
 */
package com.talsaro.riding.run;

import java.io.File;

import com.talsaro.common.net.NetResult;
import com.talsaro.riding.controller.api.QiniuUploader;

class UploadCallback implements QiniuUploader.UploadResultCallback {
	final RunTabView activity;

	UploadCallback(RunTabView rActivity) {
		activity = rActivity;
	}

	@Override
	public void onPhotoUploaded(NetResult result, File file, String photoId) {
		if (result.ok()) {
			activity.hideLoading();
			activity.openPublishPage(photoId);
		} else {
			activity.showUploadFailed();
		}
	}
}

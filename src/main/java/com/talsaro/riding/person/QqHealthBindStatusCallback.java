/*
 * Passes DataUploader results to the activity: success and failure both hide the loading indicator
 * first and then give true or false to onSyncResult, while progress updates are ignored.
 */
package com.talsaro.riding.person;

import com.talsaro.riding.controller.DataUploader;

 class QqHealthBindStatusCallback implements DataUploader.UploadCallback
{
  QqHealthBindStatusCallback(ActivityQQHelathBindStatus activity)
  {
    this.activity = activity;
  }
  final ActivityQQHelathBindStatus  activity;

@Override
public void onProgress(int progress, DataUploader.UploadType sportType) {

}

@Override
public void onSuccess() {
	this.activity.hideLoading();
	this.activity.onSyncResult(true);
}

@Override
public void onFailure(String hint) {
	this.activity.hideLoading();
	this.activity.onSyncResult(false);
}



}

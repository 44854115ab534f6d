/*
 * Relays upload and download broadcasts to the web page view of a WebActivityDetail_, which
 * registers this receiver for its six action constants in initViews.
 */
package com.talsaro.riding.activity.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talsaro.riding.common.YDLog;
import com.talsaro.riding.common.AppConfig;

import java.io.File;

class WebActionReceiver extends BroadcastReceiver{
    final WebActivityDetail_ activity ;

    WebActionReceiver(WebActivityDetail_ activity){
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every broadcast is dropped while the page view is null, and that includes the file
        // cleanup below.
        if(activity.webPage != null){
            String action = intent.getAction();
            YDLog.debug(this.activity .logTag, "receive action:" + action);
            if (action.equals(WebActivityDetail_.ACTION_UPLOAD_START)) {
                this.activity .webPage.notifyUploadStart();
            } else if (action.equals(WebActivityDetail_.ACTION_UPLOAD_PROGRESS)) {
                // Progress defaults to 0 when the extra is absent. The extra keys match the ones
                // WebUploadHandler writes.
                int progress = intent.getIntExtra("progress", 0);
                this.activity .webPage.notifyUploadProgress(progress);
            } else if (action.equals(WebActivityDetail_.ACTION_UPLOAD_SUCCESS)) {
                String photoid = intent.getStringExtra("photo_id");
                this.activity .webPage.notifyUploadSuccess(photoid);
                // Both success and failure delete whatever is at the configured upload image path,
                // so the temporary image does not outlive the upload attempt.
                this.activity .deleteRecursively(new File(AppConfig.getInstance().getUploadImagePath()));
            } else if (action.equals(WebActivityDetail_.ACTION_UPLOAD_FAIL)) {
                // The failure broadcast carries no details, so a fixed -1 code and an empty
                // message are passed on.
                this.activity .webPage.notifyUploadFail(-1, "");
                this.activity .deleteRecursively(new File(AppConfig.getInstance().getUploadImagePath()));
            } else if (action.equals(WebActivityDetail_.ACTION_DOWNLOAD_START)) {
                this.activity .webPage.notifyDownloadStart();
            } else if (action.equals(WebActivityDetail_.ACTION_DOWNLOAD_END)) {
                this.activity .webPage.notifyDownloadFinish();
            }
        }
    }
}

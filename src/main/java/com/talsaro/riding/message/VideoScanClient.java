package com.talsaro.riding.message;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.net.Uri;

class VideoScanClient implements MediaScannerConnection.MediaScannerConnectionClient {

    final RecorderVideoActivity activity;

    VideoScanClient(RecorderVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        System.out.println("scanner completed");
        activity.scanner.disconnect();
        activity.progressDialog.dismiss();
        // The result must be set before finish, so that the caller receives the scanned uri in the
        // "uri" extra.
        activity.setResult(Activity.RESULT_OK, activity.getIntent().putExtra("uri", uri));
        activity.finish();
    }

    @Override
    public void onMediaScannerConnected() {
        activity.scanner.scanFile(activity.videoPath, "video/*");
    }
}

/*
 * Dialog click handler that restarts the camera preview. It dismisses the dialog, reopens the
 * camera if the activity's reference is null, reattaches the surface holder and starts the
 * preview.
 */
package com.talsaro.riding.message;

import android.content.DialogInterface;

import com.easemob.util.EMLog;

import java.io.IOException;

class PreviewRetryListener implements DialogInterface.OnClickListener {

    final RecorderVideoActivity activity;

    PreviewRetryListener(RecorderVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
        if (activity.camera == null) {
            activity.openCamera();
        }
        try {
            activity.camera.setPreviewDisplay(activity.surfaceHolder);
            activity.camera.startPreview();
            // Runs only when both preview calls succeeded, because an IOException jumps past it
            // and is just logged.
            activity.onPreviewStarted();
        } catch (IOException e) {
            EMLog.e("video", "start preview fail " + e.getMessage());
        }
    }
}

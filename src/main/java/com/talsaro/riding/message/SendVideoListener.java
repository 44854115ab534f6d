/*
 * Dialog click handler that dismisses the dialog first and then asks the recorder activity to send
 * its video, passing null.
 */
package com.talsaro.riding.message;

import android.content.DialogInterface;

class SendVideoListener implements DialogInterface.OnClickListener {

    final RecorderVideoActivity activity;

    SendVideoListener(RecorderVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.sendVideo(null);
    }
}

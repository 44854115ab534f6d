/*
 * Dialog click handler that finishes the video recorder activity whatever button index arrives; it
 * does not dismiss the dialog itself.
 */
package com.talsaro.riding.message;

import android.content.DialogInterface;

class FinishRecorderListener implements DialogInterface.OnClickListener {

    final RecorderVideoActivity activity;

    FinishRecorderListener(RecorderVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        activity.finish();
    }
}

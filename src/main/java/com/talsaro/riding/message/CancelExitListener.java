/*
 * Dialog click handler on the message home screen. It dismisses the dialog, clears the activity's
 * removedDialogBuilder reference and then finishes the activity.
 */
package com.talsaro.riding.message;

import android.content.DialogInterface;

class CancelExitListener implements DialogInterface.OnClickListener {
    final MsgHomeActivity activity;

    CancelExitListener(MsgHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.removedDialogBuilder = null;
        activity.finish();
    }
}

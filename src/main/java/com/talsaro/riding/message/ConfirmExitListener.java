/*
 * Dialog click handler on the message home screen. It dismisses the dialog, clears the activity's
 * conflictDialogBuilder reference and then finishes the activity.
 */
package com.talsaro.riding.message;

import android.content.DialogInterface;

class ConfirmExitListener implements DialogInterface.OnClickListener {
    final MsgHomeActivity activity;

    ConfirmExitListener(MsgHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.conflictDialogBuilder = null;
        activity.finish();
    }
}

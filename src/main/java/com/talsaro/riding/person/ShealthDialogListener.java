/*
 * Listener for the dialog that ShealthStatusReceiver opens. The right button broadcasts a
 * shealth_action intent with code 2 through the receiver's activity, and the left button does
 * nothing.
 */
package com.talsaro.riding.person;

import android.content.Intent;

import com.talsaro.riding.common.widget.SportsDialog;

    class ShealthDialogListener implements SportsDialog.SportsDialogListener {

        final ShealthStatusReceiver shealthStatusReceiver;

        ShealthDialogListener(ShealthStatusReceiver shealthStatusReceiver) {
            this.shealthStatusReceiver = shealthStatusReceiver;
        }

        public void onRightClick() {
            Intent intent = new Intent("shealth_action");
            intent.putExtra("shealth_action", 2);
            shealthStatusReceiver.shealth.sendBroadcast(intent);
        }


        @Override
        public void onLeftClick() {

        }
    }

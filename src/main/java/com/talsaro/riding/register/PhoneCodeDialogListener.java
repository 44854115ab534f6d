/*
 * Handles the help dialog's buttons: the right one asks for a new SMS code through requestSmsCode,
 * which PhoneCodeActivity_ runs in the background, and the left one does nothing.
 */
package com.talsaro.riding.register;

import com.talsaro.riding.common.widget.SportsDialog;

class PhoneCodeDialogListener implements SportsDialog.SportsDialogListener {
    final PhoneCodeActivity activity;

    PhoneCodeDialogListener(PhoneCodeActivity phonecodeactivity) {
        activity = phonecodeactivity;
    }

    @Override
    public void onRightClick() {
        activity.requestSmsCode();
    }

    @Override
    public void onLeftClick() {

    }
}

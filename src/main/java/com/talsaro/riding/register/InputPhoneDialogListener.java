package com.talsaro.riding.register;

import com.talsaro.riding.common.widget.SportsDialog;

class InputPhoneDialogListener implements SportsDialog.SportsDialogListener {
    final InputPhoneActivity activity;

    InputPhoneDialogListener(InputPhoneActivity inputphoneactivity) {
        activity = inputphoneactivity;
    }

    @Override
    public void onRightClick() {
        activity.showLoading();
        activity.checkPhoneRegistered();
    }

    @Override
    public void onLeftClick() {

    }
}

/*
 * Serves as a dialog listener. A right click broadcasts a "shealth_action" intent with the extra
 * value 2 through the application context, and a left click does nothing.
 */
package com.talsaro.riding.controller.stepdetect;

import android.content.Intent;

import com.talsaro.common.uibase.AppEnvironment;
import com.talsaro.riding.common.widget.SportsDialog;

class ShealthBroadcastCallback implements SportsDialog.SportsDialogListener {
    final StepDetectorEngine engine;

    ShealthBroadcastCallback(StepDetectorEngine engine) {
        super();
        this.engine = engine;
    }

    @Override
    public void onRightClick() {
        Intent intent = new Intent("shealth_action");
        intent.putExtra("shealth_action", 2);
        AppEnvironment.getContext().sendBroadcast(intent);
    }

    @Override
    public void onLeftClick() {

    }
}

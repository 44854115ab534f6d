/*
 * Forwards every click on its view to the settings screen's device reset action, whichever view
 * was clicked.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.view.View;

class ResetDeviceClickListener implements View.OnClickListener {
    final DostyleSetting_ settings;


    ResetDeviceClickListener(DostyleSetting_ settings) {
        this.settings = settings;
    }


    @Override
    public void onClick(View v) {
        settings.resetDevice();
    }
}

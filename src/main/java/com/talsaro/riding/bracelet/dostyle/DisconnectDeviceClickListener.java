/*
 * Forwards every click on its view to the settings screen's disconnect action, whichever view was
 * clicked.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.view.View;

class DisconnectDeviceClickListener implements View.OnClickListener {
    final DostyleSetting_ settings;


    DisconnectDeviceClickListener(DostyleSetting_ settings) {
        this.settings = settings;
    }


    @Override
    public void onClick(View v) {
        settings.disconnectDevice();
    }
}

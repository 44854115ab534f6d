/*
 * Forwards every click on its view to the settings screen's find-device action, whichever view was
 * clicked.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.view.View;

class FindDeviceClickListener implements View.OnClickListener {
    final DostyleSetting_ settings;


    FindDeviceClickListener(DostyleSetting_ settings) {
        this.settings = settings;
    }


    @Override
    public void onClick(View v) {
        settings.findDevice();
    }
}

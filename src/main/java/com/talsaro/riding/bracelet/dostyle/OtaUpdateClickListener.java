/*
 * Forwards every click on its view to the settings screen's OTA update check, whichever view was
 * clicked.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.view.View;

class OtaUpdateClickListener implements View.OnClickListener {
    final DostyleSetting_ settings;


    OtaUpdateClickListener(DostyleSetting_ settings) {
        this.settings = settings;
    }


    @Override
    public void onClick(View v) {
        settings.checkOtaUpdate();
    }
}

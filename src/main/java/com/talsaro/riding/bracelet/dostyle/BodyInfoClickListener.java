/*
 * Forwards every click on its view to the settings screen's body info action, whichever view was
 * clicked.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.view.View;

class BodyInfoClickListener implements View.OnClickListener {
    final DostyleSetting_ settings;


    BodyInfoClickListener(DostyleSetting_ settings) {
        this.settings = settings;
    }


    @Override
    public void onClick(View v) {
        settings.openBodyInfo();
    }
}

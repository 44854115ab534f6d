/*
 * Forwards every click on its view to the settings screen's target setting action, whichever view
 * was clicked.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.view.View;

class TargetSettingClickListener implements View.OnClickListener {
    final DostyleSetting_ settings;


    TargetSettingClickListener(DostyleSetting_ settings) {
        this.settings = settings;
    }


    @Override
    public void onClick(View v) {
        settings.openTargetSetting();
    }
}

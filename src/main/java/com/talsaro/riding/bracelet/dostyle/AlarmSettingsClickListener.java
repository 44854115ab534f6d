/*
 * Forwards every click on its view to the settings screen's alarm settings action; the clicked
 * view is not used.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.view.View;

class AlarmSettingsClickListener implements View.OnClickListener {
    final DostyleSetting_ settings;


    AlarmSettingsClickListener(DostyleSetting_ settings) {
        this.settings = settings;
    }


    @Override
    public void onClick(View v) {
        settings.openAlarmSettings();
    }
}

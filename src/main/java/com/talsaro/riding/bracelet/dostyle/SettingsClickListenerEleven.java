package com.talsaro.riding.bracelet.dostyle;

import android.view.View;

class SettingsClickListenerEleven implements View.OnClickListener {
    final DostyleSetting_ settings;


    SettingsClickListenerEleven(DostyleSetting_ settings) {
        this.settings = settings;
    }


    @Override
    public void onClick(View v) {
        settings.openAlarmSettings();
    }
}

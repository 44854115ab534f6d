package com.talsaro.riding.bracelet.dostyle;

import android.view.View;

class SettingsClickListenerOne implements View.OnClickListener {
    final DostyleSetting_ settings;


    SettingsClickListenerOne(DostyleSetting_ settings) {
        this.settings = settings;
    }


    @Override
    public void onClick(View v) {
        settings.toggleLoseAlarm();
    }
}

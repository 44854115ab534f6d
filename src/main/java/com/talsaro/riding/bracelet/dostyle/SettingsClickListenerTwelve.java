package com.talsaro.riding.bracelet.dostyle;

import android.view.View;

class SettingsClickListenerTwelve implements View.OnClickListener {
    final DostyleSetting_ settings;


    SettingsClickListenerTwelve(DostyleSetting_ settings) {
        this.settings = settings;
    }


    @Override
    public void onClick(View v) {
        settings.showSleepDialog();
    }
}

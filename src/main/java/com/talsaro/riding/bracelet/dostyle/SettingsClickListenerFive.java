package com.talsaro.riding.bracelet.dostyle;

import android.view.View;

class SettingsClickListenerFive implements View.OnClickListener {
    final DostyleSetting_ settings;


    SettingsClickListenerFive(DostyleSetting_ settings) {
        this.settings = settings;
    }


    @Override
    public void onClick(View v) {
        settings.findDevice();
    }
}

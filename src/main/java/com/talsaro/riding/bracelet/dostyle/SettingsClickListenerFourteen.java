package com.talsaro.riding.bracelet.dostyle;

import android.view.View;

class SettingsClickListenerFourteen implements View.OnClickListener {
    final DostyleSetting_ settings;


    SettingsClickListenerFourteen(DostyleSetting_ settings) {
        this.settings = settings;
    }


    @Override
    public void onClick(View v) {
        settings.resetDevice();
    }
}

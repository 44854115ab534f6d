package com.talsaro.riding.bracelet.dostyle;

import android.view.View;

class SettingsClickListenerEight implements View.OnClickListener {
    final DostyleSetting_ settings;


    SettingsClickListenerEight(DostyleSetting_ settings) {
        this.settings = settings;
    }


    @Override
    public void onClick(View v) {
        settings.disconnectDevice();
    }
}

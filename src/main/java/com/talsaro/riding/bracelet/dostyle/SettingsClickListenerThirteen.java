package com.talsaro.riding.bracelet.dostyle;

import android.view.View;

class SettingsClickListenerThirteen implements View.OnClickListener {
    final DostyleSetting_ settings;


    SettingsClickListenerThirteen(DostyleSetting_ settings) {
        this.settings = settings;
    }


    @Override
    public void onClick(View v) {
        settings.openTargetSetting();
    }
}

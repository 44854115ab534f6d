package com.talsaro.riding.bracelet.dostyle;

import android.view.View;

class SettingsClickListenerTwo implements View.OnClickListener {
    final DostyleSetting_ settings;


    SettingsClickListenerTwo(DostyleSetting_ settings) {
        this.settings = settings;
    }


    @Override
    public void onClick(View v) {
        settings.openBodyInfo();
    }
}

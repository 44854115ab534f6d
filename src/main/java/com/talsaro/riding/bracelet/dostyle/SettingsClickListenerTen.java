package com.talsaro.riding.bracelet.dostyle;

import android.view.View;

class SettingsClickListenerTen implements View.OnClickListener {
    final DostyleSetting_ settings;


    SettingsClickListenerTen(DostyleSetting_ settings) {
        this.settings = settings;
    }


    @Override
    public void onClick(View v) {
        settings.openAboutMe();
    }
}

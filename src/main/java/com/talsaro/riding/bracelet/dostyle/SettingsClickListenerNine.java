package com.talsaro.riding.bracelet.dostyle;

import android.view.View;

class SettingsClickListenerNine implements View.OnClickListener {
    final DostyleSetting_ settings;


    SettingsClickListenerNine(DostyleSetting_ settings) {
        this.settings = settings;
    }


    @Override
    public void onClick(View v) {
        settings.openLanguageSetting();
    }
}

package com.talsaro.riding.bracelet.dostyle;

import android.view.View;

class SettingsClickListenerThree implements View.OnClickListener {
    final DostyleSetting_ settings;


    SettingsClickListenerThree(DostyleSetting_ settings) {
        this.settings = settings;
    }


    @Override
    public void onClick(View v) {
        settings.checkOtaUpdate();
    }
}

package com.talsaro.riding.bracelet.dostyle;

import android.view.View;

class SettingsClickListenerFour implements View.OnClickListener {
    final DostyleSetting_ settings;


    SettingsClickListenerFour(DostyleSetting_ settings) {
        this.settings = settings;
    }


    @Override
    public void onClick(View v) {
        settings.toggleCallRemind();
    }
}

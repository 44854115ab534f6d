package com.talsaro.riding.bracelet.dostyle;

import android.view.View;

class SettingsClickListenerSix implements View.OnClickListener {
    final DostyleSetting_ settings;


    SettingsClickListenerSix(DostyleSetting_ settings) {
        this.settings = settings;
    }


    @Override
    public void onClick(View v) {
        settings.openRedTips();
    }
}

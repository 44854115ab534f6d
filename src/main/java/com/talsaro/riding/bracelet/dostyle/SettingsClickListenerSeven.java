package com.talsaro.riding.bracelet.dostyle;

import android.view.View;

class SettingsClickListenerSeven implements View.OnClickListener {
    final DostyleSetting_ settings;


    SettingsClickListenerSeven(DostyleSetting_ settings) {
        this.settings = settings;
    }


    @Override
    public void onClick(View v) {
        settings.toggleMsgRemind();
    }
}

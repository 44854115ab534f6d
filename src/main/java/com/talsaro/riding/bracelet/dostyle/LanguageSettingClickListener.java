/*
 * Forwards every click on its view to the settings screen's language setting action; the clicked
 * view is not used.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.view.View;

class LanguageSettingClickListener implements View.OnClickListener {
    final DostyleSetting_ settings;


    LanguageSettingClickListener(DostyleSetting_ settings) {
        this.settings = settings;
    }


    @Override
    public void onClick(View v) {
        settings.openLanguageSetting();
    }
}

/*
 * Forwards every click on its view to the settings screen's about-me action, whichever view was
 * clicked.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.view.View;

class AboutMeClickListener implements View.OnClickListener {
    final DostyleSetting_ settings;


    AboutMeClickListener(DostyleSetting_ settings) {
        this.settings = settings;
    }


    @Override
    public void onClick(View v) {
        settings.openAboutMe();
    }
}

/*
 * Toggles the lose-alarm setting on the settings screen on each click, whichever view was clicked.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.view.View;

class LoseAlarmClickListener implements View.OnClickListener {
    final DostyleSetting_ settings;


    LoseAlarmClickListener(DostyleSetting_ settings) {
        this.settings = settings;
    }


    @Override
    public void onClick(View v) {
        settings.toggleLoseAlarm();
    }
}

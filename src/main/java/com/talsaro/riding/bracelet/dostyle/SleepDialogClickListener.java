/*
 * Forwards every click on its view to the settings screen's sleep dialog action; the clicked view
 * is not used.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.view.View;

class SleepDialogClickListener implements View.OnClickListener {
    final DostyleSetting_ settings;


    SleepDialogClickListener(DostyleSetting_ settings) {
        this.settings = settings;
    }


    @Override
    public void onClick(View v) {
        settings.showSleepDialog();
    }
}

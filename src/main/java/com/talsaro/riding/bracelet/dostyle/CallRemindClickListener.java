/*
 * Toggles the call reminder setting on the settings screen on each click; the clicked view is not
 * checked.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.view.View;

class CallRemindClickListener implements View.OnClickListener {
    final DostyleSetting_ settings;


    CallRemindClickListener(DostyleSetting_ settings) {
        this.settings = settings;
    }


    @Override
    public void onClick(View v) {
        settings.toggleCallRemind();
    }
}

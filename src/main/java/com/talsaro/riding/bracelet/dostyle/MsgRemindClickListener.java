/*
 * Toggles the message reminder setting on the settings screen on each click, whichever view was
 * clicked.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.view.View;

class MsgRemindClickListener implements View.OnClickListener {
    final DostyleSetting_ settings;


    MsgRemindClickListener(DostyleSetting_ settings) {
        this.settings = settings;
    }


    @Override
    public void onClick(View v) {
        settings.toggleMsgRemind();
    }
}

/*
 * Forwards every click on its view to the settings screen's red tips action, whichever view was
 * clicked.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.view.View;

class RedTipsClickListener implements View.OnClickListener {
    final DostyleSetting_ settings;


    RedTipsClickListener(DostyleSetting_ settings) {
        this.settings = settings;
    }


    @Override
    public void onClick(View v) {
        settings.openRedTips();
    }
}

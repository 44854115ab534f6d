/*
 * Click listener that sends every click on its view to the owning activity's onRomStatusClick.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.view.View;

// wrapped listener class
class ControlClickListener implements View.OnClickListener {
    final DeviceControlActivity_ owner;

    ControlClickListener(DeviceControlActivity_ activity) {
        owner = activity;
    }

    @Override
    public void onClick(View view) {
        owner.onRomStatusClick();
    }
}

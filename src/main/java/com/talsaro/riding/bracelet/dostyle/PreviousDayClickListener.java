/*
 * Moves the page back one day offset step and reloads it.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.view.View;
import android.widget.Toast;

import com.talsaro.riding.R;

class PreviousDayClickListener implements View.OnClickListener {

    final DostyleRunViewPagerItem object;


    PreviousDayClickListener(DostyleRunViewPagerItem object) {
        this.object = object;
    }

    @Override
    public void onClick(View v) {
        // The offset never drops below zero here: at zero a short toast is shown and nothing
        // reloads; from 2 a click gives 1, then 0.
        if (object.dayOffset == 0) {
            Toast.makeText(object.context, object.getResources().getString(R.string.jd_is_today), Toast.LENGTH_SHORT).show();
        } else {
            object.dayOffset--;
            object.refreshDay();
        }
    }
}

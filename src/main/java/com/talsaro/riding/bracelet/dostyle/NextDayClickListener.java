/*
 * Adds one to the page's day offset and reloads the day, with no upper bound on the offset in this
 * listener.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.view.View;

class NextDayClickListener implements View.OnClickListener {

    final DostyleRunViewPagerItem object;


    NextDayClickListener(DostyleRunViewPagerItem object) {
        this.object = object;
    }


    @Override
    public void onClick(View v) {
        object.dayOffset++;
        object.refreshDay();
    }
}

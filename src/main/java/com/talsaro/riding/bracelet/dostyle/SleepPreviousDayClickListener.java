/*
 * Click listener that forwards a tap to the owning sleep quality activity's onPreviousDayClick,
 * whichever view it is attached to.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.view.View;

class SleepPreviousDayClickListener
    implements View.OnClickListener
{
    SleepPreviousDayClickListener(final SleepQualityActivity_ owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View view) {
        owner.onPreviousDayClick();
    }

    final SleepQualityActivity_ owner;
}

/*
 * Click listener that forwards a tap to the owning sleep quality activity's onNextDayClick,
 * ignoring which view was tapped.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.view.View;

class SleepNextDayClickListener
    implements View.OnClickListener
{
    SleepNextDayClickListener(final SleepQualityActivity_ owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View view) {
        owner.onNextDayClick();
    }

    final SleepQualityActivity_ owner;
}

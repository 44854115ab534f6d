package com.talsaro.riding.bracelet.dostyle;

import android.view.View;

class SleepQualitySecondClickListener
    implements View.OnClickListener
{
    SleepQualitySecondClickListener(final SleepQualityActivity_ owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View view) {
        owner.onNextDayClick();
    }

    final SleepQualityActivity_ owner;
}

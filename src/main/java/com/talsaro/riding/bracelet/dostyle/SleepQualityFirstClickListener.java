package com.talsaro.riding.bracelet.dostyle;

import android.view.View;

class SleepQualityFirstClickListener
    implements View.OnClickListener
{
    SleepQualityFirstClickListener(final SleepQualityActivity_ owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View view) {
        owner.onPreviousDayClick();
    }

    final SleepQualityActivity_ owner;
}

/*
 * Relays each checked-state change, together with the button that changed, to onNotifyChecked on
 * the LongSitActivity_ passed in at construction, where the toggle is handled.
 */
package com.talsaro.riding.run.deamon;

import android.widget.CompoundButton;

class LongSitSecondCheckListener implements CompoundButton.OnCheckedChangeListener {
    final LongSitActivity_ activity;

    LongSitSecondCheckListener(LongSitActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        activity.onNotifyChecked(compoundButton, b);
    }
}

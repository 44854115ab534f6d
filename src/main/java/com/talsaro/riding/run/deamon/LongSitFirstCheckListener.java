/*
 * Relays each checked-state change, with its button, unchanged to onPopupChecked on the
 * LongSitActivity_ given at construction, where the toggle is handled.
 */
package com.talsaro.riding.run.deamon;

import android.widget.CompoundButton;

class LongSitFirstCheckListener implements CompoundButton.OnCheckedChangeListener {
    final LongSitActivity_ activity;

    LongSitFirstCheckListener(LongSitActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        activity.onPopupChecked(compoundButton, b);
    }
}

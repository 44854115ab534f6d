/*
 * On each click it receives, looks up the flag view group by id in the owning activity and sets it
 * GONE; repeat taps change nothing.
 */
package com.talsaro.riding.ui.review;

import android.view.View;

import com.talsaro.riding.R;

/**
 * Hides the cheat flag banner on tap.
 */
class CheatFlagHideListener implements View.OnClickListener {
    private final ActivityRecordReview owner;

    CheatFlagHideListener(ActivityRecordReview owner) {
        this.owner = owner;
    }

    @Override public void onClick(View v) {
        owner.findViewById(R.id.vg_cheat_record_flag).setVisibility(View.GONE);
    }
}

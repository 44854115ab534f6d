/*
 * Runnable that detaches the owning activity's runnerUpView from the record data container and
 * clears that field, reaching the activity through the receiver.
 */
package com.talsaro.riding.ui.review;

import android.widget.FrameLayout;

import com.talsaro.riding.R;

/**
 * Removes the runner-up view from the record data container.
 */
class CheatFlagRemover implements Runnable {
    private final ActivityRecordReview.RunnerUpReceiver owner;

    CheatFlagRemover(ActivityRecordReview.RunnerUpReceiver owner) {
        this.owner = owner;
    }

    @Override public void run() {
        if (owner.activity.runnerUpView != null) {
            try {
                FrameLayout parent = (FrameLayout) owner.activity.findViewById(R.id.vg_record_data_container);
                if (parent != null) {
                    parent.removeView(owner.activity.runnerUpView);
                    // The field is cleared only after removal, so later runs do nothing; a missing
                    // container leaves the view attached.
                    owner.activity.runnerUpView = null;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}

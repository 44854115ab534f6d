/*
 * On each click, starts the record share through the activity's shareHelper, always passing true.
 */
package com.talsaro.riding.ui.share;

import android.view.View;

class ShareButtonClickListener implements View.OnClickListener {
    final ActivityRecordShare activity;

    ShareButtonClickListener(ActivityRecordShare act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.shareHelper.startShare(true);
    }
}

/*
 * Forwards a click on the view it is attached to into the feedback activity's checkAppUpdate call.
 */
package com.talsaro.riding.person;

import android.view.View;

class CheckUpdateClickListener implements View.OnClickListener {

    final ActivityFeedback activity;

    CheckUpdateClickListener(ActivityFeedback outer) {
        activity = outer;
    }

    @Override
    public void onClick(View v) {
        activity.checkAppUpdate();
    }
}

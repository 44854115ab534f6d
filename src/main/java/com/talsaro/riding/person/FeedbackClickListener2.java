package com.talsaro.riding.person;

import android.view.View;

class FeedbackClickListener2 implements View.OnClickListener {

    final ActivityFeedback activity;

    FeedbackClickListener2(ActivityFeedback outer) {
        activity = outer;
    }

    @Override
    public void onClick(View v) {
        activity.checkAppUpdate();
    }
}

package com.talsaro.riding.run.inner;

import android.view.View;

class InnerPauseClickListener implements View.OnClickListener {
    final InnerRunActivity activity;

    InnerPauseClickListener(InnerRunActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onPauseClick();
    }
}

package com.talsaro.riding.run.inner;

import android.view.View;

class InnerContinueClickListener implements View.OnClickListener {
    final InnerRunActivity activity;

    InnerContinueClickListener(InnerRunActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onContinueClick();
    }
}

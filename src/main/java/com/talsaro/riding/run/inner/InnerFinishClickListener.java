package com.talsaro.riding.run.inner;

import android.view.View;

class InnerFinishClickListener implements View.OnClickListener {
    final InnerRunActivity activity;

    InnerFinishClickListener(InnerRunActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onFinishClick();
    }
}

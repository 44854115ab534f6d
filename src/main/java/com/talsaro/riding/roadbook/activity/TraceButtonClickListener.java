package com.talsaro.riding.roadbook.activity;

import android.view.View;

class TraceButtonClickListener implements View.OnClickListener {
    final RoadBookTraceActivity activity;

    TraceButtonClickListener(RoadBookTraceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadRemoteTrace();
    }
}

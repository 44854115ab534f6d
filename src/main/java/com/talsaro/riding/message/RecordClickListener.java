package com.talsaro.riding.message;

import android.view.View;

class RecordClickListener implements View.OnClickListener {
    final RecorderVideoActivity activity;

    RecordClickListener(RecorderVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleRecording();
    }
}

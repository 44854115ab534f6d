package com.talsaro.riding.message;

import android.view.MotionEvent;
import android.view.View;

class PressToSpeakListener implements View.OnTouchListener {
    final ChatActivity activity;

    PressToSpeakListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                activity.startRecording();
                return true;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                activity.stopRecording(true);
                return true;
            case MotionEvent.ACTION_CANCEL:
                v.setPressed(false);
                activity.stopRecording(false);
                return true;
            default:
                return false;
        }
    }
}

package com.talsaro.riding.run.outer;

import android.graphics.Bitmap;

class RunningBitmapRunnable implements Runnable {
    final RunningActivity_ activity;
    final Bitmap bitmap;

    RunningBitmapRunnable(RunningActivity_ activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        activity.superSetTeamMarker(bitmap);
    }
}

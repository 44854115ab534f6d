/*
 * Holds a bitmap captured at construction and passes it to the activity's superSetTeamMarker when
 * the Runnable is run.
 */
package com.talsaro.riding.run.outer;

import android.graphics.Bitmap;

class SetTeamMarkerRunnable implements Runnable {
    final RunningActivity_ activity;
    final Bitmap bitmap;

    SetTeamMarkerRunnable(RunningActivity_ activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        activity.superSetTeamMarker(bitmap);
    }
}

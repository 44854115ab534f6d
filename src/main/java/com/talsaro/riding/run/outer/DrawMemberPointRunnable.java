/*
 * Captures one point at construction and, when run, passes it to the activity's
 * superDrawMemberPoint, letting the drawing be posted as a Runnable.
 */
package com.talsaro.riding.run.outer;

import com.talsaro.riding.main.domain.TGPSPoint;

class DrawMemberPointRunnable implements Runnable {
    final RunningActivity_ activity;
    final TGPSPoint point;

    DrawMemberPointRunnable(RunningActivity_ activity, TGPSPoint point) {
        this.activity = activity;
        this.point = point;
    }

    @Override
    public void run() {
        activity.superDrawMemberPoint(point);
    }
}

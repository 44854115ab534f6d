/*
 * Holds a point list and a flag captured at construction and hands both unchanged to
 * superDrawMemberTrack when run; the list reference itself is passed on.
 */
package com.talsaro.riding.run.outer;

import java.util.List;

class DrawMemberTrackRunnable implements Runnable {
    final RunningActivity_ activity;
    final List points;
    final boolean isDead;

    DrawMemberTrackRunnable(RunningActivity_ activity, List points, boolean isDead) {
        this.activity = activity;
        this.points = points;
        this.isDead = isDead;
    }

    @Override
    public void run() {
        activity.superDrawMemberTrack(points, isDead);
    }
}

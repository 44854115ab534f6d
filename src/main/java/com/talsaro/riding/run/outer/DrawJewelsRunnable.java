/*
 * Wraps a call to superDrawJewelsOnMap on the held activity so it can be posted as a Runnable.
 */
package com.talsaro.riding.run.outer;

class DrawJewelsRunnable implements Runnable {
    final RunningActivity_ activity;

    DrawJewelsRunnable(RunningActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.superDrawJewelsOnMap();
    }
}

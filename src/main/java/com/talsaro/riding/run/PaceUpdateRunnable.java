/*
 * Holds a pace list taken at construction and, when run, passes it to
 * RunPaceActivity_.callSuperShowPaceList for that activity.
 */
package com.talsaro.riding.run;

import java.util.List;

class PaceUpdateRunnable implements Runnable {
    final RunPaceActivity_ activity;
    final List paces;

    PaceUpdateRunnable(RunPaceActivity_ activity, List paces) {
        this.activity = activity;
        this.paces = paces;
    }

    @Override
    public void run() {
        RunPaceActivity_.callSuperShowPaceList(activity, paces);
    }
}

/*
 * Runnable that, when run, calls LoveSportActivity_.invokeSuperApplySelectedKinds for its
 * activity.
 */
package com.talsaro.riding.person;

class LoveSportRefreshRunnable implements Runnable {
    final LoveSportActivity_ activity;

    LoveSportRefreshRunnable(LoveSportActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LoveSportActivity_.invokeSuperApplySelectedKinds(activity);
    }
}

/*
 * Runs the base loadCircleIntro of a GroupRunTab when the main-thread Handler executes it.
 */
package com.talsaro.riding.main;

class LoadCircleIntroRunnable implements Runnable {

    final GroupRunTab owner;

    LoadCircleIntroRunnable(GroupRunTab owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.superLoadCircleIntro();
    }
}

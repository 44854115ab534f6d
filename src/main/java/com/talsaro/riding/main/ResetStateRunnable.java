package com.talsaro.riding.main;

class ResetStateRunnable implements Runnable {

    final GroupRunTab owner;

    ResetStateRunnable(GroupRunTab owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.superLoadCircleIntro();
    }
}

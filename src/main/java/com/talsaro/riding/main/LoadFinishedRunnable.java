package com.talsaro.riding.main;

class LoadFinishedRunnable implements Runnable {

    final GroupRunTab owner;

    LoadFinishedRunnable(GroupRunTab owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.superShowShareDialog();
    }
}

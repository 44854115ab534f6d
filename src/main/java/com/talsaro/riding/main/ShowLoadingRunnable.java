package com.talsaro.riding.main;

class ShowLoadingRunnable implements Runnable {

    final GroupRunTab owner;

    ShowLoadingRunnable(GroupRunTab owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.superShowJoinSuccess();
    }
}

package com.talsaro.riding.main;

class HideNetControlRunnable implements Runnable {

    final GroupRunTab owner;

    HideNetControlRunnable(GroupRunTab owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.superShowLoginDialog();
    }
}

package com.talsaro.riding.main;

class SuccessRunnable implements Runnable {

    final GroupRunTab owner;

    SuccessRunnable(GroupRunTab owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.superGetSuccess();
    }
}

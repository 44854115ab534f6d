package com.talsaro.riding.main;

class ShowNetErrorRunnable implements Runnable {

    final GroupRunTab owner;

    ShowNetErrorRunnable(GroupRunTab owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.superShowVerifyPhoneDialog();
    }
}

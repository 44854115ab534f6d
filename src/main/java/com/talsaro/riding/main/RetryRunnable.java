package com.talsaro.riding.main;

class RetryRunnable implements Runnable {

    final GroupRunTab owner;

    RetryRunnable(GroupRunTab owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.superDisableRefresh();
    }
}

package com.talsaro.riding.main;

class AdCloseRunnable implements Runnable {
    final GroupRunTab owner;

    AdCloseRunnable(GroupRunTab groupRunTab) {
        this.owner = groupRunTab;
    }

    @Override
    public void run() {
        this.owner.superShowLoadingState();
    }
}

package com.talsaro.riding.main;

class AdShowRunnable implements Runnable {
    final GroupRunTab owner;

    AdShowRunnable(GroupRunTab groupRunTab) {
        this.owner = groupRunTab;
    }

    @Override
    public void run() {
        this.owner.superShowErrorState();
    }
}

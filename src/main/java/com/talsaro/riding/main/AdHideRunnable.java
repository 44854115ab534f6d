package com.talsaro.riding.main;

class AdHideRunnable implements Runnable {
    final GroupRunTab owner;

    AdHideRunnable(GroupRunTab groupRunTab) {
        this.owner = groupRunTab;
    }

    @Override
    public void run() {
        this.owner.superShowRedPacketDialog();
    }
}

package com.talsaro.riding.main;

class AdDismissRunnable implements Runnable {
    final GroupRunTab owner;

    AdDismissRunnable(GroupRunTab groupRunTab) {
        this.owner = groupRunTab;
    }

    @Override
    public void run() {
        GroupRunTab.access$7400(this.owner);
    }
}

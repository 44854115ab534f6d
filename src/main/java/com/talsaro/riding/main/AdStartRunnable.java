package com.talsaro.riding.main;

class AdStartRunnable implements Runnable {
    final GroupRunTab owner;

    AdStartRunnable(GroupRunTab groupRunTab) {
        this.owner = groupRunTab;
    }

    @Override
    public void run() {
        this.owner.superEmptyUiHook();
    }
}

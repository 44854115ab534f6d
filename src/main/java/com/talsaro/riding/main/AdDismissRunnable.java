package com.talsaro.riding.main;

class AdDismissRunnable implements Runnable {
    final GroupRunTab owner;

    AdDismissRunnable(GroupRunTab groupRunTab) {
        this.owner = groupRunTab;
    }

    @Override
    public void run() {
        this.owner.superHideShareButtonIfNoTitle();
    }
}

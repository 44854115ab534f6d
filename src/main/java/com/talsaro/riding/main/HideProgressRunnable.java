package com.talsaro.riding.main;

class HideProgressRunnable implements Runnable {

    final GroupRunTab owner;

    HideProgressRunnable(GroupRunTab owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.superShowShareRewardPopup();
    }
}

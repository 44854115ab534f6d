package com.talsaro.riding.main;

class ScrollToTopRunnable implements Runnable {

    final GroupRunTab owner;

    ScrollToTopRunnable(GroupRunTab owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.superHideAllState();
    }
}

package com.talsaro.riding.main;

class DismissDialogRunnable implements Runnable {

    final GroupRunTab owner;

    DismissDialogRunnable(GroupRunTab owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.superEnableRefresh();
    }
}

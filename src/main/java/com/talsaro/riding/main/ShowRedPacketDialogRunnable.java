package com.talsaro.riding.main;

class ShowRedPacketDialogRunnable implements Runnable {
    final GroupRunTab owner;

    ShowRedPacketDialogRunnable(GroupRunTab groupRunTab) {
        this.owner = groupRunTab;
    }

    @Override
    public void run() {
        this.owner.superShowRedPacketDialog();
    }
}

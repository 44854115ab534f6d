package com.talsaro.riding.main;

class SetProgressRunnable implements Runnable {

    final GroupRunTab owner;
    final int x;
    final int y;

    SetProgressRunnable(GroupRunTab owner, int x, int y) {
        this.owner = owner;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        this.owner.superShowPrizeResult(x, y);
    }
}

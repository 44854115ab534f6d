package com.talsaro.riding.main;

class ShareRunnable implements Runnable {
    final String first;
    final GroupRunTab owner;
    final String second;

    ShareRunnable(GroupRunTab groupRunTab, String str, String str2) {
        this.owner = groupRunTab;
        this.first = str;
        this.second = str2;
    }

    @Override
    public void run() {
        this.owner.superShare(this.first, this.second);
    }
}

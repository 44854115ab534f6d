package com.talsaro.riding.main;

class LoadUrlRunnable implements Runnable {

    final GroupRunTab owner;
    final String text;

    LoadUrlRunnable(GroupRunTab owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        this.owner.superShowLongToast(this.text);
    }
}

package com.talsaro.riding.main;

class SaveShareDataRunnable implements Runnable {

    final GroupRunTab owner;
    final String text;
    final String shareKeyword;

    SaveShareDataRunnable(GroupRunTab owner, String text, String shareKeyword) {
        this.owner = owner;
        this.text = text;
        this.shareKeyword = shareKeyword;
    }

    @Override
    public void run() {
        this.owner.superShareWithPic(this.text, this.shareKeyword);
    }
}

/*
 * Holds a text and a keyword until the main thread runs it, then passes both to the base
 * shareWithPic of its GroupRunTab.
 */
package com.talsaro.riding.main;

class ShareWithPicRunnable implements Runnable {

    final GroupRunTab owner;
    final String text;
    final String shareKeyword;

    ShareWithPicRunnable(GroupRunTab owner, String text, String shareKeyword) {
        this.owner = owner;
        this.text = text;
        this.shareKeyword = shareKeyword;
    }

    @Override
    public void run() {
        this.owner.superShareWithPic(this.text, this.shareKeyword);
    }
}

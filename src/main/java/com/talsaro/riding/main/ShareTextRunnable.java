/*
 * Holds the button text and keyword from GroupRunTab.shareText until the main thread runs it, then
 * passes them to the base shareText.
 */
package com.talsaro.riding.main;

class ShareTextRunnable implements Runnable {

    final GroupRunTab owner;
    final String shareBtnText;
    final String contextKeyword;

    ShareTextRunnable(GroupRunTab owner, String shareBtnText, String contextKeyword) {
        this.owner = owner;
        this.shareBtnText = shareBtnText;
        this.contextKeyword = contextKeyword;
    }

    @Override
    public void run() {
        this.owner.superShareText(this.shareBtnText, this.contextKeyword);
    }
}

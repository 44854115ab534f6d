/*
 * Holds a text and a keyword until the main thread runs it, then passes both to the base
 * shareTextOnly of its GroupRunTab.
 */
package com.talsaro.riding.main;

class ShareTextOnlyRunnable implements Runnable {

    final GroupRunTab owner;
    final String text;
    final String textKeyword;

    ShareTextOnlyRunnable(GroupRunTab owner, String text, String textKeyword) {
        this.owner = owner;
        this.text = text;
        this.textKeyword = textKeyword;
    }

    @Override
    public void run() {
        this.owner.superShareTextOnly(this.text, this.textKeyword);
    }
}

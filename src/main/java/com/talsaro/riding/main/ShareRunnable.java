/*
 * Runnable that passes its stored url and title to the owning GroupRunTab's superShare when it is
 * run.
 */
package com.talsaro.riding.main;

class ShareRunnable implements Runnable {
    final String url;
    final GroupRunTab owner;
    final String title;

    ShareRunnable(GroupRunTab groupRunTab, String url, String title) {
        this.owner = groupRunTab;
        this.url = url;
        this.title = title;
    }

    @Override
    public void run() {
        this.owner.superShare(this.url, this.title);
    }
}

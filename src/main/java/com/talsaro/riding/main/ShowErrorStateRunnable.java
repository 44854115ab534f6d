/*
 * Runnable that calls the owning GroupRunTab's superShowErrorState when it is run.
 */
package com.talsaro.riding.main;

class ShowErrorStateRunnable implements Runnable {
    final GroupRunTab owner;

    ShowErrorStateRunnable(GroupRunTab groupRunTab) {
        this.owner = groupRunTab;
    }

    @Override
    public void run() {
        this.owner.superShowErrorState();
    }
}

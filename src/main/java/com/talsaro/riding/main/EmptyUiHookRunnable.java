/*
 * Runnable that calls the owning GroupRunTab's superEmptyUiHook when it is run.
 */
package com.talsaro.riding.main;

class EmptyUiHookRunnable implements Runnable {
    final GroupRunTab owner;

    EmptyUiHookRunnable(GroupRunTab groupRunTab) {
        this.owner = groupRunTab;
    }

    @Override
    public void run() {
        this.owner.superEmptyUiHook();
    }
}

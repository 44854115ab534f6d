/*
 * Runs RunTabViewInflated.callSuperShowLoading for the view it was built with, when executed.
 */
package com.talsaro.riding.run;

class ShowLoadingRunnable implements Runnable {
    final RunTabViewInflated view;

    ShowLoadingRunnable(RunTabViewInflated view) {
        this.view = view;
    }

    @Override
    public void run() {
        RunTabViewInflated.callSuperShowLoading(view);
    }
}

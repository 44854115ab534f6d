package com.talsaro.riding.run;

class HideLoadingRunnable implements Runnable {
    final RunTabViewInflated view;

    HideLoadingRunnable(RunTabViewInflated view) {
        this.view = view;
    }

    @Override
    public void run() {
        RunTabViewInflated.callSuperHideLoading(view);
    }
}

package com.talsaro.riding.run;

class UploadFailedRunnable implements Runnable {
    final RunTabViewInflated view;

    UploadFailedRunnable(RunTabViewInflated view) {
        this.view = view;
    }

    @Override
    public void run() {
        RunTabViewInflated.callSuperShowUploadFailed(view);
    }
}

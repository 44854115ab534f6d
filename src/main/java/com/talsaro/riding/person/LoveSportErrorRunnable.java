package com.talsaro.riding.person;

class LoveSportErrorRunnable implements Runnable {
    final LoveSportActivity_ activity;

    LoveSportErrorRunnable(LoveSportActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LoveSportActivity_.invokeSuperShowLoadError(activity);
    }
}

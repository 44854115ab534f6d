/*
 * When run, blanks the sleep time label on the settings screen; it must run on the UI thread.
 */
package com.talsaro.riding.bracelet.dostyle;

class ClearLabelRunnable implements Runnable {
    final DostyleSetting settings;


    ClearLabelRunnable(DostyleSetting settings) {
        this.settings = settings;
    }


    @Override
    public void run() {
        settings.sleepTimeText.setText("");
    }
}

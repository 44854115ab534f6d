/*
 * When run, sends command 5 through the settings screen's bracelet connection, which must already
 * be set.
 */
package com.talsaro.riding.bracelet.dostyle;

class DeviceStartRunnable implements Runnable {
    final DostyleSetting settings;


    DeviceStartRunnable(DostyleSetting settings) {
        this.settings = settings;
    }


    @Override
    public void run() {
        settings.braceletConnection.sendCommand(5);
    }
}

/*
 * Runnable whose run calls showDeviceInfo on the about-me activity it holds.
 */
package com.talsaro.riding.bracelet.dostyle;

class DostyleAboutMeRunnable implements Runnable {
  final DostyleAboutMeActivity_ activity;

  DostyleAboutMeRunnable(DostyleAboutMeActivity_ activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.showDeviceInfo();
  }
}

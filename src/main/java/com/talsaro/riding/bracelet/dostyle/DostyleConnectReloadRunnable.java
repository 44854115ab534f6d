/*
 * Runnable whose run calls hideProgress on the connect activity it holds.
 */
package com.talsaro.riding.bracelet.dostyle;

class DostyleConnectReloadRunnable implements Runnable {
  final DostyleConnectActivity_ activity;

  DostyleConnectReloadRunnable(DostyleConnectActivity_ activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.hideProgress();
  }
}

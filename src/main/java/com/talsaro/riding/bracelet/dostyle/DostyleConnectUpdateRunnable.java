/*
 * Runnable whose run calls showProgress on the connect activity it holds.
 */
package com.talsaro.riding.bracelet.dostyle;

class DostyleConnectUpdateRunnable implements Runnable {
  final DostyleConnectActivity_ activity;

  DostyleConnectUpdateRunnable(DostyleConnectActivity_ activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.showProgress();
  }
}

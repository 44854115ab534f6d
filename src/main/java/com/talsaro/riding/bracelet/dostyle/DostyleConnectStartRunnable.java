/*
 * Runnable whose run calls startScan on the connect activity it holds.
 */
package com.talsaro.riding.bracelet.dostyle;

class DostyleConnectStartRunnable implements Runnable {
  final DostyleConnectActivity_ activity;

  DostyleConnectStartRunnable(DostyleConnectActivity_ activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.startScan();
  }
}

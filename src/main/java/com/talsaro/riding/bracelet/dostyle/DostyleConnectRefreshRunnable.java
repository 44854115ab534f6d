/*
 * Runnable whose run calls refreshDeviceList on the connect activity it holds.
 */
package com.talsaro.riding.bracelet.dostyle;

class DostyleConnectRefreshRunnable implements Runnable {
  final DostyleConnectActivity_ activity;

  DostyleConnectRefreshRunnable(DostyleConnectActivity_ activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.refreshDeviceList();
  }
}

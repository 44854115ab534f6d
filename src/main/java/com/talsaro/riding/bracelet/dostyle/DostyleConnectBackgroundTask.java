/*
 * Executor task that calls the connect activity's disconnectDevice on a background thread once its
 * delay passes, and reports any throwable to the default uncaught exception handler.
 */
package com.talsaro.riding.bracelet.dostyle;

import org.androidannotations.api.BackgroundExecutor;

class DostyleConnectBackgroundTask extends BackgroundExecutor.Task {
  final DostyleConnectActivity_  activity;

  DostyleConnectBackgroundTask(DostyleConnectActivity_ activity, String id, int delay, String tag) {
    super(id, delay, tag);
    this.activity = activity;
  }

  @Override
  public void execute() {
    try {
      activity.disconnectDevice();
    } catch (Throwable e) {
      Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
    }
  }
}

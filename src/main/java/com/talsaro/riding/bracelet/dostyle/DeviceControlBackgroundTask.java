/*
 * Executor task that waits for the given delay under its id and tag, then calls the device control
 * activity's static superWaitThenConnect helper on an AndroidAnnotations background thread.
 */
package com.talsaro.riding.bracelet.dostyle;

import org.androidannotations.api.BackgroundExecutor;

class DeviceControlBackgroundTask extends BackgroundExecutor.Task {
  final DeviceControlActivity_  activity;

  DeviceControlBackgroundTask(DeviceControlActivity_ activity, String id, int delayMillis, String tag) {
    super(id, delayMillis, tag);
    this.activity = activity;
  }

  @Override
  public void execute() {
    try {
      DeviceControlActivity_.superWaitThenConnect(activity);
    } catch (Throwable e) {
      // Any throwable goes to the thread's default uncaught exception handler instead of being
      // dropped in this catch.
      Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
    }
  }
}

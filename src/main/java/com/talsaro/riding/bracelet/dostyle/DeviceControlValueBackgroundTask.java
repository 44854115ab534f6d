/*
 * Executor task that holds one string value and, once the delay passes, hands it with the activity
 * to the static superDownloadFirmware helper on an AndroidAnnotations background thread.
 */
package com.talsaro.riding.bracelet.dostyle;

import org.androidannotations.api.BackgroundExecutor;

class DeviceControlValueBackgroundTask extends BackgroundExecutor.Task {
  final String value;
  final DeviceControlActivity_  activity;

  DeviceControlValueBackgroundTask(DeviceControlActivity_ activity, String id, int delayMillis, String tag, String value) {
    super(id, delayMillis, tag);
    this.activity = activity;
    this.value = value;
  }

  @Override
  public void execute() {
    try {
      DeviceControlActivity_.superDownloadFirmware(activity, value);
    } catch (Throwable e) {
      // Any throwable goes to the thread's default uncaught exception handler instead of ending
      // quietly in this catch.
      Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
    }
  }
}

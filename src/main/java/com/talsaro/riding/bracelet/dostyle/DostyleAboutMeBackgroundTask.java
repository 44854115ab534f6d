/*
 * Executor task that calls the about-me activity's refreshDeviceInfoDelayed on a background thread
 * once its delay passes, and reports any throwable to the default uncaught exception handler.
 */
package com.talsaro.riding.bracelet.dostyle;

import org.androidannotations.api.BackgroundExecutor;

class DostyleAboutMeBackgroundTask extends BackgroundExecutor.Task {
  final DostyleAboutMeActivity_ activity;

  DostyleAboutMeBackgroundTask(DostyleAboutMeActivity_ activity, String id, int delayMillis, String tag) {
    super(id, delayMillis, tag);
    this.activity = activity;
  }

  @Override
  public void execute() {
    try {
      activity.refreshDeviceInfoDelayed();
    } catch (Throwable e) {
      Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
    }
  }
}

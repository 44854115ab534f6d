/*
 * Background task that loads the user's stored body information for the activity, passing any
 * Throwable from that load to the default uncaught exception handler instead of letting it
 * propagate.
 */
package com.talsaro.riding.person;

import org.androidannotations.api.BackgroundExecutor;

class BodyInfoLoadTask extends BackgroundExecutor.Task {

  final BodyInfoActivity_ activity;

  BodyInfoLoadTask(
      BodyInfoActivity_ activity,
      String id,
      int delay,
      String tag) {
    super(id, delay, tag);
    this.activity = activity;
  }

  @Override
  public void execute() {
    try {
      activity.loadUserInfo();
    } catch (Throwable _e) {
      Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), _e);
    }
  }
}

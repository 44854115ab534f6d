/*
 * Background task that saves the user's body information, passing any Throwable from the save to
 * the default uncaught exception handler instead of letting it propagate.
 */
package com.talsaro.riding.person;

import org.androidannotations.api.BackgroundExecutor;

class BodyInfoSyncTask extends BackgroundExecutor.Task {

  final BodyInfoActivity_ activity;

  BodyInfoSyncTask(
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
      activity.saveUserInfo();
    } catch (Throwable _e) {
      Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), _e);
    }
  }
}

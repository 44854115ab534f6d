/*
 * Executor task that, once its delay passes, calls the pair result activity's static
 * callSuperFinishAfterDelay helper off the UI thread.
 */
package com.talsaro.riding.bracelet.dostyle;

import org.androidannotations.api.BackgroundExecutor;

class DostylePairResultBackgroundTask extends BackgroundExecutor.Task {
  final DostylePairResultActivity_  activity;

  DostylePairResultBackgroundTask(DostylePairResultActivity_ activity, String id, int delayMillis, String tag) {
    super(id, delayMillis, tag);
    this.activity = activity;
  }

  @Override
  public void execute() {
    try {
      DostylePairResultActivity_.callSuperFinishAfterDelay(activity);
    } catch (Throwable e) {
      // Any throwable goes to the default uncaught exception handler instead of being dropped
      // here.
      Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
    }
  }
}

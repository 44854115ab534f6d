/*
 * Runs the feedback upload on a BackgroundExecutor worker by calling
 * ActivityFeedback_.invokeUploadInBackground for the activity it holds.
 */
package com.talsaro.riding.person;

import org.androidannotations.api.BackgroundExecutor;

 class ActivityFeedbackBackgroundTask extends BackgroundExecutor.Task
{
  ActivityFeedbackBackgroundTask(ActivityFeedback_ activity, String id, int delay, String serial)
  {
          super(id, delay, serial);
            this.activity=activity;
  }
  final ActivityFeedback_  activity;

  public void execute()
  {
    try
    {
    	ActivityFeedback_.invokeUploadInBackground(this.activity);
      return;
    }
    catch (Throwable e)
    {
      // A throwable from the upload goes to the default uncaught-exception handler for the worker
      // thread instead of being lost in the executor.
      Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
    }
  }

}

package com.talsaro.riding.person;

import org.androidannotations.api.BackgroundExecutor;

 class ActivityFeedbackBackgroundTask extends BackgroundExecutor.Task
{
  ActivityFeedbackBackgroundTask(ActivityFeedback_ paramActivityFeedback, String paramId, int paramDelay, String paramSerial)
  {
          super(paramId, paramDelay, paramSerial);
            this.activity=paramActivityFeedback;
  }
  final ActivityFeedback_  activity;

  public void execute()
  {
    try
    {
    	ActivityFeedback_.invokeUploadInBackground(this.activity);
      return;
    }
    catch (Throwable localThrowable)
    {
      Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
    }
  }

}

/*
 * Runs ActivitySetting_.uploadLogs on a BackgroundExecutor worker, using the id, delay and serial
 * given at construction.
 */
package com.talsaro.riding.person;

import org.androidannotations.api.BackgroundExecutor;

 class SettingBackgroundTask extends BackgroundExecutor.Task
{
  SettingBackgroundTask(ActivitySetting_ activity, String id, int delay, String serial)
  {
          super(id, delay, serial);
            this.activity=activity;
  }
  final ActivitySetting_  activity;

  public void execute()
  {
    try
    {
    	this.activity.uploadLogs();
      return;
    }
    catch (Throwable e)
    {
      // A failure in the upload goes to the default uncaught-exception handler instead of being
      // dropped.
      Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
    }
  }

}

package com.talsaro.riding.person;

import org.androidannotations.api.BackgroundExecutor;

 class SettingBackgroundTask extends BackgroundExecutor.Task
{
  SettingBackgroundTask(ActivitySetting_ paramActivitySetting, String paramId, int paramDelay, String paramSerial)
  {
          super(paramId, paramDelay, paramSerial);
            this.activity=paramActivitySetting;
  }
  final ActivitySetting_  activity;

  public void execute()
  {
    try
    {
    	this.activity.uploadLogs();
      return;
    }
    catch (Throwable localThrowable)
    {
      Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
    }
  }

}

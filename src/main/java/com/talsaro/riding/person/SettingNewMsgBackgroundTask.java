package com.talsaro.riding.person;

import org.androidannotations.api.BackgroundExecutor;

 class SettingNewMsgBackgroundTask extends BackgroundExecutor.Task
{
  SettingNewMsgBackgroundTask(SettingNewMsgActivity_ paramSettingNewMsgActivity, String paramId, int paramDelay, String paramSerial, int paramValue)
  {
    super(paramId, paramDelay, paramSerial);
      this.activity=paramSettingNewMsgActivity;
      this.value = paramValue;
  }

    final SettingNewMsgActivity_  activity;
    final int value;

  public void execute()
  {
    try
    {
    	// the actual save work, not the method that schedules this task
    	SettingNewMsgActivity_.callSuperSaveNewMsgSetting(this.activity, this.value);
      return;
    }
    catch (Throwable localThrowable)
    {
      Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
    }
  }

}

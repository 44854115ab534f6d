/*
 * Does the new-message setting save on a BackgroundExecutor worker by passing the stored value and
 * activity to the static callSuperSaveNewMsgSetting.
 */
package com.talsaro.riding.person;

import org.androidannotations.api.BackgroundExecutor;

 class SettingNewMsgBackgroundTask extends BackgroundExecutor.Task
{
  SettingNewMsgBackgroundTask(SettingNewMsgActivity_ activity, String id, int delay, String serial, int value)
  {
    super(id, delay, serial);
      this.activity=activity;
      this.value = value;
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
    catch (Throwable e)
    {
      // A failure in the save is sent to the default uncaught-exception handler for the worker
      // thread.
      Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
    }
  }

}

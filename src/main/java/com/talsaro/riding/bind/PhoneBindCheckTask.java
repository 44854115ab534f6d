package com.talsaro.riding.bind;

import org.androidannotations.api.BackgroundExecutor;

class PhoneBindCheckTask extends BackgroundExecutor.Task
{
  final PhoneBindCheckActivity_ activity;

  PhoneBindCheckTask(PhoneBindCheckActivity_ paramPhoneBindCheckActivity, String paramString1, int paramInt, String paramString2)
  {
    super(paramString1, paramInt, paramString2);
    this.activity = paramPhoneBindCheckActivity;
  }

  @Override
  public void execute()
  {
    try
    {
      PhoneBindCheckActivity_.callSuperRequestCode(this.activity);
    }
    catch (Throwable localThrowable)
    {
      Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
    }
  }
}

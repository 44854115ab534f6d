package com.talsaro.riding.bind;

import org.androidannotations.api.BackgroundExecutor;

class PhoneAffirmSecondTask extends BackgroundExecutor.Task
{
  final PhoneAffirmActivity_ activity;

  PhoneAffirmSecondTask(PhoneAffirmActivity_ paramPhoneAffirmActivity, String paramString1, int paramInt, String paramString2)
  {
    super(paramString1, paramInt, paramString2);
    this.activity = paramPhoneAffirmActivity;
  }

  @Override
  public void execute()
  {
    try
    {
      PhoneAffirmActivity_.callSuperVerifyCode(this.activity);
    }
    catch (Throwable localThrowable)
    {
      Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
    }
  }
}

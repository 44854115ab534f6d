package com.talsaro.riding.bind;

import org.androidannotations.api.BackgroundExecutor;

class PhoneBindingSuperTask extends BackgroundExecutor.Task
{
  final PhoneBindingActivity_ activity;

  PhoneBindingSuperTask(PhoneBindingActivity_ paramPhoneBindingActivity, String paramString1, int paramInt, String paramString2)
  {
    super(paramString1, paramInt, paramString2);
    this.activity = paramPhoneBindingActivity;
  }

  @Override
  public void execute()
  {
    try
    {
      PhoneBindingActivity_.callSuperCheckPhoneAndProceed(this.activity);
    }
    catch (Throwable localThrowable)
    {
      Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
    }
  }
}

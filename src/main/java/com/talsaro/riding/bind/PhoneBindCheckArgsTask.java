package com.talsaro.riding.bind;

import org.androidannotations.api.BackgroundExecutor;

class PhoneBindCheckArgsTask extends BackgroundExecutor.Task
{
  final PhoneBindCheckActivity_ activity;
  final String firstArg;
  final String secondArg;

  PhoneBindCheckArgsTask(PhoneBindCheckActivity_ paramPhoneBindCheckActivity, String paramString1, int paramInt, String paramString2, String paramString3, String paramString4)
  {
    super(paramString1, paramInt, paramString2);
    this.activity = paramPhoneBindCheckActivity;
    this.firstArg = paramString3;
    this.secondArg = paramString4;
  }

  @Override
  public void execute()
  {
    try
    {
      PhoneBindCheckActivity_.callSuperVerifyAndBind(this.activity, this.firstArg, this.secondArg);
    }
    catch (Throwable localThrowable)
    {
      Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
    }
  }
}

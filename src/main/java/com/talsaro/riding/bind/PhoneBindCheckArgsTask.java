package com.talsaro.riding.bind;

import org.androidannotations.api.BackgroundExecutor;

class PhoneBindCheckArgsTask extends BackgroundExecutor.Task
{
  final PhoneBindCheckActivity_ activity;
  final String phone;
  final String code;

  PhoneBindCheckArgsTask(PhoneBindCheckActivity_ paramPhoneBindCheckActivity, String paramString1, int paramInt, String paramString2, String paramString3, String paramString4)
  {
    super(paramString1, paramInt, paramString2);
    this.activity = paramPhoneBindCheckActivity;
    this.phone = paramString3;
    this.code = paramString4;
  }

  @Override
  public void execute()
  {
    try
    {
      PhoneBindCheckActivity_.callSuperVerifyAndBind(this.activity, this.phone, this.code);
    }
    catch (Throwable localThrowable)
    {
      Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
    }
  }
}

package com.talsaro.riding.bind;

import com.talsaro.riding.register.domain.IsRegisterResult;

import org.androidannotations.api.BackgroundExecutor;

class PhoneBindingResultTask extends BackgroundExecutor.Task
{
  final PhoneBindingActivity_ activity;
  final IsRegisterResult result;

  PhoneBindingResultTask(PhoneBindingActivity_ paramPhoneBindingActivity, String paramString1, int paramInt, String paramString2, IsRegisterResult paramIsRegisterResult)
  {
    super(paramString1, paramInt, paramString2);
    this.activity = paramPhoneBindingActivity;
    this.result = paramIsRegisterResult;
  }

  @Override
  public void execute()
  {
    try
    {
      PhoneBindingActivity_.callSuperOpenAffirm(this.activity, this.result);
    }
    catch (Throwable localThrowable)
    {
      Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
    }
  }
}

/*
 * BackgroundExecutor task that captures a phone number and a code when it is built. On the
 * executor's thread it passes them to PhoneBindCheckActivity_.callSuperVerifyAndBind. The id,
 * delay and serial go unchanged to the base Task, and any Throwable goes to the default
 * uncaught-exception handler.
 */
package com.talsaro.riding.bind;

import org.androidannotations.api.BackgroundExecutor;

class PhoneBindCheckArgsTask extends BackgroundExecutor.Task
{
  final PhoneBindCheckActivity_ activity;
  final String phone;
  final String code;

  PhoneBindCheckArgsTask(PhoneBindCheckActivity_ activity, String id, int delay, String serial, String phone, String code)
  {
    super(id, delay, serial);
    this.activity = activity;
    this.phone = phone;
    this.code = code;
  }

  @Override
  public void execute()
  {
    try
    {
      PhoneBindCheckActivity_.callSuperVerifyAndBind(this.activity, this.phone, this.code);
    }
    catch (Throwable e)
    {
      Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
    }
  }
}

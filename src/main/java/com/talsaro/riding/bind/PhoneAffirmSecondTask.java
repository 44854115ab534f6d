/*
 * BackgroundExecutor task that calls PhoneAffirmActivity_.callSuperVerifyCode on the executor's
 * thread. Any Throwable is handed to the thread's default uncaught-exception handler, so the
 * failure is reported as if it were uncaught.
 */
package com.talsaro.riding.bind;

import org.androidannotations.api.BackgroundExecutor;

class PhoneAffirmSecondTask extends BackgroundExecutor.Task
{
  final PhoneAffirmActivity_ activity;

  PhoneAffirmSecondTask(PhoneAffirmActivity_ activity, String id, int delay, String serial)
  {
    super(id, delay, serial);
    this.activity = activity;
  }

  @Override
  public void execute()
  {
    try
    {
      PhoneAffirmActivity_.callSuperVerifyCode(this.activity);
    }
    catch (Throwable e)
    {
      Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
    }
  }
}

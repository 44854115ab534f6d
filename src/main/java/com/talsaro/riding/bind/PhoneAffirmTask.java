/*
 * BackgroundExecutor task that calls PhoneAffirmActivity_.callSuperRequestCode on the executor's
 * thread. Any Throwable is handed to the default uncaught-exception handler, so the failure is
 * reported as if it were uncaught.
 */
package com.talsaro.riding.bind;

import org.androidannotations.api.BackgroundExecutor;

class PhoneAffirmTask extends BackgroundExecutor.Task
{
  final PhoneAffirmActivity_ activity;

  PhoneAffirmTask(PhoneAffirmActivity_ activity, String id, int delay, String serial)
  {
    super(id, delay, serial);
    this.activity = activity;
  }

  @Override
  public void execute()
  {
    try
    {
      PhoneAffirmActivity_.callSuperRequestCode(this.activity);
    }
    catch (Throwable e)
    {
      Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
    }
  }
}

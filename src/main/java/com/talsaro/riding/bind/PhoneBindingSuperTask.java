/*
 * BackgroundExecutor task that, on the executor's thread, calls
 * PhoneBindingActivity_.callSuperCheckPhoneAndProceed to run the parent's check. Any Throwable is
 * handed to the default uncaught-exception handler.
 */
package com.talsaro.riding.bind;

import org.androidannotations.api.BackgroundExecutor;

class PhoneBindingSuperTask extends BackgroundExecutor.Task
{
  final PhoneBindingActivity_ activity;

  PhoneBindingSuperTask(PhoneBindingActivity_ activity, String id, int delay, String serial)
  {
    super(id, delay, serial);
    this.activity = activity;
  }

  @Override
  public void execute()
  {
    try
    {
      PhoneBindingActivity_.callSuperCheckPhoneAndProceed(this.activity);
    }
    catch (Throwable e)
    {
      Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
    }
  }
}

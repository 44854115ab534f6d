/*
 * BackgroundExecutor task that keeps the IsRegisterResult it was built with. On the executor's
 * thread it passes that result to PhoneBindingActivity_.callSuperOpenAffirm, which runs the
 * parent's openAffirm. Any Throwable goes to the default uncaught-exception handler.
 */
package com.talsaro.riding.bind;

import com.talsaro.riding.register.domain.IsRegisterResult;

import org.androidannotations.api.BackgroundExecutor;

class PhoneBindingResultTask extends BackgroundExecutor.Task
{
  final PhoneBindingActivity_ activity;
  final IsRegisterResult result;

  PhoneBindingResultTask(PhoneBindingActivity_ activity, String id, int delay, String serial, IsRegisterResult result)
  {
    super(id, delay, serial);
    this.activity = activity;
    this.result = result;
  }

  @Override
  public void execute()
  {
    try
    {
      PhoneBindingActivity_.callSuperOpenAffirm(this.activity, this.result);
    }
    catch (Throwable e)
    {
      Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
    }
  }
}

/*
 * Runnable that, when run, calls PhoneBindCheckActivity_.callSuperOnBindSuccess for the activity
 * it was built with.
 */
package com.talsaro.riding.bind;

class PhoneBindCheckTaskRunnable
  implements Runnable
{
  final PhoneBindCheckActivity_ activity;

  PhoneBindCheckTaskRunnable(PhoneBindCheckActivity_ activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    PhoneBindCheckActivity_.callSuperOnBindSuccess(this.activity);
  }
}

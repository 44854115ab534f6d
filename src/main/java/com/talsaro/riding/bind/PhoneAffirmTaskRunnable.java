/*
 * Runnable that, when run, calls PhoneAffirmActivity_.callSuperCodeSent for the activity it was
 * built with.
 */
package com.talsaro.riding.bind;

class PhoneAffirmTaskRunnable
  implements Runnable
{
  final PhoneAffirmActivity_ activity;

  PhoneAffirmTaskRunnable(PhoneAffirmActivity_ activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    PhoneAffirmActivity_.callSuperCodeSent(this.activity);
  }
}

package com.talsaro.riding.bind;

class PhoneAffirmTaskRunnable
  implements Runnable
{
  final PhoneAffirmActivity_ activity;

  PhoneAffirmTaskRunnable(PhoneAffirmActivity_ paramPhoneAffirmActivity)
  {
    this.activity = paramPhoneAffirmActivity;
  }

  @Override
  public void run()
  {
    PhoneAffirmActivity_.callSuperCodeSent(this.activity);
  }
}

package com.talsaro.riding.bind;

class PhoneAffirmCodeRunnable
  implements Runnable
{
  final PhoneAffirmActivity_ activity;
  final String code;

  PhoneAffirmCodeRunnable(PhoneAffirmActivity_ paramPhoneAffirmActivity, String paramString)
  {
    this.activity = paramPhoneAffirmActivity;
    this.code = paramString;
  }

  @Override
  public void run()
  {
    PhoneAffirmActivity_.callSuperShowMessage(this.activity, this.code);
  }
}

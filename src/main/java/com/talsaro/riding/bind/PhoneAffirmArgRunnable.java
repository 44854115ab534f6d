package com.talsaro.riding.bind;

class PhoneAffirmArgRunnable
  implements Runnable
{
  final PhoneAffirmActivity_ activity;
  final String code;
  final int attempts;

  PhoneAffirmArgRunnable(PhoneAffirmActivity_ paramPhoneAffirmActivity, String paramString, int paramInt)
  {
    this.activity = paramPhoneAffirmActivity;
    this.code = paramString;
    this.attempts = paramInt;
  }

  @Override
  public void run()
  {
    PhoneAffirmActivity_.callSuperOpenAccountMerge(this.activity, this.code, this.attempts);
  }
}

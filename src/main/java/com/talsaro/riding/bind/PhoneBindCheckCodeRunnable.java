package com.talsaro.riding.bind;

class PhoneBindCheckCodeRunnable
  implements Runnable
{
  final PhoneBindCheckActivity_ activity;
  final String code;

  PhoneBindCheckCodeRunnable(PhoneBindCheckActivity_ paramPhoneBindCheckActivity, String paramString)
  {
    this.activity = paramPhoneBindCheckActivity;
    this.code = paramString;
  }

  @Override
  public void run()
  {
    PhoneBindCheckActivity_.callSuperShowMessage(this.activity, this.code);
  }
}

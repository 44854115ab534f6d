package com.talsaro.riding.bind;

import android.view.View;

class PhoneBindingClickListener
  implements View.OnClickListener
{
  final PhoneBindingActivity_ activity;

  PhoneBindingClickListener(PhoneBindingActivity_ paramPhoneBindingActivity)
  {
    this.activity = paramPhoneBindingActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    this.activity.verificationCode();
  }
}

package com.talsaro.riding.bind;

import android.view.View;

class PhoneBindCheckClickListener
  implements View.OnClickListener
{
  final PhoneBindCheckActivity_ activity;

  PhoneBindCheckClickListener(PhoneBindCheckActivity_ paramPhoneBindCheckActivity)
  {
    this.activity = paramPhoneBindCheckActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    this.activity.onVerifyClick();
  }
}

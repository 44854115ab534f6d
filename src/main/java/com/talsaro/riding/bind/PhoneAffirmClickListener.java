package com.talsaro.riding.bind;

import android.view.View;

class PhoneAffirmClickListener
  implements View.OnClickListener
{
  final PhoneAffirmActivity_ activity;

  PhoneAffirmClickListener(PhoneAffirmActivity_ paramPhoneAffirmActivity)
  {
    this.activity = paramPhoneAffirmActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    this.activity.onConfirm();
  }
}

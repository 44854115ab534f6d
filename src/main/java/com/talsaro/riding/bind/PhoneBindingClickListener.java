/*
 * Click listener that calls the activity's verificationCode for any click on the bind button.
 */
package com.talsaro.riding.bind;

import android.view.View;

class PhoneBindingClickListener
  implements View.OnClickListener
{
  final PhoneBindingActivity_ activity;

  PhoneBindingClickListener(PhoneBindingActivity_ activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    this.activity.verificationCode();
  }
}

/*
 * Click listener that calls the activity's onVerifyClick for any click, whichever view was
 * clicked.
 */
package com.talsaro.riding.bind;

import android.view.View;

class PhoneBindCheckClickListener
  implements View.OnClickListener
{
  final PhoneBindCheckActivity_ activity;

  PhoneBindCheckClickListener(PhoneBindCheckActivity_ activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    this.activity.onVerifyClick();
  }
}

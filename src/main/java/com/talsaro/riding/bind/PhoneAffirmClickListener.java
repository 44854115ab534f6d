/*
 * Click listener that calls the activity's onConfirm for any click, whichever view was clicked.
 */
package com.talsaro.riding.bind;

import android.view.View;

class PhoneAffirmClickListener
  implements View.OnClickListener
{
  final PhoneAffirmActivity_ activity;

  PhoneAffirmClickListener(PhoneAffirmActivity_ activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    this.activity.onConfirm();
  }
}

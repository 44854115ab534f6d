/*
 * On click, passes the current epoch time in milliseconds to the activity's openCalendar.
 */
package com.talsaro.riding.person;

import android.view.View;

 class RideRecordClickListener implements View.OnClickListener
{
  final ActivityRideRecord  activity;

  RideRecordClickListener(ActivityRideRecord activity)
  {
    this.activity = activity;
  }

  public void onClick(View v)
  {    
      this.activity.openCalendar(System.currentTimeMillis());
  }

}

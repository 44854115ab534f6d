package com.talsaro.riding.person;

import android.view.View;

 class RideRecordClickListener implements View.OnClickListener
{
  final ActivityRideRecord  activity;

  RideRecordClickListener(ActivityRideRecord paramActivityRideRecord)
  {
    this.activity = paramActivityRideRecord;
  }

  public void onClick(View paramView)
  {    
      this.activity.openCalendar(System.currentTimeMillis());
  }

}

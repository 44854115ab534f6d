/*
 * Holds an activity and an int so that, when run, ActivityFeedback_.invokeShowUploadResult gets
 * that upload result value.
 */
package com.talsaro.riding.person;

 class ActivityFeedbackValueRunnable implements Runnable{


  ActivityFeedbackValueRunnable(ActivityFeedback_ activity, int value)
  {
          this.activity=activity;
          this.value = value;
  }
  final ActivityFeedback_  activity;
  final int value;

  public void run()
  {
      ActivityFeedback_.invokeShowUploadResult(this.activity, this.value);
  }

}

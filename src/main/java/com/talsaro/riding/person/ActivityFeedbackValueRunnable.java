package com.talsaro.riding.person;

 class ActivityFeedbackValueRunnable implements Runnable{


  ActivityFeedbackValueRunnable(ActivityFeedback_ paramActivityFeedback, int paramInt)
  {
          this.activity=paramActivityFeedback;
          this.value = paramInt;
  }
  final ActivityFeedback_  activity;
  final int value;

  public void run()
  {
      ActivityFeedback_.invokeShowUploadResult(this.activity, this.value);
  }

}

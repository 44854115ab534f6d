package com.talsaro.riding.person;

 class ActivityFeedbackTextRunnable implements Runnable{


  ActivityFeedbackTextRunnable(ActivityFeedback_ paramActivityFeedback, String paramString)
  {
          this.activity=paramActivityFeedback;
          this.text = paramString;
  }
  final ActivityFeedback_  activity;
  final String text;

  public void run()
  {
      ActivityFeedback_.invokeShowToast(this.activity, this.text);
  }

}

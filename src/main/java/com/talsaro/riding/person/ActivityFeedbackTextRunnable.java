/*
 * Holds an activity and a text so that, when run, ActivityFeedback_.invokeShowToast gets exactly
 * that text.
 */
package com.talsaro.riding.person;

 class ActivityFeedbackTextRunnable implements Runnable{


  ActivityFeedbackTextRunnable(ActivityFeedback_ activity, String text)
  {
          this.activity=activity;
          this.text = text;
  }
  final ActivityFeedback_  activity;
  final String text;

  public void run()
  {
      ActivityFeedback_.invokeShowToast(this.activity, this.text);
  }

}

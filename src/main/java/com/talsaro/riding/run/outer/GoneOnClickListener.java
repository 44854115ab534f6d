/*
 * Click handler that hides the running screen's cheat flag view by setting it to GONE.
 */
package com.talsaro.riding.run.outer;

import android.view.View;

class GoneOnClickListener implements View.OnClickListener { 
    final RunningActivity activity;   

    GoneOnClickListener(RunningActivity activity) {   
    this.activity = activity; 
  }   

 @Override
 public void onClick(View v) { 
    activity.cheatFlagView.setVisibility(View.GONE); 
  } 
}

/*
 * Click listener that calls the alarm activity's onAddAlarmClicked on every click, whichever view
 * was clicked.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.view.View;

class AlarmClickListener implements android.view.View.OnClickListener {
  final AlarmActivity_ activity;

  AlarmClickListener(AlarmActivity_ activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(final android.view.View view) {
    activity.onAddAlarmClicked();
  }
}

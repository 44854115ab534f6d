/*
 * Click listener that forwards any click to the pair result activity's onReconnectClick.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.view.View;

class DostylePairResultClickListener implements android.view.View.OnClickListener {
  final DostylePairResultActivity_ activity;

  DostylePairResultClickListener(DostylePairResultActivity_ activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(final android.view.View view) {
    activity.onReconnectClick();
  }
}

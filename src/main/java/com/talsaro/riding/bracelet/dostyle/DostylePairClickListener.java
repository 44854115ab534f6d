/*
 * Click listener that forwards any click to the pair activity's onPairClicked.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.view.View;

class DostylePairClickListener implements android.view.View.OnClickListener {
  final DostylePairActivity_ activity;

  DostylePairClickListener(DostylePairActivity_ activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(final android.view.View view) {
    activity.onPairClicked();
  }
}

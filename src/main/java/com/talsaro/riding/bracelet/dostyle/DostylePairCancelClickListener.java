/*
 * Click listener that forwards any click to the pair activity's onCancelClicked.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.view.View;

class DostylePairCancelClickListener implements android.view.View.OnClickListener {
  final DostylePairActivity_ activity;

  DostylePairCancelClickListener(DostylePairActivity_ activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(final android.view.View view) {
    activity.onCancelClicked();
  }
}

/*
 * Click listener that replays the pairing animation by calling the pair activity's showAnimation
 * on any click.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.view.View;

class DostylePairAnimationClickListener implements android.view.View.OnClickListener {
  final DostylePairActivity_ activity;

  DostylePairAnimationClickListener(DostylePairActivity_ activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(final android.view.View view) {
    activity.showAnimation();
  }
}

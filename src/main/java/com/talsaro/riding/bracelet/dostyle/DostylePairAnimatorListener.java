/*
 * Animator listener for the pairing screen that acts only when an animation ends. It then shows
 * both white circles and the finger image and shifts both circles by the activity's
 * translationDistance.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.animation.Animator;
import android.view.View;

class DostylePairAnimatorListener implements android.animation.Animator.AnimatorListener {
  final DostylePairActivity activity;

  DostylePairAnimatorListener(DostylePairActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAnimationStart(Animator animation) {
  }

  @Override
  public void onAnimationRepeat(Animator animation) {
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    activity.circleWhite.setVisibility(View.VISIBLE);
    activity.circleWhite2.setVisibility(View.VISIBLE);

    activity.fingerImage.setVisibility(View.VISIBLE);
    // The shift is added to the current x, so each ended animation moves the circles again. For
    // example, x 100 with distance 40 gives 140 after one end and 180 after the next.
    activity.circleWhite.setX(activity.circleWhite.getX() + activity.translationDistance);
    activity.circleWhite2.setX(activity.circleWhite2.getX() + activity.translationDistance);

  }

  @Override
  public void onAnimationCancel(Animator animation) {
  }
}

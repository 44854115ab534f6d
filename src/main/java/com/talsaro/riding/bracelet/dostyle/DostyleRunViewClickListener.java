/*
 * Click listener for the progress ring that reapplies the owner's stored progress fraction to its
 * drawable, even when the ring was not redrawn.
 */
package com.talsaro.riding.bracelet.dostyle;

import android.view.View;

class DostyleRunViewClickListener implements android.view.View.OnClickListener {
  final DostyleRunViewPagerItem owner;

  DostyleRunViewClickListener(DostyleRunViewPagerItem owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {
    owner.progressDrawable.setProgress(owner.progress);
  }
}

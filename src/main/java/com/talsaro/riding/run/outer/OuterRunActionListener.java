/*
 * Dialog listener tied to a running activity: the left button stops the jewel hunt and the right
 * button starts it.
 */
package com.talsaro.riding.run.outer;

import com.talsaro.riding.common.widget.SportsDialog;

class OuterRunActionListener implements SportsDialog.SportsDialogListener {
    final RunningActivity activity;
    OuterRunActionListener(RunningActivity outer) {
      activity=outer;
    }
    @Override
    public void onLeftClick() {
      activity.stopJewelHunt();
    }

    @Override
    public void onRightClick() {
      activity.startJewelHunt();
    }

}

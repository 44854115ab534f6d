package com.talsaro.riding.run.outer;

import com.talsaro.riding.common.widget.SportsDialog;

class OuterRunActionListener implements SportsDialog.SportsDialogListener {
    final RunningActivity activity;
    OuterRunActionListener(RunningActivity outer) {
      activity=outer;
    }
    @Override
    public void onLeftClick() {
      activity.runController.resume();
    }

    @Override
    public void onRightClick() {
      activity.stopRunning();
    }

}

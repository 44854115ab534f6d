package com.talsaro.riding.run;

import android.widget.SeekBar;

class TargetSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final TargetActivity activity;

    TargetSeekBarListener(TargetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.targetText.setText(progress * 100 + 500 + "");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

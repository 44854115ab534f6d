package com.talsaro.riding.run;

import android.widget.RadioGroup;

import com.talsaro.riding.R;

/**
 * 预设目标: 500, 1000, 1500
 */
class TargetRadioListener implements RadioGroup.OnCheckedChangeListener {
    final TargetActivity activity;

    TargetRadioListener(TargetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.radio0) {
            activity.seekBar.setProgress(0);
        } else if (checkedId == R.id.radio1) {
            activity.seekBar.setProgress(5);
        } else if (checkedId == R.id.radio2) {
            activity.seekBar.setProgress(10);
        }
    }
}

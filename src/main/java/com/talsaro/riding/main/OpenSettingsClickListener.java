package com.talsaro.riding.main;

import android.view.View;

/**
 * “去设置”按钮
 */
class OpenSettingsClickListener implements View.OnClickListener {
    final HuaweiCheckActivity_ activity;

    OpenSettingsClickListener(HuaweiCheckActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openBatterySettings();
    }
}

package com.talsaro.riding.main;

import android.content.Intent;
import android.provider.Settings;

import com.talsaro.riding.common.widget.SportsDialog;

/**
 * GPS提示：“确认”打开系统的位置设置
 */
class GpsSettingsListener implements SportsDialog.SportsDialogListener {
	final TabSlimActivity activity;

	GpsSettingsListener(TabSlimActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick() {
	}

	@Override
	public void onRightClick() {
		try {
			activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
